/*
 * Requests a registration SMS for the given registration data, writes the session id the request
 * returns into that same RegistrationInfo and returns it wrapped in a RegistrationResult.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.RegistrationInfo;
import com.melrinia.cashdesk.mobile.api.registration.SendRegistrationSmsTask;

public class RegistrationSessionTask extends BackgroundTask {

    private RegistrationInfo registration;

    public RegistrationSessionTask(RegistrationInfo registration) {
        super(true);
        this.registration = registration;
    }

    @Override
    public Object execute() {
        return registerSession();
    }

    public RegistrationResult registerSession() {
        String sessionId = new SendRegistrationSmsTask(registration).execute();
        // The caller's object is changed in place, so any other holder of it also sees the new
        // session id.
        registration.setSessionId(sessionId);
        return new RegistrationResult(registration);
    }

    public static class RegistrationResult {
        private RegistrationInfo registration;

        public RegistrationResult(RegistrationInfo registration) {
            this.registration = registration;
        }

        public RegistrationInfo getRegistration() {
            return registration;
        }
    }
}
