/*
 * Lets the user enter a remitter mobile number, typed with suggestions from saved history or
 * picked from contacts, and starts a remitter check whenever the trimmed text is exactly ten
 * characters long. The set `history` is shared state: `setAutoCompleteSource` creates it,
 * `addSearchInput` grows it as numbers are checked, and `onStop` writes it back to preferences, so
 * it must be created before anything is added. The register button sends the last entered number
 * and the typed name to `RegisterRemitter`. `searchremitter` posts the number with the session's
 * stored credentials, and the nested SAX handler turns a CHECKREMITTER XML reply into a `Consumer`
 * with a list of `Benificiary` entries.
 */
package com.beltabex.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.beltabex.ImpsOps.AuthenticateBeneficiary;
import com.beltabex.ImpsOps.RegisterRemitter;
import com.beltabex.R;
import com.beltabex.bean.Benificiary;
import com.beltabex.bean.Consumer;
import com.beltabex.extra.ImpsSession;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ImpsConsumerAuthActivity extends AppCompatActivity {
    private Intent intent;
    /**
     * `number` is set only by the contact picker; `pass` and `domain` come from the launching
     * intent in `onCreate`.
     */
    private String number, pass, domain;
    private String userid;
    private Consumer listoperators;
    @BindView(R.id.avi)
    AVLoadingIndicatorView avLoadingIndicatorView;
    @BindView(R.id.remitterauthbutton)
    Button button;
    @BindView(R.id.remittername)
    EditText editTextremname;
    @BindView(R.id.autoremitter)
    AutoCompleteTextView autoCompleteTextView;
    @BindView(R.id.impsreportlayout)
    RelativeLayout layoutimpsreport;
    @BindView(R.id.remitterauthlayout)
    TextInputLayout textInputLayout;
    /**
     * Request code that `onActivityResult` matches to recognise the contact picker's reply.
     */
    private static final int CONTACT_PICKER_RESULT = 2;
   public EditText ed1;
    public static final String PREFS_NAME = "PingBusPrefs";
    public static final String PREFS_SEARCH_HISTORY = "SearchHistory";
    private SharedPreferences settings;
    /**
     * Null until the first `setAutoCompleteSource` call; after that the in-memory set is the
     * working copy and preferences are only rewritten from it in `onStop`.
     */
    private Set<String> history;
    public String mobile;
    /**
     * On the first call `history` is null, so the saved set is read from preferences. Later calls
     * copy the in-memory set instead, so numbers added since the last save stay in the
     * suggestions. The adapter is rebuilt each time from the set's iteration order, which is not
     * insertion order.
     */
    private void setAutoCompleteSource() {
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        history = new HashSet<String>(history != null ? history : settings.getStringSet(PREFS_SEARCH_HISTORY, new HashSet<String>()));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ImpsConsumerAuthActivity.this, android.R.layout.simple_list_item_1, history.toArray(new String[history.size()]));
        autoCompleteTextView.setAdapter(adapter);
        autoCompleteTextView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Writing the chosen suggestion into the field fires the text watcher, so picking
                // a ten-character entry starts a remitter check.
                autoCompleteTextView.setText(parentView.getItemAtPosition(position).toString());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }
    @Override
    protected void onStop() {
        super.onStop();
        // History is saved each time the activity stops, so numbers entered since the last stop
        // are kept only once a stop is reached.
        savePrefs();
    }

    /**
     * `commit` writes synchronously on the calling thread and stores the whole set, replacing
     * whatever set was stored before.
     */
    private void savePrefs() {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putStringSet(PREFS_SEARCH_HISTORY, history);
        editor.commit();
    }

    /**
     * Needs `history` to exist, which `setAutoCompleteSource` guarantees when it is called first;
     * a set would ignore a duplicate anyway.
     */
    private void addSearchInput(String input) {
        if (!history.contains(input)) {
            history.add(input);
        }

    }
    /**
     * Opens the system contact list; the chosen contact comes back to `onActivityResult` under
     * `CONTACT_PICKER_RESULT`.
     */
    public void doLaunchContactPicker(View view) {
        Intent contactPickerIntent =
         new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(contactPickerIntent, CONTACT_PICKER_RESULT);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        Log.d("rescodeimps", String.valueOf(resultCode));
        // Only a successful pick is handled; any other result code is passed on, with its data, as
        // this activity's own result.
        if (resultCode == RESULT_OK) {
            switch (reqCode) {
                case (CONTACT_PICKER_RESULT):
                    Cursor cursor = null;
                    String phoneNumber = "";
                    List<String> allNumbers = new ArrayList<>();
                    try {
                        Uri result = data.getData();
                        // The last segment of the picked contact's URI is its id, which selects
                        // every phone row of that contact below.
                        String id = result.getLastPathSegment();
                        // One row comes back per phone number stored for the contact.
                        cursor = getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=?", new String[]{id}, null);
                        int phoneIdx = cursor.getColumnIndex(Phone.DATA);
                        if (cursor.moveToFirst()) {
                            while (!cursor.isAfterLast()) {
                                phoneNumber = cursor.getString(phoneIdx);
                                phoneNumber = phoneNumber.replace("\\s", "");
                                allNumbers.add(phoneNumber);
                                cursor.moveToNext();
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                        // The dialog items are the collected numbers as read; cleaning happens
                        // only when one is chosen.
                        final CharSequence[] items = allNumbers.toArray(new String[allNumbers.size()]);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Choose a number");
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                String selectedNumber = items[item].toString();
                                // Hyphens and then whitespace are removed, so "98765-43 210"
                                // becomes "9876543210". That is ten characters, so setting it
                                // triggers the remitter check.
                                selectedNumber = selectedNumber.replace("-", "");
                                number = selectedNumber.replaceAll("\\s", "");
                                autoCompleteTextView.setText(number);
                            }
                        });

                        AlertDialog alert = builder.create();
                        // The chooser appears only when the contact has more than one number; with
                        // one or none the value is used directly.
                        if (allNumbers.size() > 1) {
                            alert.show();
                        } else {
                            // `phoneNumber` holds the last row read, which is the only number when
                            // one was found. With no rows it is "", so the field is cleared.
                            String selectedNumber = phoneNumber.toString();
                            selectedNumber = selectedNumber.replace("-", "");
                            number = selectedNumber.replaceAll("\\s", "");
                            autoCompleteTextView.setText(number);
                        }
                        // An empty `phoneNumber` means no row was read, so the user is told after
                        // the field has been cleared.
                        if (phoneNumber.length()==0) {
                            Toast.makeText(this, "no number found", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        } else {
            setResult(resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup runs inside one try block. A failure after `setContentView` is only printed,
        // leaving the rest of the screen unwired.
        try
        {
            setContentView(R.layout.activity_imps_consumer_auth);
            ButterKnife.bind(this);
            Toolbar toolbar = this.findViewById(R.id.app_bar);
            toolbar.setTitle("IMPS");
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setNavigationIcon(R.drawable.ic_keyboard_backspace_black_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            domain = getIntent().getStringExtra("domain");
            userid = getIntent().getStringExtra("userid");
            pass = getIntent().getStringExtra("pass");
            // Stores the user id and password in `ImpsSession`, where `searchremitter` later reads
            // them back through `getUserDetails`.
            ImpsSession impsSession = new ImpsSession(getApplicationContext());
            impsSession.createLoginSession(userid, pass);
            toolbar.setTitleTextColor(Color.WHITE);
            // Must run before the text watcher is attached, because `addSearchInput` needs the
            // `history` set this call creates.
            setAutoCompleteSource();
            layoutimpsreport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(ImpsConsumerAuthActivity.this, ImpsReportActivity.class);
                    intent.putExtra("userid", userid);
                    intent.putExtra("pass", pass);
                    // The report screen gets a fixed domain value, not the `domain` this activity
                    // received in its intent.
                    intent.putExtra("domain", "imps-portal.example");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
            autoCompleteTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // Suggestions are rebuilt on every keystroke, so numbers added earlier in
                        // this session appear without a restart.
                        setAutoCompleteSource();
                        mobile = s.toString();
                        Log.d("len", String.valueOf(mobile.trim().length()));
                        // The check fires on each change that leaves exactly ten trimmed
                        // characters; "9876543210" fires it and eleven digits do not. `mobile`
                        // keeps the untrimmed text, so " 9876543210" fires the check and is saved
                        // to history and sent with its leading space.
                        if (mobile.trim().length() == 10) {
                            avLoadingIndicatorView.setVisibility(View.VISIBLE);
                            addSearchInput(mobile);
                            Consumer consumer = new Consumer();
                            consumer.setRemitter_mobile(mobile);
                            // A new `AuthenticateBeneficiary` is built for every check and handed
                            // the loading indicator, name layout, register button and `domain`
                            // along with a `Consumer` holding only the mobile number.
                            new AuthenticateBeneficiary(ImpsConsumerAuthActivity.this, avLoadingIndicatorView, textInputLayout, button, domain).checkRemitter(consumer);

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Only the name is validated; `mobile` is whatever the text watcher last
                        // saw and is not re-checked here.
                        if (editTextremname.getText().toString().isEmpty()) {
                            Toast.makeText(ImpsConsumerAuthActivity.this, "Remitter Name cannot be empty", Toast.LENGTH_SHORT).show();
                        } else {
                            avLoadingIndicatorView.setVisibility(View.VISIBLE);
                            // If the mobile field was never edited, `mobile` is still null when it
                            // is passed on.
                            new RegisterRemitter(ImpsConsumerAuthActivity.this, avLoadingIndicatorView).registerremitter(mobile, editTextremname.getText().toString());
                        }
                    }catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                }
            });
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Posts a form with the remitter number and the session's user id and password; the reply is
     * only logged, not parsed or shown.
     */
    public void searchremitter() {
        String tag_string_req = "string_req";
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://imps-portal.example/checkRemitterAndroid", new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {
                Log.d("response", response.toString());

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("error", "Error: " + error.getMessage());

            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                ImpsSession sessionManager = new ImpsSession(getApplicationContext());
                HashMap<String, String> userDetails = sessionManager.getUserDetails();
                Log.d("remno", mobile);
                Log.d("uid", userDetails.get("userid"));
                // Whitespace is dropped, so "98765 43210" is sent as "9876543210".
                params.put("remitter", mobile.replaceAll("\\s", ""));
                params.put("user_id", userDetails.get("userid"));
                params.put("password", userDetails.get("pass"));
                return params;
            }
        };
        // Turns off HTTP keep-alive for the whole process before the request is queued.
        System.setProperty("http.keepAlive", "false");
        // 50000 ms timeout with zero retries, so the request is sent once.
        strReq.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding String request to request queue
        AppControllerVolley.getInstance().addToRequestQueue(strReq, tag_string_req);
    }
    /**
     * Returns the `Consumer` built by `XMLHandler`. If parsing throws, the empty `Consumer`
     * created first is returned. If parsing succeeds but there is no CHECKREMITTER element, the
     * handler's null is returned.
     */
    private Consumer convertStringToDocument(String response)
    {
        Consumer authenticateremitter=new Consumer();
        SAXParserFactory spf = SAXParserFactory.newInstance();
        try {
            XMLHandler xmlHandler=new XMLHandler();
            InputSource is = new InputSource(new StringReader(response));
            SAXParser sp = spf.newSAXParser();
            is.setEncoding("UTF-8");
            sp.parse(is,xmlHandler);
            authenticateremitter= xmlHandler.getRemitter();
        }catch (IOException e){
            e.printStackTrace();
        }catch (SAXException e){
            e.printStackTrace();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return authenticateremitter;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass has already handled the back press.
        finish();
    }

    // Parses a CHECKREMITTER response into a Consumer with its beneficiary list
    class XMLHandler extends DefaultHandler {
        /**
         * Created only when a CHECKREMITTER start tag is seen; stays null otherwise, and
         * `getRemitter` returns it as is.
         */
        private Consumer remitter = null;
        /**
         * Collects every finished BENEFICIARYDETAILS; this same list object is attached to
         * `remitter` when CHECKREMITTER closes.
         */
        private ArrayList<Benificiary> lisbenficiary = new ArrayList<>();
        private Benificiary benificiary = null;
        /**
         * Each flag is set by the start tag of its element and cleared by the next `characters`
         * call, which stores that text in the matching field.
         */
        boolean STATUS=false;
        boolean CONSUMERID=false;
        boolean REMITTERMOBILE=false;
        boolean MESSAGE=false;
        boolean AVAILABLELIMIT=false;
        boolean BENEFICIARYID=false;
        boolean MOBILE=false;
        boolean ACCOUNTNAME=false;
        boolean ACCOUNTNUMBER=false;
        boolean NAME=false;
        boolean IFSCCODE=false;
        boolean BANKNAME=false;
        boolean BENEFICIARYSTATUS=false;
        public Consumer getRemitter() {
            return remitter;
        }
        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);
            if(qName.equals("STATUS")){
                STATUS=true;
            }
            if(qName.equals("CONSUMERID")){
                CONSUMERID=true;

            }else if(qName.equals("REMITTERMOBILE")){
                REMITTERMOBILE=true;

            }else if(qName.equals("AVAILABLELIMIT")){
                AVAILABLELIMIT=true;
            }
            if(qName.equals("MESSAGE")){
                MESSAGE=true;
            }
            if(qName.equals("BENEFICIARYID")){
                BENEFICIARYID=true;
            }
            if(qName.equals("MOBILE")){
                MOBILE=true;
            }else if(qName.equals("ACCOUNTNAME")){
                ACCOUNTNAME=true;
            }else if(qName.equals("ACCOUNTNUMBER")){
                ACCOUNTNUMBER=true;
            }
            if(qName.equals("NAME")){
                NAME=true;
            }
            if(qName.equals("IFSCCODE")){
                IFSCCODE=true;
            }else if(qName.equals("BANKNAME")){
                BANKNAME=true;
            }else if(qName.equals("BENEFICIARYSTATUS")){
                BENEFICIARYSTATUS=true;
            }
            if (qName.equals("CHECKREMITTER")) {
                remitter = new Consumer ();
            }
            if (qName.equals("BENEFICIARYDETAILS")) {
                benificiary = new Benificiary();
            }


        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            // The beneficiary chain is checked first and the remitter chain second, so one text
            // callback can fill at most one field from each. Beneficiary fields need an earlier
            // BENEFICIARYDETAILS start, and `MESSAGE` writes to `remitter` even though it sits in
            // the first chain. Whitespace between tags arrives with every flag false and is
            // ignored.
            super.characters(ch, start, length);
            if(BENEFICIARYID){
                benificiary.setBenificiary_id(new String(ch , start , length));
                Log.d("BENEFICIARYID",benificiary.getBenificiary_id());
                BENEFICIARYID=false;

            }else if(MESSAGE){
                remitter.setMessage(new String(ch , start , length));
                Log.d("MESSAGE",remitter.getMessage());
                MESSAGE=false;
            }else if(MOBILE){
                benificiary.setMobile(new String(ch , start , length));
                MOBILE=false;
            }else if(ACCOUNTNAME){
                benificiary.setAccount_name(new String(ch , start , length));
                ACCOUNTNAME=false;
                Log.d("ACCOUNTNAME",benificiary.getAccount_name());
            }else if(ACCOUNTNUMBER){
                benificiary.setAcc_no(new String(ch , start , length));
                ACCOUNTNUMBER=false;
            }else if(NAME){
                benificiary.setName(new String(ch , start , length));
                NAME=false;
            }else if(IFSCCODE){
                benificiary.setIfsc_code(new String(ch , start , length));
                Log.d("IFSCCODE",benificiary.getIfsc_code());
                IFSCCODE=false;
            }else if(BANKNAME){
                benificiary.setBank_name(new String(ch , start , length));
                BANKNAME=false;
            }else if(BENEFICIARYSTATUS){
                benificiary.setBenif_stat(new String(ch , start , length));
                Log.d("BENEFICIARYSTATUS",benificiary.getBenif_stat());
                BENEFICIARYSTATUS=false;
            }
            // Remitter fields need remitter, which exists only after a CHECKREMITTER start tag.
            if(STATUS){
                remitter.setStat(new String(ch , start , length));
                Log.d("STATUS",remitter.getStat());
                STATUS=false;
            }else if(CONSUMERID){
                remitter.setConsumer_id(new String(ch , start , length));
                Log.d("CONSUMERID",remitter.getConsumer_id());
                CONSUMERID=false;
            }else if(REMITTERMOBILE){
                remitter.setRemitter_mobile(new String(ch , start , length));
                REMITTERMOBILE=false;
            }else if(AVAILABLELIMIT){
                remitter.setAvail_limit(new String(ch , start , length));
                AVAILABLELIMIT=false;
            }

        }
        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            // A beneficiary is added at its closing tag. The next BENEFICIARYDETAILS start then
            // replaces `benificiary` with a fresh object, so entries don't share fields.
            if (qName.equals("BENEFICIARYDETAILS")) {
                lisbenficiary.add(benificiary);

            }
            if (qName.equals("CHECKREMITTER")) {
                // Attaches the collected list when the root closes; a reply with no beneficiaries
                // gets an empty list.
                remitter.setListparcel(lisbenficiary);
            }

        }
    }
}
