/*
 * Device task that connects the KktDriver it is given and returns the Done marker. When
 * CommonUtils.isSunmi() is false, it first reads the shift state. If the shift is open, it refuses
 * with an exception carrying the error_shift_opened string.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.util.CommonUtils;

public class CloseShiftTask extends KkmTask {

    public static class Done {
        public static Done INSTANCE = new Done();
        private Done() {
        }
    }

    @Override
    public Object execute(KktDriver kkm) {
        return closeShift(kkm);
    }

    public Done closeShift(KktDriver kkmDriver) {
        try {
            if (CommonUtils.isSunmi()) {
                kkmDriver.connect();
            } else {
                if (kkmDriver.getShiftState().isOpen()) {
                    throw new Exception(App.getInstance().getString(R.string.error_shift_opened));
                } else {
                    kkmDriver.connect();
                }
            }
        } catch (Throwable e) {
            // Any throwable, including checked ones from the driver, is rethrown unchanged through
            // sneakyThrow, so callers see the original exception type.
            throw sneakyThrow(e);
        }

        return Done.INSTANCE;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
