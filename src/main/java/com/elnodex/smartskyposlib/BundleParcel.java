/*
 * Wraps an initially empty Bundle as a Parcelable. writeToParcel and the private Parcel
 * constructor mirror each other, writing and reading the single Bundle.
 */
package com.elnodex.smartskyposlib;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class BundleParcel implements Parcelable {
    private Bundle bundle;

    public BundleParcel() {
        bundle=new Bundle();
    }
    private BundleParcel(Parcel in) {
        // Reads with BundleHolder's class loader rather than this class's own loader.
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

    /**
     * Android looks up this static CREATOR field to rebuild instances.
     */
    public static final Creator<BundleParcel> CREATOR = new Creator<BundleParcel>() {
        @Override
        public BundleParcel createFromParcel(Parcel in) {
            return new BundleParcel(in);
        }

        @Override
        public BundleParcel[] newArray(int size) {
            return new BundleParcel[size];
        }
    };
}
