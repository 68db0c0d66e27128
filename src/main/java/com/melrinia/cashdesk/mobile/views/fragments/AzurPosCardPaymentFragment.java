/*
 * A card payment screen for one terminal type. It builds its payment handler from the stored
 * terminal settings and supplies its status icon, while the rest of its behaviour comes from
 * AbstractCardPaymentFragment.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.azur.AzurPosCardPayment;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.AzurPosSettings;

public class AzurPosCardPaymentFragment extends AbstractCardPaymentFragment {

    /**
     * The arguments are built by the inherited createArguments. setRetainInstance keeps this
     * instance across configuration changes instead of creating a new one.
     */
    public static AzurPosCardPaymentFragment newInstance(final String cashoutId,
            final Long placeId,
            final Integer receiptNumber,
            final int cardPaySystem) {

        final AzurPosCardPaymentFragment fragment = new AzurPosCardPaymentFragment();
        fragment.setArguments(createArguments(cashoutId, placeId, receiptNumber, cardPaySystem));
        fragment.setRetainInstance(true);

        return fragment;
    }

    /**
     * cardPaySystem is an inherited field. Its settings string is parsed from JSON into terminal
     * settings on every call.
     */
    @Override protected CardPaymentBase createCardPaymentHandler() {
        final AzurPosSettings settings = AzurPosSettings.fromJson(cardPaySystem.getSettings());
        return new AzurPosCardPayment(settings);
    }

    @Override protected int getStatusIconRes() {
        return R.drawable.ic_customer_card_96dp;
    }
}
