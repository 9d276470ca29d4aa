/*
 * Holds a remitter's details, its Benificiary list, and the amt and narr values that PaymentDialog
 * sends as amount and remarks. It passes between screens as a Parcelable whose constructor reads
 * eleven fields in exactly the order writeToParcel writes them.
 */
package com.beltabex.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * An IMPS remitter as the server knows it, with its beneficiaries; ben_exists holds the server's
 * text when it lists none (never null).
 */
public class Consumer implements Parcelable {
    private String remitter_mobile;
    private String remitter_name;
    private String stat;
    private String consumer_id;
    private String dob;
    private String avail_limit;
    private List<Benificiary> listparcel;
    /**
     * This "" applies only to objects built with the no-argument constructor. The Parcel
     * constructor overwrites it with whatever was written.
     */
    private String ben_exists = "";
    private String message;
    private String narr;
    private String amt;

    public Consumer() {
    }

    protected Consumer(Parcel in) {
        remitter_mobile = in.readString();
        remitter_name = in.readString();
        stat = in.readString();
        consumer_id = in.readString();
        dob = in.readString();
        avail_limit = in.readString();
        // The nested list is rebuilt through Benificiary.CREATOR. A list written as null comes
        // back as null, not as an empty list.
        listparcel = in.createTypedArrayList(Benificiary.CREATOR);
        ben_exists = in.readString();
        message = in.readString();
        narr = in.readString();
        amt = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(remitter_mobile);
        dest.writeString(remitter_name);
        dest.writeString(stat);
        dest.writeString(consumer_id);
        dest.writeString(dob);
        dest.writeString(avail_limit);
        // Must stay between avail_limit and ben_exists to match the read side. Each element is
        // written with Benificiary's own writeToParcel.
        dest.writeTypedList(listparcel);
        dest.writeString(ben_exists);
        dest.writeString(message);
        dest.writeString(narr);
        dest.writeString(amt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Consumer> CREATOR = new Creator<Consumer>() {
        @Override
        public Consumer createFromParcel(Parcel in) {
            return new Consumer(in);
        }

        @Override
        public Consumer[] newArray(int size) {
            return new Consumer[size];
        }
    };

    public String getRemitter_mobile() {
        return remitter_mobile;
    }

    public void setRemitter_mobile(String remitter_mobile) {
        this.remitter_mobile = remitter_mobile;
    }

    public String getRemitter_name() {
        return remitter_name;
    }

    public void setRemitter_name(String remitter_name) {
        this.remitter_name = remitter_name;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getConsumer_id() {
        return consumer_id;
    }

    public void setConsumer_id(String consumer_id) {
        this.consumer_id = consumer_id;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getAvail_limit() {
        return avail_limit;
    }

    public void setAvail_limit(String avail_limit) {
        this.avail_limit = avail_limit;
    }

    public List<Benificiary> getListparcel() {
        return listparcel;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getListparcel.
     */
    public void setListparcel(List<Benificiary> listparcel) {
        this.listparcel = listparcel;
    }

    public String getBen_exists() {
        return ben_exists;
    }

    public void setBen_exists(String ben_exists) {
        this.ben_exists = ben_exists;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNarr() {
        return narr;
    }

    public void setNarr(String narr) {
        this.narr = narr;
    }

    /**
     * Kept as text; PaymentDialog puts it into the confirmation message and the payment URL
     * unchanged.
     */
    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }
}
