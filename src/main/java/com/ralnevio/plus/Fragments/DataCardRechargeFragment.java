package com.ralnevio.plus.Fragments;

/**
 * The broadband tab: the recharge form for operators of provider type BROADBAND.
 */
public class DataCardRechargeFragment extends RechargeFormFragment {

    public DataCardRechargeFragment() {
        super("BROADBAND");
    }
}
