/*
 * Sends a slip text and a header to the cash register driver and reports success as a Boolean task
 * result; execute delegates to setParams.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;

/**
 * Prints the slip content through the driver.
 */
public class KktParamsTask extends KkmTask {
    private String slipContent;
    private String header;

    public KktParamsTask(String slipContent, String header) {
        super();
        this.slipContent = slipContent;
        this.header = header;
    }

    @Override
    public Object execute(KktDriver kktDriver) {
        return setParams(kktDriver);
    }

    public KktParamsResult setParams(KktDriver driver) {
        // Any exception from printing becomes a false result instead of being thrown, so the cause
        // does not reach the caller; true only means the call returned normally.
        try {
            driver.printSlipContent(slipContent, header);
        } catch (Exception e) {
            return new KktParamsResult(false);
        }

        return new KktParamsResult(true);
    }

    public static class KktParamsResult extends KkmTask.TaskResult<Boolean> {
        public KktParamsResult(Boolean result) {
            super(result);
        }
    }
}
