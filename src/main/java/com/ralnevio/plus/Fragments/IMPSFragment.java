package com.ralnevio.plus.Fragments;

/**
 * The IMPS tab: the recharge form for operators of provider type IMPS.
 */
public class IMPSFragment extends RechargeFormFragment {

    public IMPSFragment() {
        super("IMPS");
    }
}
