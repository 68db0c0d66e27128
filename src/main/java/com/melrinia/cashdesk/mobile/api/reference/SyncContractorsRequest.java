/*
 * Downloads contractors changed since a given point, passing the updatedSince string to
 * syncContractors as given, and maps a 400 reply to a contractor-sync message.
 */
package com.melrinia.cashdesk.mobile.api.reference;

import com.melrinia.cashdesk.client.bean.ContractorDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import java.util.List;

import retrofit2.Call;

public class SyncContractorsRequest extends ClientRequest<List<ContractorDto>> {

    /**
     * This field is package-private, unlike the other fields, so classes in this package can read
     * or replace it before the call is built.
     */
    String updatedSince;

    public SyncContractorsRequest(String updatedSince) {
        super(false);
        this.updatedSince = updatedSince;
    }

    @Override
    protected Call<List<ContractorDto>> createService() {
        return source.httpServiceApi().syncContractors(updatedSince);
    }

    @Override
    protected String getErrorMessage(int errorCode) {
        if (errorCode == 400) {
            return App.getInstance().getString(R.string.error_contractor_sync);
        }
        return super.getErrorMessage(errorCode);
    }
}
