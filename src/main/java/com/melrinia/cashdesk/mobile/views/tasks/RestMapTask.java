/*
 * Refreshes the terminal settings through the card-payment connector in the background and wraps
 * the returned map in a Result.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.services.RncbPaymentConnector;

import java.util.Map;

public class RestMapTask extends BackgroundTask {

    private RncbPaymentConnector service;

    public RestMapTask(boolean cancelable, RncbPaymentConnector service) {
        super(cancelable);
        this.service = service;
    }

    @Override
    public Object execute() {
        return load();
    }

    public Result load() {
        // Connector exceptions are not caught here and propagate to the caller of execute.
        return new Result(service.refreshSettings());
    }

    public static class Result {
        private Map settings;

        public Result(Map settings) {
            this.settings = settings;
        }

        public Map getSettings() {
            return settings;
        }
    }

}
