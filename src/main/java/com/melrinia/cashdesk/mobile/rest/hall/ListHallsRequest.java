/*
 * Lists the halls of one organization by id and returns them as HallDto objects.
 */
package com.melrinia.cashdesk.mobile.rest.hall;

import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import java.util.List;

public class ListHallsRequest extends ClientRequest<List<HallDto>> {

    private String organizationId;

    public ListHallsRequest(String organizationId) {
        super(false);
        this.organizationId = organizationId;
    }

    /**
     * Unlike GetRolesRequest, this request fixes the organization id at construction rather than
     * reading it from App when the call is built.
     */
    @Override
    protected retrofit2.Call<List<HallDto>> createService() {
        return source.httpServiceApi().getHalls(organizationId);
    }

}
