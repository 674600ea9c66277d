/*
 * Serves a pager from a caller-built list of fragments, page N being the list's entry N.
 */
package com.ralnevio.plus.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The recharge pages, in the order of their tabs.
 */
public class RechargeTabAdapter extends FragmentStatePagerAdapter {

    private final int numOfTabs;
    private final List<Fragment> fragmentList;

    public RechargeTabAdapter(FragmentManager fm, int numOfTabs, List<Fragment> fragmentList) {
        super(fm);
        this.numOfTabs = numOfTabs;
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from numOfTabs, not the list size, so numOfTabs must not exceed the
        // list's length or getItem indexes past it.
        return numOfTabs;
    }
}
