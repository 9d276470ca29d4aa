/*
 * Looks up a remitter by mobile number on a payment server and turns the XML reply into a Consumer
 * holding status, consumer id, date of birth, available limit and beneficiaries. checkRemitter
 * posts the request through the shared Volley queue. Its success callback hands the body to
 * parseResponce, which reads it with a DOM parser. On success it opens ImpsTransferBalance with
 * the filled Consumer; otherwise it shows the server message and reveals the input field and
 * button again. The loading indicator, input layout and button given to the constructors are UI
 * state that both callbacks touch, and a SAX handler builds a Consumer from the same XML shape by
 * setting flags per tag.
 */
package com.beltabex.ImpsOps;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.beltabex.R;
import com.beltabex.activity.AppControllerVolley;
import com.beltabex.activity.ImpsTransferBalance;
import com.beltabex.bean.Benificiary;
import com.beltabex.bean.Consumer;
import com.beltabex.extra.ImpsSession;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AuthenticateBeneficiary {
    /**
     * Initial socket timeout handed to the Volley retry policy, in milliseconds.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 5000;
    /**
     * May stay null, as with the one-argument constructor; every place that hides it checks for
     * null first.
     */
    public AVLoadingIndicatorView avLoadingIndicatorView;
    Activity activity;
    Button button;
    /**
     * Only the five-argument constructor sets textInputLayout and button. A failed lookup shows
     * both but checks only textInputLayout for null, so the two must be supplied together.
     */
    TextInputLayout textInputLayout;

    Consumer consumer;
    /**
     * Beneficiary currently being filled by XMLHandler: replaced at each BENEFICIARYDETAILS start
     * tag and appended to lisbenficiary at its end tag.
     */
    Benificiary benificiary;
    RequestQueue mRequestQueue;
    private Consumer newconsumers;
    private String domain;
    /**
     * List that XMLHandler appends beneficiaries to. It is created at the first BENEFICIARYDETAILS
     * only when still null, so it lives on this object and keeps entries across handler runs.
     */
    private ArrayList<Benificiary> lisbenficiary;
    private String rem_no;
    /**
     * Rebuilt by each parseResponce call and passed as the parcel extra to ImpsTransferBalance.
     */
    private Consumer consumernew;

    /**
     * Leaves the indicator, input layout and button null, so the callbacks skip hiding or showing
     * them.
     */
    public AuthenticateBeneficiary(Activity act) {
        this.activity = act;
    }

    public AuthenticateBeneficiary(Activity activity, AVLoadingIndicatorView avLoadingIndicatorView, TextInputLayout textInputLayout, Button button, String domain) {
        this.activity = activity;
        this.avLoadingIndicatorView = avLoadingIndicatorView;
        this.textInputLayout = textInputLayout;
        this.button = button;
        this.domain = domain;
    }

    /**
     * Leaves the input layout and button null, so a failed lookup only toasts and does not reveal
     * any input.
     */
    public AuthenticateBeneficiary(Activity activity, AVLoadingIndicatorView avLoadingIndicatorView) {
        this.activity = activity;
        this.avLoadingIndicatorView = avLoadingIndicatorView;
    }

    /**
     * Returns the data of the element's first child when that child is character data, else an
     * empty string. For example, <STATUS>SUCCESS</STATUS> gives SUCCESS and <STATUS/> gives an
     * empty string. Only the first child is read, so text after a nested node is left out. A null
     * element throws NullPointerException, which the callers' outer try blocks catch.
     */
    public static String getCharacterDataFromElement(Element e) {
        Node child = e.getFirstChild();
        String data;
        if (child instanceof CharacterData) {
            CharacterData cd = (CharacterData) child;
            data = cd.getData();
        } else {
            data = "";
        }

        return data;
    }

    /**
     * Posts the remitter's mobile together with the session user id and password as form fields.
     * The reply is handled later on the main thread by parseResponce, so this returns before any
     * result exists. On a network or HTTP error only the loading indicator is hidden.
     */
    public void checkRemitter(final Consumer consumer) {
        String tag_string_req = "string_req";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://payments.example/checkRemitterAndroid", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response", response.toString());
                try {
                    // Anything parseResponce does not catch itself is logged here and dropped,
                    // leaving the UI as it was.
                    parseResponce(response, consumer);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("error", "Error: " + error.getMessage());
                if (avLoadingIndicatorView != null) {
                    avLoadingIndicatorView.setVisibility(View.INVISIBLE);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                ImpsSession impsSession = new ImpsSession(activity.getApplicationContext());
                HashMap<String, String> user = impsSession.getUserDetails();
                Log.d("uid", user.get("userid"));
                params.put("remitter", consumer.getRemitter_mobile());
                params.put("user_id", user.get("userid"));
                params.put("password", user.get("pass"));
                return params;
            }
        };
        // A 5000 ms first timeout with Volley's default retry count and backoff multiplier; each
        // retry lengthens the timeout by that multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Every call uses the same tag, so all remitter checks from here share one tag in the
        // queue.
        AppControllerVolley.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Reads each CHECKREMITTER element into the single consumernew, then acts on its status.
     * SUCCESS starts ImpsTransferBalance; any other status toasts the MESSAGE text. The remitter's
     * name and mobile are copied from the consumer that was sent, since only the id, date of birth
     * and limit come from the reply. Any exception is caught at the end and logged. When it
     * happens before the indicator is hidden, for example on a missing STATUS tag, the indicator
     * stays visible.
     */
    private void parseResponce(String response, Consumer consumerold) {
        try {
            consumernew = new Consumer();
            // RegisterRemitter supplies an InputStream over the reply text for the DOM builder
            // below.
            InputStream stream = RegisterRemitter.convertStringToDocument(response);


            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = dbf.newDocumentBuilder();
            Document doc = docBuilder.parse(stream);
            // With zero matches the loop never runs, so neither the transfer screen nor a toast
            // appears and the indicator stays visible.
            NodeList nodes = doc.getElementsByTagName("CHECKREMITTER");
            Log.e("nodes Length", String.valueOf(nodes.getLength()));

            for (int i = 0; i < nodes.getLength(); i++) {

                Element element = (Element) nodes.item(i);

                NodeList STATUS = element.getElementsByTagName("STATUS");
                Element line = (Element) STATUS.item(0);
                // STATUS must be present. Without it, line is null, the call throws and the outer
                // catch ends the parse.
                String stat = getCharacterDataFromElement(line);
                Log.d("stat", stat);
                consumernew.setStat(stat);
                // Only a SUCCESS status leads to reading the remitter and beneficiary fields; any
                // other status reads a MESSAGE instead.
                if (stat.equalsIgnoreCase("SUCCESS")) {
                    NodeList CONSUMERID = element.getElementsByTagName("CONSUMERID");
                    Element line1 = (Element) CONSUMERID.item(0);
                    String cid = getCharacterDataFromElement(line1);
                    Log.d("cid", cid);
                    consumernew.setConsumer_id(cid);
                    consumernew.setRemitter_mobile(consumerold.getRemitter_mobile());
                    consumernew.setRemitter_name(consumerold.getRemitter_name());

                    NodeList DATEOFBIRTH = element.getElementsByTagName("DATEOFBIRTH");
                    Element line3 = (Element) DATEOFBIRTH.item(0);
                    String dob = getCharacterDataFromElement(line3);
                    Log.d("dob", dob);
                    consumernew.setDob(dob);

                    NodeList AVAILABLELIMIT = element.getElementsByTagName("AVAILABLELIMIT");
                    Element line4 = (Element) AVAILABLELIMIT.item(0);
                    String avillimit = getCharacterDataFromElement(line4);
                    Log.d("avillimit", avillimit);
                    consumernew.setAvail_limit(avillimit);

                    // A descendant search, so it finds every BENEFICIARYLIST under this
                    // CHECKREMITTER, normally one per beneficiary.
                    NodeList BENEFICIARYLIST = element.getElementsByTagName("BENEFICIARYLIST");
                    Log.d("nodesize", String.valueOf(BENEFICIARYLIST.getLength()));


                    // One BENEFICIARYLIST without a BENEFICIARYID is the server's text for none; otherwise each is a beneficiary
                    if (BENEFICIARYLIST.getLength() != 1 || element.getElementsByTagName("BENEFICIARYID").getLength() > 0) {
                        // Each BENEFICIARYLIST yields one Benificiary from the first matching
                        // child tag of each field. A missing field tag gives a null element, which
                        // throws and drops the whole parse.
                        List<Benificiary> benificiaryList = new ArrayList<>();

                        for (int b = 0; b < BENEFICIARYLIST.getLength(); b++) {
                            Benificiary benificiary = new Benificiary();
                            Element element1 = (Element) BENEFICIARYLIST.item(b);
                            NodeList BENEFICIARYID = element1.getElementsByTagName("BENEFICIARYID");
                            Element line5 = (Element) BENEFICIARYID.item(0);
                            String benid = getCharacterDataFromElement(line5);
                            Log.d("benid", benid);
                            benificiary.setBenificiary_id(benid);


                            NodeList MOBILE = element1.getElementsByTagName("MOBILE");
                            Element line6 = (Element) MOBILE.item(0);
                            String benmob = getCharacterDataFromElement(line6);
                            Log.d("benmob", benmob);
                            benificiary.setMobile(benmob);
                            NodeList ACCOUNTNAME = element1.getElementsByTagName("ACCOUNTNAME");
                            Element line7 = (Element) ACCOUNTNAME.item(0);
                            String ben_accname = getCharacterDataFromElement(line7);
                            Log.d("ben_accname", ben_accname);
                            benificiary.setAccount_name(ben_accname);
                            // getElementsByTagName matches whole tag names, so NAME does not pick
                            // up ACCOUNTNAME.
                            NodeList NAME = element1.getElementsByTagName("NAME");
                            Element line8 = (Element) NAME.item(0);
                            String ben_name = getCharacterDataFromElement(line8);
                            Log.d("ben_name", ben_name);
                            benificiary.setName(ben_name);

                            NodeList ACCOUNTNUMBER = element1.getElementsByTagName("ACCOUNTNUMBER");
                            Element line9 = (Element) ACCOUNTNUMBER.item(0);
                            String ben_accno = getCharacterDataFromElement(line9);
                            Log.d("ben_accno", ben_accno);
                            benificiary.setAcc_no(ben_accno);
                            NodeList IFSCCODE = element1.getElementsByTagName("IFSCCODE");
                            Element line10 = (Element) IFSCCODE.item(0);
                            String benifsc = getCharacterDataFromElement(line10);
                            Log.d("benifsc", benifsc);
                            benificiary.setIfsc_code(benifsc);


                            NodeList BANKNAME = element1.getElementsByTagName("BANKNAME");
                            Element line11 = (Element) BANKNAME.item(0);
                            String ben_bankname = getCharacterDataFromElement(line11);
                            Log.d("ben_bankname", ben_bankname);
                            benificiary.setBank_name(ben_bankname);
                            NodeList BENEFICIARYSTATUS = element1.getElementsByTagName("BENEFICIARYSTATUS");
                            Element line12 = (Element) BENEFICIARYSTATUS.item(0);
                            String benstatus = getCharacterDataFromElement(line12);
                            Log.d("benstatus", benstatus);
                            benificiary.setBenif_stat(benstatus);
                            benificiaryList.add(benificiary);

                        }
                        // With zero BENEFICIARYLIST elements the condition above is true, so an
                        // empty list is stored here. With three, all three become entries.
                        consumernew.setListparcel(benificiaryList);

                    } else {
                        // This single BENEFICIARYLIST has no BENEFICIARYID, so its own text is
                        // stored as the ben_exists value instead of a list.
                        Element lin = (Element) BENEFICIARYLIST.item(0);
                        String exist = getCharacterDataFromElement(lin);
                        Log.d("exist", exist);
                        consumernew.setBen_exists(exist);
                    }
                } else {
                    // A non-SUCCESS reply without MESSAGE throws here, before the indicator is
                    // hidden and before any toast.
                    NodeList MESSAGE = element.getElementsByTagName("MESSAGE");
                    Element line13 = (Element) MESSAGE.item(0);
                    String message = getCharacterDataFromElement(line13);
                    consumernew.setMessage(message);

                }

                if (avLoadingIndicatorView != null) {
                    this.avLoadingIndicatorView.setVisibility(View.INVISIBLE);
                }
                if (consumernew.getStat().equals("SUCCESS")) {

                    Intent intent = new Intent(activity, ImpsTransferBalance.class);
                    intent.putExtra("domain", "payments.example");
                    intent.putExtra("parcelconsumer", consumernew);
                    // Request code 1 identifies the ImpsTransferBalance result when the calling
                    // activity receives it.
                    activity.startActivityForResult(intent, 1);
                    // Applies the slide animation to the transition just started; it takes effect
                    // only when called right after starting the activity.
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    Toast.makeText(activity.getApplicationContext(), consumernew.getMessage(), Toast.LENGTH_SHORT).show();
                    // Shows the input field and button again after a failed lookup so the user can
                    // enter a number once more.
                    if (textInputLayout != null) {
                        this.textInputLayout.setVisibility(View.VISIBLE);
                        this.button.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A SAX-based alternative to the DOM parse: it feeds the string to a new XMLHandler and
     * returns the Consumer it built. If parsing throws, it returns the blank Consumer made first.
     * The result is null when no CHECKREMITTER start tag was seen.
     */
    private Consumer convertStringToDocument(String xmlstr) {
        Consumer result = new Consumer();
        SAXParserFactory spf = SAXParserFactory.newInstance();

        try {

            SAXParser sp = spf.newSAXParser();
            XMLHandler xmlHandler = new XMLHandler();
            InputSource inputSource = new InputSource(new StringReader(xmlstr));
            // The encoding has no effect here because the source is a character stream, whose
            // characters are already decoded.
            inputSource.setEncoding("UTF-8");

            sp.parse(inputSource, xmlHandler);
            result = xmlHandler.getRemitter();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return result;
    }

    /**
     * Event-driven parse: startElement raises a flag for the tag just opened, characters writes
     * the next text chunk into the remitter or the current beneficiary and lowers that flag, and
     * endElement stores each finished BENEFICIARYDETAILS. It relies on one characters call per
     * value, so a value split across calls keeps only its first chunk.
     */
    class XMLHandler extends DefaultHandler {

        boolean STATUS = false;
        boolean CONSUMERID = false;
        boolean REMITTERMOBILE = false;
        boolean MESSAGE = false;
        boolean AVAILABLELIMIT = false;
        boolean BENEFICIARYID = false;
        boolean MOBILE = false;
        boolean ACCOUNTNAME = false;
        boolean ACCOUNTNUMBER = false;
        boolean NAME = false;
        boolean IFSCCODE = false;
        boolean BANKNAME = false;
        boolean BENEFICIARYSTATUS = false;
        boolean BENEFICIARYLIST = false;
        /**
         * Created at the CHECKREMITTER start tag; remitter fields met before that tag would hit
         * null.
         */
        private Consumer remitter = null;

        public Consumer getRemitter() {
            return remitter;
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {

            super.startElement(uri, localName, qName, attributes);
            // Matching uses qName, the tag name as written in the document including any prefix.
            if (qName.equals("STATUS")) {
                STATUS = true;
            }
            if (qName.equals("CONSUMERID")) {
                CONSUMERID = true;
            } else if (qName.equals("REMITTERMOBILE")) {
                REMITTERMOBILE = true;
            } else if (qName.equals("AVAILABLELIMIT")) {
                AVAILABLELIMIT = true;
            }
            if (qName.equals("MESSAGE")) {
                MESSAGE = true;
            }
            if (qName.equals("BENEFICIARYID")) {
                BENEFICIARYID = true;
            }
            if (qName.equals("MOBILE")) {
                MOBILE = true;
            } else if (qName.equals("ACCOUNTNAME")) {
                ACCOUNTNAME = true;
            } else if (qName.equals("ACCOUNTNUMBER")) {
                ACCOUNTNUMBER = true;
            }
            if (qName.equals("NAME")) {
                NAME = true;
            }
            if (qName.equals("IFSCCODE")) {
                IFSCCODE = true;
            } else if (qName.equals("BANKNAME")) {
                BANKNAME = true;
            } else if (qName.equals("BENEFICIARYSTATUS")) {
                BENEFICIARYSTATUS = true;
            } else
                BENEFICIARYLIST = true;

            if (qName.equals("CHECKREMITTER")) {

                this.remitter = new Consumer();
            }
            if (qName.equals("BENEFICIARYDETAILS")) {

                // Starts a fresh beneficiary for the fields that follow until the matching end
                // tag.
                benificiary = new Benificiary();
                if (lisbenficiary == null) {
                    lisbenficiary = new ArrayList<Benificiary>();

                }
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);
            if (STATUS) {
                remitter.setStat(new String(ch, start, length));
                Log.d("status", remitter.getStat());
                STATUS = false;
            } else if (CONSUMERID) {
                remitter.setConsumer_id(new String(ch, start, length));
                CONSUMERID = false;


            } else if (REMITTERMOBILE) {
                remitter.setRemitter_mobile(new String(ch, start, length));
                REMITTERMOBILE = false;


            } else if (AVAILABLELIMIT) {
                remitter.setAvail_limit(new String(ch, start, length));
                AVAILABLELIMIT = false;
            } else if (AVAILABLELIMIT) {
                remitter.setAvail_limit(new String(ch, start, length));
                AVAILABLELIMIT = false;
            }
            if (BENEFICIARYID) {
                benificiary.setBenificiary_id(new String(ch, start, length));
                Log.d("status", remitter.getStat());
                BENEFICIARYID = false;
            } else if (MESSAGE) {
                remitter.setMessage(new String(ch, start, length));
                MESSAGE = false;
            } else if (MOBILE) {
                benificiary.setMobile(new String(ch, start, length));
                MOBILE = false;
            } else if (ACCOUNTNAME) {
                benificiary.setAccount_name(new String(ch, start, length));
                ACCOUNTNAME = false;
            } else if (ACCOUNTNUMBER) {
                benificiary.setAcc_no(new String(ch, start, length));
                ACCOUNTNUMBER = false;
            } else if (NAME) {
                benificiary.setName(new String(ch, start, length));
                NAME = false;
            } else if (IFSCCODE) {
                benificiary.setIfsc_code(new String(ch, start, length));
                IFSCCODE = false;
            } else if (BANKNAME) {
                benificiary.setBank_name(new String(ch, start, length));
                BANKNAME = false;
            } else if (BENEFICIARYSTATUS) {
                benificiary.setBenif_stat(new String(ch, start, length));
                BENEFICIARYSTATUS = false;
            } else {
                consumer.setBen_exists(new String(ch, start, length));
                BENEFICIARYLIST = false;
            }

        }

        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            super.endElement(uri, localName, qName);
            // On each closing BENEFICIARYDETAILS the current beneficiary is appended, and the same
            // list object is set on the remitter again.
            if (qName.equals("BENEFICIARYDETAILS")) {

                lisbenficiary.add(benificiary);
                remitter.setListparcel(lisbenficiary);
            }

        }

    }
}
