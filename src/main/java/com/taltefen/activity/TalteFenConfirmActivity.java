/*
 * Confirms and sends one DTH request. onCreate shows the package, period and charges passed in the
 * launching intent. sendDthRequest checks the subscriber ID, then posts the package, period,
 * subscriber ID and stored session login through the shared Volley queue. The reply's STATUS and
 * MESSAGE appear in the result text and a long toast, and both listeners close the progress
 * dialog.
 */
package com.taltefen.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.beltabex.ImpsOps.AuthenticateBeneficiary;
import com.beltabex.activity.AppControllerVolley;
import com.taltefen.R;
import com.taltefen.constants.Constants;
import com.taltefen.utils.DTHSessionManager;

import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TalteFenConfirmActivity extends AppCompatActivity
{
    /**
     * Filled from the intent's "packageid" int extra; it is 0 when the extra is absent.
     */
    private int packageid;
    private String time;
    private EditText subscriberid;
    private TextView textresult;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taltefen_confirm);

        Toolbar toolbar = findViewById(R.id.app_bar);
        toolbar.setTitle("Confirm DTH Request");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        Intent in = getIntent();
        // getIntExtra reads only an int extra; a value stored under this key as a string reads as
        // the default 0.
        packageid = in.getIntExtra("packageid", 0);
        time = in.getStringExtra("time");
        ((TextView) findViewById(R.id.textpackage)).setText("Package : " + in.getStringExtra("packagename") + " (" + packageid + ")"
                + "\nPeriod : " + time + "\nCustomer Charge : \u20B9" + in.getStringExtra("customercharge")
                + "\nRetailer Charge : \u20B9" + in.getStringExtra("retcharge"));
        subscriberid = findViewById(R.id.subscriberid);
        textresult = findViewById(R.id.textresult);
    }

    /**
     * Public with a single View parameter, which is the signature a layout android:onClick handler
     * needs.
     */
    public void sendDthRequest(View view)
    {
        // trim means an ID of only spaces is rejected too. The same trimmed text is what getParams
        // sends.
        if (subscriberid.getText().toString().trim().isEmpty())
        {
            subscriberid.setError("Enter Subscriber ID");
            return;
        }
        // A new dialog is created for each send and held in the field that both listeners dismiss.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Sending...");
        progressDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.POST, Constants.senddthreq, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                progressDialog.dismiss();
                try
                {
                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(TalteFenActivity.fetchInputStream(response));
                    // Both tags are looked up anywhere in the document, and the first match of
                    // each is used.
                    String status = AuthenticateBeneficiary.getCharacterDataFromElement((Element) doc.getElementsByTagName("STATUS").item(0));
                    String message = AuthenticateBeneficiary.getCharacterDataFromElement((Element) doc.getElementsByTagName("MESSAGE").item(0));
                    textresult.setText(status + "\n" + message);
                    Toast.makeText(TalteFenConfirmActivity.this, message, Toast.LENGTH_LONG).show();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                progressDialog.dismiss();
                VolleyLog.d("error", "Error: " + error.getMessage());
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                // Runs when Volley builds the body, so whatever the subscriber field holds at that
                // moment is what gets sent.
                HashMap<String, String> user = new DTHSessionManager(getApplicationContext()).getUserDetails();
                Map<String, String> params = new HashMap<String, String>();
                params.put("packageid", String.valueOf(packageid));
                params.put("time", time);
                params.put("subscriber_id", subscriberid.getText().toString().trim());
                params.put("user_id", user.get("userid"));
                params.put("password", user.get("pass"));
                return params;
            }
        };

        // Sets a 500000 ms timeout (about 8.3 minutes) with 0 retries, so the request is sent only
        // once and is never resent.
        strReq.setRetryPolicy(new DefaultRetryPolicy(500000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // No tag is passed, so the request is tagged with AppControllerVolley.TAG.
        AppControllerVolley.getInstance().addToRequestQueue(strReq);
    }
}
