package com.taltefen.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * session manager for storing data for different activities or sessions
 * */

public class DTHSessionManager {
    // Shared Preferences reference
    SharedPreferences pref;

    // Editor reference for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Shared preferences file name
    private static final String PREF_NAME = "AndroidHivePref";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";

    // Password (make variable public to access from outside)
    public static final String KEY_PASSWORD = "pass";

    // User id (make variable public to access from outside)
    public static final String KEY_MOBILE = "userid";
    public static final String KEY_USERID = "userid";
    public static final String KEY_Money = "money";

    // Constructor
    public DTHSessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    //Create login session
    public void createLoginSession(String userid, String pass) {

        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        // Storing password in pref
        editor.putString(KEY_PASSWORD, pass);

        // Storing user id in pref
        editor.putString(KEY_MOBILE, userid);

        // commit changes
        editor.commit();
    }

    //Get stored session data
    public HashMap<String, String> getUserDetails() {

        HashMap<String, String> user = new HashMap<String, String>();
        // password
        user.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));

        // user id
        user.put(KEY_MOBILE, pref.getString(KEY_MOBILE, null));

        // return user
        return user;
    }

    public ArrayList<Integer> getBalance() {

        ArrayList<Integer> al = new ArrayList<>();
        // stored balance
        al.add(pref.getInt(KEY_Money, 0));

        // return balance
        return al;
    }

    //Clear session details
    public void logoutUser() {

        // Clearing all data from Shared Preferences
        editor.clear();
        editor.commit();
    }

    // Check for login
    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }


    public void storeBalance(int balance) {

        editor.putInt(KEY_Money, balance);

        editor.commit();
    }

}
