/*
 * Lets a user pick a saved beneficiary and send an amount to it. onViewCreated reads the Consumer
 * and domain from the host activity's intent, fills a beneficiary picker, and wires up the verify
 * link and the send button. Two pickers share the same selection logic: a searchable one on API 21
 * and up, and a plain Spinner below that. Either one writes the chosen Benificiary, its name and
 * its id into fields that the send button and the verify link read later. Position 0 of each
 * picker is a placeholder, so picker position p maps to entry p-1 of the consumer's beneficiary
 * list.
 */
package com.beltabex.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.beltabex.ImpsOps.BeneficiaryVerification;
import com.beltabex.R;
import com.beltabex.adapter.SimpleListAdapter;
import com.beltabex.bean.Benificiary;
import com.beltabex.bean.Consumer;
import com.beltabex.dialog.PaymentDialog;
import com.wang.avi.AVLoadingIndicatorView;

import gr.escsoft.michaelprimez.searchablespinner.SearchableSpinner;
import gr.escsoft.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class PaymentFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Set only when a picker selection matches a list entry, and logged once the send button
     * passes validation.
     */
    private String selected_ben_id;
    /**
     * ben_accname holds the picked name and is reset to null by the placeholder, and the send
     * button refuses to go on while it is null or empty. amount and remarks are filled only on a
     * submit that passes validation.
     */
    private String amount,ben_accname,remarks;
    /**
     * Read from the host activity's intent in onViewCreated. On submit it is given the amount and
     * remarks before being passed to PaymentDialog.
     */
    private Consumer consumer;
    private String domain;
    private TextView textmsg;
    /**
     * The beneficiary currently picked, or null after the placeholder is chosen; it is passed to
     * both BeneficiaryVerification and PaymentDialog.
     */
    private Benificiary benificiary;
    private String mParam1;
    private String mParam2;
    /**
     * Bound in id order, so index 0 is the amount, 1 is the account number filled from the picked
     * beneficiary, and 2 is the remarks.
     */
    @BindViews({R.id.impsamount,R.id.acc_num,R.id.remarks})
    List<EditText> editTexts;

    @Nullable
    @BindView(R.id.spinner_benificiary)
    Spinner spinner;

    @Nullable
    @BindView(R.id.searchable_spinner)
    SearchableSpinner searchableSpinner;
    /**
     * Status line under the picker. It is hidden for the placeholder or an unknown status, shows a
     * verify prompt or a verified notice otherwise, and starts verification when clicked.
     */
    @BindView(R.id.textview)
    TextView text;

    /**
     * Loading indicator made visible when verification starts; it is handed to
     * BeneficiaryVerification together with the activity.
     */
    @BindView(R.id.datecontent_start)
    AVLoadingIndicatorView impstransballoader;

    @BindView(R.id.button3)
    Button button;
    private SimpleListAdapter mSimpleListAdapterAccName;

    public PaymentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment PaymentFragment.
     */
    public static PaymentFragment newInstance() {
        return new PaymentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view=inflater.inflate(R.layout.fragment_payment, container, false);
        // Binding has to happen here, before onViewCreated, because every listener set up there
        // touches the bound views.
        ButterKnife.bind(this,view);
        return  view;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Needs the host activity to have been started with extras holding a parcelable under
        // parcelconsumer and a domain string. If the intent has no extras, getExtras() returns
        // null and this line throws.
        consumer = getActivity().getIntent().getExtras().getParcelable("parcelconsumer");
        domain=getActivity().getIntent().getStringExtra("domain");

        Log.d("con_id",consumer.getConsumer_id());
        Log.d("domain",domain);
        textmsg=view.findViewById(R.id.textmsg);
        // The sending limit shown in the message comes from the consumer's available limit.
        textmsg.setText("You can send balance upto "+consumer.getAvail_limit()+" to any registered beneficiary bank account\n" +
                " at nominal charge");
        textmsg.setTextColor(Color.BLUE);


        ArrayList<String> beneficiaries = new ArrayList<>();
        // Placeholder at index 0, so every real name sits one position later than its entry in the
        // consumer's list.
        beneficiaries.add("-Select Account Alias-");

        // When the server reports no beneficiaries, the list keeps only the placeholder and every
        // selection lands on position 0.
        if(!consumer.getBen_exists().equals("NO BENEFICIARY FOUND")) {
            for (Benificiary singleBene : consumer.getListparcel()) {
                beneficiaries.add(singleBene.getAccount_name());
            }
        }

        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                impstransballoader.setVisibility(View.VISIBLE);
                // Verification runs in the background against the domain, using the beneficiary
                // selected at click time. It can only be reached while the status line is visible,
                // because a GONE view receives no clicks.
                new BeneficiaryVerification(getActivity(), impstransballoader,consumer,benificiary).execute(domain);
            }
        });


        // Searchable picker on Lollipop (API 21) and later, plain Spinner on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSearchableSpinnerAdapter(beneficiaries);

        }

        else {
            setSpinnerNormal(beneficiaries);
        }




        button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Validate the input fields
                if(editTexts.get(0).getText().toString().isEmpty())
                {
                    editTexts.get(0).setError("Amount cannot be empty");
                }
                else if(ben_accname == null || ben_accname.isEmpty())
                {
                    Toast.makeText(getActivity(),"Need to select atleast one Beneficiary account name",Toast.LENGTH_SHORT).show();
                }
                else if(editTexts.get(2).getText().toString().isEmpty())
                {
                    editTexts.get(2).setError("Please Enter any remarks");
                }
                else
                {
                    amount=editTexts.get(0).getText().toString();

                    remarks=editTexts.get(2).getText().toString();

                    Log.d("conid",consumer.getConsumer_id());
                    Log.d("benid",selected_ben_id);
                    Log.d("amount",amount);
                    Log.d("remarks",remarks);
                    Log.d("ben_accname",ben_accname);

                    // The consumer carries the amount and the narration into PaymentDialog; the
                    // account number field is not read here.
                    consumer.setNarr(remarks);
                    consumer.setAmt(amount);
                    PaymentDialog paymentDialog=new PaymentDialog(getActivity(),consumer,benificiary,domain);
                    paymentDialog.show();


                }

            }
        });


    }


    /**
     * Sets up the plain Spinner for pre-Lollipop devices with the shared name list, so its
     * positions line up with the consumer's list shifted by one.
     */
    private void setSpinnerNormal(final ArrayList<String> beneficiaries) {

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, beneficiaries);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int pos, long id) {
                 try {
                     // The displayed name is stored first so the check below can compare it with
                     // the list entry.
                     ben_accname = parent.getItemAtPosition(pos).toString();
                     Log.d("item",ben_accname);

                     // Choosing the placeholder also clears the account number and hides the
                     // status line, so a later submit is rejected until a real beneficiary is
                     // picked.
                     if (pos == 0) { // the placeholder selects no beneficiary
                         ben_accname = null;
                         benificiary = null;
                         editTexts.get(1).setText("");
                         text.setVisibility(View.GONE);
                         return;
                     }
                     // Entry 0 of the spinner is the placeholder, so the list is shifted by one
                     int index = pos - 1;
                     // Beneficiary, account number and id are updated only when the name at this
                     // position matches list entry pos-1; for example, position 2 reads entry 1.
                     // On a mismatch only ben_accname changes.
                     if (ben_accname.equals(consumer.getListparcel().get(index).getAccount_name())) {

                         benificiary = consumer.getListparcel().get(index);
                         editTexts.get(1).setText(benificiary.getAcc_no());
                         selected_ben_id = benificiary.getBenificiary_id();
                         Log.d("benid", selected_ben_id);
                         Log.d("verify",consumer.getListparcel().get(index).getBenif_stat());

                             // The status text decides the line: NOT VERIFIED shows a clickable
                             // verify prompt, VERIFIED shows a green notice, and anything else
                             // hides it.
                             if (consumer.getListparcel().get(index).getBenif_stat().equals("NOT VERIFIED")) {
                                 text.setVisibility(View.VISIBLE);
                                 text.setText("Click verify beneficiary");
                                 text.setMovementMethod(LinkMovementMethod.getInstance());
                                 text.setHighlightColor(Color.RED);

                             } else if (consumer.getListparcel().get(index).getBenif_stat().equals("VERIFIED")) {
                                 text.setVisibility(View.VISIBLE);
                                 text.setText("Benificiary verified");
                                 text.setTextColor(Color.GREEN);

                             }

                             else {
                                 text.setVisibility(View.GONE);
                             }
                     }

                 } catch (ArrayIndexOutOfBoundsException ae)
                 {
                   // Any exception in the handler is printed and swallowed, so the selection state
                   // stays as far as it had been updated before the throw.
                   ae.printStackTrace();
                 }
                 catch (Exception e)
                 {
                     e.printStackTrace();
                 }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Searchable counterpart of setSpinnerNormal for API 21 and up. The adapter is kept in a field
     * because the listener reads names back from it by position.
     */
    private void setSearchableSpinnerAdapter(final ArrayList<String> beneficiaries) {

        mSimpleListAdapterAccName = new SimpleListAdapter(getActivity(), beneficiaries);
        searchableSpinner.setAdapter(mSimpleListAdapterAccName);

        searchableSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, int position, long id) {
                try {
                    // The name is taken from the adapter at the position the library reports, not
                    // from the clicked view.
                    ben_accname = mSimpleListAdapterAccName.getItem(position).toString();
                    Log.d("item",ben_accname);

                    if (position == 0) { // the placeholder selects no beneficiary
                        ben_accname = null;
                        benificiary = null;
                        editTexts.get(1).setText("");
                        text.setVisibility(View.GONE);
                        return;
                    }
                    // Same shift as for the plain Spinner, so position 3 maps to list entry 2.
                    int pos=(position - 1);
                    if (ben_accname.equals(consumer.getListparcel().get(pos).getAccount_name())) {

                        benificiary = consumer.getListparcel().get(pos);
                        editTexts.get(1).setText(benificiary.getAcc_no());
                        selected_ben_id = benificiary.getBenificiary_id();
                        Log.d("benid", selected_ben_id);

                        // Same three-way status handling as the plain Spinner: prompt, green
                        // notice, or hidden.
                        if (consumer.getListparcel().get(pos).getBenif_stat().equals("NOT VERIFIED")) {
                            text.setVisibility(View.VISIBLE);
                            text.setText("Click verify beneficiary");
                            text.setMovementMethod(LinkMovementMethod.getInstance());
                            text.setHighlightColor(Color.RED);

                        }


                         else if (consumer.getListparcel().get(pos).getBenif_stat().equals("VERIFIED")) {
                            text.setVisibility(View.VISIBLE);
                            text.setText("Benificiary verified");
                             text.setTextColor(Color.GREEN);

                        }
                        else {
                            text.setVisibility(View.GONE);
                        }
                    }

                } catch (ArrayIndexOutOfBoundsException ae)
                {
                    ae.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected() {

            }
        });
    }
}
