/*
 * Sends an edited KkmInfoDto to the server, with its id as the call's first argument and the raw
 * ResponseBody as the result.
 */
package com.melrinia.cashdesk.mobile.rest.kkm;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import okhttp3.ResponseBody;

public class UpdateKkmRequest extends ClientRequest<ResponseBody> {

    private KkmInfoDto kkm;

    public UpdateKkmRequest(KkmInfoDto kkm) {
        super(false);
        this.kkm = kkm;
    }

    @Override
    protected retrofit2.Call<ResponseBody> createService() {
        // The DTO's id is turned into a Long with Long.valueOf before it is passed, and the DTO
        // itself goes as the body.
        return source.httpServiceApi().updateKkm(Long.valueOf(kkm.getId()), kkm);
    }

}
