/*
 * Only inflates the balance request layout; it holds no state and sends nothing, so its fields are
 * read and submitted elsewhere.
 */
package lanrarix.com.mazicmoney.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lanrarix.com.mazicmoney.R;

// the form UserManagementActivity.submitRequest reads
public class BalanceRequestFragment extends Fragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_balance_request, container, false);
    }
}
