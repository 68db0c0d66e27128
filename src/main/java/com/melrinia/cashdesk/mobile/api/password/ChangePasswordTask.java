/*
 * Sends the final step of a password reset: the constructor keeps the RegistrationBean,
 * createService reads its phone, sessionId, code and password into a ChangePassRequest, and
 * getErrorMessage gives a password-specific text for code 400 while other codes fall back to
 * ClientRequest.
 */
package com.melrinia.cashdesk.mobile.api.password;

import com.melrinia.cashdesk.client.bean.ChangePassRequest;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.RegistrationBean;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;
import com.melrinia.cashdesk.mobile.util.CommonUtils;

import retrofit2.Call;

public class ChangePasswordTask extends ClientRequest<Void> {

    private RegistrationBean registrationBean;

    public ChangePasswordTask(RegistrationBean registrationBean) {
        super(false);
        this.registrationBean = registrationBean;
    }

    @Override
    protected Call<Void> createService() {
        // The bean's fields are read when the call is built, not in the constructor, so later
        // changes to the same bean still reach the request. Only the sha256Base64 result of the
        // password is put into the request, never the raw text.
        return source.httpServiceApi()
                .changePassword(new ChangePassRequest(CommonUtils.normalizePhone(registrationBean.phoneNumber),
                        registrationBean.sessionId, registrationBean.code,
                        CommonUtils.sha256Base64(registrationBean.password)));
    }

    @Override
    protected String getErrorMessage(int code) {
        switch (code) {
            case 400:
                return App.getInstance().getString(R.string.error_change_password);
            default:
                return super.getErrorMessage(code);
        }
    }
}
