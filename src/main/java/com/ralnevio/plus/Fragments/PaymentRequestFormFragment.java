/*
 * Builds the payment-request form: a spinner of payment modes loaded from Apiclass.PAYMENT_MODE,
 * plus amount and payment-info fields. The spinner listener keeps the picked mode's id in
 * paymentModeId, and the submit button runs submit, which checks that id and both fields before
 * posting them with PostRequest.submit. The mode list is shared by reference with the spinner's
 * adapter, so it is cleared and refilled in place on each load.
 */
package com.ralnevio.plus.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.ralnevio.plus.Adapter.PaymentModeAdapter;
import com.ralnevio.plus.Models.PaymentModeModel;
import com.ralnevio.plus.R;
import com.ralnevio.plus.activity.MyApplication;
import com.ralnevio.plus.utils.Apiclass;
import com.ralnevio.plus.utils.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * First page of PaymentRequestFragment: asks for a payment mode, an amount and the payment info,
 * and sends them to Apiclass.PAYMENT_REQUEST.
 */
public class PaymentRequestFormFragment extends Fragment {

    private MyApplication myApplication;
    private Spinner spinner_payment_mode_list;
    private EditText edit_text_amount_val, edit_text_payment_info;
    private final ArrayList<PaymentModeModel> paymentModeList = new ArrayList<>();
    /**
     * Null until the spinner first reports a selection and "" while the placeholder is picked;
     * submit treats both as no choice.
     */
    private String paymentModeId;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_request_form, container, false);
        myApplication = MyApplication.getInstance();
        spinner_payment_mode_list = view.findViewById(R.id.spinner_payment_mode_list);
        edit_text_amount_val = view.findViewById(R.id.edit_text_amount_val);
        edit_text_payment_info = view.findViewById(R.id.edit_text_payment_info);

        spinner_payment_mode_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder with an empty id.
                paymentModeId = paymentModeList.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        view.findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // The spinner is empty until this reply arrives; a submit before then finds no mode
        // picked.
        getPaymentModes();
        return view;
    }

    private void getPaymentModes() {
        Volley.newRequestQueue(requireActivity()).add(new PostRequest(Apiclass.PAYMENT_MODE, new HashMap<String, String>(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // Clearing first keeps a repeated load from stacking entries; the
                            // placeholder goes back at index 0 so spinner positions line up with
                            // list indexes.
                            paymentModeList.clear();
                            paymentModeList.add(new PaymentModeModel("", "Select Payment Mode"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // optString gives "" for a missing id, which makes that entry
                                // behave like the placeholder on submit.
                                paymentModeList.add(new PaymentModeModel(jsonObject.optString("id"), jsonObject.optString("paymentmode")));
                            }
                            // A new adapter over the same list is set each time, so the spinner
                            // rebuilds its rows from the refilled list.
                            spinner_payment_mode_list.setAdapter(new PaymentModeAdapter(requireActivity(), paymentModeList));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    private void submit() {
        // Trimming means input made only of spaces counts as empty.
        String amount = edit_text_amount_val.getText().toString().trim();
        String paymentInfo = edit_text_payment_info.getText().toString().trim();
        // Checks run in this order and only the first failure is shown; e.g. no mode and no amount
        // gives only the mode message.
        if (TextUtils.isEmpty(paymentModeId)) {
            myApplication.showToast(getString(R.string.please_select_payment_mode));
        } else if (TextUtils.isEmpty(amount)) {
            myApplication.showToast(getString(R.string.please_enter_amount));
        } else if (TextUtils.isEmpty(paymentInfo)) {
            myApplication.showToast(getString(R.string.please_enter_payment_info));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("paymentmodeid", paymentModeId);
            params.put("amt", amount);
            params.put("paymentinfo", paymentInfo);
            // The amount goes as typed text, with no numeric check here; the two fields are handed
            // to PostRequest.submit along with the request.
            Volley.newRequestQueue(requireActivity()).add(PostRequest.submit(Apiclass.PAYMENT_REQUEST, params,
                    edit_text_amount_val, edit_text_payment_info));
        }
    }
}
