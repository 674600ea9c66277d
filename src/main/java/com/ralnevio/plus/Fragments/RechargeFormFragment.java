/*
 * Runs one recharge form for the provider type given by the subclass constructor. onCreateView
 * fetches the operator list from Apiclass.OPERATORS, keeps the enabled ones of that type and fills
 * the spinner; picking an operator sets the hints and the visibility of the two extra fields from
 * its settings. The recharge button runs isDataValid against the picked operator's limits and, if
 * it passes, recharge posts the form to Apiclass.RECHARGE. Subclasses reach operator,
 * myApplication and the fields directly, so these must be set by onCreateView before use.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.ralnevio.plus.R;
import com.ralnevio.plus.activity.MyApplication;
import com.ralnevio.plus.model.OperatorListModel;
import com.ralnevio.plus.utils.Apiclass;
import com.ralnevio.plus.utils.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One recharge or bill-payment page, the same form for every service: the enabled operators of
 * one provider type from Apiclass.OPERATORS, and the number, fields and amount that the picked
 * operator asks for, sent to Apiclass.RECHARGE. Each tab's class names only its provider type.
 */
public class RechargeFormFragment extends Fragment {

    /**
     * Compared ignoring case with each operator's providertype, so "mobile" and "MOBILE" match.
     */
    private final String providerType;
    protected MyApplication myApplication;
    private Spinner spinner_operator;
    protected EditText edit_text_number, edit_text_field1, edit_text_field2, edit_text_amount;
    /**
     * Runs parallel to the spinner's names shifted by one: spinner position p shows operatorList
     * entry p - 1, position 0 being the placeholder.
     */
    private final List<OperatorListModel> operatorList = new ArrayList<>();
    /**
     * The picked operator; null while the "Select Operator" entry is shown.
     */
    protected OperatorListModel operator;

    protected RechargeFormFragment(String providerType) {
        this.providerType = providerType;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge_form, container, false);
        myApplication = MyApplication.getInstance();
        spinner_operator = view.findViewById(R.id.spinner_operator);
        edit_text_number = view.findViewById(R.id.edit_text_number);
        edit_text_field1 = view.findViewById(R.id.edit_text_field1);
        edit_text_field2 = view.findViewById(R.id.edit_text_field2);
        edit_text_amount = view.findViewById(R.id.edit_text_amount);

        spinner_operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // E.g. position 3 picks operatorList.get(2); position 0 clears operator.
                operator = position == 0 ? null : operatorList.get(position - 1);
                // Picking the placeholder leaves the hints and field visibility of the last
                // operator; isDataValid still stops at the null operator.
                if (operator != null) {
                    edit_text_number.setHint(operator.getMnlabel());
                    edit_text_amount.setHint(operator.getAmtlabel());
                    showField(edit_text_field1, operator.getShowfield1(), operator.getField1label());
                    showField(edit_text_field2, operator.getShowfield2(), operator.getField2label());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        view.findViewById(R.id.button_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDataValid()) {
                    recharge();
                }
            }
        });
        getOperators();
        return view;
    }

    /**
     * A null or false flag hides the field (GONE, so it takes no space); the hint is set either
     * way and doubles as the field's name in the validation message.
     */
    private void showField(EditText field, Boolean show, String label) {
        field.setVisibility(Boolean.TRUE.equals(show) ? View.VISIBLE : View.GONE);
        field.setHint(label);
    }

    private void getOperators() {
        Volley.newRequestQueue(requireActivity()).add(new PostRequest(Apiclass.OPERATORS, new HashMap<String, String>(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null) {
                            return;
                        }
                        List<String> names = new ArrayList<>();
                        names.add(getString(R.string.select_operator));
                        // Cleared so a repeated load doesn't duplicate operators; names is built
                        // afresh alongside it.
                        operatorList.clear();
                        // The flags are boxed and may be missing: only a true isenabled counts.
                        for (OperatorListModel model : new Gson().fromJson(response, OperatorListModel[].class)) {
                            // A missing providertype is skipped, since equalsIgnoreCase returns
                            // false for null.
                            if (providerType.equalsIgnoreCase(model.getProvidertype()) && Boolean.TRUE.equals(model.getIsenabled())) {
                                operatorList.add(model);
                                names.add(model.getProvidername());
                            }
                        }
                        // Only names go to the spinner; the models stay in operatorList for the
                        // index lookup in the listener.
                        spinner_operator.setAdapter(new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_dropdown_item, names));
                    }
                }));
    }

    /**
     * Checks in order and shows a toast for the first failure only. A null limit is not checked.
     */
    private boolean isDataValid() {
        if (operator == null) {
            myApplication.showToast(getString(R.string.please_select_operator));
            return false;
        }
        // Example: with mnlengthmin 10 and mnlengthmax 10, "98765" (length 5) fails and
        // "9876543210" passes; an empty number always fails.
        int length = edit_text_number.getText().toString().trim().length();
        if (length == 0 || (operator.getMnlengthmin() != null && length < operator.getMnlengthmin())
                || (operator.getMnlengthmax() != null && length > operator.getMnlengthmax())) {
            myApplication.showToast(getString(R.string.please_enter_valid_number, operator.getMnlabel()));
            return false;
        }
        int amount;
        try {
            // Empty, non-digit, decimal or too-large text all throw here and become 0, which the
            // next check rejects; e.g. "10.5" and "99999999999" both fail.
            amount = Integer.parseInt(edit_text_amount.getText().toString().trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        // With minamt 10 and maxamt 5000, an amount of 50 passes and 6000 fails.
        if (amount <= 0 || (operator.getMinamt() != null && amount < operator.getMinamt())
                || (operator.getMaxamt() != null && amount > operator.getMaxamt())) {
            myApplication.showToast(getString(R.string.please_enter_valid_amount));
            return false;
        }
        // Only visible fields must be filled; hidden ones are not checked.
        for (EditText field : new EditText[]{edit_text_field1, edit_text_field2}) {
            if (field.getVisibility() == View.VISIBLE && TextUtils.isEmpty(field.getText().toString().trim())) {
                myApplication.showToast(getString(R.string.please_enter_field, field.getHint()));
                return false;
            }
        }
        return true;
    }

    private void recharge() {
        Map<String, String> params = new HashMap<>();
        params.put("mn", edit_text_number.getText().toString().trim());
        // The operator is sent by its provider code, not its display name.
        params.put("operator", operator.getProvidercode());
        // The amount goes as the trimmed text, so "0050", which validated as 50, is sent as
        // "0050".
        params.put("amt", edit_text_amount.getText().toString().trim());
        // Both extra fields are always sent, even when hidden, holding whatever text they have.
        params.put("field1", edit_text_field1.getText().toString().trim());
        params.put("field2", edit_text_field2.getText().toString().trim());
        Volley.newRequestQueue(requireActivity()).add(PostRequest.submit(Apiclass.RECHARGE, params, edit_text_number, edit_text_amount));
    }
}
