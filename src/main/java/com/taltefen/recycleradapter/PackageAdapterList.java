/*
 * Binds a list of packages to card rows, each showing the package name, a spinner of its periods
 * and that period's customer charge. onBindViewHolder builds the spinner entries from the
 * package's periods in list order, so a spinner position doubles as an index into that same period
 * list. Choosing a period updates the shown amount. The proceed button reads the spinner's current
 * position, looks up that period and starts the confirmation activity with its details as intent
 * extras.
 */
package com.taltefen.recycleradapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.taltefen.R;
import com.taltefen.activity.TalteFenConfirmActivity;
import com.taltefen.model.Charges;
import com.taltefen.model.Packages;
import com.taltefen.model.Period;

import java.util.ArrayList;

/**
 * adapter class for binding the package list Data to Recycler View Rows
 */

public class PackageAdapterList extends RecyclerView.Adapter<PackageAdapterList.ViewHolder> {

    private Activity activity;
    public ArrayList<Packages> packagesArrayList;
    private Period selectedperiod = new Period();
    private String item, time, retcharge, cuscharge;
    private int flag;

    // constructor
    public PackageAdapterList(Activity activity, ArrayList<Packages> packagesArrayList) {
        this.packagesArrayList = packagesArrayList;
        this.activity=activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.package_item, parent, false);
        return new PackageAdapterList.ViewHolder(view);
    }
    // binding java array data to recycler view rows
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Spinner labels, built fresh per bind in the same order as periods.
        final ArrayList<String> timeframe = new ArrayList<>();
        final Packages packages = packagesArrayList.get(position);
        final int packageid = packages.getPackageid();
        Log.d("packid",String.valueOf(packageid));
        final String packagename = packages.getPackagename();
        holder.packagename.setText(packagename);
        final ArrayList<Period> periods = packages.getPeriods();
        for (Period p:periods
             ) {
            timeframe.add(p.getTime());
        }
        // Holders are recycled, so both branches must set visibility, text and enabled state or a
        // row would keep the previous package's state.
        if(periods.size()==0) {
            holder.dthspinnerperiod.setVisibility(View.INVISIBLE);
            holder.amount.setText("Not Available");
            holder.btnproceed.setEnabled(false);
        }else{
            holder.dthspinnerperiod.setVisibility(View.VISIBLE);
            holder.amount.setText("");
            holder.btnproceed.setEnabled(true);
        }
        // A new spinner adapter is created on every bind, because each package has its own period
        // list.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, timeframe);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.dthspinnerperiod.setAdapter(dataAdapter);
        holder.dthspinnerperiod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                item = parent.getItemAtPosition(pos).toString();
                Toast.makeText(parent.getContext(),
                        "Selected: " + item, Toast.LENGTH_LONG).show();
                // Matches the selected label to a period by case-insensitive time text; if two
                // periods share a time, the last one wins. A charge of "250" shows as " ₹250".
                for (Period p : periods
                ) {
                    if (item.equalsIgnoreCase(p.getTime())) {
                       time = p.getTime();
                       Charges charges = p.getCharges();
                       retcharge = charges.getRetailerCharge();
                        cuscharge = charges.getCustomerCharge();
                       holder.amount.setText(" "+""+"\u20B9"+charges.getCustomerCharge());
                    }
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        holder.btnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the empty-periods check even though the button is already disabled for
                // such rows.
                if(periods.size()==0)
                {
                    Toast.makeText(activity,"Package not available.",Toast.LENGTH_SHORT).show();
                }else
                {
                    Intent in = new Intent(activity,TalteFenConfirmActivity.class);
                    // The spinner position is used directly as an index into periods, which relies
                    // on timeframe having been filled from periods in the same order.
                    Period p = periods.get(holder.dthspinnerperiod.getSelectedItemPosition());
                    in.putExtra("packageid",packageid);
                    // Both "quality" and "time" carry the same period time string.
                    in.putExtra("quality",p.getTime());
                    in.putExtra("time",p.getTime());
                    in.putExtra("packagename",packagename);
                    in.putExtra("retcharge",p.getCharges().getRetailerCharge());
                    in.putExtra("customercharge",p.getCharges().getCustomerCharge());
                    activity.startActivity(in);
                    // Set right after startActivity so the slide-in animation applies to this
                    // launch.
                    activity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return packagesArrayList.size();
    }



    /**
     * Looks up each row's child views once per inflated row, so binds only set values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public CardView cardView;
        public TextView packagename, amount;
        public ImageView infoicon, btnproceed;
        public Spinner dthspinnerperiod;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            cardView = view.findViewById(R.id.cardView);
            packagename = view.findViewById(R.id.packagename);
            infoicon = view.findViewById(R.id.infoicon);
            btnproceed = view.findViewById(R.id.btnproceed);
            dthspinnerperiod= view.findViewById(R.id.dthspinnerperiod);
            amount = view.findViewById(R.id.amount);
        }
    }
}
