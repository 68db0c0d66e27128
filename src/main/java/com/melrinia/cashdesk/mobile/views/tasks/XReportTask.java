package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;

/**
 * Prints the X report. The drivers run it from openCashDrawer.
 */
public class XReportTask extends KkmTask {

    @Override
    public Object execute(KktDriver driver) {
        driver.openCashDrawer();
        return null;
    }
}
