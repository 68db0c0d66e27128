/*
 * Client request that sends card provider details to the server API without a progress dialog and
 * yields the Long from the response body.
 */
package com.melrinia.cashdesk.mobile.rest;

import retrofit2.Call;

import com.melrinia.cashdesk.client.bean.CardProviderInfoDto;

public class AddCardProviderRequest extends ClientRequest<Long> {

    private CardProviderInfoDto providerInfo;

    public AddCardProviderRequest(CardProviderInfoDto providerInfo) {
        super(false);
        this.providerInfo = providerInfo;
    }

    @Override
    protected Call<Long> createService() {
        return source.httpServiceApi().addCardProvider(this.providerInfo);
    }

}
