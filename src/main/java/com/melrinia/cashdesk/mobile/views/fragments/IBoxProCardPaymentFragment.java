/*
 * A card payment screen for one terminal type that supplies its handler and status icon to the
 * AbstractCardPaymentFragment base.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.IBoxProCardPaymentProtocol;
import com.melrinia.cashdesk.mobile.horeca.R;

public class IBoxProCardPaymentFragment extends AbstractCardPaymentFragment {

    /**
     * The second parameter, named cashierId here, goes into the same createArguments slot that the
     * other payment fragments fill with a place id. The instance is retained across configuration
     * changes.
     */
    public static IBoxProCardPaymentFragment newInstance(final String cashoutId,
            final Long cashierId,
            final Integer check,
            final int cardPaySystem) {

        final IBoxProCardPaymentFragment fragment = new IBoxProCardPaymentFragment();
        fragment.setArguments(createArguments(cashoutId, cashierId, check, cardPaySystem));
        fragment.setRetainInstance(true);

        return fragment;
    }

    /**
     * The handler receives the whole cardPaySystem object instead of settings parsed in this
     * class.
     */
    @Override protected CardPaymentBase createCardPaymentHandler() {
        return new IBoxProCardPaymentProtocol(this.cardPaySystem);
    }

    @Override protected int getStatusIconRes() {
        return R.drawable.icon_2can;
    }
}
