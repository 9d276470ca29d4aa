package lanrarix.com.mazicmoney.extra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A server answer row: a recharge or transfer status (status, errmsg, tid) or a user of the user list.
 */
public class User implements Parcelable {
    private String status;
    private String errmsg;
    private String tid;
    private String username;
    private String name;
    private String mobilenumber;
    private String balance;

    public User() {
    }

    protected User(Parcel in) {
        status = in.readString();
        errmsg = in.readString();
        tid = in.readString();
        username = in.readString();
        name = in.readString();
        mobilenumber = in.readString();
        balance = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(errmsg);
        dest.writeString(tid);
        dest.writeString(username);
        dest.writeString(name);
        dest.writeString(mobilenumber);
        dest.writeString(balance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
