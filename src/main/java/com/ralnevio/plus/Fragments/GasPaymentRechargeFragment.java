package com.ralnevio.plus.Fragments;

/**
 * The gas tab: the recharge form for operators of provider type GAS.
 */
public class GasPaymentRechargeFragment extends RechargeFormFragment {

    public GasPaymentRechargeFragment() {
        super("GAS");
    }
}
