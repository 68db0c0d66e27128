/*
 * Cancels the current receipt via driver.cancelReceipt and returns null; no register id is passed
 * to KkmTask.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;

public class KktVoidCommandTask extends KkmTask {

    @Override
    public Object execute(KktDriver driver) {
        return clearKkt(driver);
    }

    public Void clearKkt(KktDriver driver) {
        driver.cancelReceipt();
        return null;
    }
}
