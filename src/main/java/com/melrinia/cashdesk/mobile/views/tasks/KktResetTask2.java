/*
 * Opens the cash drawer through the driver handed in by KkmTask and returns null, because there is
 * nothing to report.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;

public class KktResetTask2 extends KkmTask {
    public KktResetTask2() {
        super();
    }

    @Override
    public Object execute(KktDriver kktDriver) {
        return reset(kktDriver);
    }

    public Void reset(KktDriver driver) {
        driver.openCashDrawer();
        return null;
    }

}
