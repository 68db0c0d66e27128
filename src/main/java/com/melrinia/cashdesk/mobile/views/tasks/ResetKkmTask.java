/*
 * Closes the current shift on the fiscal device through the driver; nothing else is reset.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;

public class ResetKkmTask extends KkmTask<Void> {
    public Void reset(KktDriver driver) {
        driver.closeShift();
        return null;
    }

    @Override
    public Void execute(KktDriver driver) {
        return reset(driver);
    }
}
