package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.Intent;

import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.smartsky.ElnoDexCardPayment;
import com.melrinia.cashdesk.mobile.card_payment.smartsky.SmartSkyCardPayment;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.ElnoDexDriver;
import com.melrinia.cashdesk.mobile.models.ElnoDexSettings;

/**
 * Card payment screen for ElnoDex terminals. The handler is chosen by the configured driver.
 */
public class ElnoDexPaymentFragment extends AbstractCardPaymentFragment {

	public static ElnoDexPaymentFragment newInstance(String receiptId, Long sum, Integer placeId, int cardPaySystemId){
		ElnoDexPaymentFragment result = new ElnoDexPaymentFragment();
		result.setArguments(createArguments(receiptId, sum, placeId, cardPaySystemId));
		result.setRetainInstance(true);
		return result;
	}

    @Override
    protected CardPaymentBase createCardPaymentHandler() {
        CardPaymentBase paymentProvider;
        // Only the MULTIPOS driver gets ElnoDexCardPayment with the card pay system. Any other
        // driver value, including null, gets SmartSkyCardPayment, which takes no settings.
        if (ElnoDexSettings.fromJson(cardPaySystem.getSettings()).getDriver() == ElnoDexDriver.MULTIPOS) {
            paymentProvider = new ElnoDexCardPayment(cardPaySystem);
        } else {
            paymentProvider = new SmartSkyCardPayment();
        }

        return paymentProvider;
    }

	@Override
	protected int getStatusIconRes() {
		return R.drawable.sky_tech;
	}

	// forwards onActivityResult() to the SmartSky payment, whose dialog the activity started
	public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
		if (cardPayment instanceof SmartSkyCardPayment) {
			((SmartSkyCardPayment) cardPayment).onActivityResult(requestCode, resultCode, data);
		}
	}

}
