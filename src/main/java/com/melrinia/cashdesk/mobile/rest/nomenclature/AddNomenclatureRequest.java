/*
 * Adds a nomenclature item wrapped in a ReferenceRequest and returns the Long the server answers
 * with. Before sending, an empty parent id is cleared to null.
 */
package com.melrinia.cashdesk.mobile.rest.nomenclature;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReferenceRequest;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;
import com.melrinia.cashdesk.mobile.util.CommonUtils;

public class AddNomenclatureRequest extends ClientRequest<Long> {

    private ReferenceRequest<NomenclatureDto> request;

    /**
     * The one-argument form passes false for the base-class flag.
     */
    public AddNomenclatureRequest(ReferenceRequest<NomenclatureDto> request) {
        this(request, false);
    }

    public AddNomenclatureRequest(ReferenceRequest<NomenclatureDto> request, boolean needToggleView) {
        super(needToggleView);
        this.request = request;
        // A null request or null item is stored without change, and only the normalisation below
        // is skipped.
        if (request != null && request.getItem() != null) {
            // When CommonUtils.isEmpty3 reports the parent id empty, the id is set to null on the
            // caller's item, so the change is visible outside this class.
            if (CommonUtils.isEmpty3(request.getItem().getParentId())) {
                request.getItem().setParentId(null);
            }
        }
    }

    @Override
    protected retrofit2.Call<Long> createService() {
        return source.httpServiceApi().addNomenclature(request);
    }

}
