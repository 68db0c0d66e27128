/*
 * Deletes a trade object by its String id and returns the raw ResponseBody. With no
 * getErrorMessage override, every error code uses ClientRequest's default text.
 */
package com.melrinia.cashdesk.mobile.api.tradeobject;

import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;
import okhttp3.ResponseBody;

public class DeleteTradeObjectTask extends ClientRequest<ResponseBody> {

    private String tradeObjectId;

    public DeleteTradeObjectTask(String tradeObjectId) {
        super(false);
        this.tradeObjectId = tradeObjectId;
    }

    @Override
    protected Call<ResponseBody> createService() {
        return source.httpServiceApi().deleteTradeObject(tradeObjectId);
    }
}
