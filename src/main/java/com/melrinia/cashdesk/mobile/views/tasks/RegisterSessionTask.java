/*
 * Confirms a user registration. It builds a fresh RegistrationInfo from the caller's data,
 * normalizing the login and transforming the password, attaches device information, and submits it
 * through ConfirmRegistrationTask.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.RegistrationInfo;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.api.registration.ConfirmRegistrationTask;
import com.melrinia.cashdesk.mobile.util.CommonUtils;

public class RegisterSessionTask extends BackgroundTask {

    private RegistrationInfo registrationInfo;

    public RegisterSessionTask(RegistrationInfo registrationInfo) {
        super(true);
        this.registrationInfo = registrationInfo;
    }

    public SessionResult register() {
        RegistrationInfo registrationBean = new RegistrationInfo();
        UserInfoDto userInfo = new UserInfoDto();
        // Only the login, password and three name fields are copied; any other user fields of the
        // input are not sent.
        userInfo.setLogin(CommonUtils.normalizePhone(registrationInfo.getUserInfo().getLogin()));
        // The password is sent only in the form returned by sha256Base64, not as entered.
        userInfo.setPassword(CommonUtils.sha256Base64(registrationInfo.getUserInfo().getPassword()));
        userInfo.setFirstName(registrationInfo.getUserInfo().getFirstName());
        userInfo.setLastName(registrationInfo.getUserInfo().getLastName());
        userInfo.setPatronymic(registrationInfo.getUserInfo().getPatronymic());
        registrationBean.setUserInfo(userInfo);
        registrationBean.setSessionId(registrationInfo.getSessionId());
        registrationBean.setConfirmationCode(registrationInfo.getConfirmationCode());
        registrationBean.setDeviceInfo(CommonUtils.buildDeviceInfo());

        ConfirmRegistrationTask confirm = new ConfirmRegistrationTask(registrationBean);
        confirm.execute();
        // The result wraps the caller's original object, not the copy that was sent, so it still
        // holds the login and password as given.
        return new SessionResult(registrationInfo);
    }

    @Override
    public SessionResult execute() {
        return register();
    }

    public static class SessionResult {
        private RegistrationInfo info;

        public SessionResult(RegistrationInfo info) {
            this.info = info;
        }

        public RegistrationInfo getInfo() {
            return info;
        }
    }
}
