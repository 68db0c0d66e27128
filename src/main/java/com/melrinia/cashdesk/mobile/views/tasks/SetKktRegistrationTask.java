/*
 * Applies registration info to the register through driver.setRegistrationInfo and returns null.
 * RegisterKktTask calls updateRegistration instead; this task uses the setter and yields no result
 * object.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;

public class SetKktRegistrationTask extends KkmTask {

    private KktRegistrationInfo registrationInfo;

    public SetKktRegistrationTask(KktRegistrationInfo registrationInfo) {
        this.registrationInfo = registrationInfo;
    }

    @Override
    public Object execute(KktDriver driver) {
        return applyRegistration(driver);
    }

    public Void applyRegistration(KktDriver driver) {
        driver.setRegistrationInfo(registrationInfo);
        return null;
    }
}
