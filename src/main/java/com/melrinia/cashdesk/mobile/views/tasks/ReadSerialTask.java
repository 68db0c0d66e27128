/*
 * Reads the device serial number through the driver and wraps it in a small result object, with no
 * validation or caching.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;

public class ReadSerialTask extends KkmTask<ReadSerialTask.SerialResult> {

    public SerialResult readSerial(KktDriver driver) {
        return new SerialResult(driver.getSerialNumber());
    }

    public static class SerialResult {

        private String serial;

        public SerialResult(String serial) {
            this.serial = serial;
        }

        public String getSerial() {
            return serial;
        }
    }

    @Override
    public SerialResult execute(KktDriver driver) {
        return readSerial(driver);
    }
}
