/*
 * Registers a KkmInfoDto on the server and gets a Long back.
 */
package com.melrinia.cashdesk.mobile.rest.kkm;

import com.melrinia.cashdesk.client.bean.Application;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

public class AddKkmRequest extends ClientRequest<Long> {

    private KkmInfoDto kkm;

    public AddKkmRequest(KkmInfoDto kkm) {
        super(false);
        this.kkm = kkm;
    }

    @Override
    protected retrofit2.Call<Long> createService() {
        // Each time the call is built, the application is forced to HORECA on the caller's DTO,
        // overwriting any value it held.
        kkm.setApplication(Application.HORECA);
        return source.httpServiceApi().addKkm(kkm);
    }

}
