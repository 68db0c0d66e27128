/*
 * Submits a whole RegistrationInfo to confirmRegistration and returns the raw ResponseBody. Code
 * 400 maps to a registration-confirmation error text, and any other code to ClientRequest's
 * default.
 */
package com.melrinia.cashdesk.mobile.api.registration;

import com.melrinia.cashdesk.client.bean.RegistrationInfo;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;
import okhttp3.ResponseBody;

public class ConfirmRegistrationTask extends ClientRequest<ResponseBody> {

    private RegistrationInfo registrationInfo;

    public ConfirmRegistrationTask(RegistrationInfo registrationInfo) {
        super(false);
        this.registrationInfo = registrationInfo;
    }

    @Override
    protected Call<ResponseBody> createService() {
        // The object goes out as given, with no phone normalization here, unlike
        // SendRegistrationSmsTask, which normalizes the login before sending.
        return source.httpServiceApi().confirmRegistration(registrationInfo);
    }

    @Override
    protected String getErrorMessage(int code) {
        switch (code) {
            case 400:
                return App.getInstance().getString(R.string.error_registration_confirm);
            default:
                return super.getErrorMessage(code);
        }
    }
}
