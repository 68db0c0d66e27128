/*
 * Posts a new hall to the server and receives the resulting HallDto back.
 */
package com.melrinia.cashdesk.mobile.rest.hall;

import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

public class CreateHallRequest extends ClientRequest<HallDto> {

    private HallDto hall;

    public CreateHallRequest(HallDto hall) {
        super(false);
        this.hall = hall;
    }

    /**
     * The DTO is sent as given, and no fields are set or checked here.
     */
    @Override
    protected retrofit2.Call<HallDto> createService() {
        return source.httpServiceApi().createHall(hall);
    }

}
