/*
 * Lets the user pick a DTH operator and a box type, then posts both to a package service and opens
 * DTHPackageSelectActivity with the parsed packages. onCreate stores the intent's user id and
 * password in DTHSessionManager and at once requests the operator list. Both requests' getParams
 * read those credentials back from the session. The operator reply is parsed by the SAX-based
 * XMLHandler into listoperators, whose order backs the first spinner, so a spinner index maps
 * straight to an Operator. Choosing a box type or pressing proceed calls getDthPackages, which
 * does nothing until an operator has set op_code, and which parses its reply with DOM.
 */
package com.taltefen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.taltefen.R;
import com.taltefen.model.Channel;
import com.taltefen.model.Charges;
import com.taltefen.model.Operator;
import com.taltefen.model.Packages;
import com.taltefen.model.Period;
import com.taltefen.utils.DTHSessionManager;
import com.beltabex.ImpsOps.AuthenticateBeneficiary;
import com.beltabex.activity.AppControllerVolley;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TalteFenActivity extends AppCompatActivity
{

    /**
     * Form field names posted with both requests. The password key is filled from the session, not
     * from the pass field.
     */
    private static final String KEY_USERID = "user_id";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_TYPE = "Type";
    private String userid;
    private String pass;
    @BindViews({R.id.dthspinnerop, R.id.dthspinneropbox}) List<MaterialSpinner> lists;
    int[] dthimges = {R.mipmap.airtel, R.mipmap.dishtv, R.mipmap.tatasky, R.mipmap.videocond2h};
    /**
     * Set by convertStringToDocument and returned by it. A failed parse therefore returns whatever
     * an earlier call left here, or null on the first call.
     */
    private ArrayList<Operator> oplist;
    /**
     * Operators in the same order as the operator spinner's items, after two entries are removed
     * in getOperator.
     */
    private ArrayList<Operator> listoperators;
    private String service_provider;
    /**
     * Stays null until an operator is chosen, and getDthPackages refuses to send a request while
     * it is null.
     */
    private String op_code;
    private String operator_code;
    /**
     * Text of the last box type chosen, or null before any choice. The proceed button reuses it.
     */
    private String item1;
    @BindView(R.id.btnproceed)
    Button btnproceed;
    @BindView(R.id.loaderdthrequest)
    AVLoadingIndicatorView loaderdthrequest;
    String domain;
    @BindView(R.id.app_bar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taltefen);
        ButterKnife.bind(this);


        toolbar.setTitle("DTH Request");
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

        // Each value is null if the extra is absent, and it is stored as is.
        userid = getIntent().getStringExtra("userid");
        pass = getIntent().getStringExtra("pass");

        DTHSessionManager dthSessionManager = new DTHSessionManager(getApplicationContext());

        // The session is written before any request is queued, because both getParams overrides
        // read the credentials from DTHSessionManager rather than from these fields.
        dthSessionManager.createLoginSession(userid, pass);

        // The string is sent unchanged as the "Type" form parameter.
        getOperator("2");



        lists.get(0).setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>()
        {
            @Override
            public void onItemSelected(MaterialSpinner materialSpinner, int index, long l, String item)
            {
                // The spinner's items were built from listoperators in the same order, so this
                // index selects the Operator behind the shown name.
                service_provider = listoperators.get(index).getService_provider();
                operator_code = listoperators.get(index).getOperator_code();
                op_code = listoperators.get(index).getOp_code();

            }
        });


// Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        // Index 0 is a placeholder. The selection listener skips index 0, and the proceed button
        // rejects exactly this text.
        categories.add("--Box Type--");
        categories.add("SD");
        categories.add("HD");
        categories.add("MULTI TV");
        categories.add("HD ULTRA");


// Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        // The spinner is given the plain string list; the ArrayAdapter built above is not attached
        // to it.
        lists.get(1).setItems(categories);

        lists.get(1).setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>()
        {
            @Override
            public void onItemSelected(MaterialSpinner materialSpinner, int index, long l, String item)
            {
            Snackbar.make(materialSpinner,item, Snackbar.LENGTH_LONG).show();
                item1=item;
                // Choosing a real box type starts the package request at once, so the proceed
                // button only repeats it for the current choice.
                if (index!=0)
                {
                    getDthPackages(item);
                }
            }
        });


        FloatingActionButton fab = findViewById(R.id.fab);
        btnproceed.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Guards both cases: no box type chosen yet (null) and the placeholder chosen
                // again.
                if (item1 == null || item1.equalsIgnoreCase("--Box Type--"))
                {
                    Toast.makeText(TalteFenActivity.this, "Select Box type first", Toast.LENGTH_SHORT).show();

                } else
                {
                    getDthPackages(item1);
                }
            }
        });

    }

    private void getDthPackages(final String item)
    {
        // Returning here, before the loader is shown, means no request starts and no spinner is
        // left visible.
        if (op_code == null)
        {
            Toast.makeText(TalteFenActivity.this, "Select operator first", Toast.LENGTH_SHORT).show();
            return;
        }

        // Hidden again either at the start of the success handler or in the error listener.
        loaderdthrequest.setVisibility(View.VISIBLE);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://service.example/dthPackagesApps", new Response.Listener<String>()
        {

            @Override
            public void onResponse(String response)
            {
                Log.d("response", response.toString());


                try
                {
                    // Hidden before parsing, so an exception caught below does not leave the
                    // loader showing.
                    loaderdthrequest.setVisibility(View.GONE);

                    // fetchInputStream returns null if the text cannot be parsed. The parse on the
                    // next lines then throws, the catch only logs, and no screen opens.
                    InputStream responsestream = fetchInputStream(response);

                    DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    Document doc = docBuilder.parse(responsestream);
                    // Each PackageDetails element becomes one Packages. getElementsByTagName
                    // searches all descendants, in document order.
                    NodeList nodeList = doc.getElementsByTagName("PackageDetails");
                    Log.e("nodes Length", String.valueOf(nodeList.getLength()));


                    ArrayList<Packages> packagesArrayList = new ArrayList<>();
                    for (int i = 0; i < nodeList.getLength(); i++)
                    {
                        Packages packages = new Packages();
                        Element element = (Element) nodeList.item(i);
                        NodeList packageid = element.getElementsByTagName("PackageId");
                        Element line1 = (Element) packageid.item(0);
                        String package_id = AuthenticateBeneficiary.getCharacterDataFromElement(line1);
                        // parseInt accepts only a plain integer: "12" gives 12, but "12a" throws.
                        // Any such exception ends the whole loop, so a single bad id means no list
                        // is shown.
                        int packid = Integer.parseInt(package_id);
                        Log.d("tran", String.valueOf(packid));
                        packages.setPackageid(packid);

                        NodeList packagename1 = element.getElementsByTagName("PackageName");
                        Element line7 = (Element) packagename1.item(0);
                        String packagename = AuthenticateBeneficiary.getCharacterDataFromElement(line7);
                        Log.d("packname", packagename);
                        packages.setPackagename(packagename);

                        // DOM tag names are case-sensitive, so "Time" (one Period each) and its
                        // child "time" (the period text) are different tags.
                        NodeList time = element.getElementsByTagName("Time");
                        ArrayList<Period> periods = new ArrayList<>();
                        Log.d("nodes2.getLength()", String.valueOf(time.getLength()));
                        for (int j = 0; j < time.getLength(); j++)
                        {
                            Period period = new Period();
                            Element element1 = (Element) time.item(j);

                            // Only the first matching child is read; later ones with the same tag
                            // are ignored.
                            NodeList timeneed = element1.getElementsByTagName("time");
                            Element line2 = (Element) timeneed.item(0);
                            String times = AuthenticateBeneficiary.getCharacterDataFromElement(line2);
                            Log.d("times", String.valueOf(times));
                            period.setTime(times);


                            // Only charge elements inside this Time element are read, so each
                            // period's charges come from its own block.
                            NodeList charge = element1.getElementsByTagName("charge");
                            for (int k = 0; k < charge.getLength(); k++)
                            {
                                Charges charges = new Charges();
                                Element element2 = (Element) charge.item(k);
                                NodeList RetailerCharge = element2.getElementsByTagName("RetailerCharge");
                                Element line3 = (Element) RetailerCharge.item(0);
                                String retcharge = AuthenticateBeneficiary.getCharacterDataFromElement(line3);
                                Log.d("retcharge", String.valueOf(retcharge));
                                charges.setRetailerCharge(retcharge);


                                NodeList CustomerCharge = element2.getElementsByTagName("CustomerCharge");
                                Element line4 = (Element) CustomerCharge.item(0);
                                String custcharge = AuthenticateBeneficiary.getCharacterDataFromElement(line4);
                                Log.d("custcharge", String.valueOf(custcharge));
                                charges.setCustomerCharge(custcharge);


                                // The tag is matched exactly as spelled here, case included.
                                NodeList CustomerBenefit = element2.getElementsByTagName("CustomerBenifit");
                                Element line5 = (Element) CustomerBenefit.item(0);
                                String custbenifit = AuthenticateBeneficiary.getCharacterDataFromElement(line5);
                                Log.d("custbenifit", String.valueOf(custbenifit));
                                charges.setCustomerBenifit(custbenifit);


                                period.setCharges(charges);


                            }
                            periods.add(period);
                        }

                        packages.setPeriods(periods);


                        // Channels are collected per package from the ChannelDetails descendants
                        // of this PackageDetails element.
                        NodeList channeldets = element.getElementsByTagName("ChannelDetails");

                        ArrayList<Channel> channels = new ArrayList<>();
                        for (int m = 0; m < channeldets.getLength(); m++)
                        {
                            Channel channel = new Channel();
                            Element element11 = (Element) channeldets.item(m);
                            NodeList ChannelId = element11.getElementsByTagName("ChannelId");
                            Element line5 = (Element) ChannelId.item(0);
                            String chnl_id = AuthenticateBeneficiary.getCharacterDataFromElement(line5);
                            Log.d("chnl_id", String.valueOf(chnl_id));
                            channel.setCh_id(chnl_id);

                            NodeList ChannelName = element11.getElementsByTagName("ChannelName");
                            Element line6 = (Element) ChannelName.item(0);
                            String chnl_name = AuthenticateBeneficiary.getCharacterDataFromElement(line6);
                            Log.d("chnl_name", String.valueOf(chnl_name));
                            channel.setCh_name(chnl_name);

                            channels.add(channel);
                        }
                        packages.setChannels(channels);
                        packagesArrayList.add(packages);
                    }


                    // Reached only when every package parsed without an exception. The list goes
                    // under the key DTHPackageSelectActivity reads, which requires Packages to be
                    // Parcelable.
                    Intent intent = new Intent(TalteFenActivity.this, DTHPackageSelectActivity.class);
                    intent.putParcelableArrayListExtra("parceldthplans", packagesArrayList);
                    startActivity(intent);
                    // The slide animation has to be set right after startActivity for it to apply
                    // to this transition.
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);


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
                // Failures are only logged and the loader hidden; the user sees no message.
                VolleyLog.d("error", "Error: " + error.getMessage());
                loaderdthrequest.setVisibility(View.GONE);
            }
        })
        {

            @Override
            protected Map<String, String> getParams()
            {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                // Reads the credentials that onCreate stored, under the session keys "userid" and
                // "pass".
                DTHSessionManager session = new DTHSessionManager(getApplicationContext());
                HashMap<String, String> userdets = session.getUserDetails();


                Log.d("op_code", op_code + "//item" + item);

                // Sends the operator's op_code (the OPERATORCODE2 text), not its operator_code.
                params.put("op_code", op_code);
                // The box-type text as shown in the spinner, for example "HD".
                params.put("quality", item);
                params.put(KEY_USERID, userdets.get("userid"));
                params.put(KEY_PASSWORD, userdets.get("pass"));


                return params;
            }

        };

        // A 500000 ms (500 s) timeout and 0 retries, so the request is tried only once.
        strReq.setRetryPolicy(new DefaultRetryPolicy(500000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
// Adding request to request queue
        AppControllerVolley.getInstance().addToRequestQueue(strReq);

    }

    /**
     * Parses the string into a DOM and writes it back to bytes with a Transformer that has no
     * stylesheet, so the returned stream holds the same document as reserialised XML. Returns null
     * if any step throws. It uses no activity state.
     */
    public static InputStream fetchInputStream(String source)
    {
        ByteArrayInputStream is1 = null;
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder;
        try
        {
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(new InputSource(new StringReader(source)));
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            Source input = new DOMSource(document);
            Result output = new StreamResult(outputStream);
            Transformer transformer = TransformerFactory.newInstance()
                    .newTransformer();
            transformer.transform(input, output);
            is1 = new ByteArrayInputStream(outputStream.toByteArray());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return is1;
    }


    /**
     * Posts the user's credentials and count as "Type" to the operator service. It fills
     * listoperators and the operator spinner from the reply, and shows the box-type spinner.
     */
    public void getOperator(final String count)
    {
        loaderdthrequest.setVisibility(View.VISIBLE);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://service.example/GetAllOperatorApps", new Response.Listener<String>()
        {

            @Override
            public void onResponse(String response)
            {
                Log.d("response", response.toString());

                try
                {
                    // May return null, for example when parsing fails on the first call. Then
                    // size() below throws, and the catch hides the loader.
                    listoperators = convertStringToDocument(response);

                    Log.d("opsize", String.valueOf(listoperators.size()));
                    loaderdthrequest.setVisibility(View.GONE);


                    // The box-type spinner appears only after an operator reply has been handled.
                    lists.get(1).setVisibility(View.VISIBLE);
                    // The sixth entry is removed before the fifth so the first removal does not
                    // shift the second. For example, [A,B,C,D,E,F,G] becomes [A,B,C,D,E,G] and
                    // then [A,B,C,D,G]. With fewer than six entries this throws
                    // IndexOutOfBoundsException, the catch runs and the spinner stays empty.
                    listoperators.remove(5);
                    listoperators.remove(4);
                    ArrayList<String> strings = new ArrayList<>();
                    for (Operator operator : listoperators)
                    {
                        strings.add(operator.getService_provider());
                    }

                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(TalteFenActivity.this,
                            android.R.layout.simple_dropdown_item_1line, strings);
                    // Items are added in listoperators order, which the selection listener relies
                    // on to map index to Operator.
                    lists.get(0).setItems(strings);

                } catch (Exception e)
                {
                    e.printStackTrace();
                    // Also needed here because an exception thrown before the hide inside the try
                    // would otherwise leave the loader showing.
                    loaderdthrequest.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                VolleyLog.d("error", "Error: " + error.getMessage());
                loaderdthrequest.setVisibility(View.GONE);
            }
        })
        {

            @Override
            protected Map<String, String> getParams()
            {
                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();
                DTHSessionManager session = new DTHSessionManager(getApplicationContext());
                HashMap<String, String> userdets = session.getUserDetails();


                Log.d("count", count);


                params.put(KEY_TYPE, count);
                params.put(KEY_USERID, userdets.get("userid"));
                params.put(KEY_PASSWORD, userdets.get("pass"));


                return params;
            }

        };

        // A 500 s timeout with 1 retry allows up to two attempts.
        strReq.setRetryPolicy(new DefaultRetryPolicy(500000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
// Adding request to request queue
        AppControllerVolley.getInstance().addToRequestQueue(strReq);
    }


    /**
     * SAX-parses the operator XML with XMLHandler and stores the result in the oplist field. Each
     * exception is logged, and the finally block always returns that field, so a failure yields
     * the previous result or null.
     */
    private ArrayList<Operator> convertStringToDocument(String responseStr)
    {


        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser;

        try
        {
            XMLHandler xmlHandler = new XMLHandler();

            InputSource is = new InputSource(new StringReader(responseStr));
            parser = factory.newSAXParser();
            is.setEncoding("UTF-8");
            parser.parse(is, xmlHandler);
            oplist = xmlHandler.getOplist();


        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (SAXException s)
        {
            s.printStackTrace();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        } finally
        {
            return oplist;
        }


    }


    /**
     * Works as a small state machine. Starting a SERVICEPROVIDER, OPERATORCODE or OPERATORCODE2
     * element raises its flag; the next characters() call stores that text on the current Operator
     * and lowers the flag. ITEM start creates the Operator and ITEM end adds it to the list.
     */
    class XMLHandler extends DefaultHandler
    {


        boolean SERVICEPROVIDER = false;
        boolean OPERATORCODE = false;
        boolean OPERATORCODE2 = false;
        /**
         * Stays null until the first ITEM start, so getOplist returns null for a reply with no
         * ITEM elements.
         */
        private ArrayList<Operator> oplist = null;
        private Operator operator = null;
        private String s_p;
        private String o_c;
        int x = 1;

        public ArrayList<Operator> getOplist()
        {
            return oplist;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
                throws SAXException
        {
            super.startElement(uri, localName, qName, attributes);
            // equals compares the whole name, so "OPERATORCODE2" never raises the OPERATORCODE
            // flag.
            if (qName.equals("SERVICEPROVIDER"))
            {
                SERVICEPROVIDER = true;
            } else if (qName.equals("OPERATORCODE"))
            {
                OPERATORCODE = true;
            } else if (qName.equals("OPERATORCODE2"))
            {
                OPERATORCODE2 = true;
            }
            if (qName.equals("ITEM"))
            {
                // create a new instance of operator
                operator = new Operator();
                if (oplist == null)
                {
                    oplist = new ArrayList<Operator>();
                }
            }

        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException
        {
            super.characters(ch, start, length);
            // Only the first text chunk after a flagged start tag is stored, because the flag is
            // lowered right away. Text with no raised flag is ignored.
            if (SERVICEPROVIDER)
            {
                operator.setService_provider(new String(ch, start, length));
                Log.d("op_ser", operator.getService_provider());
                SERVICEPROVIDER = false;
            } else if (OPERATORCODE)
            {
                operator.setOperator_code(new String(ch, start, length));
                Log.d("op_code", operator.getOperator_code());
                OPERATORCODE = false;
            } else if (OPERATORCODE2)
            {
                operator.setOp_code(new String(ch, start, length));
                Log.d("op_code", operator.getOp_code());
                OPERATORCODE2 = false;
            }

        }


        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException
        {
            super.endElement(uri, localName, qName);
            if (qName.equalsIgnoreCase("ITEM"))
            {
                // Adds the Operator created at the matching ITEM start, with whatever fields were
                // filled in between.
                oplist.add(operator);
            }

        }
    }


}
