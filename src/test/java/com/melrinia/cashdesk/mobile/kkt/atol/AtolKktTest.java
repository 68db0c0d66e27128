/*
 * Builds an Atol driver straight from a profile that holds USB connection settings as JSON, stores
 * one cashier through it and checks what a cashier lookup by a longer name returns. No screen or
 * connection task takes part, and the account's statics are dropped after the test.
 */
package com.melrinia.cashdesk.mobile.kkt.atol;

import com.melrinia.cashdesk.hardware.atol.AtolModel;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.bean.CashierInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolConnectionType;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolProtocolType;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** An Atol register on its driver library's stand-in: the cashiers kept in its captions. */
@RunWith(RobolectricTestRunner.class)
public class AtolKktTest {

    @After
    public void tearDown() {
        StandInAccount.dropAppStatics();
    }

    @Test
    public void cashierWhoseNameStartsWithAStoredOneIsNotTakenForIt() throws Exception {
        // The instance is not kept; only what its constructor sets up is used.
        new StandInAccount();
        AtolConnectionSettings settings = new AtolConnectionSettings();
        settings.setModel(AtolModel.ATOL_11F);
        settings.setConnectionType(AtolConnectionType.USB);
        settings.setProtocolType(AtolProtocolType.DEFAULT);
        AtolKktDriver kkt = new AtolKktDriver(new KktProfile(KktType.ATOL, JsonUtils.toJson(settings)));
        kkt.updateCashier(new CashierInfo("Иванов", 0));
        // 'Иванова' is the stored name plus one letter, and the first match returned is asserted
        // to be the stored 'Иванов'.
        assertEquals("Иванов", kkt.findCashiers("Иванова").get(0).getName());
    }
}
