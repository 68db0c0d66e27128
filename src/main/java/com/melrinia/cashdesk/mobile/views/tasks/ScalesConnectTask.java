/*
 * Tries to connect to scales described by the given settings and reports whether the driver
 * signalled a connection within about five seconds. A driver is created from the settings, started
 * with a listener that records the answer, polled once per second and then closed.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.scales_driver.ScalesDriverFactory;
import com.melrinia.cashdesk.mobile.scales_driver.ScalesResultListener;
import com.melrinia.cashdesk.mobile.scales_driver.ScalesSettings;
import com.melrinia.cashdesk.mobile.scales_driver.driver.ScalesDriver;

public class ScalesConnectTask extends BackgroundTask {

    private ScalesSettings scales;
    /**
     * Written by the listener and read by the polling loop; volatile makes the write visible to
     * the waiting thread, and null means no answer yet.
     */
    private volatile Boolean connectedResult;

    @Override
    public Object execute() {
        return connectScales();
    }

    public ScalesConnectTask(ScalesSettings scales) {
        super(true, App.getInstance().getString(R.string.scales_connecting));
        this.scales = scales;
    }

    public ScalesConnectResult connectScales() {
        ScalesDriver scalesDriver = ScalesDriverFactory.create(scales);
        if (scalesDriver == null) {
            // Settings with no matching driver give a not-connected result at once.
            return new ScalesConnectResult(false, scales);
        } else {
            connectedResult = null;
            ScalesResultListener listener = new ScalesResultListener() {
                @Override
                public void onResult(boolean connected) {
                    connectedResult = connected;
                }
            };

            scalesDriver.start(App.getInstance(), listener);
            int count = 0;
            // At most five one-second sleeps: an answer after 2.5 s is seen once the third sleep
            // ends, and with no answer the loop stops after about 5 s.
            while (connectedResult == null && count < 5) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    scalesDriver.close();
                    // The driver is closed before the interruption is rethrown as it is.
                    throw rethrowUnchecked(e);
                }
                count++;
            }
            scalesDriver.close();
            // An answer still missing after the wait counts as not connected.
            return new ScalesConnectResult(connectedResult != null ? connectedResult : false, scales);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class ScalesConnectResult {
        private boolean connected;
        private ScalesSettings scales;

        public ScalesConnectResult(boolean connected, ScalesSettings scales) {
            this.connected = connected;
            this.scales = scales;
        }

        public boolean isConnected() {
            return connected;
        }

        public ScalesSettings getScales() {
            return scales;
        }
    }
}
