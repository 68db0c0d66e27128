/*
 * Passes the KktDriver supplied by KkmTask straight to getTrailingInfo and returns its
 * TrailingInfo unchanged; the constructor only forwards kkmId to the base class.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;

public class TrailingInfoTask extends KkmTask {

    @Override
    public Object execute(KktDriver driver) {
        return getTrailingInfo(driver);
    }

    public TrailingInfoTask(String kkmId) {
        super(kkmId);
    }

    public TrailingInfo getTrailingInfo(KktDriver driver) {
        return driver.getTrailingInfo();
    }
}
