package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;

/**
 * Passes the key and value to the driver as user credentials.
 */
public class KktParamsTask extends KkmTask {
    private String key;
    private String value;

    public KktParamsTask(String key, String value) {
        super();
        this.key = key;
        this.value = value;
    }

    @Override
    public Object execute(KktDriver kktDriver) {
        return setParams(kktDriver);
    }

    /**
     * Any exception from the driver becomes a false result instead of being thrown, and its cause
     * is discarded.
     */
    public KktParamsResult setParams(KktDriver driver) {
        try {
            driver.setUserCredentials(key, value);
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
