/*
 * A parcelable request that carries a UUID on top of the shared request fields, and
 * PaymentService.update sends it across Binder. The parcel layout is uuid, action, amount,
 * currency code, tid, then extras, and readFromParcel must read them in that exact order. Without
 * a given UUID, each instance gets a random one.
 */
package com.alnolix.service.payment;

import android.os.Bundle;
import android.os.Parcel;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Objects;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public final class TransactionActionRequest extends AbstractTransactionRequest {
    public static final Companion Companion = new Companion();

    @NotNull
    public static final Creator<TransactionActionRequest> CREATOR = new Creator<TransactionActionRequest>() {
        @NotNull
        @Override
        public TransactionActionRequest createFromParcel(@NotNull Parcel parcel) {
            return new TransactionActionRequest(parcel);
        }

        @NotNull
        @Override
        public TransactionActionRequest[] newArray(int i) {
            return new TransactionActionRequest[i];
        }
    };

    @NotNull
    private UUID uuid;

    @NotNull
    public final UUID getUuid() {
        return this.uuid;
    }
    public final void setUuid(@NotNull UUID uuid) {
        this.uuid = uuid;
    }

    public TransactionActionRequest(@NotNull UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * Each request made this way gets a fresh random UUID.
     */
    public TransactionActionRequest() {
        this(UUID.randomUUID());
    }

    /**
     * constructor for parcel
     * @param parcel Parcel
     */
    public TransactionActionRequest(@NotNull Parcel parcel) {
        // The random UUID from this() is replaced by the one read from the parcel.
        this();
        readFromParcel(parcel);
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int i) {
        // The UUID goes first, ahead of the common fields that TransactionRequest also writes.
        parcel.writeString(this.uuid.toString());
        parcel.writeString(getAction());
        // BigDecimal.toString keeps the scale, so 12.50 travels as "12.50" and 1E+3 as "1E+3", and
        // both parse back to equal values.
        parcel.writeString(getAmount().toString());
        // Sent as the ISO 4217 code, for example "EUR". Currency.getInstance on read throws
        // IllegalArgumentException for an unknown code.
        parcel.writeString(getCurrency().getCurrencyCode());
        parcel.writeString(getTid());

        // Null extras are written as a marker, and readBundle returns null for them, so unset
        // extras stay unset after the round trip.
        parcel.writeBundle(get_extras());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private void readFromParcel(Parcel parcel) {
        // UUID.fromString throws if the string is missing or malformed, so a bad parcel fails here
        // before any field is read.
        this.uuid = Objects.requireNonNull(UUID.fromString(parcel.readString()));
        setAction(Objects.requireNonNull(parcel.readString()));
        setAmount(new BigDecimal(parcel.readString()));
        setCurrency(Objects.requireNonNull(Currency.getInstance(parcel.readString())));
        setTid(Objects.requireNonNull(parcel.readString()));

        // Bundle's class loader is passed for unparcelling the bundle's contents.
        set_extras(parcel.readBundle(Bundle.class.getClassLoader()));
    }

    public static final class Companion {
        private Companion() {

        }
    }
}
