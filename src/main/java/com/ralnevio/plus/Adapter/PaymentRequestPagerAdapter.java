/*
 * Feeds the payment-request pager: position 0 builds the request form, every other position builds
 * the list of all requests, and the page count is whatever the caller passed in.
 */
package com.ralnevio.plus.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnevio.plus.Fragments.AllPaymentRequestFragment;
import com.ralnevio.plus.Fragments.PaymentRequestFormFragment;

/**
 * Page 0 makes a payment request, page 1 lists them all.
 */
public class PaymentRequestPagerAdapter extends FragmentStatePagerAdapter {

    private final int numOfTabs;

    public PaymentRequestPagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.numOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is made whenever the pager asks for one.
        return position == 0 ? new PaymentRequestFormFragment() : new AllPaymentRequestFragment();
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }
}
