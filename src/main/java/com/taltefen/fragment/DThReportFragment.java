/*
 * Shows a transaction report for a chosen date range. The two date fields start at today, each
 * opens a bottom-sheet picker when tapped, and the search button posts the dates plus stored
 * credentials to the report endpoint through the shared Volley queue. The XML reply is parsed into
 * one TalteFenReport per ITEMS element and shown in the RecyclerView through
 * MyDThReportRecyclerViewAdapter. Credentials go from the newInstance arguments into
 * DTHSessionManager in onCreate, and getParams reads them back from that session rather than from
 * the fields. A progress dialog is shown on each search tap and dismissed by whichever listener
 * answers.
 */
package com.taltefen.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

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
import com.taltefen.activity.TalteFenActivity;
import com.taltefen.constants.Constants;
import com.taltefen.model.TalteFenReport;
import com.taltefen.utils.DTHSessionManager;
import com.beltabex.ImpsOps.AuthenticateBeneficiary;
import com.beltabex.activity.AppControllerVolley;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DThReportFragment extends Fragment {

    private LinearLayoutManager mLayoutManager;
    private MyDThReportRecyclerViewAdapter reportAdapter;
    private static final int MY_SOCKET_TIMEOUT_MS = 5000;
    private ArrayList<TalteFenReport> fundtransferreport;
    /**
     * Credentials taken from the fragment arguments; they are only used to seed the session in
     * onCreate.
     */
    private String uid, pass;
    public ListView lvHomePage;
    /**
     * Created anew on each search tap; both response listeners null-check it because dthreport is
     * public and can run before any tap has made a dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Aliases of the two bound date fields, assigned in onViewCreated; getParams reads their text
     * when the request is sent, so dthreport must not run before onViewCreated.
     */
    public EditText dob1, dob2;
    public String datefrom,dateto;
    /**
     * ButterKnife binds these in the listed order, so index 0 is the start date and index 1 the
     * end date.
     */
    @BindViews({R.id.dob1, R.id.dob2})
    List<EditText> editTexts;
    @BindView(R.id.list)
    RecyclerView recyclerView;

    public DThReportFragment() {
    }

    /**
     * The credentials go into the argument Bundle under "uid" and "pass", the same keys onCreate
     * reads; arguments survive the system recreating the fragment.
     */
    public static DThReportFragment newInstance(String uid, String pass) {
        DThReportFragment fragment = new DThReportFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putString("pass", pass);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without arguments the session is left as it is, so later requests send whatever
        // credentials it already holds.
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
            pass = getArguments().getString("pass");

            DTHSessionManager dthSessionManager = new DTHSessionManager(getActivity().getApplicationContext());
            // Stores the credentials where getParams later reads them through getUserDetails.
            dthSessionManager.createLoginSession(uid, pass);
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_dthreport_list, container, false);
        // Binding must happen here, before onViewCreated uses editTexts and before the response
        // listener uses recyclerView.
        ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Calendar myCalendar = Calendar.getInstance();
        DTHSessionManager sessionManager = new DTHSessionManager(getActivity().getApplicationContext());
        sessionManager.getUserDetails();

        // Builds day-month-year with no zero padding, and Calendar.MONTH is zero-based, hence the
        // +1; for example, day 5 with MONTH 2 and year Y gives "5-3-Y".
        datefrom = myCalendar.get(Calendar.DAY_OF_MONTH) + "-" + ((myCalendar.get(Calendar.MONTH)) + 1) + "-" + myCalendar.get(Calendar.YEAR);
        // Both ends default to today, so a search with untouched fields asks for a single day's
        // report.
        dateto = myCalendar.get(Calendar.DAY_OF_MONTH) + "-" + ((myCalendar.get(Calendar.MONTH)) + 1) + "-" + myCalendar.get(Calendar.YEAR);
        editTexts.get(0).setText(datefrom);
        editTexts.get(1).setText(dateto);
        // The request parameters are read from these fields
        dob1 = editTexts.get(0);
        dob2 = editTexts.get(1);

        // Each field opens its own picker sheet, which is given that field itself, so the start
        // and end pickers stay tied to the right field.
        editTexts.get(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheetDialogFragment myBottomSheet = MyBottomSheetDialogFragment.newInstance(editTexts.get(0));
                myBottomSheet.setAllowEnterTransitionOverlap(true);

                myBottomSheet.show(getActivity().getSupportFragmentManager(), myBottomSheet.getTag());
            }
        });
        editTexts.get(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheetDialogFragment myBottomSheet = MyBottomSheetDialogFragment.newInstance(editTexts.get(1));
                myBottomSheet.setAllowEnterTransitionOverlap(true);

                myBottomSheet.show(getActivity().getSupportFragmentManager(), myBottomSheet.getTag());
            }
        });

        // The button is looked up in the hosting activity's layout, not in this fragment's view,
        // so that layout must contain R.id.dthsearch.
        Button dthsearch = getActivity().findViewById(R.id.dthsearch);
        dthsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap replaces the field with a new dialog, and the listeners dismiss the one
                // stored most recently.
                progressDialog = new ProgressDialog(getActivity()
                );
                // Set progressdialog message
                progressDialog.setMessage("Loading...");
                // Show progressdialog
                progressDialog.show();

                dthreport();
            }
        });
    }

    /**
     * Sends one report request. Volley delivers the reply to the listeners on the main thread, and
     * a successful reply rebuilds the whole list rather than appending to it.
     */
    public void dthreport(){
        StringRequest strReq = new StringRequest(Request.Method.POST, Constants.getdthreport, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("response", response.toString());
                try {
                    // Dismissed before parsing, so the dialog closes even if the parsing below
                    // throws.
                    if(progressDialog!=null) progressDialog.dismiss();
                    // The reply string is turned into a stream for the DOM parser.
                    InputStream is = TalteFenActivity.fetchInputStream(response);
                    final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // Entity references are kept as nodes instead of being expanded into the
                    // element text.
                    dbf.setExpandEntityReferences(false);
                    final DocumentBuilder db = dbf.newDocumentBuilder();
                    final Document doc = db.parse(is);
                    // Every ITEMS element at any depth becomes one report row; no matches give an
                    // empty list and an empty RecyclerView.
                    final NodeList nodes = doc.getElementsByTagName("ITEMS");
                    Log.e("nodes Length" ,String.valueOf(nodes.getLength()));
                    ArrayList<TalteFenReport> talteFenReports = new ArrayList<>();
                    for (int i = 0; i < nodes.getLength(); i++) {
                        TalteFenReport talteFenReport = new TalteFenReport();
                        final Element element = (Element) nodes.item(i);
                        // Each field is taken from the character data of the first matching
                        // descendant element of this ITEMS element, through
                        // AuthenticateBeneficiary.getCharacterDataFromElement.
                        final NodeList USER_FROM = element.getElementsByTagName("USER_FROM");
                        final Element line = (Element) USER_FROM.item(0);
                        final String userfrom = AuthenticateBeneficiary.getCharacterDataFromElement(line);
                        Log.d("userfrom", String.valueOf(userfrom));
                        talteFenReport.setName(userfrom);

                        final NodeList DATE = element.getElementsByTagName("DATE");
                        final Element line1 = (Element) DATE.item(0);
                        final String date = AuthenticateBeneficiary.getCharacterDataFromElement(line1);
                        Log.d("date", String.valueOf(date));
                        talteFenReport.setDate(date);

                        final NodeList OPENING_BALANCE = element.getElementsByTagName("OPENING_BALANCE");
                        final Element line2 = (Element) OPENING_BALANCE.item(0);
                        final String op_bal = AuthenticateBeneficiary.getCharacterDataFromElement(line2);
                        Log.d("op_bal", String.valueOf(op_bal));
                        talteFenReport.setOpen_bal(op_bal);

                        final NodeList CLOSING_BALANCE = element.getElementsByTagName("CLOSING_BALANCE");
                        final Element line3 = (Element) CLOSING_BALANCE.item(0);
                        final String cl_bal = AuthenticateBeneficiary.getCharacterDataFromElement(line3);
                        Log.d("cl_bal", cl_bal);
                        talteFenReport.setClos_bal(cl_bal);

                        final NodeList AMOUNT = element.getElementsByTagName("AMOUNT");
                        final Element line4 = (Element) AMOUNT.item(0);
                        final String amt = AuthenticateBeneficiary.getCharacterDataFromElement(line4);
                        Log.d("amt", amt);
                        talteFenReport.setAmount(amt);

                        final NodeList TRAN_TYPE = element.getElementsByTagName("TRAN_TYPE");
                        final Element line5 = (Element) TRAN_TYPE.item(0);
                        final String ttype = AuthenticateBeneficiary.getCharacterDataFromElement(line5);
                        Log.d("ttype", String.valueOf(ttype));
                        talteFenReport.setTrans_type(ttype);

                        final NodeList NARRATION = element.getElementsByTagName("NARRATION");
                        final Element line6 = (Element) NARRATION.item(0);
                        final String narr = AuthenticateBeneficiary.getCharacterDataFromElement(line6);
                        Log.d("narr", narr);
                        talteFenReport.setNarration(narr);
                        talteFenReports.add(talteFenReport);
                    }
                    // A new adapter, layout manager and animator are installed on every successful
                    // reply, so each search fully replaces the previous results without change
                    // notifications.
                    reportAdapter = new MyDThReportRecyclerViewAdapter(getActivity(),talteFenReports);
                    mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(reportAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("error", "Error: " + error.getMessage());
                // On a network or HTTP error the dialog is closed and the shown list is left
                // unchanged.
                if(progressDialog!=null) progressDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                DTHSessionManager sessionManager = new DTHSessionManager(getActivity().getApplicationContext());
                HashMap<String, String> user = sessionManager.getUserDetails();
                params.put("StartDate", dob1.getText().toString());
                params.put("EndDate", dob2.getText().toString());
                // The session returns the user id under "userid", but the server field is named
                // "user_id"; both key pairs must stay matched.
                params.put("user_id", user.get("userid"));
                params.put("password", user.get("pass"));
                return params;
            }

        };

        // A 500000 ms timeout with zero retries: a slow report is waited on for a long time, but
        // it is never resent, so the server sees each search once.
        strReq.setRetryPolicy(new DefaultRetryPolicy(500000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide Volley request queue held by AppControllerVolley.
        AppControllerVolley.getInstance().addToRequestQueue(strReq);
    }
}
