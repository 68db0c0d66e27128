/*
 * Shared state for parcelable payment requests: an action string, an amount, a currency and a
 * terminal id, each with a non-null default, plus an optional extras Bundle. Subclasses write and
 * restore these fields in their own parcel code.
 */
package com.alnolix.service.payment;

import android.os.Bundle;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractTransactionRequest implements Parcelable {
    @NotNull
    private String action = "";
    @NotNull
    private BigDecimal amount = BigDecimal.ZERO;
    /**
     * The default is the currency of the default locale's country. Currency.getInstance throws
     * IllegalArgumentException if that locale has no supported country.
     */
    @NotNull
    private Currency currency = Currency.getInstance(Locale.getDefault());
    @NotNull
    private String tid = "";

    @NotNull
    public final String getAction() {
        return this.action;
    }

    public final void setAction(@NotNull String action) {
        this.action = action;
    }

    @NotNull
    public final BigDecimal getAmount() {
        return this.amount;
    }

    public final void setAmount(@NotNull BigDecimal amount) {
        this.amount = amount;
    }

    @NotNull
    public final Currency getCurrency() {
        return this.currency;
    }

    public final void setCurrency(@NotNull Currency currency) {
        this.currency = currency;
    }

    @NotNull
    public final String getTid() {
        return this.tid;
    }

    public final void setTid(@NotNull String tid) {
        this.tid = tid;
    }

    @Nullable
    private Bundle _extras;

    /**
     * Returns the raw field, possibly null, so subclasses can parcel extras without allocating a
     * Bundle.
     */
    @Nullable
    protected final Bundle get_extras() {
        return _extras;
    }

    protected final void set_extras(@Nullable Bundle bundle) {
        _extras = bundle;
    }

    /**
     * The first call creates an empty Bundle, so callers can put values into it straight away, and
     * it never returns null.
     */
    @NotNull
    public final Bundle getExtras() {
        if (_extras == null) {
            synchronized (this) {
                if (_extras == null) {
                    _extras = new Bundle();
                }
            }
        }
        return _extras;
    }
}
