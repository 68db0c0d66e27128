/*
 * Requests the registration SMS for a new user. The phone is the login of the RegistrationInfo's
 * user info; it is normalized and sent alone, and code 400 maps to a dedicated error text.
 */
package com.melrinia.cashdesk.mobile.api.registration;

import com.melrinia.cashdesk.client.bean.RegistrationInfo;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;
import com.melrinia.cashdesk.mobile.util.CommonUtils;

import retrofit2.Call;

public class SendRegistrationSmsTask extends ClientRequest<String> {

    private RegistrationInfo registrationInfo;

    public SendRegistrationSmsTask(RegistrationInfo registrationInfo) {
        super(false);
        this.registrationInfo = registrationInfo;
    }

    @Override
    protected Call<String> createService() {
        // The login serves as the phone number here. If getUserInfo() returns null, this line
        // throws NullPointerException when the call is built.
        return source.httpServiceApi().sendRegistrationSmsCode(CommonUtils
                .normalizePhone(registrationInfo.getUserInfo().getLogin()));
    }

    @Override
    protected String getErrorMessage(int code) {
        switch (code) {
            case 400:
                return App.getInstance().getString(R.string.error_send_sms_for_registration);
            default:
                return super.getErrorMessage(code);
        }
    }
}
