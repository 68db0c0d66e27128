/*
 * A parcelable request that carries only the shared request fields, and PaymentService.pay sends
 * it across Binder. It writes action, amount, currency code, tid, then extras, and reads them back
 * in the same order. It has no UUID, unlike TransactionActionRequest.
 */
package com.alnolix.service.payment;

import android.os.Bundle;
import android.os.Parcel;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class TransactionRequest extends AbstractTransactionRequest {
    public static final Companion Companion = new Companion();

    @NotNull
    public static final Creator<TransactionRequest> CREATOR = new Creator<TransactionRequest>() {
        @NotNull
        @Override
        public TransactionRequest createFromParcel(@NotNull Parcel parcel) {
            return new TransactionRequest(parcel);
        }

        @NotNull
        @Override
        public TransactionRequest[] newArray(int i) {
            return new TransactionRequest[i];
        }
    };

    /**
     * Leaves the base class defaults: empty action and tid, zero amount, default-locale currency,
     * and null extras.
     */
    public TransactionRequest() {

    }

    /**
     * constructor for parcel
     * @param parcel Parcel
     */
    public TransactionRequest(@NotNull Parcel parcel) {
        this();
        readFromParcel(parcel);
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int i) {
        // No UUID is written here, so this parcel cannot be read by
        // TransactionActionRequest.CREATOR.
        parcel.writeString(getAction());
        parcel.writeString(getAmount().toString());
        parcel.writeString(getCurrency().getCurrencyCode());
        parcel.writeString(getTid());

        parcel.writeBundle(get_extras());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private void readFromParcel(Parcel parcel) {
        setAction(Objects.requireNonNull(parcel.readString()));
        // new BigDecimal(String) throws NumberFormatException for bad text and
        // NullPointerException for a null string, so a malformed amount aborts the read.
        setAmount(new BigDecimal(parcel.readString()));
        setCurrency(Objects.requireNonNull(Currency.getInstance(parcel.readString())));
        setTid(Objects.requireNonNull(parcel.readString()));

        // Restores extras as null when none were written, so getExtras creates a Bundle only if it
        // is asked for one.
        set_extras(parcel.readBundle(Bundle.class.getClassLoader()));
    }

    public static final class Companion {
        private Companion() {

        }
    }
}
