/*
 * Passes the KktDriver supplied by KkmTask straight to getFnInfo and returns its FnInfo unchanged;
 * the constructor only forwards kkmId to the base class.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;

/**
 * Reads fiscal drive info from the device via getFnInfo.
 */
public class FnInfoTask extends KkmTask {

    @Override
    public Object execute(KktDriver driver) {
        return getFnInfo(driver);
    }

    public FnInfoTask(String kkmId) {
        super(kkmId);
    }

    public FnInfo getFnInfo(KktDriver driver) {
        return driver.getFnInfo();
    }
}
