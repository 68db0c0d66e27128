package com.alnolix.service.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the payment gateway's parcelable PaymentData (not in the first commit): the
 * gateway's reference of a finished transaction and its uuid.
 */
public final class PaymentData implements Parcelable {
    public static final Creator<PaymentData> CREATOR = new Creator<PaymentData>() {
        @Override
        public PaymentData createFromParcel(Parcel parcel) {
            return new PaymentData(parcel.readString(), parcel.readString());
        }

        @Override
        public PaymentData[] newArray(int size) {
            return new PaymentData[size];
        }
    };

    private final String transactionReference;
    private final String uuid;

    public PaymentData(String transactionReference, String uuid) {
        this.transactionReference = transactionReference;
        this.uuid = uuid;
    }

    public String getTransactionReference() {
        return transactionReference;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(transactionReference);
        parcel.writeString(uuid);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
