package com.taltefen.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Charges implements Parcelable {
    private String retailerCharge;
    private String customerCharge;
    private String customerBenifit;

    public Charges() {
    }

    protected Charges(Parcel in) {
        retailerCharge = in.readString();
        customerCharge = in.readString();
        customerBenifit = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(retailerCharge);
        dest.writeString(customerCharge);
        dest.writeString(customerBenifit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Charges> CREATOR = new Creator<Charges>() {
        @Override
        public Charges createFromParcel(Parcel in) {
            return new Charges(in);
        }

        @Override
        public Charges[] newArray(int size) {
            return new Charges[size];
        }
    };

    public String getRetailerCharge() {
        return retailerCharge;
    }

    public void setRetailerCharge(String retailerCharge) {
        this.retailerCharge = retailerCharge;
    }

    public String getCustomerCharge() {
        return customerCharge;
    }

    public void setCustomerCharge(String customerCharge) {
        this.customerCharge = customerCharge;
    }

    public void setCustomerBenifit(String customerBenifit) {
        this.customerBenifit = customerBenifit;
    }
}
