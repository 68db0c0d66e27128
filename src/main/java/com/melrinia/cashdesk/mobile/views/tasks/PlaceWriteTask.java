/*
 * Background task that sends the given place through HidePlaceRequest and wraps the returned
 * PlaceDto in Result2, so callers read the server's copy through getPlace after savePlace runs.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.mobile.api.place.HidePlaceRequest;

public class PlaceWriteTask extends BackgroundTask {

    private PlaceDto place;

    @Override
    public Object execute() {
        return savePlace();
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

    public PlaceWriteTask(PlaceDto place) {
        super(true);
        this.place = place;
    }

    public Result2 savePlace() {
        HidePlaceRequest hidePlaceRequest = new HidePlaceRequest(place);
        return new Result2(hidePlaceRequest.execute());
    }
}
