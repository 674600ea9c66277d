/*
 * Binds a list of payment modes to a Spinner, one TextView row per entry showing its mode text.
 * getView and getDropDownView both go through row, and differ only in the platform layout used for
 * the closed spinner and for the open list.
 */
package com.ralnevio.plus.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.plus.Models.PaymentModeModel;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each payment mode by its name.
 */
public class PaymentModeAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<PaymentModeModel> paymentModeList;

    public PaymentModeAdapter(Context context, ArrayList<PaymentModeModel> paymentModeList) {
        this.context = context;
        this.paymentModeList = paymentModeList;
    }

    @Override
    public int getCount() {
        return paymentModeList.size();
    }

    @Override
    public PaymentModeModel getItem(int position) {
        return paymentModeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    /**
     * Reuses convertView when the spinner hands one back and inflates the given layout otherwise;
     * the cast holds because both platform layouts are a single TextView.
     */
    private View row(int layout, int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false));
        textView.setText(getItem(position).getPaymentmode());
        return textView;
    }
}
