/*
 * Carries a transaction amount, and optionally an rrn string, across a Binder call by keeping both
 * in one Bundle and writing that Bundle whole into the Parcel. The constructor stores the amount,
 * and getAmount reads it back by casting the stored serializable value, so a Bundle from another
 * sender must hold a BigDecimal under "amount".
 */
package com.elnodex.smartskyposlib;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public final class AmountParcel implements Parcelable {
    private final Bundle bundle;

    public AmountParcel(BigDecimal amount) {
        bundle=new Bundle();
        setAmount(amount);
    }

    private AmountParcel(Parcel in) {
        bundle=in.readBundle(BundleHolder.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AmountParcel> CREATOR = new Creator<AmountParcel>() {
        @Override
        public AmountParcel createFromParcel(Parcel in) {
            return new AmountParcel(in);
        }

        @Override
        public AmountParcel[] newArray(int size) {
            return new AmountParcel[size];
        }
    };

    public BigDecimal getAmount() {
        // Returns null when nothing was stored under "amount", for example after setAmount(null).
        return (BigDecimal) bundle.getSerializable("amount");
    }

    public void setAmount(BigDecimal amount) {
        bundle.putSerializable("amount",amount);
    }

    public void setRrn(String rrn){
        bundle.putString("rrn",rrn);
    }
}
