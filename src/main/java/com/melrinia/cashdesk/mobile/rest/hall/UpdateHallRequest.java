/*
 * Sends a changed hall through updateHall and returns the server's HallDto. The DTO is passed
 * unchanged, while HideHallRequest first sets it not visible.
 */
package com.melrinia.cashdesk.mobile.rest.hall;

import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

public class UpdateHallRequest extends ClientRequest<HallDto> {

    private HallDto hall;

    public UpdateHallRequest(HallDto hall) {
        super(false);
        this.hall = hall;
    }

    @Override
    protected retrofit2.Call<HallDto> createService() {
        return source.httpServiceApi().updateHall(hall);
    }

}
