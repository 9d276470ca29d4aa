/*
 * Looks up recharge status records for a customer number the user enters. When the view is
 * created, the session's user id is read and logged, and the search button is wired to open a
 * progress dialog and call advancedSearch. That method posts the entered number and the session
 * credentials through the shared Volley queue. The XML reply is parsed by a SAX handler into
 * TransactionStatus objects and bound to a list view through TransactionStatusListAdapter, and
 * either Volley listener closes the dialog.
 */
package lanrarix.com.mazicmoney.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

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
import lanrarix.com.mazicmoney.adapter.TransactionStatusListAdapter;
import lanrarix.com.mazicmoney.extra.SessionManager;
import lanrarix.com.mazicmoney.extra.TransactionStatus;

public class PrepaidMobileTransactionStatusFragment extends Fragment {
    Button btn;
    public ListView listView;
    EditText editCustNo;
    /**
     * Copied from the session when the view is created; advancedSearch reads the session again
     * rather than using this field.
     */
    public String userid;
    private ArrayList<TransactionStatus> transactionStatuses ;
    /**
     * Replaced on every search tap and dismissed by whichever Volley listener runs.
     */
    private ProgressDialog progressDialog ;
    Handler handler2;

    private static final int MY_SOCKET_TIMEOUT_MS = 5000;


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tree, container, false);
    }
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Any exception in this block, including one from the session lookup, is caught and
            // only printed, and the button then has no click listener.
            SessionManager session = new SessionManager(
                    getActivity().getApplicationContext());
            HashMap<String, String> user = session.getUserDetails();

            String phone = user.get("userid");
            userid = user.get("userid");
            Log.d("phone", phone);
            Log.d("userid", userid);
            // The customer number field comes from this fragment's own view and is read again when
            // the request body is built.
            editCustNo = view.findViewById(R.id.editcust_no);
            btn = view.findViewById(R.id.search);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                    // The dialog is shown before the request is queued and stays up until one of
                    // the listeners dismisses it.
                    advancedSearch();
                }
            });
            }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Posts a form request for the entered customer number. The reply is handled asynchronously:
     * success parses and binds the list, and an error only logs and closes the dialog.
     */
    public void advancedSearch() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://mazicmoney.in/AndroidAdvanceSearchApps", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("response",response.toString());
                try {

                    // Parse failures are caught inside convertStringToDocument, which then returns
                    // an empty list, so an unexpected reply shows an empty list.
                    transactionStatuses = convertStringToDocument(response);
                    TransactionStatusListAdapter listadapter = new TransactionStatusListAdapter(getActivity().getApplicationContext(), transactionStatuses);
                    if(progressDialog != null)
                        progressDialog.dismiss();
                    // The list view is found through the activity, not the fragment's view, and is
                    // looked up again on every response.
                    listView = getActivity().findViewById(R.id.listtransactionstatus);
                    listView.setAdapter(listadapter);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("error", "Error: " + error.getMessage());
                if(progressDialog != null)
                    progressDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                SessionManager session = new SessionManager(getActivity().getApplicationContext());
                HashMap<String, String> user = session.getUserDetails();
                params.put("cust_number", editCustNo.getText().toString());
                params.put("UserId", user.get("userid"));
                params.put("user_id", user.get("userid"));
                params.put("password", user.get("pass"));
                return params;

            }
        };

        // With a 500000 ms timeout and zero retries, any failure reaches the error listener after
        // a single attempt.
        strReq.setRetryPolicy(new DefaultRetryPolicy(500000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppControllerVolley.getInstance().addToRequestQueue(strReq);

    }



    /**
     * Returns the parsed status list, or an empty list if any exception happens. The handler's
     * list is only taken after parse finishes without an error.
     */
    private ArrayList<TransactionStatus> convertStringToDocument(String xmlString) {
        ArrayList<TransactionStatus> result = new ArrayList<TransactionStatus>();
        SAXParserFactory factory = SAXParserFactory.newInstance();

        try {
            XMLHandler myXMLHandler = new XMLHandler();
            // Parse the XML
            InputSource is = new InputSource(new StringReader(xmlString));
            SAXParser sp = factory.newSAXParser();
            is.setEncoding("UTF-8");
            sp.parse(is, myXMLHandler);
            result = myXMLHandler.getStatusList();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return result;
    }

    /**
     * A flag-per-tag SAX handler: a known start tag raises its flag, the next text chunk is stored
     * in the current TransactionStatus and clears the flag, and closing an ITEM appends the
     * object.
     */
    class XMLHandler extends DefaultHandler {

        boolean RECHARGE_STATUS = false;
        boolean DATE = false;
        boolean OPERATOR_NAME = false;
        boolean TIME = false;
        boolean AMOUNT = false;

        private ArrayList<TransactionStatus> statusList = new ArrayList<TransactionStatus>();
        /**
         * This stays null until the first ITEM starts, so a field tag that comes before it makes
         * the setter throw, and the caller returns an empty list.
         */
        private TransactionStatus transactionStatus = null;

        public ArrayList<TransactionStatus> getStatusList() {
            return statusList;
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);

            // This sits outside the else-if chain, but since the tag names are all different, only
            // one flag is raised for each element.
            if (qName.equals("RECHARGE_STATUS")) {
                RECHARGE_STATUS = true;
            }

            if (qName.equals("DATE")) {
                DATE = true;
            } else if (qName.equals("OPERATOR_NAME")) {
                OPERATOR_NAME = true;
            } else if (qName.equals("TIME")) {
                TIME = true;
            } else if (qName.equals("AMOUNT")) {
                AMOUNT = true;
            }

            // A new object for each ITEM keeps earlier list entries from being overwritten by
            // later fields.
            if (qName.equals("ITEM")) {
                transactionStatus = new TransactionStatus();
                if (statusList == null)
                    statusList = new ArrayList<TransactionStatus>();
            }

        }

        @Override
        public void characters(char[] ch, int start, int length)
                throws SAXException {
            super.characters(ch, start, length);

            // Only one text chunk is taken for each flag. An element with no text leaves its flag
            // raised, so the next text the parser reports goes to that field.
            if (RECHARGE_STATUS) {
                transactionStatus.setStatus(new String(ch, start, length));
                RECHARGE_STATUS = false;
            } else if (DATE) {
                transactionStatus.setDate(new String(ch, start, length));
                DATE = false;
            } else if (TIME) {
                transactionStatus.setTime(new String(ch, start, length));
                TIME = false;
            } else if (OPERATOR_NAME) {
                transactionStatus.setOperator_name(new String(ch, start, length));
                OPERATOR_NAME = false;
            } else if (AMOUNT) {
                transactionStatus.setAmount(new String(ch, start, length));
                AMOUNT = false;
            }

        }

        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            super.endElement(uri, localName, qName);
            // The ITEM match here ignores case, while startElement matches ITEM exactly.
            if (qName.equalsIgnoreCase("ITEM")) {
                statusList.add(transactionStatus);
            }
        }
    }


}
