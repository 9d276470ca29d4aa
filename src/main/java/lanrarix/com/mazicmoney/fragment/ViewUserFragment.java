/*
 * Shows the logged-in user's sub-users with username, name, mobile and balance, fetched once when
 * the view is created. It also holds the two static XML helpers, items and text. The add-user,
 * transfer report and utility fragments in this package call these helpers to read server replies.
 */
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

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import lanrarix.com.mazicmoney.R;
import lanrarix.com.mazicmoney.activity.MainActivity;
import lanrarix.com.mazicmoney.adapter.ViewUserListAdapter;
import lanrarix.com.mazicmoney.extra.SessionManager;
import lanrarix.com.mazicmoney.extra.User;

public class ViewUserFragment extends Fragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is the ListView, which is cast and returned as the fragment's view.
        final ListView lv = (ListView) inflater.inflate(R.layout.fragment_listview, container, false);
        final HashMap<String, String> hm = new SessionManager(getActivity().getApplicationContext()).getUserDetails();
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Loading...");
        pd.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://fundsapp.example/viewUserApps", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                // Built before the try so the adapter is set after every reply; a failure partway
                // shows the users read so far.
                ArrayList<User> users = new ArrayList<>();
                try {
                    NodeList items = items(response, "ITEM");
                    for (int i = 0; i < items.getLength(); i++) {
                        Element e = (Element) items.item(i);
                        User u = new User();
                        u.setUsername(text(e, "USERNAME"));
                        u.setName(text(e, "NAME"));
                        u.setMobilenumber(text(e, "MOBILE"));
                        u.setBalance(text(e, "BALANCE"));
                        users.add(u);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                lv.setAdapter(new ViewUserListAdapter(lv.getContext(), users));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the dialog; the list gets no adapter.
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", hm.get("userid"));
                params.put("pass", hm.get("pass"));
                return params;
            }
        };
        AppControllerVolley.getInstance().addToRequestQueue(strReq);
        return lv;
    }

    /**
     * Parses the whole string as a fresh XML document on every call and returns all elements named
     * tag at any depth, in document order. Malformed text throws to the caller, and a document
     * without the tag gives a list of length zero.
     */
    static NodeList items(String xml, String tag) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getElementsByTagName(tag);
    }

    /**
     * Reads the first descendant element named tag under e; with none,
     * MainActivity.getCharacterDataFromElement is handed null, and a null e throws
     * NullPointerException here.
     */
    static String text(Element e, String tag) {
        return MainActivity.getCharacterDataFromElement((Element) e.getElementsByTagName(tag).item(0));
    }
}
