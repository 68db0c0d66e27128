/*
 * Hands additional requisites to the KKT driver and returns the requisites as the driver reports
 * them after the call.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;

public class PrintRequisitesTask extends KkmTask {

    private AdditionalRequisites requisites;

    public PrintRequisitesTask(String prefix, AdditionalRequisites requisites) {
        super(prefix);
        this.requisites = requisites;
    }

    @Override
    public Object execute(KktDriver kktDriver) {
        return printRequisites(kktDriver);
    }

    public AdditionalRequisites printRequisites(KktDriver kktDriver) {
        kktDriver.setAdditionalRequisites(requisites);
        // Reading back after setting lets the caller see the values the driver actually holds.
        return kktDriver.getAdditionalRequisites();
    }
}
