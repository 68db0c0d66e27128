/*
 * Hides a hall by marking it not visible and sending it through the same updateHall call that
 * UpdateHallRequest uses.
 */
package com.melrinia.cashdesk.mobile.rest.hall;

import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

public class HideHallRequest extends ClientRequest<HallDto> {

    private HallDto hall;

    public HideHallRequest(HallDto hall) {
        super(false);
        this.hall = hall;
    }

    @Override
    protected retrofit2.Call<HallDto> createService() {
        // This changes the caller's own HallDto, which stays not visible even if the call fails.
        hall.setVisible(false);
        return source.httpServiceApi().updateHall(hall);
    }

}
