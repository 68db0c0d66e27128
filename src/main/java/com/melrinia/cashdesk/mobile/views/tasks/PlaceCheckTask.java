/*
 * Background task that sends the given place through UpdatePlaceRequest and wraps the PlaceDto
 * from the response in Result2; each checkPlace call issues one request.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.mobile.api.place.UpdatePlaceRequest;

public class PlaceCheckTask extends BackgroundTask {

    private PlaceDto place;

    @Override
    public Object execute() {
        return checkPlace();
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

    public PlaceCheckTask(PlaceDto place) {
        super(true);
        this.place = place;
    }

    public Result2 checkPlace() {
        UpdatePlaceRequest updatePlaceRequest = new UpdatePlaceRequest(place);
        return new Result2(updatePlaceRequest.execute());
    }
}
