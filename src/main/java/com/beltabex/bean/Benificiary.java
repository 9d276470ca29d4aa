/*
 * Carries one beneficiary's details between screens as a Parcelable. writeToParcel writes eight
 * string fields in a fixed order, and the Parcel constructor reads them back in that same order.
 */
package com.beltabex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Benificiary implements Parcelable {
    private String benificiary_id;
    private String mobile;
    private String account_name;
    private String acc_no;
    private String name;
    private String ifsc_code;
    private String bank_name;
    private String benif_stat;

    public Benificiary() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. Swapping two reads would move values
     * between fields without any error; for example, acc_no would land in name.
     */
    protected Benificiary(Parcel in) {
        benificiary_id = in.readString();
        mobile = in.readString();
        account_name = in.readString();
        acc_no = in.readString();
        name = in.readString();
        ifsc_code = in.readString();
        bank_name = in.readString();
        benif_stat = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(benificiary_id);
        dest.writeString(mobile);
        dest.writeString(account_name);
        dest.writeString(acc_no);
        dest.writeString(name);
        dest.writeString(ifsc_code);
        dest.writeString(bank_name);
        dest.writeString(benif_stat);
    }

    @Override
    public int describeContents() {
        // 0 means the object holds no file descriptors.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild objects from an Intent extra or Bundle. newArray serves
     * typed arrays and lists, such as the beneficiary list inside Consumer.
     */
    public static final Creator<Benificiary> CREATOR = new Creator<Benificiary>() {
        @Override
        public Benificiary createFromParcel(Parcel in) {
            return new Benificiary(in);
        }

        @Override
        public Benificiary[] newArray(int size) {
            return new Benificiary[size];
        }
    };

    public String getBenificiary_id() {
        return benificiary_id;
    }

    public void setBenificiary_id(String benificiary_id) {
        this.benificiary_id = benificiary_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getAcc_no() {
        return acc_no;
    }

    public void setAcc_no(String acc_no) {
        this.acc_no = acc_no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIfsc_code() {
        return ifsc_code;
    }

    public void setIfsc_code(String ifsc_code) {
        this.ifsc_code = ifsc_code;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBenif_stat() {
        return benif_stat;
    }

    public void setBenif_stat(String benif_stat) {
        this.benif_stat = benif_stat;
    }
}
