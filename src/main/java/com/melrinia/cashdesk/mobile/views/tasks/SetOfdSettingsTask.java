/*
 * Writes OFD settings to the register identified by kkmId. It returns the same settings object it
 * was given, not a value read back from the register, so the caller gets its own input once
 * setOfdSettings returns.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;

public class SetOfdSettingsTask extends KkmTask {

    private OfdSettings settings;

    public SetOfdSettingsTask(String kkmId, OfdSettings settings) {
        super(kkmId);
        this.settings = settings;
    }

    @Override
    public Object execute(KktDriver driver) {
        return applyOfdSettings(driver);
    }

    public OfdSettings applyOfdSettings(KktDriver driver) {
        driver.setOfdSettings(settings);
        return settings;
    }
}
