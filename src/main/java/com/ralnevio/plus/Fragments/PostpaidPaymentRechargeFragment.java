package com.ralnevio.plus.Fragments;

/**
 * The postpaid tab: the recharge form for operators of provider type POSTPAID.
 */
public class PostpaidPaymentRechargeFragment extends RechargeFormFragment {

    public PostpaidPaymentRechargeFragment() {
        super("POSTPAID");
    }
}
