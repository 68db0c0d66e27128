/*
 * Deletes one nomenclature item by its Long id and keeps the raw ResponseBody as the result.
 */
package com.melrinia.cashdesk.mobile.rest.nomenclature;

import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import okhttp3.ResponseBody;

public class DeleteNomenclatureRequest extends ClientRequest<ResponseBody> {

    private Long id;

    public DeleteNomenclatureRequest(Long id) {
        super(false);
        this.id = id;
    }

    @Override
    protected retrofit2.Call<ResponseBody> createService() {
        return source.httpServiceApi().deleteNomenclature(id);
    }

}
