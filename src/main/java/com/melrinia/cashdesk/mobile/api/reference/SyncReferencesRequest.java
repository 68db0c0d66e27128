/*
 * Syncs reference data, sending only the unitDate of the given ReferencesDto and receiving a
 * ReferencesDto back; the rest of the input object is not sent.
 */
package com.melrinia.cashdesk.mobile.api.reference;

import com.melrinia.cashdesk.client.bean.ReferencesDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

public class SyncReferencesRequest extends ClientRequest<ReferencesDto> {

    private ReferencesDto references;

    public SyncReferencesRequest(ReferencesDto references) {
        super(false);
        this.references = references;
    }

    @Override
    protected Call<ReferencesDto> createService() {
        return source.httpServiceApi().syncReferences(references.getUnitDate());
    }
}
