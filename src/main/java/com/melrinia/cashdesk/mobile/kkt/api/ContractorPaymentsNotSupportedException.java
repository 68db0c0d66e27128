/*
 * Checked exception whose message is the localized "contractor payments not supported" string from
 * the app resources.
 */
package com.melrinia.cashdesk.mobile.kkt.api;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;

public class ContractorPaymentsNotSupportedException extends Exception {

    /**
     * Read once, when the class is initialized, so App.getInstance() must already work the first
     * time this exception class is used.
     */
    private static final String notSupportedMessage =
            App.getInstance().getString(R.string.contractor_payments_not_supported);

    public ContractorPaymentsNotSupportedException() {
        super(notSupportedMessage);
    }
}
