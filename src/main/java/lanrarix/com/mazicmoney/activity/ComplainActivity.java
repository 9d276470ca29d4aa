/*
 * Lets the user file a complaint about a transaction and posts it to the server with Volley.
 * onCreate takes the transaction id, api and operator ids, and the mobile number from the intent
 * extras, and shows the id in the prompt. submitComplain stores the typed text and shows a
 * ProgressDialog. complainSubmit then posts that text, the ids and the session's user id and pass,
 * and parses the XML reply with the SAX XMLHandler into Complain records. The first record's
 * message is shown as a toast, and a status of "1" returns to MainActivity and closes this screen.
 */
package lanrarix.com.mazicmoney.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.beltabex.activity.AppControllerVolley;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import lanrarix.com.mazicmoney.R;
import lanrarix.com.mazicmoney.extra.Complain;
import lanrarix.com.mazicmoney.extra.SessionManager;

public class ComplainActivity extends AppCompatActivity {
    private static final int MY_SOCKET_TIMEOUT_MS = 5000;
    /**
     * Taken from the intent extras in onCreate and sent unchanged by getParams.
     */
    private String mobile, api_id, op_id;
    private ProgressDialog progressDialog;
    private ArrayList<Complain> complains;
    EditText complain;
    /**
     * item is set in submitComplain and read later by getParams; trid is both shown in the prompt
     * and sent as "TID".
     */
    public String trid, item;

    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    /**
     * setTextAlignment below exists only from API 17, which this annotation declares.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_report);
        final Toolbar toolbar = findViewById(R.id.app_bar);
        toolbar.setTitle("Complain");
        toolbar.setTitleTextColor(Color.WHITE);
       toolbar.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        Intent intent = getIntent();
        trid = intent.getStringExtra("trid");
        api_id = intent.getStringExtra("api_id");
        op_id = intent.getStringExtra("op_id");
        mobile = intent.getStringExtra("mobile");
        TextView textView = findViewById(R.id.textView22);
        // Shows the id followed by "?"; a missing extra makes this read "null?".
        textView.setText(trid + "?");


        complain = findViewById(R.id.editText15);
    }


    public void onNothingSelected(AdapterView<?> adapterView) {
        return;
    }

    /**
     * Goes through onBackPressed, which also finishes the activity.
     */
    public void cancelComplain(View v) {

        onBackPressed();
    }

    public void submitComplain(View v) {
        // Stored in a field because getParams runs later, when Volley builds the request body.
        item = complain.getText().toString();

        String complainurl = "https://" + getResources().getString(R.string.domain) + "/" + getResources().getString(R.string.complainrecharge) + "?Type=1&Message=" + item + "&TID=" + trid + "&Mobile=";
        // A new dialog is made for each submit and is dismissed by both the success and error
        // listeners.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Submitting complain...");
        progressDialog.show();
        complainSubmit();

    }

    public void complainSubmit() {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://recharge.example/RechargeComplainApps", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("response", response.toString());

                try {
                    complains = convertStringToDocument(response);
                    // Dismissed before get(0), so the dialog closes even when the list is empty or
                    // null and the next line throws into the catch.
                    progressDialog.dismiss();

                    // show the server message; on status "1" go back to the main screen
                    Toast.makeText(ComplainActivity.this, complains.get(0).getMessage(), Toast.LENGTH_SHORT).show();
                    // The status is compared as the string "1"; any other value leaves the user on
                    // this screen after the toast.
                    if (complains.get(0).getStattus().equals("1")) {
                        Intent intent = new Intent(ComplainActivity.this, MainActivity.class);
                        // With CLEAR_TOP, if MainActivity is already in the back stack, the
                        // activities above it are removed.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        progressDialog.dismiss();
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("error", "Error: " + error.getMessage());
                // On an error or timeout only the dialog is dismissed; no message is shown.
                progressDialog.dismiss();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                SessionManager sessionManager = new SessionManager(getApplicationContext());
                HashMap<String, String> map = sessionManager.getUserDetails();
                // "Type" is always sent as "1"; the other fields come from the intent, the typed
                // text and the session's "userid" and "pass".
                params.put("Type", "1");
                params.put("Message", item);
                params.put("Mobile", mobile);
                params.put("TID", trid);
                params.put("op_id", op_id);
                params.put("api_id", api_id);
                params.put("user_id", map.get("userid"));
                params.put("password", map.get("pass"));


                return params;
            }

        };
        // Initial timeout of 50000 ms (50 s) with 0 retries, so a timed-out complaint is not sent
        // again.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppControllerVolley.getInstance().addToRequestQueue(strReq);
    }



    /**
     * Returns the empty list if parsing throws before the handler's list is read, and null if
     * parsing succeeds but the reply has no COMPLAINDETAILS element.
     */
    private ArrayList<Complain> convertStringToDocument(String result) {
        ArrayList<Complain> complainList = new ArrayList<Complain>();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        XMLHandler handler = null;
        try {
            // create a SAXParser
            handler = new XMLHandler();
            InputSource is = new InputSource(new StringReader(result));
            SAXParser sp = factory.newSAXParser();
            // parse the InputSource
            is.setEncoding("UTF-8");
            sp.parse(is, handler);
            // access the List
            complainList = handler.getComplainList();



        } catch (IOException e) {

            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return complainList;
    }



    /**
     * Each tag of interest sets a flag that the next characters callback consumes; COMPLAINDETAILS
     * starts a fresh record that is added to the list at its end tag.
     */
    class XMLHandler extends DefaultHandler {
        boolean STATUS = false;
        boolean RECHARGEID = false;
        boolean MSG = false;
        boolean ERRORMSG = false;

        private Complain complainDetails = null;
        private ArrayList<Complain> complainList = null;

        public ArrayList<Complain> getComplainList() {
            return complainList;
        }

        // external entities are never loaded
        @Override
        public InputSource resolveEntity(String publicId, String systemId)
                throws IOException, SAXException {
            return new InputSource(new StringReader(""));
        }

        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);
            if (qName.equals("STATUS")) {
                STATUS = true;
            }

            if (qName.equals("MSG")) {
                MSG = true;
            }

            if (qName.equals("RECHARGEID")) {
                RECHARGEID = true;
            }
            if (qName.equals("ERRORMSG"))
            {
                ERRORMSG = true;
            }

            if (qName.equals("COMPLAINDETAILS")) {
                // create a new Complain object
                // and a new ArrayList
                complainDetails = new Complain();
                // A new list is made at each COMPLAINDETAILS start, so after parsing it holds only
                // the last record.
                complainList = new ArrayList<Complain>();
            }
        }


        public void characters(char[] ch, int start, int length)
                throws SAXException {
            super.characters(ch, start, length);

            // Only the first text chunk after each tag is kept, since each flag is cleared at
            // once. MSG and ERRORMSG both set the message, so the later one wins:
            // <MSG>A</MSG><ERRORMSG>B</ERRORMSG> leaves "B".
            if (STATUS) {
                complainDetails.setStattus(new String(ch, start, length));
                STATUS = false;
            } else if (MSG) {
                complainDetails.setMessage(new String(ch, start, length));
                MSG = false;
            } else if (RECHARGEID) {
                complainDetails.setRec_id(new String(ch, start, length));
                RECHARGEID = false;
            } else if (ERRORMSG) {
                complainDetails.setMessage(new String(ch, start, length));
                ERRORMSG = false;
            }
        }


        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            super.endElement(uri, localName, qName);
            if (qName.equalsIgnoreCase("COMPLAINDETAILS"))
                complainList.add(complainDetails);


        }


    }




}
