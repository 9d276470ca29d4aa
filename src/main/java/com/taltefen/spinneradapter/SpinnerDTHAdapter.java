/*
 * Supplies an operator spinner whose closed view shows an icon and a provider name for the
 * selected entry. getView inflates a new row on each call and fills it with the icon at the same
 * index in flags and the operator's provider name, so flags must have an entry for every operator
 * position.
 */
package com.taltefen.spinneradapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltefen.R;
import com.taltefen.model.Operator;

import java.util.ArrayList;

/**
 * class for showing custom Layout in the Operator Spinner
 * */

public class SpinnerDTHAdapter extends ArrayAdapter<Operator> {

    Context context;
    ArrayList<Operator> operators;
    int[] flags;
    LayoutInflater inflter;

    // Constructor
    public SpinnerDTHAdapter(Context applicationContext, int[] flags, ArrayList<Operator> operators) {
        // Passes resource 0 since getView inflates its own layout.
        super(applicationContext, 0,operators);
        this.context = applicationContext;
        this.flags = flags;
        this.operators = operators;
        inflter = (LayoutInflater.from(applicationContext));
    }


    @Override
    public View getView(final int i, final View view, final ViewGroup viewGroup) {
        // Ignores the recycled view and inflates a new row on each call.
        View view1 = inflter.inflate(R.layout.custom_spinner_items, null);
        final Operator operator = getItem(i);
        ImageView icon = view1.findViewById(R.id.imageView);
        TextView names = view1.findViewById(R.id.textView);
        // Throws ArrayIndexOutOfBoundsException when flags is shorter than the operator list.
        icon.setImageResource(flags[i]);
        names.setText(operator.getService_provider());
        return view1;
    }
}
