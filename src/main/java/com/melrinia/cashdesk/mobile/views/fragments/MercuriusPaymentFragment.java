/*
 * Card payment screen for Mercurius. It builds a MercuriusProtocol from the JSON settings and
 * keeps it in a field, so activity results can be passed to it.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.Intent;

import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.MercuriusProtocol;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.MercuriusSettings;

public class MercuriusPaymentFragment extends AbstractCardPaymentFragment {
	
    /**
     * The field stays null until createCardPaymentHandler runs. Until then forwardActivityResult
     * does nothing.
     */
    private CardPaymentBase protocol;

	public static MercuriusPaymentFragment newInstance(String receiptId, Long sum, Integer placeId, int cardPaySystemId){
		MercuriusPaymentFragment result = new MercuriusPaymentFragment();
		result.setArguments(createArguments(receiptId, sum, placeId, cardPaySystemId));
		result.setRetainInstance(true);
		return result;
	}

    @Override
    protected CardPaymentBase createCardPaymentHandler() {
        MercuriusSettings mercuriusSettings = MercuriusSettings.fromJson(cardPaySystem.getSettings());
        protocol = new MercuriusProtocol(mercuriusSettings);
        return protocol;
    }

    @Override
    protected int getStatusIconRes() {
        return R.drawable.ic_card_payment;
    }

    // forwards onActivityResult() to the protocol, which starts the payment application for results
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        // instanceof is false for null, so results arriving before the handler exists are ignored
        // without error.
        if (protocol instanceof MercuriusProtocol) {
            ((MercuriusProtocol) protocol).onActivityResult(requestCode, resultCode, data);
        }
    }
}
