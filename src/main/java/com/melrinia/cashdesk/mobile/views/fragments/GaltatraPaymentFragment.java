package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.Intent;

import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.GaltatraPaymentProvider;
import com.melrinia.cashdesk.mobile.card_payment.OpenSdkPaymentProvider;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.GaltatraSettings;

/**
 * Card payment screen for Galtatra terminals. The created handler is kept in a field so activity
 * results can be passed on to it.
 */
public class GaltatraPaymentFragment extends AbstractCardPaymentFragment {
	
    private CardPaymentBase protocol;
	
	public static GaltatraPaymentFragment newInstance(String receiptId, Long sum, Integer placeId, int cardPaySystemId){
		GaltatraPaymentFragment result = new GaltatraPaymentFragment();
		result.setArguments(createArguments(receiptId, sum, placeId, cardPaySystemId));
		result.setRetainInstance(true);
		return result;
	}

    @Override
    protected CardPaymentBase createCardPaymentHandler() {
        GaltatraSettings galtatraSettings = GaltatraSettings.fromJson(cardPaySystem.getSettings());
        // Only RPC uses the Open SDK provider. Every other connection type, including null, gets
        // GaltatraPaymentProvider.
        if (galtatraSettings.getConnectionType() == GaltatraSettings.ConnectionType.RPC) {
            protocol = new OpenSdkPaymentProvider();
        } else {
            protocol = new GaltatraPaymentProvider(cardPaySystem);
        }
        return protocol;
    }

	@Override
	protected int getStatusIconRes() {
		return R.drawable.galtatra_logo;
	}
	
	// forwards onActivityResult() to the RPC payment provider
	public void forwardActivityResult(int requestCode, int resultCode, Intent data){
		// Does nothing for non-RPC connections, or if no handler has been created yet.
		if(protocol instanceof OpenSdkPaymentProvider){
			OpenSdkPaymentProvider provider = (OpenSdkPaymentProvider) protocol;
			provider.onActivityResult(requestCode, resultCode, data);
		}
	}
}
