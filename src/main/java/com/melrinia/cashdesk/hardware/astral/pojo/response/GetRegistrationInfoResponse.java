/*
 * Result of a registration query: a flag saying whether registration data exists, plus the
 * RegistrationInfo details; unlike the other responses, it also exposes setters.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.response;

import com.melrinia.cashdesk.hardware.astral.pojo.model.RegistrationInfo;

public class GetRegistrationInfoResponse extends AbstractResponse {

    // Наличие данных о регистрации ККТ
    private boolean isRegistered;
    // информация о регистрации ККТ
    private RegistrationInfo registrationInfo;

    /**
     * Defaults to false because the field is a primitive boolean.
     */
    public boolean isRegistered() {
        return isRegistered;
    }
    public void setRegistered(boolean registered) {
        isRegistered = registered;
    }

    public RegistrationInfo getRegistrationInfo() {
        return registrationInfo;
    }
    public void setRegistrationInfo(RegistrationInfo registrationInfo) {
        this.registrationInfo = registrationInfo;
    }
}
