/*
 * Shows prepaid operators from the local database and, once a number and amount are entered, opens
 * CheckOutActivity for the tapped operator. The operator list is downloaded only when the database
 * holds none for category "1". Each ITEM of the reply is stored with its name, code and a logo
 * chosen by position; the list is then reread from the database and shown. listoperators is shared
 * between that reload and the click listener, which indexes it by row position.
 */
package lanrarix.com.mazicmoney.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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
import lanrarix.com.mazicmoney.activity.CheckOutActivity;
import lanrarix.com.mazicmoney.activity.MainActivity;
import lanrarix.com.mazicmoney.adapter.OperatorListAdapter;
import lanrarix.com.mazicmoney.database.DataBaseHelper;
import lanrarix.com.mazicmoney.extra.Operator;
import lanrarix.com.mazicmoney.extra.SessionManager;

public class PrepaidFragment extends Fragment {
    EditText ednumber, edamount;
    ListView listView;
    /**
     * Created only on the empty-cache path in onCreateView, just before getOperator; getOperator's
     * callbacks dismiss it and so rely on that order.
     */
    ProgressDialog progressDialog;
    /**
     * Replaced after a download; the click listener reads it at tap time, so a tap indexes the
     * same list the current adapter was built from.
     */
    private ArrayList<Operator> listoperators;
    // the logos in OperatorListAdapter's prepaid order
    int[] imageprepaid = new int[]{R.mipmap.aircel, R.mipmap.airtel, R.mipmap.bsnl, R.mipmap.bsnl, R.mipmap.idea, R.mipmap.loop, R.mipmap.mtnl, R.mipmap.mtnl, R.mipmap.mts, R.mipmap.relaince, R.mipmap.relaince, R.mipmap.tata_docomo, R.mipmap.tata_docomo, R.mipmap.tataindicom, R.mipmap.uninor_telnor, R.mipmap.uninor_telnor, R.mipmap.videocon, R.mipmap.videocon, R.mipmap.virgin, R.mipmap.virgin, R.mipmap.virgin, R.mipmap.vodafone, R.mipmap.relaince_jio};

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prepaid, container, false);
        ednumber = view.findViewById(R.id.editPhone);
        edamount = view.findViewById(R.id.amount);
        listView = view.findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                // Number is checked before amount; only the first empty field gets an error, and
                // no activity starts.
                if (ednumber.getText().toString().isEmpty()) {
                    ednumber.setError("Mobile number cannot be empty");
                } else if (edamount.getText().toString().isEmpty()) {
                    edamount.setError("Amount cannot be empty");
                } else {
                    Intent intent = new Intent(getActivity(), CheckOutActivity.class);
                    intent.putExtra("operator_code", listoperators.get(position).getOperator_code());
                    intent.putExtra("service_provider", listoperators.get(position).getService_provider());
                    intent.putExtra("position", position);
                    intent.putExtra("number", ednumber.getText().toString());
                    intent.putExtra("amount", edamount.getText().toString());
                    // The same category key that is passed to getOperators, to the adapter and as
                    // Type in the request.
                    intent.putExtra("count", "1");
                    startActivity(intent);
                }
            }
        });

        // The database acts as a cache: a non-empty result skips the network entirely, so
        // operators stored once are reused on every later view creation.
        listoperators = new DataBaseHelper(getActivity()).getOperators("1");
        if (listoperators.isEmpty()) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading operators...");
            progressDialog.show();
            getOperator();
        } else {
            listView.setAdapter(new OperatorListAdapter(getActivity(), listoperators, "1"));
        }
        return view;
    }

    public void getOperator() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://service.example/GetAllOperatorApps", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("response", response);
                try {
                    // Dismissed before parsing, so the dialog closes even when the reply turns out
                    // to be malformed.
                    progressDialog.dismiss();
                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(response)));
                    NodeList nodes = doc.getElementsByTagName("ITEM");
                    DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
                    for (int i = 0; i < nodes.getLength(); i++) {
                        Element element = (Element) nodes.item(i);
                        Operator operator = new Operator();
                        operator.setService_provider(MainActivity.getCharacterDataFromElement((Element) element.getElementsByTagName("SERVICEPROVIDER").item(0)));
                        operator.setOperator_code(MainActivity.getCharacterDataFromElement((Element) element.getElementsByTagName("OPERATORCODE").item(0)));
                        // The logo is picked by the ITEM's index, so the i-th operator in the
                        // reply gets the i-th of the 23 entries in imageprepaid, several of which
                        // repeat.
                        operator.setLogo(BitmapFactory.decodeResource(getResources(), imageprepaid[i]));
                        operator.setCount("1");
                        // Rows written before an exception stay stored, and the adapter below is
                        // then not set. A later onCreateView finds the cache non-empty and shows
                        // those rows without downloading again.
                        dataBaseHelper.addOperator(operator);
                    }
                    // Reread from the database rather than kept from parsing, so order and
                    // contents are what getOperators returns, and row positions match the adapter
                    // built next.
                    listoperators = dataBaseHelper.getOperators("1");
                    listView.setAdapter(new OperatorListAdapter(getActivity(), listoperators, "1"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("error", "Error: " + error.getMessage());
                // On a network error the dialog closes and no adapter is set; nothing is stored,
                // so the next view creation tries the download again.
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                HashMap<String, String> user = new SessionManager(getActivity().getApplicationContext()).getUserDetails();
                params.put("Type", "1");
                params.put("user_id", user.get("userid"));
                params.put("password", user.get("pass"));
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(500000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppControllerVolley.getInstance().addToRequestQueue(strReq);
    }
}
