/*
 * Fetches the list of cashiers from the register's driver.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.CashierInfo;

import java.util.List;

public class ListCashiersTask extends KkmTask {

    public ListCashiersTask(String kkmId) {
        super(kkmId);
    }

    @Override
    public Object execute(KktDriver driver) {
        return getCashiers(driver);
    }

    public List<CashierInfo> getCashiers(KktDriver driver) {
        // The cast tells the compiler to use the String overload of findCashiers for the null
        // argument.
        return driver.findCashiers((String) null);
    }
}
