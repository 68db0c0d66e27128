/*
 * Sends an edited place to the server's place update and returns the PlaceDto the server answers
 * with; no progress flag is offered, and the base gets false.
 */
package com.melrinia.cashdesk.mobile.api.place;

import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

public class UpdatePlaceRequest extends ClientRequest<PlaceDto> {

    private PlaceDto place;

    public UpdatePlaceRequest(PlaceDto place) {
        super(false);
        this.place = place;
    }

    @Override
    protected Call<PlaceDto> createService() {
        return source.httpServiceApi().updatePlace(place);
    }
}
