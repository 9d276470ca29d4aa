package com.taltefen.constants;

public class Constants {
    public static final String getoperatorlink = "http://dth-portal.example/GetAllOperatorApps";
    public static final String loginotplink="http://dth-portal.example/androidLoginApps";
    public static final String senddthreq="http://dth-portal.example/talteFenApp";
    public static final String fetchbalancelink="http://dth-portal.example/userBalanceApps";
    public static final String getdthreport="http://dth-portal.example/DTHReportApp";
    public static final String getdthpackages="http://dth-portal.example/dthPackagesApps";
    public static final String loginlink="http://dth-portal.example/updatedLoginNew";


}
