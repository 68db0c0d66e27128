/*
 * Confirms the SMS code of a password reset. createService packs the normalized phone, sessionId
 * and code from the stored RegistrationBean into a ResetPassConfirmationRequest. Code 400 maps to
 * a reset-confirmation error text, and other codes fall to ClientRequest.
 */
package com.melrinia.cashdesk.mobile.api.password;

import com.melrinia.cashdesk.client.bean.ResetPassConfirmationRequest;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.RegistrationBean;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;
import com.melrinia.cashdesk.mobile.util.CommonUtils;

import retrofit2.Call;

public class ConfirmResetPasswordTask extends ClientRequest<String> {

    private RegistrationBean registrationBean;

    public ConfirmResetPasswordTask(RegistrationBean registrationBean) {
        super(false);
        this.registrationBean = registrationBean;
    }

    @Override
    protected Call<String> createService() {
        // No password goes into this request, only the phone, sessionId and code. The bean is read
        // at this point, so its sessionId and code are whatever it holds when the call is built,
        // not when the task was made.
        return source.httpServiceApi()
                .confirmSmsCode(new ResetPassConfirmationRequest(CommonUtils.normalizePhone(registrationBean.phoneNumber),
                        registrationBean.sessionId, registrationBean.code));
    }

    @Override
    protected String getErrorMessage(int code) {
        switch (code) {
            case 400:
                return App.getInstance().getString(R.string.error_reset_password_confirm);
            default:
                return super.getErrorMessage(code);
        }
    }
}
