package lanrarix.com.mazicmoney.extra;

import android.content.Context;

import com.taltefen.utils.DTHSessionManager;

/**
 * The app's login session: the same stored "userid" and "pass" as the DTH screens use.
 */
public class SessionManager extends DTHSessionManager {

    public SessionManager(Context context) {
        super(context);
    }
}
