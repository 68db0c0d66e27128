/*
 * Pulls nomenclature entries for an organization, unpacking a SyncNomenclatureRequest bean into
 * separate arguments, and gives bad-request failures their own message.
 */
package com.melrinia.cashdesk.mobile.api.reference;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.SyncNomenclatureRequest;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import java.util.List;

import retrofit2.Call;

public class SyncNomenclatureTask extends ClientRequest<List<NomenclatureDto>> {

    private SyncNomenclatureRequest request;

    public SyncNomenclatureTask(SyncNomenclatureRequest request) {
        super(false);
        this.request = request;
    }

    @Override
    protected Call<List<NomenclatureDto>> createService() {
        // The range bounds, limit and offset are passed in that order, unchanged; this class adds
        // no defaults, so the bean's values reach the service exactly as set.
        return source.httpServiceApi().syncNomenclature(request.getOrganizationId(),
                request.getBeginTsRange(), request.getEndTsRange(), request.getLimit(), request.getOffset());
    }

    @Override
    protected String getErrorMessage(int errorCode) {
        // Status 400 maps to error_nomenclature_sync; other codes use the base message.
        if (errorCode == 400) {
            return App.getInstance().getString(R.string.error_nomenclature_sync);
        }
        return super.getErrorMessage(errorCode);
    }
}
