/*
 * The utility screen with type set to 6 before its view is created.
 */
package lanrarix.com.mazicmoney.fragment;

public class GasFragment extends ElectricityFragment {
    public GasFragment() {
        type = "6";
    }
}
