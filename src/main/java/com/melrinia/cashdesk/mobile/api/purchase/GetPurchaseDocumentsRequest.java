/*
 * Lists an organization's purchase order documents as PurchaseDocumentContainer items; the
 * organization id given to the constructor goes unchanged to getListPurchaseOrderDocument, with no
 * progress flag.
 */
package com.melrinia.cashdesk.mobile.api.purchase;

import com.melrinia.cashdesk.client.bean.PurchaseDocumentContainer;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import java.util.List;

import retrofit2.Call;

public class GetPurchaseDocumentsRequest extends ClientRequest<List<PurchaseDocumentContainer>> {

    private String organizationId;

    public GetPurchaseDocumentsRequest(String organizationId) {
        super(false);
        this.organizationId = organizationId;
    }

    @Override
    protected Call<List<PurchaseDocumentContainer>> createService() {
        return source.httpServiceApi().getListPurchaseOrderDocument(organizationId);
    }
}
