/*
 * Lists the KkmInfoDto entries of one organization by its id.
 */
package com.melrinia.cashdesk.mobile.rest.kkm;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import java.util.List;

public class ListOrganizationKkmsRequest extends ClientRequest<List<KkmInfoDto>> {

    private String organizationId;

    public ListOrganizationKkmsRequest(String organizationId) {
        super(false);
        this.organizationId = organizationId;
    }

    /**
     * The id given at construction is passed unchanged to getOrganizationKkms, and this class does
     * no filtering of the returned list.
     */
    @Override
    protected retrofit2.Call<List<KkmInfoDto>> createService() {
        return source.httpServiceApi().getOrganizationKkms(organizationId);
    }

}
