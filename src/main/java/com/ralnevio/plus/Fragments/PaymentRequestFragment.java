/*
 * Shows a two-tab screen whose tabs and pages stay in step. It inflates the layout, titles the
 * host action bar, adds two tabs and builds a pager adapter sized from the tab count. Page swipes
 * move the tab indicator through TabLayoutOnPageChangeListener, and tab taps move the pager
 * through the selection listener, so either control drives the other.
 */
package com.ralnevio.plus.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.plus.Adapter.PaymentRequestPagerAdapter;
import com.ralnevio.plus.R;
import com.ralnevio.plus.container.RechargeContainerActivity;

import java.util.Objects;

public class PaymentRequestFragment extends Fragment
{
    private View view;
    private TabLayout tab_layout_payment_request;
    private ViewPager view_pager_payment_request;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        view=inflater.inflate(R.layout.fragment_payment_request, container, false);

        // The host must be a RechargeContainerActivity with a support action bar. Any other host
        // throws ClassCastException, and a missing activity or action bar throws
        // NullPointerException from requireNonNull.
        Objects.requireNonNull(((RechargeContainerActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setTitle(R.string.payment_request);
        // initView must run before the tabs are added, since it assigns the TabLayout and
        // ViewPager fields that the next lines use.
        initView();
        tab_layout_payment_request.addTab(tab_layout_payment_request.newTab().setText(getString(R.string.payment_request)).setIcon(R.drawable.ic_user_girl));
        tab_layout_payment_request.addTab(tab_layout_payment_request.newTab().setText(getString(R.string.all_payment_request)).setIcon(R.drawable.ic_benlist));

        tab_layout_payment_request.setTabGravity(TabLayout.GRAVITY_FILL);

        // The page count is taken from the tab count, so it is 2 here, and adding a tab above
        // changes it. The child fragment manager ties the pages to this fragment.
        final PaymentRequestPagerAdapter paymentRequestPagerAdapter = new PaymentRequestPagerAdapter(getChildFragmentManager(), tab_layout_payment_request.getTabCount());
        view_pager_payment_request.setAdapter(paymentRequestPagerAdapter);

        view_pager_payment_request.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_payment_request));

        // Only selection is handled, so tapping the tab at position 1 shows page 1. Unselect and
        // reselect do nothing.
        tab_layout_payment_request.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                view_pager_payment_request.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });

        return view;
    }

    private void initView()
    {
        tab_layout_payment_request = view.findViewById(R.id.tab_layout_payment_request);
        view_pager_payment_request = view.findViewById(R.id.view_pager_payment_request);
    }

}
