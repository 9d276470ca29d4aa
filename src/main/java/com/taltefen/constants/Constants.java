/*
 * Holds the server endpoint addresses as public static final strings, one per server action, which
 * other classes read directly; the report fragment posts to getdthreport.
 */
package com.taltefen.constants;

public class Constants {
    public static final String getoperatorlink = "https://dth-portal.example/GetAllOperatorApps";
    public static final String loginotplink="https://dth-portal.example/androidLoginApps";
    public static final String senddthreq="https://dth-portal.example/talteFenApp";
    public static final String fetchbalancelink="https://dth-portal.example/userBalanceApps";
    public static final String getdthreport="https://dth-portal.example/DTHReportApp";
    public static final String getdthpackages="https://dth-portal.example/dthPackagesApps";
    public static final String loginlink="https://dth-portal.example/updatedLoginNew";


}
