/*
 * Registers a remitter with a form POST through the app's shared Volley queue. When the server's
 * XML reply reports SUCCESS, it builds a Consumer from the entered mobile and name and hands it to
 * AuthenticateBeneficiary.checkRemitter for the next step. On any other status it hides the shared
 * loader and toasts the server's message; on a network error it only hides the loader.
 * ImpsReportActivity also uses the static stream helper to parse reply strings.
 */
package com.beltabex.ImpsOps;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.beltabex.activity.AppControllerVolley;
import com.beltabex.bean.Consumer;
import com.beltabex.extra.ImpsSession;
import com.taltefen.activity.TalteFenActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RegisterRemitter {
    private Activity activity;
    private AVLoadingIndicatorView avLoadingIndicatorView;

    public RegisterRemitter(Activity activity, AVLoadingIndicatorView avLoadingIndicatorView) {
        this.activity = activity;
        this.avLoadingIndicatorView = avLoadingIndicatorView;
    }

    /**
     * mobile and name are final because the listener and getParams still use them after this
     * method has returned.
     */
    public void registerremitter(final String mobile, final String name) {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://payments.example/registerRemitterAndroid", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response", response);
                try {
                    // The reply string is turned into a stream so the DOM parser can read it. Any
                    // exception from here on is only printed, and neither branch below runs.
                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(convertStringToDocument(response));
                    Element element = (Element) doc.getElementsByTagName("REGISTERREMITTER").item(0);
                    // STATUS is looked up inside the first REGISTERREMITTER element, not anywhere
                    // in the document. The comparison ignores case, so "Success" also passes.
                    String stat = AuthenticateBeneficiary.getCharacterDataFromElement((Element) element.getElementsByTagName("STATUS").item(0));
                    if (stat.equalsIgnoreCase("SUCCESS")) {
                        Consumer consumer = new Consumer();
                        consumer.setRemitter_mobile(mobile);
                        consumer.setRemitter_name(name);
                        // This path does not touch the loader itself.
                        new AuthenticateBeneficiary(activity, avLoadingIndicatorView).checkRemitter(consumer);
                    } else {
                        avLoadingIndicatorView.setVisibility(View.INVISIBLE);
                        Toast.makeText(activity, AuthenticateBeneficiary.getCharacterDataFromElement((Element) element.getElementsByTagName("MESSAGE").item(0)), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("error", "Error: " + error.getMessage());
                avLoadingIndicatorView.setVisibility(View.INVISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Credentials are read from the session when Volley builds the request body, not
                // when registerremitter is called.
                HashMap<String, String> user = new ImpsSession(activity.getApplicationContext()).getUserDetails();
                params.put("remitter", mobile);
                params.put("name", name);
                params.put("user_id", user.get("userid"));
                params.put("password", user.get("pass"));
                return params;
            }
        };
        // The "string_req" tag lets these requests be cancelled by tag on the shared queue.
        AppControllerVolley.getInstance().addToRequestQueue(strReq, "string_req");
    }

    public static InputStream convertStringToDocument(String response) {
        return TalteFenActivity.fetchInputStream(response);
    }
}
