/*
 * Lists the service providers of one utility type and, once a number and amount are entered, opens
 * CheckOutActivity for the tapped provider. The operator request sends type as Type along with the
 * session credentials. Each ITEM in the reply adds one provider name and one operator code to two
 * lists kept in step. A row tap at position i reads both lists at i, so the adapter must show
 * providers in list order.
 */
package lanrarix.com.mazicmoney.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.beltabex.activity.AppControllerVolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import lanrarix.com.mazicmoney.R;
import lanrarix.com.mazicmoney.activity.CheckOutActivity;
import lanrarix.com.mazicmoney.adapter.ElectricityListAdapter;
import lanrarix.com.mazicmoney.extra.SessionManager;

import static lanrarix.com.mazicmoney.fragment.ViewUserFragment.text;

// utility providers of one Type (5 electricity, 6 gas); a tap pays through CheckOutActivity
public class ElectricityFragment extends Fragment {
    /**
     * Sent to the server as Type and passed on as the count extra; a subclass changes it in its
     * constructor, which runs before onCreateView reads it.
     */
    String type = "5";

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_utility, container, false);
        // Parallel lists: index i in both comes from the same ITEM, so providers at 2 and codes at
        // 2 describe the third provider in the reply.
        final ArrayList<String> providers = new ArrayList<>(), codes = new ArrayList<>();
        final EditText number = view.findViewById(R.id.editUtilNumber);
        final EditText amount = view.findViewById(R.id.editUtilAmount);
        final ListView lv = view.findViewById(R.id.listutility);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
                // Number is checked before amount, so with both empty only the number field shows
                // an error and nothing starts.
                if (number.getText().toString().isEmpty()) {
                    number.setError("Enter the number");
                } else if (amount.getText().toString().isEmpty()) {
                    amount.setError("Enter the amount");
                } else {
                    Intent intent = new Intent(getActivity(), CheckOutActivity.class);
                    intent.putExtra("operator_code", codes.get(i));
                    intent.putExtra("service_provider", providers.get(i));
                    intent.putExtra("position", i);
                    intent.putExtra("number", number.getText().toString());
                    intent.putExtra("amount", amount.getText().toString());
                    intent.putExtra("count", type);
                    startActivity(intent);
                }
            }
        });
        final HashMap<String, String> hm = new SessionManager(getActivity().getApplicationContext()).getUserDetails();
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Loading...");
        pd.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://service.example/GetAllOperatorApps", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                try {
                    NodeList items = ViewUserFragment.items(response, "ITEM");
                    for (int i = 0; i < items.getLength(); i++) {
                        // Appended in reply order, one name and one code per ITEM.
                        providers.add(text((Element) items.item(i), "SERVICEPROVIDER"));
                        codes.add(text((Element) items.item(i), "OPERATORCODE"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The adapter is set even after a parse failure, so the user sees an empty or
                // partial list rather than none.
                lv.setAdapter(new ElectricityListAdapter(lv.getContext(), providers));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the dialog closes on a network error; no adapter is set.
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // type is read when Volley builds the body, after construction, so the subclass
                // value is the one sent.
                params.put("Type", type);
                params.put("user_id", hm.get("userid"));
                params.put("password", hm.get("pass"));
                return params;
            }
        };
        AppControllerVolley.getInstance().addToRequestQueue(strReq);
        return view;
    }
}
