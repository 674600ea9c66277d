/*
 * Fragment for adding balance to, or taking it back from, an account named by a user id, drawing
 * on the Main or DMR balance and a chosen payment mode. onCreateView takes the id passed in the
 * activity intent, binds the views, installs listeners and fetches the payment modes for the
 * spinner. The radio and spinner listeners store each choice in fields. The button copies the text
 * inputs into more fields and posts them all to the add or reverse endpoint, and its own label
 * picks which one. The reply appears in a dialog whose OK button closes it and goes back.
 */
package com.ralnevio.plus.Fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralnevio.plus.Adapter.PaymentModeAdapter;
import com.ralnevio.plus.Models.PaymentModeModel;
import com.ralnevio.plus.R;
import com.ralnevio.plus.activity.MyApplication;
import com.ralnevio.plus.container.Container_Activity;
import com.ralnevio.plus.utils.Apiclass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditDebitBalanceFragment extends Fragment {

    private View view;
    private MyApplication myApplication;
    private ProgressDialog dialog;
    /**
     * tag holds the user id passed in the intent under "uid" and pre-fills the user id box; type
     * takes the trimmed label of the chosen credit or debit button.
     */
    private String type, tag;
    /**
     * Written by both radio listeners, so it holds the index from whichever group changed last.
     */
    int pos;
    private RadioGroup radio_group_credit_debit;
    private RadioButton radio_button_credit, radio_button_debit, radio_button_main_balance, radio_button_dmr_balance;
    private Button button_credit_debit_balance;
    private TextView text_view_main_balance, text_view_dmr_balance;
    private Spinner spinner_payment_mode_list;
    private RadioGroup radio_group_balance_type;
    /**
     * Either "Main" or "DMR" once the user picks a balance type, and null until then; it is sent
     * as the "type" request field.
     */
    private String balanceType;
    /**
     * Filled by isDataValid and by the spinner listener, then read by getParams when Volley builds
     * the request body.
     */
    private String uid, amount, paymentInfo, paymentModeId;
    private EditText edit_text_uid, edit_text_amount_val, edit_text_payment_info;
    /**
     * Index 0 is a placeholder with an empty id once modes have loaded, so spinner positions match
     * list indexes directly.
     */
    ArrayList<PaymentModeModel> paymentModeList = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The soft keyboard stays hidden when the screen opens, even though it has text fields.
        Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        view = inflater.inflate(R.layout.fragment_credit_debit_balance, container, false);
        Objects.requireNonNull(((Container_Activity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setTitle(getString(R.string.credit_debit_balance));
        myApplication = MyApplication.getInstance();
        // Must run before initViews, which copies this value into the user id box.
        tag = getActivity().getIntent().getStringExtra("uid");

        // Views must be bound before onClickListner attaches listeners to them.
        initViews();
        onClickListner();
        getPaymentMaster();
        return view;
    }

    private void onClickListner() {
        radio_group_credit_debit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checked id is turned into the button's position in its group, so position 0
                // means credit and position 1 means debit.
                pos = radio_group_credit_debit.indexOfChild(view.findViewById(i));

                switch (pos) {
                    case 0:
                        radio_button_credit.setChecked(true);
                        type = radio_button_credit.getText().toString().trim();
                        // This label is what the click handler later compares to pick the add
                        // endpoint, so it must match "Credit Balance" ignoring case.
                        button_credit_debit_balance.setText("Credit Balance");
                        break;

                    case 1:
                        radio_button_debit.setChecked(true);
                        type = radio_button_debit.getText().toString().trim();
                        button_credit_debit_balance.setText("Debit Balance");
                        break;

                    default:
                        break;
                }
            }
        });

        radio_group_balance_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                pos = radio_group_balance_type.indexOfChild(view.findViewById(i));
                switch (pos) {
                    case 0:
                        radio_button_main_balance.setChecked(true);
                        // The literal value sent to the server, whatever the button's label says.
                        balanceType ="Main";
                        radio_button_main_balance.setText("Main Balance");
                        break;

                    case 1:
                        radio_button_dmr_balance.setChecked(true);
                        balanceType ="DMR";
                        radio_button_dmr_balance.setText("DMR Balance");
                        break;

                    default:
                        break;
                }
            }
        });

        spinner_payment_mode_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the placeholder sets an empty id, which isDataValid rejects. With modes
                // [placeholder, ("3","Cash")], picking position 1 stores "3".
                paymentModeId = paymentModeList.get(position).getId();
                Log.d("Bank Id",paymentModeId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        button_credit_debit_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The endpoint follows the button label set by the credit/debit radio listener:
                // "Credit Balance" posts to ADD_BALANCE and "Debit Balance" to REVERSE_BALANCE.
                // Any other label, such as the layout's own text before a choice is made, shows a
                // toast asking for a payment type.
                if (button_credit_debit_balance.getText().toString().equalsIgnoreCase("Credit Balance")) {
                    if (isDataValid()) {
                        creditDebitBalanceServices(Apiclass.ADD_BALANCE);
                    }
                } else if (button_credit_debit_balance.getText().toString().equalsIgnoreCase("Debit Balance")) {
                    if (isDataValid()) {
                        creditDebitBalanceServices(Apiclass.REVERSE_BALANCE);
                    }
                } else {
                    myApplication.showToast(getString(R.string.choose_payment_type));
                }
            }
        });
    }

    /**
     * Stores the trimmed inputs in fields and checks, in order, the balance type, user id, payment
     * mode, amount and payment info. It stops at the first empty one with its own toast, so only
     * one message shows per tap. Only emptiness is checked, so an amount such as "abc" passes.
     */
    private boolean isDataValid() {

        uid = edit_text_uid.getText().toString().trim();
        amount = edit_text_amount_val.getText().toString().trim();
        paymentInfo = edit_text_payment_info.getText().toString().trim();

        if (TextUtils.isEmpty(balanceType)) {
            myApplication.showToast(getString(R.string.please_select_balance_type));
            return false;
        } else if (TextUtils.isEmpty(uid)) {
            myApplication.showToast(getString(R.string.please_enter_user_id));
            return false;
        } else if (TextUtils.isEmpty(paymentModeId)) {
            myApplication.showToast(getString(R.string.please_select_payment_mode));
            return false;
        } else if (TextUtils.isEmpty(amount)) {
            myApplication.showToast(getString(R.string.please_enter_amount));
            return false;
        } else if (TextUtils.isEmpty(paymentInfo)) {
            myApplication.showToast(getString(R.string.please_enter_payment_info));
            return false;
        }
        return true;
    }

    /**
     * Posts the validated fields to the given endpoint behind a progress dialog, and reports the
     * outcome either in a result dialog or in a toast.
     */
    private void creditDebitBalanceServices(final String url) {
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.please_wait));
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("response_login", response);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // A reply that comes after the screen has gone shows nothing.
                        if (response != null && getActivity() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                // A case-insensitive "SUCCESS" status code gets the success icon;
                                // any other code, or none at all, gets the fail icon. Either way
                                // the dialog shows the code as its message and the "status" text
                                // beneath.
                                if (jsonObject.optString("statuscode").equalsIgnoreCase("SUCCESS")) {
                                    showDynamicSuccessErrorDialog(getActivity(), jsonObject.optString("statuscode"),
                                            jsonObject.optString("status"), R.drawable.ic_success);
                                } else {
                                    showDynamicSuccessErrorDialog(getActivity(), jsonObject.optString("statuscode"),
                                            jsonObject.optString("status"), R.drawable.ic_fail);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply that is not a JSON object ends in a generic server error
                                // toast, and no result dialog appears.
                                myApplication.showToast(myApplication.getString(R.string.error_server_error));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("err_login", String.valueOf(error));
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Only a Volley ServerError gets the server error text; every other failure, such
                // as no connection or a timeout, is reported as a network timeout.
                myApplication.showToast(myApplication.getString(error instanceof ServerError ? R.string.error_server_error : R.string.error_network_timeout));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("apiToken", myApplication.getFromPrefs("apiToken"));
                params.put("format", "json");
                params.put("type", balanceType);
                params.put("paymentmodeid", paymentModeId);
                params.put("paymentinfo", paymentInfo);
                params.put("uid", uid);
                params.put("amt", amount);
                return params;
            }
        };
        // A new request queue is created for each submission.
        Volley.newRequestQueue(Objects.requireNonNull(getActivity())).add(stringRequest);
    }

    private void initViews() {
        radio_group_credit_debit = view.findViewById(R.id.radio_group_credit_debit);
        radio_button_credit = view.findViewById(R.id.radio_button_credit);
        radio_button_debit = view.findViewById(R.id.radio_button_debit);
        radio_button_main_balance = view.findViewById(R.id.radio_button_main_balance);
        radio_button_dmr_balance = view.findViewById(R.id.radio_button_dmr_balance);
        button_credit_debit_balance = view.findViewById(R.id.button_credit_debit_balance);

        text_view_main_balance = view.findViewById(R.id.text_view_main_balance);
        text_view_dmr_balance = view.findViewById(R.id.text_view_dmr_balance);
        spinner_payment_mode_list = view.findViewById(R.id.spinner_payment_mode_list);
        radio_group_balance_type = view.findViewById(R.id.radio_group_balance_type);

        edit_text_uid = view.findViewById(R.id.edit_text_uid);
        edit_text_amount_val = view.findViewById(R.id.edit_text_amount_val);
        edit_text_payment_info = view.findViewById(R.id.edit_text_payment_info);

        // An empty or missing intent id leaves the box blank for the user to type in.
        if (!TextUtils.isEmpty(tag)) {
            edit_text_uid.setText(tag);
        } else {
            edit_text_uid.setText("");
        }

        // Each flag hides its view only when the stored preference is the text "false" (case
        // ignored); any other stored value leaves the view visible.
        if (myApplication.getFromPrefs("separatedmrbalance").equalsIgnoreCase("false")) {
            text_view_dmr_balance.setVisibility(View.GONE);
        }

        if (myApplication.getFromPrefs("allowreversebalance").equalsIgnoreCase("false")) {
            // Hiding debit leaves credit as the only choice, so only the add endpoint can be
            // reached.
            radio_button_debit.setVisibility(View.GONE);
        }

        text_view_dmr_balance.setText("DMR " + myApplication.getFromPrefs("main_balance"));
        text_view_main_balance.setText("Main " + myApplication.getFromPrefs("balance"));
    }

    /**
     * Loads the payment modes for the spinner, again behind a progress dialog. The reply must be a
     * top-level JSON array of objects with "id" and "paymentmode" fields. A field that is missing
     * becomes an empty string through optString.
     */
    private void getPaymentMaster() {
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.please_wait));
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Apiclass.PAYMENT_MODE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("response_login", response);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (response != null && getActivity() != null) {
                            try {
                                // Anything other than a JSON array lands in the catch below,
                                // leaving the spinner as it was and showing no toast.
                                JSONArray jsonArray = new JSONArray(response);
                                paymentModeList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    PaymentModeModel paymentModeModel = new PaymentModeModel(
                                            jsonObject.optString("id"),
                                            jsonObject.optString("paymentmode")
                                    );
                                    // The list is emptied first, so a reload does not repeat
                                    // the modes; the placeholder goes to index 0 after the loop.
                                    paymentModeList.add(paymentModeModel);
                                }

                                // Placeholder entry with an empty id shown first in the spinner
                                paymentModeList.add(0, new PaymentModeModel("", "Select Payment Mode"));
                                // Setting the adapter selects position 0, the placeholder, so
                                // paymentModeId starts out empty until the user picks a real mode.
                                spinner_payment_mode_list.setAdapter(new PaymentModeAdapter(Objects.requireNonNull(getActivity()), paymentModeList));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("err_login", String.valueOf(error));
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                myApplication.showToast(myApplication.getString(error instanceof ServerError ? R.string.error_server_error : R.string.error_network_timeout));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Only the stored API token and the response format are sent; the list does not
                // depend on anything the user enters.
                params.put("apiToken", myApplication.getFromPrefs("apiToken"));
                params.put("format", "json");
                return params;
            }
        };
        Volley.newRequestQueue(Objects.requireNonNull(getActivity())).add(stringRequest);
    }

    /**
     * Shows the server's reply in a dialog from the server_not_responding layout: message_text
     * goes into the message view, error_tex into the error view and image sets the icon. The
     * dialog is shown before its views are filled; they are set right after.
     */
    public void showDynamicSuccessErrorDialog(Context context, String message_text, String error_tex, int image) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.server_not_responding);
        Button button_ok = dialog.findViewById(R.id.button_ok);
        TextView text_view_error = dialog.findViewById(R.id.text_view_error);
        TextView text_view_message = dialog.findViewById(R.id.text_view_message);
        ImageView image_view_error = dialog.findViewById(R.id.image_view_error);
        dialog.show();

        text_view_error.setText(error_tex);
        text_view_message.setText(message_text);
        image_view_error.setImageResource(image);

        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Tapping OK leaves this screen after any result, success or failure, so each
                // submission needs a new visit.
                Objects.requireNonNull(getActivity()).onBackPressed();
            }
        });
    }
}
