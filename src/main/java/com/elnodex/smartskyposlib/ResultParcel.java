/*
 * Holds a transaction result read back from a Parcel. The private constructor restores the Bundle,
 * and the getters read "code", "rrn" and "rc" from it. An instance made with the public
 * constructor has an empty Bundle, so getCode returns 0 and both string getters return null.
 */
package com.elnodex.smartskyposlib;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.Nullable;

public final class ResultParcel implements Parcelable {
    private final Bundle bundle;

    public ResultParcel() {
        bundle = new Bundle();
    }

    private ResultParcel(Parcel in) {
        bundle = in.readBundle(ResultParcel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResultParcel> CREATOR = new Creator<ResultParcel>() {
        @Override
        public ResultParcel createFromParcel(Parcel in) {
            return new ResultParcel(in);
        }

        @Override
        public ResultParcel[] newArray(int size) {
            return new ResultParcel[size];
        }
    };

    public final int getCode() {
        // A missing "code" key yields 0, the same value PosDialogActivity pauses on.
        return bundle.getInt("code");
    }

    public @Nullable final String getRrn() {
        return bundle.getString("rrn");
    }

    public @Nullable final String getRc() {
        return bundle.getString("rc");
    }
}
