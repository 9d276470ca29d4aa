package lanrarix.com.mazicmoney.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import lanrarix.com.mazicmoney.adapter.AccountReportListAdapter;
import lanrarix.com.mazicmoney.extra.AccountReport;
import lanrarix.com.mazicmoney.extra.SessionManager;

import static lanrarix.com.mazicmoney.fragment.ViewUserFragment.items;
import static lanrarix.com.mazicmoney.fragment.ViewUserFragment.text;

public class AccountReportFragment extends Fragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView lv = (ListView) inflater.inflate(R.layout.fragment_listview, container, false);
        final HashMap<String, String> hm = new SessionManager(getActivity().getApplicationContext()).getUserDetails();
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Loading...");
        pd.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://recharge.example/AccountReportApps", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                ArrayList<AccountReport> list = new ArrayList<>();
                try {
                    NodeList items = items(response, "ITEM");
                    for (int i = 0; i < items.getLength(); i++) {
                        Element e = (Element) items.item(i);
                        AccountReport b = new AccountReport();
                        b.setOp_bal(text(e, "OPENINGBALANCE"));
                        b.setCredit_bal(text(e, "CREDIT"));
                        b.setDebit_amt(text(e, "DEBIT"));
                        b.setCls_amt(text(e, "CLOSINGBALANCE"));
                        b.setNarr(text(e, "NARRATION"));
                        list.add(b);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                lv.setAdapter(new AccountReportListAdapter(lv.getContext(), list));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", hm.get("userid"));
                params.put("password", hm.get("pass"));
                return params;
            }
        };
        AppControllerVolley.getInstance().addToRequestQueue(strReq);
        return lv;
    }
}
