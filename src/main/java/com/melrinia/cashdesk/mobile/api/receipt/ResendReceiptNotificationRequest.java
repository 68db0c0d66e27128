/*
 * Asks the server to resend a receipt notification and takes a raw body back.
 */
package com.melrinia.cashdesk.mobile.api.receipt;

import com.melrinia.cashdesk.client.bean.ResendReceiptRequest;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;
import okhttp3.ResponseBody;

public class ResendReceiptNotificationRequest extends ClientRequest<ResponseBody> {

    private ResendReceiptRequest request;

    public ResendReceiptNotificationRequest(ResendReceiptRequest request) {
        // True is fixed here, in the slot other requests fill from showProgress, so callers of
        // this request cannot opt out.
        super(true);
        this.request = request;
    }

    @Override
    protected Call<ResponseBody> createService() {
        return source.httpServiceApi().resendReceiptNotification(request);
    }
}
