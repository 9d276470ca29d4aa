/*
 * Shows a checkout summary for a recharge, submits it to a server and passes the parsed reply to
 * PayuSuccessActivity. onCreate reads the operator code, provider, number, amount, position and
 * count extras and the stored user details, then picks an icon from one of four tables.
 * navigateToPayment swaps the checkout view for a spinner through showProgress and queues the
 * Volley POST built in getRecharge. The fields sent in that POST come from getParams: the number,
 * the operator code, the amount, and the session's "userid" and "pass" values. The XML reply is
 * parsed by the SAX XMLHandler into User records that each hold a status and a transaction id,
 * while RechargeHit is a DOM-based GET variant that collects the same two values as strings.
 */
package lanrarix.com.mazicmoney.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import lanrarix.com.mazicmoney.R;
import lanrarix.com.mazicmoney.extra.SessionManager;
import lanrarix.com.mazicmoney.extra.User;

public class CheckOutActivity extends AppCompatActivity {
    /**
     * Set from intent extras in onCreate and read again later by getParams, RechargeHit and the
     * success intent, so they must stay set while a request is pending.
     */
    String number, amount;
    private ArrayList<User> userList;
    /**
     * Holds the list parsed from the last POST reply just before it is put into the success
     * intent.
     */
    private ArrayList<User> datasupport;
    int position;
    /**
     * String code from the intent that selects the icon table in onCreate ("1" imageprepaid, "4"
     * imagepostpaid, "2" imagedth, "3" imagedata); it is also forwarded to the success screen.
     */
    private String count;
    /**
     * Text sent by onRequestPermissionsResult once the SMS permission is granted.
     */
    String message;
    private Handler handler = new Handler();

    private final int interval = 2000;
    ImageView img;
    int[] flag;
    /**
     * Icon tables indexed by position, with 23, 6, 9 and 14 entries; some entries repeat, so
     * neighbouring positions can show the same icon.
     */
    int[] imageprepaid = new int[]{R.mipmap.aircel, R.mipmap.airtel, R.mipmap.bsnl, R.mipmap.bsnl, R.mipmap.idea, R.mipmap.loop, R.mipmap.mtnl, R.mipmap.mtnl, R.mipmap.mts, R.mipmap.relaince, R.mipmap.relaince, R.mipmap.tata_docomo, R.mipmap.tata_docomo, R.mipmap.tataindicom, R.mipmap.uninor_telnor, R.mipmap.uninor_telnor, R.mipmap.videocon, R.mipmap.videocon, R.mipmap.virgin, R.mipmap.virgin, R.mipmap.virgin, R.mipmap.vodafone, R.mipmap.relaince_jio};
    int[] imagedth = new int[]{R.mipmap.airtel, R.mipmap.dishtv, R.mipmap.tatasky, R.mipmap.videocond2h, R.mipmap.bigtv, R.mipmap.sundirect};
    int[] imagedata = new int[]{R.mipmap.mtnl, R.mipmap.mts, R.mipmap.relaince, R.mipmap.relaince, R.mipmap.tataphoton, R.mipmap.vodafone, R.mipmap.aircel, R.mipmap.bsnl, R.mipmap.idea};
    int[] imagepostpaid = new int[]{R.mipmap.aircel, R.mipmap.airtel, R.mipmap.airtel, R.mipmap.airtel, R.mipmap.bsnl, R.mipmap.bsnl, R.mipmap.idea, R.mipmap.idea, R.mipmap.loop, R.mipmap.mts, R.mipmap.relaince, R.mipmap.tata_docomo, R.mipmap.tataindicom, R.mipmap.vodafone};
    String service_provider;
    TextView textServiceProvider, textNumber, textAmount;
    View checkout;
    /**
     * User details from SessionManager, read by the keys "userid" and "pass".
     */
    HashMap<String, String> hm;
    String operator_code;
    SessionManager sessionManager;
    private static final int MY_SOCKET_TIMEOUT_MS = 5000;
    /**
     * Request code 0, matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_SEND_SMS = 0;
    ProgressBar mprogressBar;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_SEND_SMS: {
                // Only the first result is checked; an empty array, which the platform returns
                // when the request is interrupted, falls through to the failure toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SmsManager smsManager = SmsManager.getDefault();
                    // The sent and delivery intents are null, so the toast reports only that the
                    // call returned, not that the message was delivered.
                    smsManager.sendTextMessage(number, null, message, null, null);
                    Toast.makeText(getApplicationContext(), "SMS sent.",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "SMS faild, please try again.",
                            Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out);
        // Everything after setContentView shares one try, so any exception stops the rest of the
        // setup and leaves the text views unset while the activity stays open; a missing "count"
        // extra (a switch on null throws) or an out-of-range position are examples.
        try {
            final Toolbar toolbar = findViewById(R.id.app_bar);
            toolbar.setTitle("Payment");
            toolbar.setTitleTextColor(Color.WHITE);

            operator_code = getIntent().getStringExtra("operator_code");
            service_provider = getIntent().getStringExtra("service_provider");
            mprogressBar = findViewById(R.id.circular_progress_bar);

            checkout = findViewById(R.id.checkout);
            sessionManager = new SessionManager(getApplicationContext());
            hm = sessionManager.getUserDetails();
            img = findViewById(R.id.imagview2);

            // Bundle.getInt returns 0 when the key is absent, so a missing position shows the
            // first icon of the chosen table.
            position = getIntent().getExtras().getInt("position");
            number = getIntent().getStringExtra("number");
            amount = getIntent().getStringExtra("amount");
            count = getIntent().getStringExtra("count");


            // For example, count "2" with position 1 shows imagedth[1]; any code outside "1" to
            // "4" hides the image instead.
            switch (count) {
                case "1":
                    img.setImageResource(imageprepaid[position]);
                    break;
                case "4":
                    img.setImageResource(imagepostpaid[position]);

                    break;
                case "2":
                    img.setImageResource(imagedth[position]);

                    break;
                case "3":
                    img.setImageResource(imagedata[position]);

                    break;
                default:
                    img.setVisibility(View.GONE);
                    break;
            }

    textServiceProvider=findViewById(R.id.textServiceProvider);
    textNumber=findViewById(R.id.textNumber);
    textAmount=findViewById(R.id.textbal);
    textServiceProvider.setText("Service Provider : "+service_provider);
    textNumber.setText("Number : "+number);
    textAmount.setText("Amount : "+amount);

    Log.d("op_code",operator_code);
    Log.d("uid",hm.get("userid"));
}catch (Exception e)
{e.printStackTrace();

}
        }





    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }


    /**
     * Shows the spinner before queueing the request, and both listeners in getRecharge call
     * showProgress(false) to bring the checkout view back; the local SessionManager map here is
     * used only for logging.
     */
    public void navigateToPayment(View v) {
    try {
        SessionManager sessionManager = new SessionManager(getApplicationContext());

        HashMap<String, String> map = sessionManager.getUserDetails();
        Log.d("userid", map.get("userid"));

        Log.d("op_code", operator_code);
        Log.d("amount", amount);
        Log.d("number", number);

        showProgress(true);
        getRecharge();

    } catch (Exception e) {
        e.printStackTrace();

    }


    }


    /**
     * Returns the text of the first child only if that child is character data (text or CDATA),
     * and "" for an empty element or one whose first child is an element; a null element throws.
     */
    public String getCharacterDataFromElement(Element e) {
        Node child = e.getFirstChild();
        if (child instanceof CharacterData) {
            CharacterData cd = (CharacterData) child;
            return cd.getData();
        }
        return "";
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // Fade length comes from the platform's short animation time resource.
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            // Visibility is set at once and again in onAnimationEnd, so the final state is applied
            // even after the fade ends.
            checkout.setVisibility(show ? View.GONE : View.VISIBLE);
            checkout.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1.0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    checkout.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            // Mirrors the checkout view: the spinner fades in when show is true and out when it is
            // false.
            mprogressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            mprogressBar.animate().setDuration(shortAnimTime).alpha(
                    show ? 1.0f : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mprogressBar.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            mprogressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            // Without animation the two views simply swap visibility in one step.
            checkout.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    public void  getRecharge() {


        // Volley builds the form body by calling getParams when the request is sent, so field
        // values are read at that time, not when this object is created.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://recharge.example/UpdatedApp", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("response", response.toString());
                // The spinner is hidden before parsing, so a failure in the try below still
                // restores the checkout view.
                showProgress(false);
                try {
                    // May be null when the reply has no STATUS element, or the previous result
                    // when parsing throws; either is forwarded unchanged.
                    datasupport = convertStringToDocument(response);
                    Intent intent=new Intent(CheckOutActivity.this,PayuSuccessActivity.class);
                    // putParcelableArrayListExtra compiles here only because User is Parcelable;
                    // RechargeHit puts a string list under the same "list1" key.
                    intent.putParcelableArrayListExtra("list1",datasupport);
                    intent.putExtra("amount",amount);
                    intent.putExtra("number",number);
                    intent.putExtra("count",count);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("error", "Error: " + error.getMessage());
                // On an error or timeout only the spinner is hidden; no message is shown and the
                // checkout view returns.
                showProgress(false);
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                SessionManager sessionManager = new SessionManager(getApplicationContext());
                HashMap<String, String> map = sessionManager.getUserDetails();
                Log.d("securedmno",number);
                Log.d("Opidnew",operator_code);
                Log.d("updatedprice",amount);
                Log.d("user", map.get("userid"));


                params.put("securedmno", number);
                params.put("Opidnew", operator_code);
                params.put("updatedprice", amount);
                params.put("user", map.get("userid"));
                // "keyword" carries the session's "pass" value, and "user" carries its "userid".
                params.put("keyword", map.get("pass"));


                return params;
            }


        };
        // Initial timeout of 500000 ms (500 s) with 0 retries, so a timed-out request is not sent
        // again; the backoff multiplier has no effect with no retries.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued on the shared queue of the AppControllerVolley singleton; Volley delivers the
        // listener callbacks on the main thread.
        AppControllerVolley.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Builds a new SAX parser on each call and stores the handler's list in the userList field; on
     * any exception the field keeps whatever it held before, and that value is returned.
     */
    private ArrayList<User> convertStringToDocument(String result) {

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
            userList = handler.getUserList();



        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return userList;
    }

    /**
     * Works as a small state machine: a TRANSACTION or TID start tag sets a flag that the next
     * characters callback consumes, a STATUS start tag creates a User, and the STATUS end tag adds
     * it. For example, <STATUS><TRANSACTION>S</TRANSACTION><TID>9</TID></STATUS> yields one User
     * with status "S" and tid "9".
     */
    class XMLHandler extends DefaultHandler {
        boolean TRANSACTION = false;
        boolean TID = false;
        private User user = null;
        /**
         * Stays null until the first STATUS tag, so getUserList returns null for a reply with
         * none.
         */
        private ArrayList<User> userList = null;

        public ArrayList<User> getUserList() {
            return userList;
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
            if (qName.equals("TRANSACTION")) {
                TRANSACTION = true;
            }
            if (qName.equals("TID")) {
                TID = true;
            }

            if (qName.equals("STATUS")) {
                // create a new User object
                // and the ArrayList on first use
                user = new User();
                // The list is created once and reused, so every STATUS element appends to the same
                // list.
                if (userList == null) {
                    userList = new ArrayList<User>();
                }
            }
        }


        public void characters(char[] ch, int start, int length)
                throws SAXException {
            super.characters(ch, start, length);

            // Each flag is cleared after one callback, so only the first chunk of text after the
            // tag is kept if the parser splits it; TRANSACTION text is stored as the user's
            // status.
            if (TRANSACTION) {
                user.setStatus(new String(ch, start, length));
                Log.d("status", user.getStatus());

                TRANSACTION = false;
            } else if (TID) {
                user.setTid(new String(ch, start, length));
                Log.d("tid", user.getTid());
                TID = false;
            }
        }


        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            super.endElement(uri, localName, qName);
            if (qName.equals("STATUS")) {
                // Adds the User created at the matching STATUS start, after its status and tid
                // were filled in.
                userList.add(user);
            }
        }


    }

    // Sends the recharge as a GET request and collects TRANSACTION and TID of each STATUS


    private  class RechargeHit extends AsyncTask<String,Void,ArrayList<String>>{
        /**
         * Built when the task is instantiated, from the string resources and the current fields,
         * so number, operator_code, amount and hm must already be set before new RechargeHit() is
         * called.
         */
        String link="https://" + getResources().getString(R.string.domain) + "/" + getResources().getString(R.string.mobilerecharge) + "?securedmno=" + number + "&Opidnew=" + operator_code + "&updatedprice=" + amount + "&user=" + hm.get("userid") + "&keyword=" + hm.get("pass");


        ObjectAnimator anim ;
        ArrayList<String> list1;

        @Override
        protected ArrayList<String> doInBackground(String... strings) {

            try {
                // Created before any network work, so the finally block always has a list to
                // return, possibly empty or partial.
                list1=new ArrayList<>();
                URL url = new URL(link);

                DocumentBuilderFactory dbf = DocumentBuilderFactory
                        .newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                // external entities are never loaded
                db.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        return new InputSource(new StringReader(""));
                    }
                });
                // Opens the URL and parses the reply as a DOM document on the background thread.
                Document doc = db.parse(url.openConnection().getInputStream());

                NodeList nodes = doc.getElementsByTagName("STATUS");

                Log.e("nodes Length", String.valueOf(nodes.getLength()));
                // Each STATUS adds two entries in order, TRANSACTION then TID, so two STATUS
                // elements give [t1, id1, t2, id2]. A STATUS without a TRANSACTION or TID child
                // makes getCharacterDataFromElement throw on null, and the catch below ends the
                // loop with the entries gathered so far.
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element element = (Element) nodes.item(i);



                    NodeList idlist=element.getElementsByTagName("TRANSACTION");

                    Element line1 = (Element) idlist.item(0);
                    Log.d("tran",getCharacterDataFromElement(line1));

                    list1.add(getCharacterDataFromElement(line1));


                    idlist=element.getElementsByTagName("TID");
                    Element line2 = (Element) idlist.item(0);
                    Log.d("tid",getCharacterDataFromElement(line2));
                    list1.add(getCharacterDataFromElement(line2));
                }


            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }catch (Exception n)
            {
                n.printStackTrace();
            }
            finally {
                // Returning from finally hands back the collected list whatever was thrown above.
                return list1;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ArrayList<String> strings) {
            super.onPostExecute(strings);
            try {
                // Runs on the main thread: hides the spinner and opens the success screen with the
                // string list, amount, number and count.
                showProgress(false);
                Intent intent=new Intent(CheckOutActivity.this,PayuSuccessActivity.class);
                intent.putStringArrayListExtra("list1",strings);
                intent.putExtra("amount",amount);
                intent.putExtra("number",number);
                intent.putExtra("count",count);

                startActivity(intent);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

}
