package com.ralnevio.plus.Fragments;

/**
 * The DTH tab: the recharge form for operators of provider type DTH.
 */
public class DishPaymentRechargeFragment extends RechargeFormFragment {

    public DishPaymentRechargeFragment() {
        super("DTH");
    }
}
