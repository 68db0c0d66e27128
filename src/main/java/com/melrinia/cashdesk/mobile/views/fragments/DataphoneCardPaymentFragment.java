/*
 * A card payment screen whose handler and icon depend on the dataphone connection type stored in
 * the payment system settings. Each of the two overrides parses the settings JSON again.
 * getStatusIconRes picks a dedicated logo for the AIDL type and a generic terminal icon for every
 * other type. createCardPaymentHandler maps four connection types to four handler classes.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import com.melrinia.cashdesk.mobile.card_payment.ExternalTerminalCardPayment;
import com.melrinia.cashdesk.mobile.card_payment.DataphoneCardPayment;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.DataphoneCardPayment2;
import com.melrinia.cashdesk.mobile.card_payment.VtbCardPayment;
import com.melrinia.cashdesk.mobile.card_payment.dataphone.DataphoneConnectionType;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.DataphoneSettings;

public class DataphoneCardPaymentFragment extends AbstractCardPaymentFragment {

    /**
     * Holds the handler built by the last createCardPaymentHandler call, which is also what that
     * call returns.
     */
    private CardPaymentBase cardPaymentProtocol;

    public static DataphoneCardPaymentFragment newInstance(final String cashoutId,
            final Long placeId,
            final Integer checkNumber,
            final int cardPaySystem) {

        final DataphoneCardPaymentFragment dataphoneCardPaymentFragment = new DataphoneCardPaymentFragment();
        dataphoneCardPaymentFragment.setArguments(createArguments(cashoutId, placeId, checkNumber, cardPaySystem));
        dataphoneCardPaymentFragment.setRetainInstance(true);

        return dataphoneCardPaymentFragment;
    }

    /**
     * Only AIDL gets the dedicated logo. AIDL_VTB, AIDL_GPB, AIDL_ALPHA and any other type all
     * share the terminal icon.
     */
    @Override
    protected int getStatusIconRes() {

        final DataphoneSettings settings = DataphoneSettings.fromJson(this.cardPaySystem.getSettings());

        if (settings.getConnectionType() == DataphoneConnectionType.AIDL) {

            return R.drawable.ic_logo_rncb_cashdesk;
        }

        return R.drawable.ic_card_terminal_96dp;
    }

    @Override protected CardPaymentBase createCardPaymentHandler() {

        final DataphoneSettings settings = DataphoneSettings.fromJson(this.cardPaySystem.getSettings());

        // A connection type outside these four builds nothing and returns the field's current
        // value, which is null if no handler was built before.
        if (settings.getConnectionType() == DataphoneConnectionType.AIDL) {
            this.cardPaymentProtocol = new ExternalTerminalCardPayment();
        } else if (settings.getConnectionType() == DataphoneConnectionType.AIDL_VTB) {
            this.cardPaymentProtocol = new VtbCardPayment();
        } else if (settings.getConnectionType() == DataphoneConnectionType.AIDL_GPB) {
            this.cardPaymentProtocol = new DataphoneCardPayment2();
        } else if (settings.getConnectionType() == DataphoneConnectionType.AIDL_ALPHA) {
            this.cardPaymentProtocol = new DataphoneCardPayment();
        }

        return this.cardPaymentProtocol;
    }
}
