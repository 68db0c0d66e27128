/*
 * Lists LoyaltyDto entries for one organization, with the organization id fixed when the request
 * is created.
 */
package com.melrinia.cashdesk.mobile.rest.loyalty;

import com.melrinia.cashdesk.client.bean.LoyaltyDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import java.util.List;

public class ListLoyaltiesRequest extends ClientRequest<List<LoyaltyDto>> {

    private String organizationId;

    public ListLoyaltiesRequest(String organizationId) {
        super(false);
        this.organizationId = organizationId;
    }

    /**
     * The id is passed unchanged to getLoyalties.
     */
    @Override
    protected retrofit2.Call<List<LoyaltyDto>> createService() {
        return source.httpServiceApi().getLoyalties(organizationId);
    }

}
