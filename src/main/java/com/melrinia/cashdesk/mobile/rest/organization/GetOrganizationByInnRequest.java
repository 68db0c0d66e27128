/*
 * Looks up an organization by its inn value and returns an IndicatorResponse. A 400 status is
 * shown with a message about getting organization info, while other codes use the base-class
 * message.
 */
package com.melrinia.cashdesk.mobile.rest.organization;

import com.melrinia.cashdesk.client.bean.IndicatorResponse;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;
import com.melrinia.cashdesk.mobile.horeca.R;

public class GetOrganizationByInnRequest extends ClientRequest<IndicatorResponse> {

    private String inn;

    public GetOrganizationByInnRequest(String inn) {
        super(false);
        this.inn = inn;
    }

    @Override
    protected retrofit2.Call<IndicatorResponse> createService() {
        return source.httpServiceApi().getOrganizationByInn(inn);
    }

    /**
     * Only code 400 is remapped here. A 404, for example, goes to super.getErrorMessage unchanged.
     */
    @Override
    protected String getErrorMessage(int code) {
        switch (code) {
            case 400: return App.getInstance().getString(R.string.error_organization_info_get_list);
        }
        return super.getErrorMessage(code);
    }

}
