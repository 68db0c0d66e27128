/*
 * Updates an existing trade object. The id for the request comes from the DTO itself, the full DTO
 * goes as the body, and code 400 maps to a trade-object edit error text.
 */
package com.melrinia.cashdesk.mobile.api.tradeobject;

import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;
import okhttp3.ResponseBody;

public class UpdateTradeObjectTask extends ClientRequest<ResponseBody> {

    private TradeObjectDto tradeObject;

    public UpdateTradeObjectTask(TradeObjectDto tradeObjectDto) {
        super(false);
        this.tradeObject = tradeObjectDto;
    }

    @Override
    protected Call<ResponseBody> createService() {
        // getId() is read when the call is built, so the DTO must already carry the id of the
        // object being updated.
        return source.httpServiceApi().updateTradeObject(tradeObject.getId(), tradeObject);
    }

    @Override
    protected String getErrorMessage(int code) {
        switch (code) {
            case 400:
                return App.getInstance().getString(R.string.error_trade_object_edit);
            default:
                return super.getErrorMessage(code);
        }
    }
}
