/*
 * Sends registration data to the register via driver.updateRegistration. It returns an empty
 * RegisterResult as a non-null marker of success, and passes no register id to KkmTask.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;

public class RegisterKktTask extends KkmTask {

    private KktRegistrationInfo registrationInfo;

    public RegisterKktTask(KktRegistrationInfo registrationInfo) {
        this.registrationInfo = registrationInfo;
    }

    @Override
    public Object execute(KktDriver driver) {
        return register(driver);
    }

    public RegisterResult register(KktDriver driver) {
        driver.updateRegistration(registrationInfo);
        return new RegisterResult();
    }

    public static class RegisterResult {

    }
}
