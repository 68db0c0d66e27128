/*
 * Wraps an initially empty Bundle as a Parcelable. writeToParcel and the private Parcel
 * constructor mirror each other, writing and reading the single Bundle.
 */
package com.elnodex.smartskyposlib;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class BundleHolder implements Parcelable {
    private Bundle bundle;

    public BundleHolder() {
        bundle=new Bundle();
    }
    private BundleHolder(Parcel in) {
        // Passes a class loader so that custom Parcelable or Serializable values inside the Bundle
        // can be rebuilt on read.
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
    public static final Creator<BundleHolder> CREATOR = new Creator<BundleHolder>() {
        @Override
        public BundleHolder createFromParcel(Parcel in) {
            return new BundleHolder(in);
        }

        @Override
        public BundleHolder[] newArray(int size) {
            return new BundleHolder[size];
        }
    };
}
