package com.alnolix.service.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the payment gateway's parcelable TidInfo (not in the first commit): one terminal
 * identifier of the gateway.
 */
public final class TidInfo implements Parcelable {
    public static final Creator<TidInfo> CREATOR = new Creator<TidInfo>() {
        @Override
        public TidInfo createFromParcel(Parcel parcel) {
            return new TidInfo(parcel.readString());
        }

        @Override
        public TidInfo[] newArray(int size) {
            return new TidInfo[size];
        }
    };

    private final String tid;

    public TidInfo(String tid) {
        this.tid = tid;
    }

    public String getTid() {
        return tid;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(tid);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
