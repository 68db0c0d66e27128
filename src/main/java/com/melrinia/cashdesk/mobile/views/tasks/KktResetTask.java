/*
 * Resets a register through its driver. It returns the shared VoidResult marker rather than null,
 * so callers get a non-null value they can tell apart by its type.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;

public class KktResetTask extends KkmTask {

    public KktResetTask(String kkmId) {
        super(kkmId);
    }

    @Override
    public Object execute(KktDriver driver) {
        return reset(driver);
    }

    public VoidResult reset(KktDriver driver) {
        driver.reset();
        return VoidResult.INSTANCE;
    }

    public static class VoidResult {
        private VoidResult() {
        }

        static final VoidResult INSTANCE = new VoidResult();
    }
}
