/*
 * Deletes several nomenclature items in one call, with their ids sent together as a single string.
 */
package com.melrinia.cashdesk.mobile.rest.nomenclature;

import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import okhttp3.ResponseBody;

public class DeleteNomenclatureListRequest extends ClientRequest<ResponseBody> {

    private String ids;

    public DeleteNomenclatureListRequest(String ids) {
        super(false);
        this.ids = ids;
    }

    /**
     * The string is passed unchanged, and its format is not checked here.
     */
    @Override
    protected retrofit2.Call<ResponseBody> createService() {
        return source.httpServiceApi().deleteNomenclatureList(ids);
    }

}
