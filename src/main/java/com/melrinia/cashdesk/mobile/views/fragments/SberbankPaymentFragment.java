/*
 * Card payment screen for Sberbank. The payment handler is picked from the connection type in the
 * card pay system's JSON settings. The fragment instance is retained across activity re-creation.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentHelper;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentSystem2;
import com.melrinia.cashdesk.mobile.card_payment.sberbank_bt.SberbankCardPayment;
import com.melrinia.cashdesk.mobile.card_payment.sberbank_bt.SberbankConnectionType;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.models.SberbankSettings;

public class SberbankPaymentFragment extends AbstractCardPaymentFragment {

    public static SberbankPaymentFragment newInstance(String receiptId, Long sum, Integer placeId, int cardPaySystemId){
        SberbankPaymentFragment result = new SberbankPaymentFragment();
        result.setArguments(createArguments(receiptId, sum, placeId, cardPaySystemId));
        result.setRetainInstance(true);
        return result;
    }

    @Override
    protected CardPaymentBase createCardPaymentHandler() {
        CardPaymentBase paymentProvider;
        SberbankSettings cardPaySystemSettings = JsonUtils.fromJson(cardPaySystem.getSettings(),
                SberbankSettings.class);
        // A null type or TCP_IP gives CardPaymentSystem2 with the card pay system. AIDL gives
        // CardPaymentHelper with no arguments. Every other connection type falls through to
        // SberbankCardPayment, so this method never returns null.
        if (cardPaySystemSettings.getConnectionType() == null ||
                cardPaySystemSettings.getConnectionType() == SberbankConnectionType.TCP_IP) {
            paymentProvider = new CardPaymentSystem2(cardPaySystem);
        } else if (cardPaySystemSettings.getConnectionType() != null &&
                cardPaySystemSettings.getConnectionType() == SberbankConnectionType.AIDL) {
            paymentProvider = new CardPaymentHelper();
        } else {
            paymentProvider = new SberbankCardPayment(cardPaySystem);
        }
        return paymentProvider;
    }

    @Override
    protected int getStatusIconRes() {
        return R.drawable.sberbank;
    }

}
