/*
 * Submits an AddReceiptRequest bean and yields a Long from the server, with a receipt-specific
 * message for bad-request errors.
 */
package com.melrinia.cashdesk.mobile.api.receipt;

import com.melrinia.cashdesk.client.bean.AddReceiptRequest;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

public class AddReceiptTask extends ClientRequest<Long> {

    private AddReceiptRequest request;

    public AddReceiptTask(AddReceiptRequest request, boolean showProgress) {
        super(showProgress);
        this.request = request;
    }

    @Override
    protected Call<Long> createService() {
        return source.httpServiceApi().addReceipt(request);
    }

    @Override
    protected String getErrorMessage(int errorCode) {
        // Only status 400 maps to error_receipts_add; any other code, such as 500, falls back to
        // the base message.
        if (errorCode == 400) {
            return App.getInstance().getString(R.string.error_receipts_add);
        }
        return super.getErrorMessage(errorCode);
    }
}
