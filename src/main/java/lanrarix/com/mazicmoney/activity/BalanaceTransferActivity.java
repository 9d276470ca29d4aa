/*
 * Sends a balance transfer from the logged-in user to a recipient id. onCreate prefills the
 * recipient from the intent's username extra and tracks edits to it, fundTransfer reads the amount
 * and shows a progress dialog, and fundTrans posts the form with the stored session credentials.
 * The XML reply is parsed by the inner SAX handler into User objects, and the first one's status
 * is shown in a toast. When its RESPONSE text is SUCCESS, the screen hands over to
 * UserManagementActivity and finishes. The amount and recipient fields are shared between the UI
 * callbacks and getParams, which Volley calls when it builds the request body.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import lanrarix.com.mazicmoney.R;
import lanrarix.com.mazicmoney.extra.SessionManager;
import lanrarix.com.mazicmoney.extra.User;

public class BalanaceTransferActivity extends AppCompatActivity {

    private static final int MY_SOCKET_TIMEOUT_MS = 5000;
    private String amount;
    private ArrayList<User> fundtransfer;
    /**
     * Recipient id posted as touid. It starts as the intent's username extra and then follows
     * every edit of the phone field.
     */
    String number;

    EditText editPhone;
    /**
     * Created on each fundTransfer call and dismissed by either response callback.
     */
    private ProgressDialog progressDialog;




    /**
     * setTextAlignment needs API 17, which is why this method carries the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balanace_transfer);

        Toolbar toolbar=findViewById(R.id.app_bar);
        toolbar.setTitle("Fund Transfer");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);



       editPhone=findViewById(R.id.editPhone);
        editPhone.setText(getIntent().getStringExtra("username"));
        number=getIntent().getStringExtra("username");

       editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               // Updated on every change so getParams sees the latest text without reading the
               // view.
               number=s.toString();
                Log.d("number",number);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    /**
     * The amount is captured before the request is queued, because getParams reads the field
     * later, when Volley builds the body.
     */
    public void fundTransfer(View view) {

        EditText editAmount=findViewById(R.id.editText11);
        amount=editAmount.getText().toString();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Adding...");
        progressDialog.show();

        fundTrans();

    }

    public void fundTrans(){


        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://fundsapp.example/balTranApps", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Parsing the XML response
                Log.d("response", response.toString());
                try {

                    // A reply with no BALANCETRANSFER element yields null, and one that fails to
                    // parse yields an empty list. Either way get(0) below throws and the catch
                    // swallows it, after the dialog has already been dismissed.
                    fundtransfer = convertStringToDocument(response);

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    // toast to show the status message returned by the server
                    Toast.makeText(getApplicationContext(),fundtransfer.get(0).getStatus(),Toast.LENGTH_SHORT).show();
                    // Success is judged by the RESPONSE text, not by the STATUS text shown in the
                    // toast.
                    if(fundtransfer.get(0).getErrmsg().equals("SUCCESS")) {
                        Intent i = new Intent(BalanaceTransferActivity.this, UserManagementActivity.class);
                        // CLEAR_TOP returns to an existing UserManagementActivity in the back
                        // stack and drops the screens above it.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("error", "Error: " + error.getMessage());
                // A network failure only logs and closes the dialog; the user sees no message.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                //get user details

                SessionManager sessionManager = new SessionManager(getApplicationContext());

                // Credentials come from the stored session under the keys userid and pass, and are
                // sent with each request.
                HashMap<String, String> user = sessionManager.getUserDetails();
                params.put("uid", user.get("userid"));
                params.put("pass", user.get("pass"));
                params.put("amnt",amount);
                params.put("touid",number);

                return params;
            }

        };

        // to avoid multiple request generation: no retries, backoff multiplier = 1
        strReq.setRetryPolicy(new DefaultRetryPolicy(500000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppControllerVolley.getInstance().addToRequestQueue(strReq);
    }


    /**
     * Parses the response XML with SAX and returns the handler's list. On any parse error it
     * returns the empty list created here; when the parse succeeds but no BALANCETRANSFER element
     * appeared, it returns null.
     */
    private ArrayList<User> convertStringToDocument(String xmlStr )
    {


        SAXParserFactory factory1 = SAXParserFactory.newInstance();
        ArrayList<User> userList = new ArrayList<User>();



        try
        {
            XMLHandler xmlHandler = new XMLHandler();
            InputSource is = new InputSource(new StringReader(xmlStr));
            SAXParser saxParser = factory1.newSAXParser();
            is.setEncoding("UTF-8");

            saxParser.parse(is, xmlHandler);
            userList=xmlHandler.getUserList();
        }catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }



        return userList;
    }
    /**
     * SAX handler that turns each BALANCETRANSFER element into a User, taking the text of its
     * STATUS and RESPONSE children.
     */
    class XMLHandler extends DefaultHandler {

        /**
         * The flags are raised by the opening tag and cleared after the first characters callback,
         * so only the first text chunk of each element is kept.
         */
        boolean RESPONSE = false;
        boolean STATUS = false;


        private String o_c, s_p;

        /**
         * Stays null until a BALANCETRANSFER element starts.
         */
        private ArrayList<User> userList = null;
        private User user = null;

        public ArrayList<User> getUserList() {
            return userList;
        }

        int x = 1;

        // External entities are never loaded; they resolve to empty content
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringReader(""));
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {

            super.startElement(uri, localName, qName, attributes);

            if (qName.equals("RESPONSE")) {
                RESPONSE = true;
            }
            if (qName.equals("STATUS")) {
                STATUS = true;
            }
            // Each BALANCETRANSFER start replaces both the current User and the list, so the list
            // ends up holding at most the last such element.
            if (qName.equals("BALANCETRANSFER")) {
                //create a new instance of user
                user = new User();
                userList = new ArrayList<User>();
            }
        }

        @Override
        public void characters(char[] ch, int start, int length)
                throws SAXException {

            super.characters(ch, start, length);

            // STATUS or RESPONSE text seen before any BALANCETRANSFER meets a null user. The
            // exception stops the parse, and the caller returns its empty list.
            if(STATUS)
            {
                user.setStatus(new String(ch, start, length));
                STATUS = false;
            }
            if (RESPONSE)
            {
                user.setErrmsg(new String(ch, start, length));
                RESPONSE = false;
            }


        }

        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            super.endElement(uri, localName, qName);


            // The User is added only when its element closes, after its children's text has been
            // stored.
            if (qName.equals("BALANCETRANSFER")) {
                userList.add(user);
            }

        }


    }
}
