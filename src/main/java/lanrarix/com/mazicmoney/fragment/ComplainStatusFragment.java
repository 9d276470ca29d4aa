/*
 * Fetches the logged-in user's complaints from the recharge server and shows each one's status,
 * name, recharge id, date, message, response and mobile in a list. onCreateView stores the
 * ListView in a field and then calls complainStatus, whose response callback sets that field's
 * adapter. Unlike the neighbouring report fragments, there is no progress dialog, and errors are
 * only logged.
 */
package lanrarix.com.mazicmoney.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.beltabex.activity.AppControllerVolley;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import lanrarix.com.mazicmoney.R;
import lanrarix.com.mazicmoney.activity.MainActivity;
import lanrarix.com.mazicmoney.adapter.ComplainListAdapter;
import lanrarix.com.mazicmoney.extra.Complain;
import lanrarix.com.mazicmoney.extra.SessionManager;

public class ComplainStatusFragment extends Fragment {
    /**
     * Set in onCreateView before complainStatus is called; the response callback reads it, so
     * complainStatus must not run before the view exists.
     */
    ListView listView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complain_status, container, false);
        listView = view.findViewById(R.id.listcomplain);
        complainStatus();
        return view;
    }

    /**
     * Takes the first descendant element named tag and hands it to
     * MainActivity.getCharacterDataFromElement; when the tag is absent, that call receives null.
     */
    private static String text(Element element, String tag) {
        return MainActivity.getCharacterDataFromElement((Element) element.getElementsByTagName(tag).item(0));
    }

    public void complainStatus() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://recharge.example/ComplainStatusApps", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("response", response);
                try {
                    // The whole reply is parsed as one XML document; malformed text throws and is
                    // caught below.
                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(response)));
                    NodeList nodes = doc.getElementsByTagName("ITEM");
                    ArrayList<Complain> complains = new ArrayList<Complain>();
                    for (int i = 0; i < nodes.getLength(); i++) {
                        Element element = (Element) nodes.item(i);
                        Complain complain = new Complain();
                        complain.setStattus(text(element, "STATUS"));
                        complain.setName(text(element, "NAME"));
                        complain.setRec_id(text(element, "RECHARGEID"));
                        complain.setComp_date(text(element, "DATE"));
                        complain.setMessage(text(element, "MESSAGE"));
                        complain.setResp_msg(text(element, "RESPONSE"));
                        complain.setMobile(text(element, "MOBILE"));
                        complains.add(complain);
                    }
                    // The adapter is set inside the try, so any exception while parsing leaves the
                    // list with no adapter at all rather than a partial one.
                    listView.setAdapter(new ComplainListAdapter(getActivity(), complains));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are logged only; nothing on screen changes.
                VolleyLog.d("error", "Error: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Session details are read when Volley asks for the body. This server takes them
                // as user_id and password rather than uid and pass.
                HashMap<String, String> user = new SessionManager(getActivity().getApplicationContext()).getUserDetails();
                params.put("user_id", user.get("userid"));
                params.put("password", user.get("pass"));
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(500000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppControllerVolley.getInstance().addToRequestQueue(strReq);
    }
}
