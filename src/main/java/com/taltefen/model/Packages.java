package com.taltefen.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

public class Packages implements Parcelable {
    private int packageid;
    private String packagename;
    private ArrayList<Period> periods;
    private ArrayList<Channel> channels;

    public Packages() {
    }

    protected Packages(Parcel in) {
        packageid = in.readInt();
        packagename = in.readString();
        periods = in.createTypedArrayList(Period.CREATOR);
        channels = in.createTypedArrayList(Channel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(packageid);
        dest.writeString(packagename);
        dest.writeTypedList(periods);
        dest.writeTypedList(channels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Packages> CREATOR = new Creator<Packages>() {
        @Override
        public Packages createFromParcel(Parcel in) {
            return new Packages(in);
        }

        @Override
        public Packages[] newArray(int size) {
            return new Packages[size];
        }
    };

    public int getPackageid() {
        return packageid;
    }

    public void setPackageid(int packageid) {
        this.packageid = packageid;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public ArrayList<Period> getPeriods() {
        return periods;
    }

    public void setPeriods(ArrayList<Period> periods) {
        this.periods = periods;
    }

    public void setChannels(ArrayList<Channel> channels) {
        this.channels = channels;
    }
}
