/*
 * Builds the call that fetches an organization's trade objects for the base ClientRequest, using
 * the id fixed at construction, and gives its own message only for status 400.
 */
package com.melrinia.cashdesk.mobile.api.tradeobject;

import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

import java.util.List;

/**
 * Loads all trade objects of one organization.
 */
public class GetTradeObjectsTask extends ClientRequest<List<TradeObjectDto>> {

    private String organizationId;

    public GetTradeObjectsTask(String organizationId) {
        // Passes false to the base constructor, as every task here does except CreateSessionTask.
        super(false);
        this.organizationId = organizationId;
    }

    @Override
    protected Call<List<TradeObjectDto>> createService() {
        // The id goes to the API as stored, with no normalizing or check.
        return source.httpServiceApi().getTradeObjects(organizationId);
    }

    /**
     * A 400 maps to the list error; other codes use the default message.
     */
    @Override
    protected String getErrorMessage(int code) {
        switch (code) {
            case 400:
                return App.getInstance().getString(R.string.error_organization_info_get_list);
            default:
                return super.getErrorMessage(code);
        }
    }
}
