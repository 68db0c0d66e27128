/*
 * Wraps a Bundle so it can cross a Binder call as a Parcelable: writeToParcel writes the bundle
 * whole, CREATOR rebuilds it from a Parcel, and the getters read fixed keys from it.
 */
package com.elnodex.smartskyposlib;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PosResponse implements Parcelable
{
    private Bundle bundle = new Bundle();

    public static final Creator<PosResponse> CREATOR = new Creator<PosResponse>()
    {
        @Override
        public PosResponse createFromParcel(Parcel in)
        {
            return new PosResponse(in);
        }

        @Override
        public PosResponse[] newArray(int size)
        {
            return new PosResponse[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeBundle(this.bundle);
    }

    public PosResponse()
    {
    }

    private PosResponse(Parcel in)
    {
        // Reads the bundle with BundleHolder's class loader, which the bundle then uses for any
        // Parcelable values stored inside it.
        this.bundle = in.readBundle(BundleHolder.class.getClassLoader());
    }

    /**
     * Bundle supplies the defaults for missing keys, so an absent code reads as 0 and an absent
     * message or slip reads as null.
     */
    public int getCode()
    {
        return bundle.getInt("code");
    }

    public String getMessage()
    {
        return bundle.getString("message");
    }

    public final String getSlip()
    {
        return bundle.getString("slip");
    }
}
