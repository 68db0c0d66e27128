/*
 * Passes a date and the closeShift flag to the cash register driver's checkShiftDate and reports
 * the driver's boolean answer in a KktBooleanResult; the Bluetooth address is handed to the
 * KkmTask base.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;

import java.util.Date;

public class KktDateTask extends KkmTask {
    private Date date;
    private boolean closeShift;


    public KktDateTask(String bluetoothAddress, Date date, boolean closeShift) {
        super(bluetoothAddress);
        this.date = date;
        this.closeShift = closeShift;
    }

    @Override
    public Object execute(KktDriver kktDriver) {
        return checkShiftDate(kktDriver);
    }

    public KktBooleanResult checkShiftDate(KktDriver kktDriver) {
        KktBooleanResult kktBooleanResult = new KktBooleanResult();

        // Driver exceptions are not caught here, so they reach whatever runs this task rather than
        // turning into a false result.
        boolean result = kktDriver.checkShiftDate(date, closeShift);
        kktBooleanResult.setSuccess(result);

        return kktBooleanResult;
    }

    public static class KktBooleanResult {
        boolean success;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
