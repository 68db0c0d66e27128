/*
 * Sends a hall through HideHallRequest: execute calls storeHall, which passes the stored HallDto
 * to the request and wraps the returned HallDto in a HallStoreResult.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.mobile.rest.hall.HideHallRequest;

public class HallStoreTask extends BackgroundTask {
    private HallDto hall;

    @Override
    public Object execute() {
        return storeHall();
    }

    public HallStoreTask(HallDto hall) {
        super(true);
        this.hall = hall;
    }

    public HallStoreResult storeHall() {
        // The result wraps the request's returned DTO rather than the input object, so callers
        // read the response's fields.
        HallDto res = new HideHallRequest(hall).execute();

        return new HallStoreResult(res);
    }

    public static class HallStoreResult {
        private HallDto hall;

        public HallStoreResult(HallDto hall) {
            this.hall = hall;
        }

        public HallDto getHall() {
            return hall;
        }
    }
}
