package com.melrinia.cashdesk.mobile.models;

import java.io.Serializable;

/**
 * What the password-restore steps hand on: the SMS session, the phone, the confirmation code and
 * the new password (null until it is entered).
 */
public class RegistrationBean implements Serializable {

    public final String sessionId;
    public final String phoneNumber;
    public final String code;
    public final String password;

    public RegistrationBean(String sessionId, String phoneNumber, String code, String password) {
        this.sessionId = sessionId;
        this.phoneNumber = phoneNumber;
        this.code = code;
        this.password = password;
    }
}
