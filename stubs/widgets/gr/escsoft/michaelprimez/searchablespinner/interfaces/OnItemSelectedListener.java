// Stand-in for the SearchableSpinner widget library's listener, which no registry serves here.
package gr.escsoft.michaelprimez.searchablespinner.interfaces;

import android.view.View;

public interface OnItemSelectedListener {
    void onItemSelected(View view, int position, long id);

    void onNothingSelected();
}
