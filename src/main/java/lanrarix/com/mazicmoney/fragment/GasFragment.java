package lanrarix.com.mazicmoney.fragment;

import android.support.v4.app.Fragment;

public class GasFragment extends Fragment {
}
