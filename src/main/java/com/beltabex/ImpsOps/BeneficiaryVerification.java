/*
 * Runs one beneficiary verification off the main thread. doInBackground builds a GET URL from the
 * host passed as the first execute argument, the stored session login, and the consumer and
 * beneficiary IDs. It parses the XML reply and takes the text of its first MESSAGE element.
 * onPostExecute then hides the loader and toasts that text on the UI thread.
 */
package com.beltabex.ImpsOps;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.beltabex.bean.Benificiary;
import com.beltabex.bean.Consumer;
import com.beltabex.extra.ImpsSession;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BeneficiaryVerification extends AsyncTask<String, Void, String> {
    private Activity activity;
    private AVLoadingIndicatorView avLoadingIndicatorView;
    private Consumer consumer;
    private Benificiary benificiary;

    public BeneficiaryVerification(Activity activity, AVLoadingIndicatorView avLoadingIndicatorView, Consumer consumer, Benificiary benificiary) {
        this.activity = activity;
        this.avLoadingIndicatorView = avLoadingIndicatorView;
        this.consumer = consumer;
        this.benificiary = benificiary;
    }

    @Override
    protected String doInBackground(String... params) {
        // Returned unchanged if any step below throws, so the toast shows this default text on a
        // network or parse failure.
        String mes = "Verification failed";
        try {
            HashMap<String, String> user = new ImpsSession(activity.getApplicationContext()).getUserDetails();
            // params[0] supplies only the host; the scheme and path are fixed here. Each value
            // goes through Uri.encode, so a space becomes %20, and an '&' or '=' inside an ID
            // cannot split the query.
            String url = "https://" + params[0] + "/verifyBeneficiaryAndroid?user_id=" + Uri.encode(user.get("userid"))
                    + "&password=" + Uri.encode(user.get("pass")) + "&consumer_id=" + Uri.encode(consumer.getConsumer_id())
                    + "&beneficiary_id=" + Uri.encode(benificiary.getBenificiary_id());
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse((new URL(url)).openConnection().getInputStream());
            mes = AuthenticateBeneficiary.getCharacterDataFromElement((Element) doc.getElementsByTagName("MESSAGE").item(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mes;
    }

    @Override
    protected void onPostExecute(String mes) {
        super.onPostExecute(mes);
        // Runs on the UI thread, so the loader view can be changed here. It is hidden whether the
        // verification succeeded or failed.
        avLoadingIndicatorView.setVisibility(View.INVISIBLE);
        Toast.makeText(activity, mes, Toast.LENGTH_SHORT).show();
    }
}
