/*
 * Reads KktInfo from the cash register driver supplied by KkmTask; one constructor forwards a
 * kkmId, the other uses the base class's no-argument constructor.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;

public class KktInfoTask extends KkmTask {

    @Override
    public Object execute(KktDriver driver) {
        return getKktInfo(driver);
    }

    public KktInfoTask(String kkmId) {
        super(kkmId);
    }

    public KktInfoTask() {
        super();
    }

    public KktInfo getKktInfo(KktDriver driver) {
        return driver.getKktInfo();
    }
}
