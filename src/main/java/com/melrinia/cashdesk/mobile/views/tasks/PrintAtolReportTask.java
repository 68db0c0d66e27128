/*
 * Prints an AtolReport only when the driver is the Atol driver; any other driver does nothing. The
 * result is always null, and no KKM lock is taken here.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.atol.AtolKktDriver;
import com.melrinia.cashdesk.mobile.models.AtolReport;

public class PrintAtolReportTask extends KkmTask {


    private AtolReport report;

    public PrintAtolReportTask(String kkmId, AtolReport report) {
        super(kkmId);
        this.report = report;
    }

    @Override
    public Object execute(KktDriver driver) {
        return applyReport(driver);
    }

    public Void applyReport(KktDriver driver) {
        if (driver instanceof AtolKktDriver) {
            ((AtolKktDriver)driver).printReport(report);
        }
        return null;
    }
}
