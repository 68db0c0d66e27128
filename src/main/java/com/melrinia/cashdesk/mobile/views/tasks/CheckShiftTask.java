/*
 * Asks the fiscal driver to open a shift after a device-dependent check. On Sunmi hardware
 * openShift is called directly. On other devices the driver's shift state must already report
 * open. Otherwise a checked Exception carrying the error_shift_closed message is raised and passed
 * on unchecked through sneakyThrow.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.util.CommonUtils;

public class CheckShiftTask extends KkmTask<CheckShiftTask.Done> {

    public Done checkShift(KktDriver driver) {
        try {
            if (CommonUtils.isSunmi()) {
                driver.openShift();
            } else {
                if (driver.getShiftState().isOpen()) {
                    driver.openShift();
                } else {
                    throw new Exception(App.getInstance().getString(R.string.error_shift_closed));
                }
            }
            return Done.instance;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class Done {

        private Done() {
        }

        /**
         * Public, non-final shared instance returned on success.
         */
        public static Done instance = new Done();

    }

    @Override
    public Done execute(KktDriver driver) {
        return checkShift(driver);
    }

}
