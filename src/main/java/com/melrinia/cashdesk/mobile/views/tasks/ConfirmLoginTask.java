/*
 * Confirms a password reset through ConfirmResetPasswordTask. Returns the session id and phone
 * number together with the string that call produced.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.models.RegistrationBean;
import com.melrinia.cashdesk.mobile.api.password.ConfirmResetPasswordTask;

public class ConfirmLoginTask extends BackgroundTask {

    private RegistrationBean registrationBean;

    public ConfirmLoginTask(RegistrationBean registrationBean) {
        super(true);
        this.registrationBean = registrationBean;
    }

    public LoginResult login() {
        ConfirmResetPasswordTask confirmTask = new ConfirmResetPasswordTask(registrationBean);
        String password = confirmTask.execute();
        // The returned password is carried in the confirmation-code slot of LoginResult, and the
        // fourth RegistrationBean field is left null.
        return new LoginResult(registrationBean.sessionId, registrationBean.phoneNumber, password);
    }

    @Override
    public LoginResult execute() {
        return login();
    }

    /**
     * Exists to give the result its own type and a three-argument constructor.
     */
    public static class LoginResult extends RegistrationBean {
        public LoginResult(String sessionId, String phoneNumber, String confirmationCode) {
            super(sessionId, phoneNumber, confirmationCode, null);
        }
    }

}
