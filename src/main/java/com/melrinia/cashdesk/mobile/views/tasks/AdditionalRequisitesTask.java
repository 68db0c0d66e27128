/*
 * Fetches additional requisites from the cash register: KkmTask supplies a KktDriver to execute,
 * which calls getAdditionalRequisites and returns the driver's result unchanged.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;

public class AdditionalRequisitesTask extends KkmTask {

    @Override
    public Object execute(KktDriver driver) {
        return getAdditionalRequisites(driver);
    }

    public AdditionalRequisitesTask(String kkmId) {
        super(kkmId);
    }

    public AdditionalRequisites getAdditionalRequisites(KktDriver driver) {
        return driver.getAdditionalRequisites();
    }
}
