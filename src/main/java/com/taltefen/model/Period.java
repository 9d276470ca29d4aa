package com.taltefen.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Period implements Parcelable {
    private String time;
    private Charges charges;

    public Period() {
    }

    protected Period(Parcel in) {
        time = in.readString();
        charges = in.readParcelable(Charges.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeParcelable(charges, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Period> CREATOR = new Creator<Period>() {
        @Override
        public Period createFromParcel(Parcel in) {
            return new Period(in);
        }

        @Override
        public Period[] newArray(int size) {
            return new Period[size];
        }
    };

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Charges getCharges() {
        return charges;
    }

    public void setCharges(Charges charges) {
        this.charges = charges;
    }
}
