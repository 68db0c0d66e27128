/*
 * Sends a place to createPlace and returns the PlaceDto the server answers with; the base
 * constructor gets false, the slot other requests fill from showProgress.
 */
package com.melrinia.cashdesk.mobile.api.place;

import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

public class CreatePlaceRequest extends ClientRequest<PlaceDto> {

    private PlaceDto place;

    public CreatePlaceRequest(PlaceDto place) {
        super(false);
        this.place = place;
    }

    @Override
    protected Call<PlaceDto> createService() {
        return source.httpServiceApi().createPlace(place);
    }
}
