/*
 * Card payment screen for Raiffeisen. Each call to createCardPaymentHandler parses the card pay
 * system's JSON settings and builds a new RaiffeisenProtocol2 from them. The fragment instance is
 * retained across activity re-creation.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.RaiffeisenProtocol2;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.RaiffeisenSettings;

public class RaiffeisenPaymentFragment extends AbstractCardPaymentFragment {

	public static RaiffeisenPaymentFragment newInstance(String receiptId, Long sum, Integer placeId, int cardPaySystemId){
		RaiffeisenPaymentFragment result = new RaiffeisenPaymentFragment();
		result.setArguments(createArguments(receiptId, sum, placeId, cardPaySystemId));
		result.setRetainInstance(true);
		return result;
	}

    @Override
    protected CardPaymentBase createCardPaymentHandler() {
        RaiffeisenSettings raiffeisenSettings = RaiffeisenSettings.fromJson(cardPaySystem.getSettings());
        // No reference is kept, because this screen has no activity result to forward.
        return new RaiffeisenProtocol2(raiffeisenSettings);
    }

	@Override
	protected int getStatusIconRes() {
	    return R.drawable.ic_raiffeisen_bank;
	}
	
}
