/*
 * Fetches one organization member's permission details from the server by member id, through the
 * shared HTTP service API.
 */
package com.melrinia.cashdesk.mobile.rest.employee;

import com.melrinia.cashdesk.client.bean.OrganizationMemberDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

public class GetPermissionDetailsRequest extends ClientRequest<OrganizationMemberDto> {

    private String memberId;

    public GetPermissionDetailsRequest(String memberId) {
        super(false);
        this.memberId = memberId;
    }

    /**
     * The member id is passed to getPermissionDetails unchanged, and nothing here checks it for
     * null or empty values.
     */
    @Override
    protected retrofit2.Call<OrganizationMemberDto> createService() {
        return source.httpServiceApi().getPermissionDetails(memberId);
    }

}
