/*
 * Carries four string fields and a string list, bank_tid, between components as a Parcelable.
 * Writing and reading follow the same five-field order.
 */
package com.beltabex.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

public class PaymentDetails implements Parcelable {
    private String mess;
    private String acc_name;
    private String acc_no;
    private String ifsc;
    private ArrayList<String> bank_tid;

    public PaymentDetails() {
    }

    protected PaymentDetails(Parcel in) {
        mess = in.readString();
        acc_name = in.readString();
        acc_no = in.readString();
        ifsc = in.readString();
        // Pairs with writeStringList. A null bank_tid is written as a negative length and read
        // back as null.
        bank_tid = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mess);
        dest.writeString(acc_name);
        dest.writeString(acc_no);
        dest.writeString(ifsc);
        dest.writeStringList(bank_tid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentDetails> CREATOR = new Creator<PaymentDetails>() {
        @Override
        public PaymentDetails createFromParcel(Parcel in) {
            return new PaymentDetails(in);
        }

        @Override
        public PaymentDetails[] newArray(int size) {
            return new PaymentDetails[size];
        }
    };

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public void setAcc_name(String acc_name) {
        this.acc_name = acc_name;
    }

    public void setAcc_no(String acc_no) {
        this.acc_no = acc_no;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public ArrayList<String> getBank_tid() {
        return bank_tid;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setBank_tid(ArrayList<String> bank_tid) {
        this.bank_tid = bank_tid;
    }
}
