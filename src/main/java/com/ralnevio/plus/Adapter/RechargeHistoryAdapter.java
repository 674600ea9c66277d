/*
 * Lists recharge transactions in a RecyclerView using the recharge_history_row layout. The adapter
 * starts on the list passed to its constructor, and setFilter later swaps in a copy of another
 * list, after which every count and bind reads the new one.
 */
package com.ralnevio.plus.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevio.plus.R;
import com.ralnevio.plus.activity.MyApplication;
import com.ralnevio.plus.model.RechargeHistoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A row per transaction: number, operator, amount, status, time and the balance after it.
 */
public class RechargeHistoryAdapter extends RecyclerView.Adapter<RechargeHistoryAdapter.ViewHolder> {

    private final Context context;
    /**
     * Not final because setFilter replaces it; at first it holds the caller's own list, not a
     * copy.
     */
    private List<RechargeHistoryModel> list;

    public RechargeHistoryAdapter(Context context, List<RechargeHistoryModel> list, MyApplication myApplication) {
        this.context = context;
        this.list = list;
    }

    /**
     * Shows the given rows; the list handed to the constructor, the fragment's loaded rows, is
     * left as it is.
     */
    public void setFilter(List<RechargeHistoryModel> filtered) {
        // Copying means later changes to the caller's filtered list don't reach the screen until
        // setFilter runs again; an empty list shows no rows.
        list = new ArrayList<>(filtered);
        // Redraws every row, since the new list may differ in size and order.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recharge_history_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RechargeHistoryModel model = list.get(position);
        holder.number.setText(model.getMn());
        holder.operator.setText(model.getOpname());
        // Prefixes are added here, so amt "100" shows as "Rs 100" and a balance of "450" as "Bal
        // 450".
        holder.amount.setText("Rs " + model.getAmt());
        holder.status.setText(model.getStatus());
        holder.time.setText(model.getTimestamp());
        holder.balance.setText("Bal " + model.getBalance());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView number, operator, amount, status, time, balance;

        ViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.text_view_history_number);
            operator = itemView.findViewById(R.id.text_view_history_operator);
            amount = itemView.findViewById(R.id.text_view_history_amount);
            status = itemView.findViewById(R.id.text_view_history_status);
            time = itemView.findViewById(R.id.text_view_history_time);
            balance = itemView.findViewById(R.id.text_view_history_balance);
        }
    }
}
