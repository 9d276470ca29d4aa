/*
 * Shows the logged-in user's recharge transactions between two dates. Two text fields start at
 * today's date in day-month-year form with no zero padding; tapping either one opens a
 * SelectDateFragment whose callback writes the picked date back into that field and its matching
 * string field. The search button opens a progress dialog and calls rechargeReport, which posts
 * the two field texts and the session credentials through the shared Volley queue. The XML reply
 * is turned into Transaction objects by the SAX handler and bound to the list through
 * TransactionHistoryListAdapter, and either Volley listener closes the shared progress dialog.
 */
package lanrarix.com.mazicmoney.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import lanrarix.com.mazicmoney.R;
import lanrarix.com.mazicmoney.adapter.TransactionHistoryListAdapter;
import lanrarix.com.mazicmoney.extra.SelectDateFragment;
import lanrarix.com.mazicmoney.extra.SessionManager;
import lanrarix.com.mazicmoney.extra.Transaction;

public class PrepaidMobileTransactionHistoryFragment extends Fragment {

    /**
     * The text in these fields, not datefrom or dateto, is what getParams sends as the date range.
     */
    public EditText dob1,dob2;
    public ListView lvHomePage;
    /**
     * These mirror the field text: each is set to null when its field is tapped and set again when
     * a date is picked.
     */
    public String datefrom,dateto;

    /**
     * A new dialog is created on every search tap, and either the response or the error listener
     * dismisses the latest one.
     */
    ProgressDialog progressDialog;

    private static final int MY_SOCKET_TIMEOUT_MS = 5000;


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_two, container, false);

    }
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            final Calendar myCalendar = Calendar.getInstance();
            // These two fields are looked up in the activity's whole view hierarchy, unlike the
            // search button further down, which comes from this fragment's own view.
            dob1 = getActivity().findViewById(R.id.etxt_fromdate);
            dob2 = getActivity().findViewById(R.id.etxt_todate);

            // Calendar.MONTH counts from zero, hence the +1: day 5 of month index 2 gives "5-3-"
            // followed by the four-digit year, with no leading zeros.
            datefrom = myCalendar.get(Calendar.DAY_OF_MONTH) + "-" + (myCalendar.get(Calendar.MONTH) + 1) + "-" + myCalendar.get(Calendar.YEAR) ;
            dateto = myCalendar.get(Calendar.DAY_OF_MONTH) + "-" + (myCalendar.get(Calendar.MONTH) + 1) + "-" + myCalendar.get(Calendar.YEAR) ;

            dob1.setText(datefrom);
            dob2.setText(dateto);
            // Callback for the end-date picker; it builds the same day-month-year string as the
            // default above, again adding 1 to the zero-based month.
            DatePickerDialog.OnDateSetListener todate = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    dateto = String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear+1) + "-" + String.valueOf(year);

                    dob2.setText(dateto);
                }

            };
            // Callback for the start-date picker; it is declared final so the click listener below
            // can pass it to the dialog.
            final DatePickerDialog.OnDateSetListener fromdate = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    datefrom = String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear+1) + "-" + String.valueOf(year);
                    dob1.setText(datefrom);
                }


            };
            dob1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Until a date is picked, the field still shows its previous text, and that
                    // text is what a search would send.
                    datefrom=null;
                    showDatePicker();
                }

                // The picker always opens on today's date, passed as year, zero-based month and
                // day under the keys "year", "month" and "day", whatever the field currently
                // shows.
                public void showDatePicker() {
                    SelectDateFragment date = new SelectDateFragment();
                    /**
                     * Set Up Current Date Into dialog
                     */
                    Calendar calender = Calendar.getInstance();
                    Bundle args = new Bundle();
                    args.putInt("year", calender.get(Calendar.YEAR));
                    args.putInt("month", calender.get(Calendar.MONTH));
                    args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
                    date.setArguments(args);
                    /**
                     * Set Call back to capture selected date
                     */
                    date.setCallBack(fromdate);
                    // Shown as a dialog fragment through the activity's support fragment manager,
                    // under the tag "Date Picker".
                    date.show(getActivity().getSupportFragmentManager(), "Date Picker");
                }
            });
            dob2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dateto=null;
                    showDatePicker2();
                }

                // Same as showDatePicker, except that the picked date goes to the end-date
                // callback.
                public void showDatePicker2() {

                    SelectDateFragment date2 = new SelectDateFragment();
                    Calendar calender = Calendar.getInstance();
                    Bundle args = new Bundle();
                    args.putInt("year", calender.get(Calendar.YEAR));
                    args.putInt("month", calender.get(Calendar.MONTH));
                    args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
                    date2.setArguments(args);
                    date2.setCallBack(todate);
                    date2.show(getActivity().getSupportFragmentManager(), "Date Picker");
                }
            });
            Button buttonsearch = view.findViewById(R.id.search);
            buttonsearch.setOnClickListener(new View.OnClickListener() {



                @Override
                public void onClick(View v) {
                    Log.d("todate", String.valueOf(todate));
                    Log.d("fromdate",String.valueOf(fromdate));
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                    // The dialog is shown before the request is queued, so it stays up until one
                    // of the two Volley listeners dismisses it.
                    rechargeReport();
                }
            });


        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }




    /**
     * Builds and queues a form POST for the recharge report. The result arrives asynchronously in
     * one of the two listeners, which parse and bind the reply or just close the dialog.
     */
    public void rechargeReport() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://mazicmoney.in/RechargeDetailsMobileApps", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("response",response.toString());
                try {
                    // A parse error does not throw here: convertStringToDocument catches it and
                    // returns an empty list, so the list view is simply shown empty.
                    transactions = convertStringToDocument(response);
                    TransactionHistoryListAdapter listadapter = new TransactionHistoryListAdapter(getActivity().getApplicationContext(), transactions);
                    if(progressDialog != null)
                        progressDialog.dismiss();
                    // The list view is looked up again on every response rather than cached,
                    // because the field is only assigned here.
                    lvHomePage = getActivity().findViewById(R.id.listtransaction);
                    lvHomePage.setAdapter(listadapter);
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


                params.put("opcode", "ALL");
                params.put("startdate", dob1.getText().toString());
                params.put("enddate", dob2.getText().toString());
                params.put("ID", user.get("userid"));
                params.put("user_id", user.get("userid"));
                params.put("password", user.get("pass"));
                return params;
            }
        };


        // The timeout is 500000 ms with zero retries, so a single failed attempt goes straight to
        // the error listener and the backoff multiplier has no effect.
        strReq.setRetryPolicy(new DefaultRetryPolicy(500000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // AppControllerVolley.getInstance() holds the request queue that Volley runs this request
        // on.
        AppControllerVolley.getInstance().addToRequestQueue(strReq);

    }



    /**
     * Holds the list from the latest response and is replaced on each search.
     */
    private ArrayList<Transaction> transactions;
    /**
     * Despite its name, this returns a list of Transaction objects, not a document. A fresh
     * handler is used on every call, and result is only assigned once parse returns normally, so
     * any exception during parsing gives back the empty list from the first line, even if some
     * items had already been read.
     */
    private ArrayList<Transaction> convertStringToDocument(String xmlString) {
        ArrayList<Transaction> result = new ArrayList<Transaction>();
        SAXParserFactory factory = SAXParserFactory.newInstance();

        try {
            XMLHandler myXMLHandler = new XMLHandler();
            // Parse the XML
            InputSource is = new InputSource(new StringReader(xmlString));
            SAXParser sp = factory.newSAXParser();
            is.setEncoding("UTF-8");
            sp.parse(is, myXMLHandler);
            result = myXMLHandler.getTransactionList();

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
     * A SAX handler that works like a small state machine. startElement raises the flag for a
     * known tag, the next characters call stores that text in the current Transaction and lowers
     * the flag, and the end of an ITEM appends the Transaction to the list.
     */
    class XMLHandler extends DefaultHandler {

        /**
         * Each flag means that the next characters call belongs to the tag of that name.
         */
        boolean CUSTOMERMOBILENO = false;
        boolean DATE = false;
        boolean OPERATORNAME = false;
        boolean OPENINGBALANCE = false;
        boolean AMOUNT = false;
        boolean CHARGEDAMOUNT = false;
        boolean CLOSINGBALANCE = false;
        boolean BALANCESTATUS = false;
        boolean PTID = false;
        boolean OPARETORTRANSID = false;
        boolean USERMOBILENO = false;
        boolean RETCOMMISSION = false;
        boolean APIID = false;


        private ArrayList<Transaction> transactionList = new ArrayList<Transaction>();
        /**
         * This is the item being filled, and it stays null until the first ITEM starts. A field
         * tag that comes before any ITEM makes its setter throw, and convertStringToDocument then
         * returns an empty list.
         */
        private Transaction transaction = null;

        public ArrayList<Transaction> getTransactionList() {
            return transactionList;
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);

            // This check sits outside the else-if chain, but since the tag names are all
            // different, at most one flag is raised for each element.
            if (qName.equals("CUSTOMERMOBILENO")) {
                CUSTOMERMOBILENO = true;
            }

            if (qName.equals("DATE")) {
                DATE = true;
            } else if (qName.equals("OPERATORNAME")) {
                OPERATORNAME = true;
            } else if (qName.equals("OPENINGBALANCE")) {
                OPENINGBALANCE = true;
            } else if (qName.equals("AMOUNT")) {
                AMOUNT = true;
            } else if (qName.equals("CHARGEDAMOUNT")) {
                CHARGEDAMOUNT = true;
            } else if (qName.equals("CLOSINGBALANCE")) {
                CLOSINGBALANCE = true;
            } else if (qName.equals("BALANCESTATUS")) {
                BALANCESTATUS = true;
            } else if (qName.equals("PTID")) {
                PTID = true;
            } else if (qName.equals("OPARETORTRANSID")) {
                OPARETORTRANSID = true;
            } else if (qName.equals("USERMOBILENO")) {
                USERMOBILENO = true;
            } else if (qName.equals("RETCOMMISSION")) {
                RETCOMMISSION = true;
            } else if (qName.equals("APIID")) {
                APIID = true;
            }

            // Each ITEM start creates a new object, so items appended earlier are never changed by
            // later fields.
            if (qName.equals("ITEM")) {
                transaction = new Transaction();
                if (transactionList == null)
                    transactionList = new ArrayList<Transaction>();
            }

        }

        @Override
        public void characters(char[] ch, int start, int length)
                throws SAXException {
            super.characters(ch, start, length);

            // Each flag is used up by exactly one characters call. If the parser splits an
            // element's text, only the first chunk is stored, and an element with no text leaves
            // its flag raised until the next text the parser reports.
            if (CUSTOMERMOBILENO) {
                transaction.setCust_mobile_no(new String(ch, start, length));
                CUSTOMERMOBILENO = false;
            } else if (DATE) {
                transaction.setDate(new String(ch, start, length));
                DATE = false;
            } else if (OPERATORNAME) {
                transaction.setOperator_name(new String(ch, start, length));
                OPERATORNAME = false;
            } else if (OPENINGBALANCE) {
                transaction.setOpen_bal(new String(ch, start, length));
                OPENINGBALANCE = false;
            } else if (AMOUNT) {
                transaction.setAmount(new String(ch, start, length));
                AMOUNT = false;
            } else if (CHARGEDAMOUNT) {
                transaction.setCharged_amount(new String(ch, start, length));
                CHARGEDAMOUNT = false;
            }
            // This second chain is separate from the first, so a closing-balance flag is still
            // handled on the same call as a flag from the first chain.
            if (CLOSINGBALANCE) {
                transaction.setClosing_balance(new String(ch, start, length));
                CLOSINGBALANCE = false;
            } else if (BALANCESTATUS) {
                transaction.setBal_status(new String(ch, start, length));
                BALANCESTATUS = false;
            } else if (PTID) {
                transaction.setPtid(new String(ch, start, length));
                PTID = false;
            } else if (OPARETORTRANSID) {
                transaction.setOperator_tansaction_id(new String(ch, start, length));
                OPARETORTRANSID = false;
            } else if (USERMOBILENO) {
                transaction.setUser_mobile(new String(ch, start, length));
                USERMOBILENO = false;
            } else if (RETCOMMISSION) {
                transaction.setRet_commission(new String(ch, start, length));
                RETCOMMISSION = false;
            } else if (APIID) {
                transaction.setApi_id(new String(ch, start, length));
                APIID = false;
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            super.endElement(uri, localName, qName);
            // Closing an ITEM appends the object that was built since its matching start,
            // including fields whose tags never appeared, which are left unset.
            if (qName.equalsIgnoreCase("ITEM")) {
                transactionList.add(transaction);
            }
        }
    }






}
