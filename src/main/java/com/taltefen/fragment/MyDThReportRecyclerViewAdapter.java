/*
 * Shows a list of TalteFenReport rows as cards in a RecyclerView. onCreateViewHolder inflates one
 * card layout, and the ViewHolder looks up its text views once. onBindViewHolder then copies one
 * row's fields into them with text labels. The list passed in is held by reference and never
 * changed here, so its size is the item count.
 */
package com.taltefen.fragment;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltefen.R;
import com.taltefen.model.TalteFenReport;

import java.util.ArrayList;

public class MyDThReportRecyclerViewAdapter extends RecyclerView.Adapter<MyDThReportRecyclerViewAdapter.ViewHolder> {

    /**
     * The fragment builds a new list and a new adapter for every reply, so this list is never
     * changed after construction.
     */
    private ArrayList<TalteFenReport> talteFenReports;
    private Activity activity;

    public MyDThReportRecyclerViewAdapter(Activity activity,ArrayList<TalteFenReport> talteFenReports ) {
        this.activity = activity;
        this.talteFenReports = talteFenReports;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_dthreport, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // position indexes straight into the list, which stays in range because getItemCount
        // returns that list's size.
        final TalteFenReport talteFenReport = talteFenReports.get(position);
        // Labels are joined with string concatenation, so a null field shows as the text "null"
        // after its label; date and amount are set without a label.
        holder.textname.setText("Name :" +talteFenReport.getName());
        holder.textdate.setText(talteFenReport.getDate());
        holder.textopnbal.setText("Opening Balance :" +talteFenReport.getOpen_bal());
        holder.textclbal.setText("Closing Balance :" +talteFenReport.getClos_bal());
        holder.trantype.setText("Transact Type :" +talteFenReport.getTrans_type());
        holder.textnarr.setText("Narration :" +talteFenReport.getNarration());
        holder.textamount.setText(talteFenReport.getAmount());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return talteFenReports.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView textname,textdate,textopnbal,textclbal,textnarr,trantype;
        public TextView textamount;
        public CardView cardView;

        /**
         * Each view is looked up once per card, so rebinding a recycled card needs no further
         * findViewById calls.
         */
        public ViewHolder(View view) {
            super(view);
            mView = view;
            cardView = view.findViewById(R.id.cardView);
            textname = view.findViewById(R.id.textname);
            textdate = view.findViewById(R.id.textdate);
            textclbal = view.findViewById(R.id.textclbal);
            textopnbal = view.findViewById(R.id.textopnbal);
            textamount = view.findViewById(R.id.textamount);
            trantype = view.findViewById(R.id.trantype);
            textnarr = view.findViewById(R.id.textnarr);

        }

    }
}
