/*
 * Gives the process one lazily built Volley request queue, reached through a static instance set
 * when the Application starts. Every request is tagged before it is queued.
 */
package com.beltabex.activity;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley request queue every screen adds its requests to.
 */
public class AppControllerVolley extends Application {

    public static final String TAG = AppControllerVolley.class.getSimpleName();

    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    private static AppControllerVolley mInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppControllerVolley getInstance() {
        return mInstance;
    }

    private RequestQueue getRequestQueue() {
        // Created on first use with the application context, so the queue does not keep any
        // Activity alive.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // An empty or null tag falls back to TAG, which is this class's simple name.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, TAG);
    }
}
