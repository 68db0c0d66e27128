/*
 * Creates a purchase order document on the server from a container of the document and its items,
 * returning the container the server sends back.
 */
package com.melrinia.cashdesk.mobile.api.purchase;

import com.melrinia.cashdesk.client.bean.DocumentContainer;
import com.melrinia.cashdesk.client.bean.PurchaseOrderDocument;
import com.melrinia.cashdesk.client.bean.PurchaseOrderItem;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

public class CreatePurchaseDocumentRequest extends ClientRequest<DocumentContainer<PurchaseOrderDocument,
        PurchaseOrderItem>> {

    private DocumentContainer<PurchaseOrderDocument, PurchaseOrderItem> documentContainer;

    public CreatePurchaseDocumentRequest(boolean showProgress,
                                         DocumentContainer<PurchaseOrderDocument, PurchaseOrderItem> documentContainer) {
        super(showProgress);
        this.documentContainer = documentContainer;
    }

    @Override
    protected Call<DocumentContainer<PurchaseOrderDocument, PurchaseOrderItem>> createService() {
        // The organization comes from the app's current trade object when the call is built, not
        // from the container, so it follows whatever trade object is current at that moment.
        return source.httpServiceApi().createDocument(
                App.getInstance().getCurrentTradeObject().getOrganizationId(), documentContainer);
    }
}
