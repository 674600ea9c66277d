package com.ralnevio.plus.Fragments;

/**
 * The insurance tab: the recharge form for operators of provider type INSURANCE.
 */
public class InsuranceBillRechargeFragment extends RechargeFormFragment {

    public InsuranceBillRechargeFragment() {
        super("INSURANCE");
    }
}
