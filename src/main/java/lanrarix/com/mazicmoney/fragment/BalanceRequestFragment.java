package lanrarix.com.mazicmoney.fragment;

import android.support.v4.app.Fragment;

public class BalanceRequestFragment extends Fragment {
}
