/*
 * Runs one bundled-payment request off the main thread. doInBackground opens the URL given as the
 * first parameter and parses the XML reply into a PaymentDetails. onPostExecute then returns that
 * result to the calling activity and finishes it. Message, account name, account number and IFSC
 * code come from the first BUNDLEDPAY element, while a bank transaction id is collected from every
 * BUNDLEDPAY element that has one. The loading indicator is hidden on completion or cancellation.
 * The consumer's amount and the beneficiary are passed back with a successful result.
 */
package com.beltabex.ImpsOps;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.beltabex.bean.Benificiary;
import com.beltabex.bean.Consumer;
import com.beltabex.bean.PaymentDetails;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class BundledPayment extends AsyncTask<String, Void, PaymentDetails> {
    AVLoadingIndicatorView avLoadingIndicatorView;
    /**
     * Stored by the constructor but not read in this class's methods.
     */
    private final String domain;
    Activity activity;
    Benificiary benificiary;
    Consumer consumer;

    public BundledPayment(Consumer consumer,Benificiary benificiary, AVLoadingIndicatorView avLoadingIndicatorView, Activity activity, String domain) {
        this.avLoadingIndicatorView = avLoadingIndicatorView;
        this.domain = domain;
        this.activity=activity;
        this.consumer=consumer;
        this.benificiary=benificiary;
    }

    @Override
    protected PaymentDetails doInBackground(String... params) {
        PaymentDetails paymentDetails = new PaymentDetails();

        try {
            String mes = "", acc_name = "", acc_no = "", ifsc = "", bank_tid = "";

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = dbf.newDocumentBuilder();
            Document doc = docBuilder.parse((new URL(params[0])).openConnection().getInputStream());
            NodeList nodes = doc.getElementsByTagName("BUNDLEDPAY");
            Log.e("nodes Length", String.valueOf(nodes.getLength()));
            // Without a BUNDLEDPAY element, eleme is null and the next call throws, leaving
            // paymentDetails empty.
            Element eleme = (Element) nodes.item(0);
            ArrayList<String> lis = new ArrayList<String>();

            // Each field is set only when its tag exists, so an absent tag leaves that
            // PaymentDetails field at its default.
            if (eleme.getElementsByTagName("MESSAGE").getLength() > 0) {
                NodeList MESSAGE = eleme.getElementsByTagName("MESSAGE");
                Element line = (Element) MESSAGE.item(0);
                mes = AuthenticateBeneficiary.getCharacterDataFromElement(line);
                Log.d("stat", mes);
                paymentDetails.setMess(mes);
            }
            NodeList ACCOUNTNAME = eleme.getElementsByTagName("ACCOUNTNAME");
            if (ACCOUNTNAME.getLength() > 0) {
                Element line1 = (Element) ACCOUNTNAME.item(0);
                acc_name = AuthenticateBeneficiary.getCharacterDataFromElement(line1);
                Log.d("stat", acc_name);
                paymentDetails.setAcc_name(acc_name);
            }
            NodeList ACCOUNTNUMBER = eleme.getElementsByTagName("ACCOUNTNUMBER");
            if (ACCOUNTNUMBER.getLength() > 0) {
                Element line2 = (Element) ACCOUNTNUMBER.item(0);
                acc_no = AuthenticateBeneficiary.getCharacterDataFromElement(line2);
                Log.d("ben_id", acc_no);
                paymentDetails.setAcc_no(acc_no);
            }
            NodeList IFSCCODE = eleme.getElementsByTagName("IFSCCODE");
            if (IFSCCODE.getLength() > 0) {
                Element line3 = (Element) IFSCCODE.item(0);
                ifsc = AuthenticateBeneficiary.getCharacterDataFromElement(line3);
                Log.d("ifsc", ifsc);
                paymentDetails.setIfsc(ifsc);
            }
            // One id per BUNDLEDPAY element that carries a BANKTRANSACTIONID. For example, three
            // elements of which two have an id give a list of two. The list size decides success
            // in onPostExecute.
            for (int i = 0; i < nodes.getLength(); i++) {

                Element element = (Element) nodes.item(i);
                NodeList BANKTRANSACTIONID = element.getElementsByTagName("BANKTRANSACTIONID");


                if (BANKTRANSACTIONID.getLength() > 0) {
                    Element bline = (Element) BANKTRANSACTIONID.item(0);
                    bank_tid = AuthenticateBeneficiary.getCharacterDataFromElement(bline);
                    Log.d("bank_tid", bank_tid);
                    lis.add(bank_tid);
                }

            }
            // Reached only when parsing got this far; an earlier exception leaves the
            // transaction-id list unset.
            paymentDetails.setBank_tid(lis);
        } catch (MalformedURLException me) {
            me.printStackTrace();

        } catch (IOException io) {
            io.printStackTrace();
        } catch (ParserConfigurationException pes) {
            pes.printStackTrace();

        } catch (SAXException se) {
            se.printStackTrace();
        } catch (Exception ne) {
            ne.printStackTrace();
        } finally {
            return paymentDetails;
        }
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(PaymentDetails paymentDetails) {
        super.onPostExecute(paymentDetails);
        try {

            if (avLoadingIndicatorView != null) {
                this.avLoadingIndicatorView.setVisibility(View.INVISIBLE);
            }
            if (!(paymentDetails.getMess().equals("Insufficient Balance"))) {
                if ((paymentDetails.getBank_tid().size() == 0)) {
                    Toast.makeText(activity, "Transaction failed", Toast.LENGTH_SHORT).show();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("fail","Transaction failed");
                    activity.setResult(Activity.RESULT_FIRST_USER, returnIntent);
                    activity.finish();


                } else {
                    Intent returnIntent = new Intent();
                    Log.d("amount",consumer.getAmt());
                    returnIntent.putExtra("amount",consumer.getAmt());
                    returnIntent.putExtra("parcelpayment",paymentDetails);
                    returnIntent.putExtra("parcelbeneficiary",benificiary);
                    activity.setResult(Activity.RESULT_FIRST_USER,returnIntent);
                    activity.finish();


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled(PaymentDetails paymentDetails) {
        super.onCancelled(paymentDetails);
        if (avLoadingIndicatorView != null) {
            this.avLoadingIndicatorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (avLoadingIndicatorView != null) {
            this.avLoadingIndicatorView.setVisibility(View.INVISIBLE);
        }
    }
}
