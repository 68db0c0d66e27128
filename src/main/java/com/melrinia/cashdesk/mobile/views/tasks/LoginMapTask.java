/*
 * Fetches BMS settings for a given login and password through the card-payment connector in the
 * background, and wraps the returned map in a Result.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.services.RncbPaymentConnector;

import java.util.Map;

public class LoginMapTask extends BackgroundTask {

    private RncbPaymentConnector service;
    private String login;
    private String password;

    public LoginMapTask(boolean cancelable, RncbPaymentConnector service, String login, String password) {
        super(cancelable);
        this.service = service;
        this.login = login;
        this.password = password;
    }

    @Override
    public Object execute() {
        return load();
    }

    public Result load() {
        // Unlike DataphoneSettingsTask, nothing is caught here, so a connector failure propagates
        // out of execute.
        return new Result(service.refreshSettingsBms(login, password));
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
