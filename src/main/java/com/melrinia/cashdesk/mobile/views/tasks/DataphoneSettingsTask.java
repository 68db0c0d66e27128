/*
 * Collects three maps from the card-payment connector in the background: refreshed terminal
 * settings, BMS settings and totals. The stored settings are parsed from the default card pay
 * system record's JSON only to supply the BMS login and password. Each connector call is isolated,
 * so one failure leaves just its own map null in the Result.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.models.DataphoneSettings;
import com.melrinia.cashdesk.mobile.services.RncbPaymentConnector;
import com.melrinia.cashdesk.mobile.util.CommonUtils;

import java.util.Map;

public class DataphoneSettingsTask extends BackgroundTask {

    private RncbPaymentConnector service;

    public DataphoneSettingsTask(boolean cancelable, RncbPaymentConnector service) {
        super(cancelable);
        this.service = service;
    }

    @Override
    public Object execute() {
        return load();
    }

    public Result load() {
        DataphoneSettings settings = DataphoneSettings.fromJson(new CardPaySystemDao().findDefault().getSettings());
        Map refreshedSettings = null;
        Map bmsSettings = null;
        Map totals = null;
        try {
            refreshedSettings = service.refreshSettings();
        } catch (Throwable e) {
        }

        // The BMS request is skipped for an empty login, so bmsSettings stays null both when no
        // login is stored and when the request throws.
        if (!CommonUtils.isEmpty(settings.getBmsLogin())) {
            try {
                bmsSettings = service.refreshSettingsBms(settings.getBmsLogin(), settings.getBmsPassword());
            } catch (Throwable e) {
            }
        }

        try {
            totals = service.getTotals();
        } catch (Throwable e) {
        }

        return new Result(refreshedSettings, bmsSettings, totals);
    }

    public static class Result {
        private Map settings;
        private Map bmsSettings;
        private Map totals;

        public Result(Map settings, Map bmsSettings, Map totals) {
            this.settings = settings;
            this.bmsSettings = bmsSettings;
            this.totals = totals;
        }
    }
}
