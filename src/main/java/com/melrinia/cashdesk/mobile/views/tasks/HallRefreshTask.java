/*
 * Updates a hall on the server: execute calls refreshHall, which sends the stored HallDto through
 * UpdateHallRequest and wraps the returned HallDto in a HallRefreshResult.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.mobile.rest.hall.UpdateHallRequest;

public class HallRefreshTask extends BackgroundTask {
    private HallDto hall;

    @Override
    public Object execute() {
        return refreshHall();
    }

    public HallRefreshTask(HallDto hall) {
        super(true);
        this.hall = hall;
    }

    public HallRefreshResult refreshHall() {
        // The result carries the DTO the request returned rather than the input object, so callers
        // read the response's fields.
        HallDto res = new UpdateHallRequest(hall).execute();

        return new HallRefreshResult(res);
    }

    public static class HallRefreshResult {
        private HallDto hall;

        public HallRefreshResult(HallDto hall) {
            this.hall = hall;
        }

        public HallDto getHall() {
            return hall;
        }
    }
}
