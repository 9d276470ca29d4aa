package com.beltabex.dialog;

import android.app.Activity;

import com.beltabex.bean.Benificiary;
import com.beltabex.bean.Consumer;

public class PaymentDialog {
    public PaymentDialog(Activity activity, Consumer consumer, Benificiary benificiary, String domain) {
    }

    public void show() {
    }
}
