/*
 * Shows a list of plans in a RecyclerView, each row built from plan_row with the price and
 * description. The click listener set in onBindViewHolder passes the row's price text to the
 * PlanFragment given in the constructor.
 */
package com.ralnevio.plus.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevio.plus.Fragments.PlanFragment;
import com.ralnevio.plus.Models.Plan;
import com.ralnevio.plus.R;

import java.util.ArrayList;

/**
 * A row per plan; a tapped row hands its price text, "Rs." and the amount, to PlanFragment.
 */
public class PlanRecylerAdapter extends RecyclerView.Adapter<PlanRecylerAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<Plan> planList;
    private final PlanFragment planFragment;

    public PlanRecylerAdapter(Context context, ArrayList<Plan> planList, PlanFragment planFragment) {
        this.context = context;
        this.planList = planList;
        this.planFragment = planFragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.plan_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Plan plan = planList.get(position);
        // For a plan whose rs is "199" the row reads "Rs.199", and that whole string is what a tap
        // sends on.
        holder.text_view_plan_price.setText("Rs." + plan.getRs());
        holder.text_view_plan_description.setText(plan.getDesc());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the text shown in the holder at click time rather than the plan from the
                // bind call, so a recycled row sends the price it currently shows.
                planFragment.sendData(holder.text_view_plan_price.getText().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return planList.size();
    }

    /**
     * Looks up the two text views once per inflated row, so later binds don't search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text_view_plan_price, text_view_plan_description;

        ViewHolder(View itemView) {
            super(itemView);
            text_view_plan_price = itemView.findViewById(R.id.text_view_plan_price);
            text_view_plan_description = itemView.findViewById(R.id.text_view_plan_description);
        }
    }
}
