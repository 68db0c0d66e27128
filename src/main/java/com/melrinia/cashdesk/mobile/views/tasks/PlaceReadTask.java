/*
 * Background task that sends the given place through CreatePlaceRequest and wraps the returned
 * PlaceDto in Result2; the constructor's place is the only input, and each loadPlace call issues
 * one request.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.mobile.api.place.CreatePlaceRequest;

public class PlaceReadTask extends BackgroundTask {

    private PlaceDto place;

    @Override
    public Object execute() {
        return loadPlace();
    }

    public static class Result2 {

        private PlaceDto place;

        public Result2(PlaceDto place) {
            this.place = place;
        }

        public PlaceDto getPlace() {
            return place;
        }

    }

    public PlaceReadTask(PlaceDto place) {
        super(true);
        this.place = place;
    }

    public Result2 loadPlace() {
        CreatePlaceRequest createPlaceRequest = new CreatePlaceRequest(place);
        return new Result2(createPlaceRequest.execute());
    }
}
