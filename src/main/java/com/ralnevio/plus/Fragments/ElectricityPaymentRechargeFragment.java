package com.ralnevio.plus.Fragments;

/**
 * The electricity tab: the recharge form for operators of provider type ELECTRICITY.
 */
public class ElectricityPaymentRechargeFragment extends RechargeFormFragment {

    public ElectricityPaymentRechargeFragment() {
        super("ELECTRICITY");
    }
}
