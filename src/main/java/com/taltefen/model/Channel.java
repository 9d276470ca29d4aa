package com.taltefen.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Channel implements Parcelable {
    private String ch_id;
    private String ch_name;

    public Channel() {
    }

    protected Channel(Parcel in) {
        ch_id = in.readString();
        ch_name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ch_id);
        dest.writeString(ch_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    public void setCh_id(String ch_id) {
        this.ch_id = ch_id;
    }

    public void setCh_name(String ch_name) {
        this.ch_name = ch_name;
    }
}
