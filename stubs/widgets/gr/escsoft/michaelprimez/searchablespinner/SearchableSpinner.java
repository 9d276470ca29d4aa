// Stand-in for the SearchableSpinner widget library, which no registry serves here: a text view
// showing the chosen item; a tap lists the adapter's items in a dialog, and only the user's pick
// is reported to the listener (no search box).
package gr.escsoft.michaelprimez.searchablespinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import gr.escsoft.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener;

public class SearchableSpinner extends TextView implements View.OnClickListener {
    private ListAdapter adapter;
    private OnItemSelectedListener listener;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        if (adapter.getCount() > 0) setText(String.valueOf(adapter.getItem(0)));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (adapter == null) return;
        new AlertDialog.Builder(getContext()).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setText(String.valueOf(adapter.getItem(which)));
                if (listener != null) listener.onItemSelected(SearchableSpinner.this, which, adapter.getItemId(which));
            }
        }).show();
    }
}
