/*
 * Shows the signed-in user's IMPS transaction report. onCreate reads userid, pass and domain from
 * the launching intent, shows a progress dialog, and posts the credentials to the domain's report
 * endpoint through the shared Volley queue. Each ITEM element in the XML reply is flattened into a
 * four-line string and shown in a plain ListView. Both the success and error listeners dismiss the
 * dialog, so it closes whatever the outcome.
 */
package com.beltabex.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.beltabex.ImpsOps.AuthenticateBeneficiary;
import com.beltabex.ImpsOps.RegisterRemitter;
import com.beltabex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ImpsReportActivity extends AppCompatActivity {
    /**
     * Kept as fields because getParams reads them later, when Volley builds the request body.
     */
    private String userid, pass;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imps_report);
        Toolbar toolbar = findViewById(R.id.app_bar);
        toolbar.setTitle("IMPS Report");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_backspace_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userid = getIntent().getStringExtra("userid");
        pass = getIntent().getStringExtra("pass");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        // Called after the dialog is shown, so the dialog is already on screen while the request
        // is in flight.
        impsReport(getIntent().getStringExtra("domain"));
    }

    private void impsReport(String domain) {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://" + domain + "/impsReportAndroid", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response", response);
                // Dismissed before parsing, so a parse failure still closes the dialog but leaves
                // the list unset.
                progressDialog.dismiss();
                try {
                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(RegisterRemitter.convertStringToDocument(response));
                    // getElementsByTagName searches the whole document, so ITEM elements at any
                    // depth each become one row. A reply with no ITEM elements gives an empty
                    // list.
                    NodeList nodes = doc.getElementsByTagName("ITEM");
                    ArrayList<String> rows = new ArrayList<>();
                    for (int i = 0; i < nodes.getLength(); i++) {
                        Element element = (Element) nodes.item(i);
                        // Example: an ITEM with STATUS SUCCESS, ACCOUNTNAME X and AMOUNT 500 gives
                        // four lines. They are the date and status, "Remitter: " with the
                        // remitter, "To: X  Rs 500", and "Bank TID: " with the bank transaction
                        // ID.
                        rows.add(value(element, "DATE") + "  " + value(element, "STATUS") + "\nRemitter: " + value(element, "REMITTER")
                                + "\nTo: " + value(element, "ACCOUNTNAME") + "  Rs " + value(element, "AMOUNT")
                                + "\nBank TID: " + value(element, "BANKTRANSACTIONID"));
                    }
                    ((ListView) findViewById(R.id.impsreportlist)).setAdapter(new ArrayAdapter<String>(ImpsReportActivity.this, android.R.layout.simple_list_item_1, rows));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("error", "Error: " + error.getMessage());
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userid);
                params.put("password", pass);
                return params;
            }
        };
        AppControllerVolley.getInstance().addToRequestQueue(strReq, "string_req");
    }

    /**
     * Returns the text of the first element with the given tag inside one ITEM, using
     * AuthenticateBeneficiary's helper.
     */
    private static String value(Element element, String tag) {
        return AuthenticateBeneficiary.getCharacterDataFromElement((Element) element.getElementsByTagName(tag).item(0));
    }
}
