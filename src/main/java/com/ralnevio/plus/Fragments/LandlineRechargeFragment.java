package com.ralnevio.plus.Fragments;

/**
 * The landline tab: the recharge form for operators of provider type LANDLINE.
 */
public class LandlineRechargeFragment extends RechargeFormFragment {

    public LandlineRechargeFragment() {
        super("LANDLINE");
    }
}
