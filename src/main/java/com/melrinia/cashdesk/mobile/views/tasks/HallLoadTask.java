/*
 * Creates a hall on the server: execute calls loadHall, which sends the stored HallDto through
 * CreateHallRequest and wraps the returned HallDto in a HallLoadResult.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.mobile.rest.hall.CreateHallRequest;

public class HallLoadTask extends BackgroundTask {
    private HallDto hall;

    @Override
    public Object execute() {
        return loadHall();
    }

    public HallLoadTask(HallDto hall) {
        super(true);
        this.hall = hall;
    }

    public HallLoadResult loadHall() {
        // The result holds the DTO the request returned, not the one passed in, so callers see the
        // response object.
        HallDto res = new CreateHallRequest(hall).execute();

        return new HallLoadResult(res);
    }

    public static class HallLoadResult {
        private HallDto hall;

        public HallLoadResult(HallDto hall) {
            this.hall = hall;
        }

        public HallDto getHall() {
            return hall;
        }
    }
}
