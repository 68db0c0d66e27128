/*
 * Reads the OFD settings from a register. The register id goes to KkmTask, and execute(driver)
 * returns the driver's settings unchanged.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;

public class GetOfdSettingsTask extends KkmTask {

    public GetOfdSettingsTask(String kkmId) {
        super(kkmId);
    }

    @Override
    public Object execute(KktDriver driver) {
        return getOfdSettings(driver);
    }

    public OfdSettings getOfdSettings(KktDriver driver) {
        return driver.getOfdSettings();
    }
}
