/*
 * Sends the given cashier to the register via updateCashier and returns the CashierInfo the driver
 * hands back, not the object passed in.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.CashierInfo;

public class SetCashierTask extends KkmTask {

    private CashierInfo cashier;

    public SetCashierTask(String kkmId, CashierInfo cashier) {
        super(kkmId);
        this.cashier = cashier;
    }

    @Override
    public Object execute(KktDriver driver) {
        return sendCashier(driver);
    }

    public CashierInfo sendCashier(KktDriver driver) {
        return driver.updateCashier(cashier);
    }
}
