/*
 * Card payment screen for Ingenico terminals. The payment handler is chosen from the connection
 * type in the card pay system's JSON settings.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.IngenicoCardPayment;
import com.melrinia.cashdesk.mobile.card_payment.IngenicoCardPayment2;
import com.melrinia.cashdesk.mobile.card_payment.ingenico.IngenicoConnectionType;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.models.IngenicoSettings;

public class IngenicoPaymentFragment extends AbstractCardPaymentFragment {

	public static IngenicoPaymentFragment newInstance(String receiptId, Long sum, Integer placeId, int cardPaySystemId) {
		IngenicoPaymentFragment result = new IngenicoPaymentFragment();
		result.setArguments(createArguments(receiptId, sum, placeId, cardPaySystemId));
		// Retaining the instance keeps the fragment object across activity re-creation.
		result.setRetainInstance(true);
		return result;
	}
	
    @Override
    protected CardPaymentBase createCardPaymentHandler() {
    	IngenicoSettings ingenicoSettings = JsonUtils.fromJson(cardPaySystem.getSettings(), IngenicoSettings.class);
        CardPaymentBase result = null;
        // A null type or ARCUS gives IngenicoCardPayment2 built with the card pay system. AAR
        // gives IngenicoCardPayment, which takes no arguments. Any other connection type leaves
        // result null, and null is returned.
        if (ingenicoSettings.getConnectionType() == null || ingenicoSettings.getConnectionType() == IngenicoConnectionType.ARCUS) {
            result = new IngenicoCardPayment2(cardPaySystem);
        } else if (ingenicoSettings.getConnectionType() != null && ingenicoSettings.getConnectionType() == IngenicoConnectionType.AAR) {
            result = new IngenicoCardPayment();
        }
        return result;
	}

    @Override
    protected int getStatusIconRes() {
        return R.drawable.ingenico_logo;
    }

}
