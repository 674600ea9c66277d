/*
 * Shows a list of transactions for a date range, an optional mobile number and a status, fetched
 * from the server with a Volley POST and shown in a RecyclerView. onCreateView fills both date
 * fields with today's date, wires the click handlers and runs the first load. The search button
 * reruns the same load with whatever the fields hold at that moment. A date field opens its picker
 * only after the READ_CALENDAR check, and cal_selection records which field the picked date goes
 * into. Each load refills one shared list, which the action-bar search box then filters in memory
 * through the adapter.
 */
package com.ralnevio.plus.Fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralnevio.plus.Adapter.RechargeHistoryAdapter;
import com.ralnevio.plus.R;
import com.ralnevio.plus.activity.MyApplication;
import com.ralnevio.plus.container.Container_Activity;
import com.ralnevio.plus.model.RechargeHistoryModel;
import com.ralnevio.plus.utils.Apiclass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeHistory extends Fragment {
    private View view;
    private RecyclerView recyler_recharge_history;
    private TextView recharge_history_from_calander, recharge_history_to_calander;
    private Spinner recharge_history_to_transactionstatus;
    private Button searchdata_fragment_rcgarge_history;
    private Calendar mcalendar;
    /**
     * Today's date, read once in onCreateView. After the increment there, month is 1-based
     * (January is 1), so the date picker is given month - 1.
     */
    private int day, month, year;
    private LinearLayoutManager linearLayoutManager_rechrge_hiatory;
    private MyApplication myApplication;
    private RechargeHistoryAdapter recharge_adapter;
    /**
     * Rows of the latest load, without opening-balance rows. The same list object is cleared and
     * refilled on each load, handed to every new adapter, and read by the search filter.
     */
    private List<RechargeHistoryModel> rechargeHistoryModelslList = new ArrayList<>();
    private RechargeHistoryModel rechargeHistoryModel;
    private EditText recharge_history_search_num;
    private ProgressDialog progressDialog;
    /**
     * cal_selection is set to "from_cal" or "to_cal" by the date-field taps before any picker
     * opens, and onDateSet reads it to choose the field that gets the date.
     */
    private String version, cal_selection;
    /**
     * Any value works as long as onRequestPermissionsResult compares against this same field.
     */
    private int CALENDER_PERMISSION_CODE = 23;
    /**
     * Sent as the "status" parameter: it is empty when the spinner shows ALL, and otherwise it is
     * the spinner's text.
     */
    private String selectedstatus;
    private ImageView image_back_rechage_history;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the soft keyboard closed when the screen opens, even though the number field is an
        // EditText.
        Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Without this, onCreateOptionsMenu is never called and the search box never appears.
        setHasOptionsMenu(true);
        // The cast requires the host to be a Container_Activity, and any other host throws
        // ClassCastException here.
        Objects.requireNonNull(((Container_Activity) Objects.requireNonNull(getActivity())).getSupportActionBar()).setTitle(getString(R.string.main_transactions));

        // onfind needs this inflated view to look up the widgets, and the steps below it use those
        // widgets, so the inflation and onfind must come first.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.recharge_history, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.please_wait));
        onfind();
        myApplication = MyApplication.getInstance();
        mcalendar = Calendar.getInstance();
        day = mcalendar.get(Calendar.DAY_OF_MONTH);
        year = mcalendar.get(Calendar.YEAR);
        month = mcalendar.get(Calendar.MONTH);
        // Calendar.MONTH counts from zero, so it is raised by one to the calendar month: for the
        // third month MONTH gives 2 and month becomes 3.
        month++;

        // Only the day is padded to two digits: day 5 of month 3 gives text ending -3-05, while
        // day 15 gives -3-15. Both fields start on the same day, so the first load covers today
        // only.
        if (String.valueOf(day).length() == 1) {
            recharge_history_from_calander.setText(year + "-" + month + "-0" + day);
            recharge_history_to_calander.setText(year + "-" + month + "-0" + day);
        } else {
            recharge_history_from_calander.setText(year + "-" + month + "-" + day);
            recharge_history_to_calander.setText(year + "-" + month + "-" + day);
        }
        onclick();

        try {
            // The version name is sent as the "version" parameter of every request, the first
            // load's too, so it is looked up before that load; if the lookup fails it stays null.
            version = Objects.requireNonNull(getActivity()).getPackageManager().getPackageInfo("com.ralnevio.plus", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The first load uses today's date in both fields, an empty number and the spinner's
        // initial item.
        getlistoftransaction();

        return view;
    }

    /**
     * Both date fields share one picker method. The tapped field is recorded before the permission
     * check because the picker may open later, from onRequestPermissionsResult, after this handler
     * has returned.
     */
    private void onclick() {
        recharge_history_from_calander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cal_selection = "from_cal";
                getpermission();
            }
        });
        recharge_history_to_calander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cal_selection = "to_cal";
                getpermission();
            }
        });
        // Reruns the load using the current dates, number and status; nothing is cached between
        // loads.
        searchdata_fragment_rcgarge_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getlistoftransaction();
            }
        });

    }

    /**
     * Opens the picker at once when READ_CALENDAR is already granted. Otherwise it asks for the
     * permission, and the picker opens from onRequestPermissionsResult only if the answer is yes.
     */
    private void getpermission() {
        if (isReadCalendarAllowed()) {
            getcalenderdate();
        } else
            requestCalendarPermission();
    }

    private void getcalenderdate() {
        DateDialogfrom();

    }

    /**
     * The picker always starts at today's date from onCreateView, not at the date already in the
     * field. The chosen date is written in the same form as the defaults, with monthOfYear raised
     * by one because the picker counts months from zero: monthOfYear 0 and dayOfMonth 7 give text
     * ending -1-07.
     */
    private void DateDialogfrom() {

        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // If cal_selection holds neither value, the picked date is written nowhere.
                if (cal_selection.equals("from_cal")) {
                    if (String.valueOf(dayOfMonth).length() == 1) {
                        recharge_history_from_calander.setText(year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth);
                    } else {
                        recharge_history_from_calander.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                } else if (cal_selection.equals("to_cal")) {
                    if (String.valueOf(dayOfMonth).length() == 1) {
                        recharge_history_to_calander.setText(year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth);
                    } else {
                        recharge_history_to_calander.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }
            }
        };
        // month was raised in onCreateView, so one is taken off again to match the picker's
        // zero-based month.
        DatePickerDialog fromdatePickerDialog = new DatePickerDialog(getActivity(), dateListener, year, month - 1, day);
        fromdatePickerDialog.show();
    }

    private void requestCalendarPermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CALENDAR);
        // The request code must equal the one checked in onRequestPermissionsResult. Asked
        // through the fragment, so the answer comes back to this fragment's handler.
        requestPermissions(new String[]{Manifest.permission.READ_CALENDAR}, CALENDER_PERMISSION_CODE);

    }


    /**
     * The status is read fresh on every tap, so a permission revoked in system settings is seen on
     * the next tap.
     */
    private boolean isReadCalendarAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;

    }

    /**
     * A grant opens the picker for the field that was tapped, since cal_selection still holds it.
     * An empty result array, as when the request is interrupted, falls into the denied branch and
     * shows the toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //Checking the request code of our request
        if (requestCode == CALENDER_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getcalenderdate();

            } else {

                Toast.makeText(getActivity(), getString(R.string.you_just_denied_permission), Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Shows the progress dialog, works out the status filter, then queues a POST to
     * Apiclass.Transaction, and the response or error listener dismisses the dialog. The date,
     * number and version parameters are read in getParams, which Volley calls when it builds the
     * request body after queuing, so the text fields are read then and not here.
     */
    private void getlistoftransaction() {
        progressDialog.show();
        // The match is exact and case-sensitive, so only the item ALL maps to an empty status.
        if (recharge_history_to_transactionstatus.getSelectedItem().toString().equals("ALL")) {
            selectedstatus = "";

        } else {
            selectedstatus = recharge_history_to_transactionstatus.getSelectedItem().toString();

        }
        StringRequest sr = new StringRequest(Request.Method.POST, Apiclass.Transaction,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("trans_list_response", response);
                        // The dialog is dismissed before the screen check so that it is closed
                        // even when nothing else is done.
                        progressDialog.dismiss();
                        // The reply may come after this screen has gone; then nothing is shown.
                        if (getActivity() == null) {
                            return;
                        }
                        try {

                            // The list is cleared before parsing, so rows from the previous load
                            // never mix in. If a JSONException stops the parse partway, the list
                            // keeps only the rows read before the failure, and neither the adapter
                            // nor the dialog is touched.
                            rechargeHistoryModelslList.clear();
                            JSONObject jsonObject = new JSONObject(response);
                            // statuscode decides success, and status holds the message shown
                            // otherwise. optString gives an empty string for a missing key, so a
                            // reply without statuscode is treated as a failure.
                            final String status_code = jsonObject.optString("statuscode");
                            final String status_result = jsonObject.optString("status");
                            if (status_code.equalsIgnoreCase("SUCCESS")) {
                                // data is compared as text, so the string "[]" goes straight to
                                // the no-data dialog. A missing data field yields an empty string,
                                // which fails to parse as an array and ends in the catch below.
                                if (!jsonObject.optString("data").equalsIgnoreCase("[]")) {
                                    JSONArray dataarray = new JSONArray(jsonObject.optString("data"));
                                    for (int k = 0; k < dataarray.length(); k++) {

                                        // getString, getInt and getBoolean throw on a missing or
                                        // mistyped field, so one bad row stops the whole parse
                                        // through the catch.
                                        JSONObject dataobject = dataarray.getJSONObject(k);
                                        final String timestamp = dataobject.getString("timestamp");
                                        final String summary = dataobject.getString("summary");
                                        final String amt = dataobject.getString("amt");
                                        final String mn = dataobject.getString("mn");
                                        final int deduction = dataobject.getInt("deduction");
                                        final int opbalance = dataobject.getInt("opbalance");
                                        final int balance = dataobject.getInt("balance");
                                        final String status = dataobject.getString("status");
                                        final boolean isrefundrequest = dataobject.getBoolean("isrefundrequest");
                                        final Integer isrefundprocessed = dataobject.getInt("isrefundprocessed");
                                        final String tranid = dataobject.getString("tranid");
                                        final String opname = dataobject.getString("opname");
                                        final String comm = dataobject.getString("comm");

                                        // A new model object is built for every row, and the field
                                        // only ends up holding the last one.
                                        rechargeHistoryModel = new RechargeHistoryModel();
                                        rechargeHistoryModel.setTimestamp(timestamp);
                                        rechargeHistoryModel.setSummary(summary);
                                        rechargeHistoryModel.setAmt(amt);
                                        rechargeHistoryModel.setMn(mn);
                                        rechargeHistoryModel.setDeduction(deduction);
                                        rechargeHistoryModel.setOpbalance(opbalance);
                                        rechargeHistoryModel.setBalance(balance);
                                        rechargeHistoryModel.setStatus(status);
                                        rechargeHistoryModel.setTranid(tranid);
                                        rechargeHistoryModel.setOpname(opname);
                                        rechargeHistoryModel.setComm(comm);
                                        rechargeHistoryModel.setIsrefundprocessed(isrefundprocessed);
                                        rechargeHistoryModel.setIsrefundrequest(isrefundrequest);
                                        // Opening-balance rows are parsed but never listed, and
                                        // the comparison ignores case.
                                        if (!status.equalsIgnoreCase("OPENING BAL")) {
                                            rechargeHistoryModelslList.add(rechargeHistoryModel);
                                        }
                                    }
                                    // Decided once, after every row is read, so a reply whose
                                    // only row is the opening balance shows the dialog.
                                    if (rechargeHistoryModelslList.size() > 0) {
                                            // A new layout manager and adapter are built on each
                                            // successful load. Any filter applied earlier from the
                                            // search box is therefore dropped and the full list
                                            // shows again.
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    recyler_recharge_history.setVisibility(View.VISIBLE);
                                                    linearLayoutManager_rechrge_hiatory = new LinearLayoutManager(getActivity());
                                                    recharge_adapter = new RechargeHistoryAdapter(getActivity(), rechargeHistoryModelslList, myApplication);
                                                    recyler_recharge_history.setLayoutManager(linearLayoutManager_rechrge_hiatory);
                                                    recyler_recharge_history.setAdapter(recharge_adapter);
                                                }
                                            });


                                    } else {
                                            // The list is hidden so rows from an earlier load do
                                            // not stay on screen behind the dialog.
                                            recyler_recharge_history.setVisibility(View.GONE);
                                            showDialogNew(getActivity(), getString(R.string.no_data_available));
                                    }
                                } else {
                                    recyler_recharge_history.setVisibility(View.GONE);
                                    showDialogNew(getActivity(), getString(R.string.no_data_available));
                                }
                            } else {
                                recyler_recharge_history.setVisibility(View.GONE);

                                // A reply whose statuscode is not SUCCESS shows the server's
                                // status text as the dialog message.
                                showDialogNew(getActivity(), status_result);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The error type picks the toast. Only ServerError has its own message, the other
                // handled types share the network-timeout text, and any other VolleyError subtype
                // shows nothing.
                Log.d("trans_list_response", String.valueOf(error));
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.error_network_timeout), Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.error_network_timeout), Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.error_server_error), Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.error_network_timeout), Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.error_network_timeout), Toast.LENGTH_LONG).show();
                }
            }
        }


        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("apiToken", myApplication.getFromPrefs("apiToken"));
                params.put("dt1", recharge_history_from_calander.getText().toString());
                params.put("dt2", recharge_history_to_calander.getText().toString());
                params.put("offset", "0");
                params.put("format", "json");
                // version is null here when the package lookup in onCreateView failed.
                params.put("version", version);
                params.put("rows", "50");
                // mn is the text typed in the number field, sent as it is, and empty when nothing
                // is typed.
                params.put("mn", recharge_history_search_num.getText().toString());
                params.put("status", selectedstatus);
                // the API token is left out of the log
                Map<String, String> loggedParams = new HashMap<String, String>(params);
                loggedParams.remove("apiToken");
                Log.d("params_login", String.valueOf(loggedParams));
                return params;
            }
        };

        // A new request queue is created for every load.
        RequestQueue rq = Volley.newRequestQueue(getActivity());
        rq.add(sr);

    }

    /**
     * Looks up each widget in the inflated layout, so view must already be set when this runs.
     */
    private void onfind() {

        recyler_recharge_history = view.findViewById(R.id.recyler_recharge_history);
        recharge_history_from_calander = view.findViewById(R.id.recharge_history_from_calander);
        recharge_history_to_calander = view.findViewById(R.id.recharge_history_to_calander);
        recharge_history_to_transactionstatus = view.findViewById(R.id.recharge_history_to_transactionstatus);
        searchdata_fragment_rcgarge_history = view.findViewById(R.id.searchdata_fragment_rcgarge_history);
        recharge_history_search_num = view.findViewById(R.id.recharge_history_search_num);
        image_back_rechage_history = view.findViewById(R.id.image_back_rechage_history);

    }

    /**
     * menu.clear() removes items already placed in the menu, so only this screen's search item
     * remains. The SearchView is built on the action bar's themed context so that it follows the
     * bar's theme.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.search_option_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);

        SearchView searchView = new SearchView(Objects.requireNonNull(((Container_Activity) Objects.requireNonNull(getActivity())).getSupportActionBar()).getThemedContext());
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        MenuItemCompat.setActionView(item, searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The filter runs only when the latest load left rows in the list; otherwise it
                // returns false and leaves the adapter alone. Matching is a lowercase substring
                // test over number, operator, deduction, balance, amount, time and status, and the
                // result goes to the adapter as a new list, so the shared list is never changed.
                // For example, typing 50 keeps every row whose amount, balance or deduction text
                // contains 50, and clearing the box matches every row.
                if (rechargeHistoryModelslList != null) {
                    if (rechargeHistoryModelslList.size() > 0) {
                        newText = newText.toLowerCase();
                        ArrayList<RechargeHistoryModel> newList = new ArrayList<>();
                        for (RechargeHistoryModel modal : rechargeHistoryModelslList) {
                            String number = modal.getMn().toLowerCase();
                            String operator_name = modal.getOpname().toLowerCase();
                            String deduction = modal.getDeduction().toString().toLowerCase();
                            String balance = modal.getBalance().toString().toLowerCase();
                            String amount = modal.getAmt().toLowerCase();
                            String time_stamp = modal.getTimestamp().toLowerCase();
                            String status = modal.getStatus().toLowerCase();
                            if (number.contains(newText) || operator_name.contains(newText) || deduction.contains(newText) || balance.contains(newText) || time_stamp.contains(newText) || status.contains(newText) || amount.contains(newText)) {
                                newList.add(modal);
                            }
                        }
                        recharge_adapter.setFilter(newList);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });
    }



    /**
     * Shows msg in a custom layout that can't be closed with back or a tap outside, and both
     * buttons only close it. A new dialog is built on each call. The local view is the dialog's
     * own layout, not the fragment's view field.
     */
    private void showDialogNew(Context mContext, String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_alert_dialog, null);
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setCancelable(false);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        final Button button_cancel = view.findViewById(R.id.button_cancel);
        Button button_ok = view.findViewById(R.id.button_ok);
        TextView text_view_error = view.findViewById(R.id.text_view_error);
        text_view_error.setText(msg);
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
}
