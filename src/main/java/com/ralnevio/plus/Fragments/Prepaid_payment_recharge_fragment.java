/*
 * Extends the shared recharge form for provider type MOBILE with a Browse Plans button. A tap,
 * once an operator is picked, fetches that operator's plans by GET from Apiclass.MOBILE_BASE_URL,
 * opens PlanFragment inside Container_Activity with them, and waits for a result; onActivityResult
 * then writes the returned text into the inherited amount field.
 */
package com.ralnevio.plus.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnevio.plus.Models.Plan;
import com.ralnevio.plus.R;
import com.ralnevio.plus.container.Container_Activity;
import com.ralnevio.plus.utils.Apiclass;

import java.util.ArrayList;

/**
 * The prepaid tab: the recharge form for mobile operators, plus Browse Plans, whose picked plan
 * fills the amount.
 */
public class Prepaid_payment_recharge_fragment extends RechargeFormFragment {

    /**
     * Request code that ties the plan screen's result back to onActivityResult.
     */
    private static final int BROWSE_PLANS = 60;

    public Prepaid_payment_recharge_fragment() {
        super("MOBILE");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the form and wires the operator spinner, so the button lookup must
        // come after this call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View button_browse_plans = view.findViewById(R.id.button_browse_plans);
        button_browse_plans.setVisibility(View.VISIBLE);
        button_browse_plans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plan URL needs the operator's provider code, hence this check first.
                if (operator == null) {
                    myApplication.showToast(getString(R.string.please_select_operator));
                } else {
                    browsePlans();
                }
            }
        });
        return view;
    }

    private void browsePlans() {
        // The stored api token and the code are appended as they are; a token never stored gives
        // "" from getFromPrefs.
        String url = Apiclass.MOBILE_BASE_URL + myApplication.getFromPrefs("apiToken") + "&operator=" + operator.getProvidercode();
        Volley.newRequestQueue(requireActivity()).add(new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null) {
                            return;
                        }
                        // Gson maps each array element's rs and desc keys into a Plan, which is
                        // Parcelable so the list fits in the intent.
                        ArrayList<Plan> plans = new Gson().fromJson(response, new TypeToken<ArrayList<Plan>>() {
                        }.getType());
                        Intent intent = new Intent(getActivity(), Container_Activity.class);
                        intent.putExtra(Container_Activity.FRAGMENT, PlanFragment.class.getName());
                        intent.putParcelableArrayListExtra("planList", plans);
                        startActivityForResult(intent, BROWSE_PLANS);
                    }
                }, null));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled plan screen returns another result code and leaves the amount untouched.
        if (requestCode == BROWSE_PLANS && resultCode == Activity.RESULT_OK) {
            edit_text_amount.setText(data.getStringExtra("result"));
        }
    }
}
