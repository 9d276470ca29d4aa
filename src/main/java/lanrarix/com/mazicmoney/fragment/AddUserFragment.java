/*
 * Collects four fields for a new sub-user, checks that none is empty, and posts them with the
 * logged-in user's session id and password to the add-user endpoint. The XML reply is read with
 * ViewUserFragment's static helpers, and the MSG text of its first ADDUSER element is shown as a
 * toast. A progress dialog covers the wait and closes on either outcome.
 */
package lanrarix.com.mazicmoney.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.beltabex.activity.AppControllerVolley;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

import lanrarix.com.mazicmoney.R;
import lanrarix.com.mazicmoney.extra.SessionManager;

public class AddUserFragment extends Fragment {
    /**
     * Request parameter names, in the same order as the eds array built in onCreateView; index i
     * of one pairs with index i of the other.
     */
    static final String[] KEYS = {"username", "name", "mobile", "password"};

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_add_user, container, false);
        final EditText[] eds = {view.findViewById(R.id.editNewUsername), view.findViewById(R.id.editNewName),
                view.findViewById(R.id.editNewMobile), view.findViewById(R.id.editNewPassword)};
        view.findViewById(R.id.buttonAddUser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Session details are read at click time, not when the view was created.
                HashMap<String, String> hm = new SessionManager(getActivity().getApplicationContext()).getUserDetails();
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", hm.get("userid"));
                params.put("pass", hm.get("pass"));
                for (int i = 0; i < KEYS.length; i++) {
                    // Fields are checked in order, and the first empty one gets the error and ends
                    // the click, so no request is sent and later fields are not marked; with both
                    // name and mobile empty, only name is flagged.
                    if (eds[i].getText().toString().isEmpty()) {
                        eds[i].setError("Required");
                        return;
                    }
                    params.put(KEYS[i], eds[i].getText().toString());
                }
                addUser(params);
            }
        });
        return view;
    }

    void addUser(final Map<String, String> params) {
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Adding...");
        pd.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://fundsapp.example/addUserApps", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                try {
                    // A reply that fails to parse or has no ADDUSER element throws here and lands
                    // in the catch, so no toast is shown.
                    Element e = (Element) ViewUserFragment.items(response, "ADDUSER").item(0);
                    Toast.makeText(pd.getContext(), ViewUserFragment.text(e, "MSG"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Timeout of 500000 ms with zero retries, so a slow server is waited on instead of
        // receiving the add request a second time.
        strReq.setRetryPolicy(new DefaultRetryPolicy(500000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppControllerVolley.getInstance().addToRequestQueue(strReq);
    }
}
