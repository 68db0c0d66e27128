/*
 * Counts nomenclature references for an organization, returning a CountNomenclatureResponse.
 */
package com.melrinia.cashdesk.mobile.api.reference;

import com.melrinia.cashdesk.client.bean.CountNomenclatureRequest;
import com.melrinia.cashdesk.client.bean.CountNomenclatureResponse;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

public class CountNomenclatureRefsRequest extends ClientRequest<CountNomenclatureResponse> {

    private CountNomenclatureRequest request;

    public CountNomenclatureRefsRequest(CountNomenclatureRequest request) {
        super(false);
        this.request = request;
    }

    @Override
    protected Call<CountNomenclatureResponse> createService() {
        // Only the organization id and the nomenclatureTs value are taken from the request bean;
        // any other fields it carries are not sent.
        return source.httpServiceApi().
                countNomenclatureRefs(request.getOrganizationId(), request.getNomenclatureTs());
    }
}
