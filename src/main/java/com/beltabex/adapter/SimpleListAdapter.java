/*
 * Shows a list of strings, one per row, using the platform's simple_list_item_1 text row layout.
 */
package com.beltabex.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class SimpleListAdapter extends ArrayAdapter<String> {
    public SimpleListAdapter(Activity activity, ArrayList<String> items) {
        super(activity, android.R.layout.simple_list_item_1, items);
    }
}
