/*
 * Lists the places of one organization; the organization id is stored as given and passed to
 * getPlaces unchanged when the call is built, with the base constructor receiving false.
 */
package com.melrinia.cashdesk.mobile.api.place;

import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import java.util.List;

import retrofit2.Call;

public class GetPlacesRequest extends ClientRequest<List<PlaceDto>> {

    private String organizationId;

    public GetPlacesRequest(String organizationId) {
        super(false);
        this.organizationId = organizationId;
    }

    @Override
    protected Call<List<PlaceDto>> createService() {
        return source.httpServiceApi().getPlaces(organizationId);
    }
}
