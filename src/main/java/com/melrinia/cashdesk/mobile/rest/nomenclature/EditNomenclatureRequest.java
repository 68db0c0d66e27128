/*
 * Sends an edited nomenclature item to editNomenclature with its own id and returns the raw
 * ResponseBody. Like AddNomenclatureRequest, it clears an empty parent id to null when the request
 * is constructed.
 */
package com.melrinia.cashdesk.mobile.rest.nomenclature;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;
import com.melrinia.cashdesk.mobile.util.CommonUtils;

import okhttp3.ResponseBody;

public class EditNomenclatureRequest extends ClientRequest<ResponseBody> {

    private NomenclatureDto nomenclature;

    public EditNomenclatureRequest(NomenclatureDto nomenclature) {
        // The one-argument form passes false for the base-class flag.
        this(nomenclature, false);
    }

    public EditNomenclatureRequest(NomenclatureDto nomenclature, boolean needToggleView) {
        super(needToggleView);
        this.nomenclature = nomenclature;
        // The check runs once, in the constructor, and changes the caller's DTO, so a parent id
        // made empty afterwards is sent as it is.
        if (nomenclature != null && CommonUtils.isEmpty3(nomenclature.getParentId())) {
            nomenclature.setParentId(null);
        }
    }

    @Override
    protected retrofit2.Call<ResponseBody> createService() {
        return source.httpServiceApi().editNomenclature(nomenclature.getId(), nomenclature);
    }

}
