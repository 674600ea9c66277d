/*
 * Fetches every payment request with a POST to Apiclass.All_PAYMENT_REQUEST and shows each as one
 * text line in a ListView. The fetch starts from two places: onCreateView, when the page is
 * already visible, and setUserVisibleHint, each time the page becomes visible once the view
 * exists.
 */
package com.ralnevio.plus.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.ralnevio.plus.utils.Apiclass;
import com.ralnevio.plus.utils.PostRequest;
import com.ralnevio.plus.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second page of PaymentRequestFragment: every payment request from Apiclass.All_PAYMENT_REQUEST,
 * one line each, loaded again each time the page is shown.
 */
public class AllPaymentRequestFragment extends Fragment {

    private ListView list_view_payment_requests;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_payment_request, container, false);
        list_view_payment_requests = view.findViewById(R.id.list_view_payment_requests);
        // The pager may set the visibility hint before the view exists, so a page that is visible
        // at creation loads here.
        if (getUserVisibleHint()) {
            getPaymentRequests();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check skips calls made before onCreateView, when there is no list to fill yet.
        if (isVisibleToUser && list_view_payment_requests != null) {
            getPaymentRequests();
        }
    }

    private void getPaymentRequests() {
        Volley.newRequestQueue(requireActivity()).add(new PostRequest(Apiclass.All_PAYMENT_REQUEST, new HashMap<String, String>(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A reply can arrive after the fragment has left its activity; returning
                        // here keeps requireActivity below from throwing.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            JSONArray data = new JSONObject(response).getJSONArray("data");
                            ArrayList<String> rows = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject request = data.getJSONObject(i);
                                // optString yields "" for missing keys, so a request with only amt
                                // "500" reads "    Rs 500  " rather than failing.
                                rows.add(request.optString("date") + "  " + request.optString("paymentmode")
                                        + "  Rs " + request.optString("amt") + "  " + request.optString("status"));
                            }
                            list_view_payment_requests.setAdapter(new ArrayAdapter<>(requireActivity(), android.R.layout.simple_list_item_1, rows));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }
}
