package com.beltabex.extra;

import android.content.Context;

import com.taltefen.utils.DTHSessionManager;

/**
 * The IMPS screens' login session: the same stored "userid" and "pass" as the rest of the app.
 */
public class ImpsSession extends DTHSessionManager {

    public ImpsSession(Context context) {
        super(context);
    }
}
