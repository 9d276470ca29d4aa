package com.beltabex.ImpsOps;

import android.app.Activity;
import android.os.AsyncTask;

import com.beltabex.bean.Benificiary;
import com.beltabex.bean.Consumer;
import com.wang.avi.AVLoadingIndicatorView;

public class BeneficiaryVerification extends AsyncTask<String, Void, String> {
    public BeneficiaryVerification(Activity activity, AVLoadingIndicatorView avLoadingIndicatorView, Consumer consumer, Benificiary benificiary) {
    }

    @Override
    protected String doInBackground(String... strings) {
        return null;
    }
}
