/*
 * Lists plans passed in by the caller and hands a chosen amount back to the launching activity.
 * onCreateView reads the "planList" parcelable list from the arguments, builds the views and
 * adapter, and attaches them only when the list is present, otherwise showing a toast. The adapter
 * receives this fragment, and sendData turns a message into an activity result and closes the
 * activity.
 */
package com.ralnevio.plus.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.plus.Adapter.PlanRecylerAdapter;
import com.ralnevio.plus.Models.Plan;
import com.ralnevio.plus.R;
import com.ralnevio.plus.activity.MyApplication;

import java.util.ArrayList;
import java.util.Objects;

public class PlanFragment extends Fragment {

    private View view;
    private LinearLayoutManager layoutManager_plan_offer;
    private RecyclerView recycler_view_plan_offer;
    private PlanRecylerAdapter plan_offer_adapter;
    private MyApplication myApplication;
    private ArrayList<Plan> planList;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        view=inflater.inflate(R.layout.fragment_plan, container, false);
        myApplication=MyApplication.getInstance();
        // Arguments must be set or requireNonNull throws. A missing "planList" key yields null,
        // which setRecylerView handles.
        planList=Objects.requireNonNull(getArguments()).getParcelableArrayList("planList");
        // initViews runs first because setRecylerView uses the layout manager and adapter that it
        // creates.
        initViews(planList);
        setRecylerView();

        return view;
    }

    private void setRecylerView()
    {
        if(planList!=null)
        {
            recycler_view_plan_offer.setLayoutManager(layoutManager_plan_offer);
            recycler_view_plan_offer.setAdapter(plan_offer_adapter);
        }
        else
        {
            myApplication.showToast(getString(R.string.no_data_found));
        }
    }

    private void initViews(ArrayList<Plan> planList)
    {
        recycler_view_plan_offer = view.findViewById(R.id.recycler_view_plan_offer);
        layoutManager_plan_offer=new LinearLayoutManager(getActivity());
        // The adapter is built even when planList is null, but it is only attached to the list
        // when planList is non-null.
        plan_offer_adapter= new PlanRecylerAdapter(getActivity(), planList,this);

    }
    public void sendData(String message)
    {
        // split takes a regular expression, so the dot is escaped to match a literal period. For
        // "Plan.199.5" the pieces are "Plan", "199" and "5", and amount is "199". A message with
        // no period gives one piece, so plan[1] throws ArrayIndexOutOfBoundsException.
        String[] plan=  message.split("\\.");
        String amount=plan[1];
        Intent intent=new Intent();
        intent.putExtra("result",amount);
        // The amount is returned under "result" with RESULT_OK, and finish delivers it to the
        // activity that started this one for a result.
        Objects.requireNonNull(getActivity()).setResult(Activity.RESULT_OK,intent);
        Objects.requireNonNull(getActivity()).finish();
    }


}
