package com.melrinia.cashdesk.mobile.api.purchase;

import com.melrinia.cashdesk.client.bean.PurchaseDocumentContainer;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import java.util.List;

import network.ApiCall;

/**
 * Lists the purchase order document containers of the given organisation. No progress indicator is
 * shown.
 */
public class GetPurchaseDocumentsRequest extends ClientRequest<List<PurchaseDocumentContainer>> {

    private String organizationId;

    public GetPurchaseDocumentsRequest(String organizationId) {
        super(false);
        this.organizationId = organizationId;
    }

    @Override
    protected ApiCall<List<PurchaseDocumentContainer>> createService() {
        return HttpServiceProvider.httpServiceApi().getListPurchaseOrderDocument(organizationId);
    }
}
