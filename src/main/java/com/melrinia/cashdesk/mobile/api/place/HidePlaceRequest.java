/*
 * Hides a place by sending it through the ordinary place update with its visible flag cleared.
 */
package com.melrinia.cashdesk.mobile.api.place;

import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

public class HidePlaceRequest extends ClientRequest<PlaceDto> {

    private PlaceDto place;

    public HidePlaceRequest(PlaceDto place) {
        super(false);
        this.place = place;
    }

    @Override
    protected Call<PlaceDto> createService() {
        // This changes the caller's object itself, even if the update later fails.
        place.setVisible(false);
        return source.httpServiceApi().updatePlace(place);
    }
}
