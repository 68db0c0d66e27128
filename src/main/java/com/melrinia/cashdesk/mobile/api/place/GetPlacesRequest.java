package com.melrinia.cashdesk.mobile.api.place;

import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import java.util.List;

import network.ApiCall;

/**
 * Lists the places of the given organisation. The id is sent exactly as passed, without checks.
 */
public class GetPlacesRequest extends ClientRequest<List<PlaceDto>> {

    private String organizationId;

    public GetPlacesRequest(String organizationId) {
        super(false);
        this.organizationId = organizationId;
    }

    @Override
    protected ApiCall<List<PlaceDto>> createService() {
        return HttpServiceProvider.httpServiceApi().getPlaces(organizationId);
    }
}
