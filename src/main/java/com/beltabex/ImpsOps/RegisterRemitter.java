package com.beltabex.ImpsOps;

import android.app.Activity;

import com.wang.avi.AVLoadingIndicatorView;

import java.io.InputStream;

public class RegisterRemitter {
    public RegisterRemitter(Activity activity, AVLoadingIndicatorView avLoadingIndicatorView) {
    }

    public void registerremitter(String mobile, String name) {
    }

    public static InputStream convertStringToDocument(String response) {
        return null;
    }
}
