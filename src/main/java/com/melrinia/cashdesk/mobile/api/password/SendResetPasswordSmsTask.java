/*
 * Asks the server to send a reset-password SMS to one phone number. The number passes through
 * CommonUtils.normalizePhone before the call, and code 400 yields a dedicated error text.
 */
package com.melrinia.cashdesk.mobile.api.password;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;
import com.melrinia.cashdesk.mobile.util.CommonUtils;

import retrofit2.Call;

public class SendResetPasswordSmsTask extends ClientRequest<String> {

    private String phoneNumber;

    public SendResetPasswordSmsTask(String phoneNumber) {
        super(false);
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected Call<String> createService() {
        // Only the phone is sent; unlike the confirm and change tasks, there is no sessionId or
        // code at this step.
        return source.httpServiceApi().sendConfirmationSmsCode(CommonUtils.normalizePhone(phoneNumber));
    }

    @Override
    protected String getErrorMessage(int code) {
        switch (code) {
            case 400:
                return App.getInstance().getString(R.string.error_send_sms_for_reset_password);
            default:
                return super.getErrorMessage(code);
        }
    }
}
