package com.melrinia.cashdesk.mobile.h.a.tradeobject;

import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import b.b_2;
import okhttp3.ResponseBody;

/**
 * Deletes the trade object with the given id; the response body is returned as is.
 */
public class DeleteTradeObjectTask extends ClientRequest<ResponseBody> {

    private String tradeObjectId;

    public DeleteTradeObjectTask(String tradeObjectId) {
        super(false);
        this.tradeObjectId = tradeObjectId;
    }

    @Override
    protected b_2<ResponseBody> createService() {
        return apiProvider.httpServiceApi().deleteTradeObject(tradeObjectId);
    }
}
