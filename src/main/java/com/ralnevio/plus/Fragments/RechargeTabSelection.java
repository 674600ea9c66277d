/*
 * Builds a tabbed screen of payment and recharge forms, adding a tab only for each service whose
 * flag in the app's saved preferences reads true, ignoring case. Each if-block adds one tab and
 * one fragment together, in the same order, so tab position n matches fragmentList entry n, which
 * RechargeTabAdapter shows in the ViewPager. Two listeners keep the pager and the tab strip in
 * step: a swipe moves the selected tab, and tapping a tab moves the pager.
 */
package com.ralnevio.plus.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ralnevio.plus.Adapter.RechargeTabAdapter;
import com.ralnevio.plus.R;
import com.ralnevio.plus.activity.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RechargeTabSelection extends Fragment {
    private View view;
    private ViewPager pager_tabLayout_recharge;
    private TabLayout tabLayout_recharge;
    private MyApplication myApplication;
    private List<String> tabNameList = new ArrayList<>();
    /**
     * Must stay the same length and order as the tabs added in onCreateView, since positions are
     * shared between them.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        view = LayoutInflater.from(getActivity()).inflate(R.layout.recharge_tab_selection, container, false);

        myApplication = MyApplication.getInstance();
        initView();

        // Only a stored value equal to true, in any letter case, adds the tab. When no flag is
        // set, the pager gets an adapter with no pages and the strip has no tabs.
        if (myApplication.getFromPrefs("enablemobile").equalsIgnoreCase("true")) {
            tabLayout_recharge.addTab(tabLayout_recharge.newTab().setText("Prepaid"));
            fragmentList.add(new Prepaid_payment_recharge_fragment());
        }
        if (myApplication.getFromPrefs("enablepostpaid").equalsIgnoreCase("true")) {
            tabLayout_recharge.addTab(tabLayout_recharge.newTab().setText("PostPaid"));
            fragmentList.add(new PostpaidPaymentRechargeFragment());
        }
        if (myApplication.getFromPrefs("enabledth").equalsIgnoreCase("true")) {
            tabLayout_recharge.addTab(tabLayout_recharge.newTab().setText("DTH"));
            fragmentList.add(new DishPaymentRechargeFragment());
        }
        if (myApplication.getFromPrefs("enableelectricity").equalsIgnoreCase("true")) {
            tabLayout_recharge.addTab(tabLayout_recharge.newTab().setText("ELETRICITY"));
            fragmentList.add(new ElectricityPaymentRechargeFragment());
        }
        if (myApplication.getFromPrefs("enablegas").equalsIgnoreCase("true")) {
            tabLayout_recharge.addTab(tabLayout_recharge.newTab().setText("GAS"));
            fragmentList.add(new  GasPaymentRechargeFragment());
        }
        if (myApplication.getFromPrefs("enablebroadband").equalsIgnoreCase("true")) {
            tabLayout_recharge.addTab(tabLayout_recharge.newTab().setText("BroadBand"));
            fragmentList.add(new DataCardRechargeFragment());
        }
        if (myApplication.getFromPrefs("enableinsurance").equalsIgnoreCase("true")) {
            tabLayout_recharge.addTab(tabLayout_recharge.newTab().setText("Insurance"));
            fragmentList.add(new InsuranceBillRechargeFragment());
        }
        if (myApplication.getFromPrefs("enablelandline").equalsIgnoreCase("true")) {
            tabLayout_recharge.addTab(tabLayout_recharge.newTab().setText("LandLine"));
            fragmentList.add(new LandlineRechargeFragment());
        }
        if (myApplication.getFromPrefs("enableinstantpaydmr").equalsIgnoreCase("true")) {
            tabLayout_recharge.addTab(tabLayout_recharge.newTab().setText("IMPS"));
            fragmentList.add(new IMPSFragment());
        }

        // Logs the fragments that were added, in tab order.
        Log.d("fragmentList", fragmentList.toString());
        tabLayout_recharge.setTabGravity(TabLayout.GRAVITY_FILL);
        // getTabCount() equals fragmentList.size() here because each block adds exactly one tab
        // and one fragment. Child fragment manager is used because the pages are nested inside
        // this fragment.
        final RechargeTabAdapter adapter = new RechargeTabAdapter(getChildFragmentManager(), tabLayout_recharge.getTabCount(), fragmentList);
        pager_tabLayout_recharge.setAdapter(adapter);
        tabLayout_recharge.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Forwards page swipes to the tab strip so that the selected tab follows the pager.
        pager_tabLayout_recharge.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout_recharge));
        // Covers the other direction: tapping a tab moves the pager to the same position. Unselect
        // and reselect need no action.
        tabLayout_recharge.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager_tabLayout_recharge.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return view;
    }

    /**
     * Must run after view is inflated, since both lookups search that view.
     */
    private void initView() {
        tabLayout_recharge = view.findViewById(R.id.tabLayout_recharge);
        pager_tabLayout_recharge = view.findViewById(R.id.pager_tabLayout_recharge);
    }
}
