/*
 * Creates a trade object on the server from a TradeObjectDto and returns the server's String
 * reply. Code 400 maps to a trade-object creation error text; other codes go to ClientRequest.
 */
package com.melrinia.cashdesk.mobile.api.tradeobject;

import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

public class CreateTradeObjectTask extends ClientRequest<String> {

    private TradeObjectDto tradeObject;

    public CreateTradeObjectTask(TradeObjectDto tradeObjectDto) {
        super(false);
        this.tradeObject = tradeObjectDto;
    }

    @Override
    protected Call<String> createService() {
        // The DTO is sent as passed in; no id is read from it, unlike UpdateTradeObjectTask.
        return source.httpServiceApi().createTradeObject(tradeObject);
    }

    @Override
    protected String getErrorMessage(int code) {
        switch (code) {
            case 400:
                return App.getInstance().getString(R.string.error_trade_object_create);
            default:
                return super.getErrorMessage(code);
        }
    }
}
