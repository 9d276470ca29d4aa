/*
 * Asks the user to confirm one IMPS payment. On Pay, it builds a GET URL from the stored session
 * login, the consumer's ID, amount and remarks, and the beneficiary's ID, then runs BundledPayment
 * with that URL. Cancel or dismissing the dialog sends nothing.
 */
package com.beltabex.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.beltabex.ImpsOps.BundledPayment;
import com.beltabex.bean.Benificiary;
import com.beltabex.bean.Consumer;
import com.beltabex.extra.ImpsSession;

import java.util.HashMap;

public class PaymentDialog {
    private Activity activity;
    private Consumer consumer;
    private Benificiary benificiary;
    private String domain;

    public PaymentDialog(Activity activity, Consumer consumer, Benificiary benificiary, String domain) {
        this.activity = activity;
        this.consumer = consumer;
        this.benificiary = benificiary;
        this.domain = domain;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle("Confirm Payment")
                .setMessage("Send Rs " + consumer.getAmt() + " to " + benificiary.getAccount_name() + " (A/c " + benificiary.getAcc_no() + ")?")
                .setPositiveButton("Pay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, String> user = new ImpsSession(activity.getApplicationContext()).getUserDetails();
                        // Values pass through Uri.encode; for example, remarks "rent paid" become
                        // rent%20paid, so spaces or '&' cannot break the query.
                        String url = "https://" + domain + "/bundledPayAndroid?user_id=" + Uri.encode(user.get("userid"))
                                + "&password=" + Uri.encode(user.get("pass")) + "&consumer_id=" + Uri.encode(consumer.getConsumer_id())
                                + "&beneficiary_id=" + Uri.encode(benificiary.getBenificiary_id()) + "&amount=" + Uri.encode(consumer.getAmt())
                                + "&remarks=" + Uri.encode(consumer.getNarr());
                        // The URL is built here on the UI thread and handed to BundledPayment as
                        // its execute argument.
                        new BundledPayment(consumer, benificiary, null, activity, domain).execute(url);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
