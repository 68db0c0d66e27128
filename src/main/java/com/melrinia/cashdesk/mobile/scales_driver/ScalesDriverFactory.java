/*
 * Builds the scales driver for a settings object, or returns null when the settings or their type
 * are missing or the ids are invalid.
 */
package com.melrinia.cashdesk.mobile.scales_driver;

import com.melrinia.cashdesk.mobile.scales_driver.driver.CasScalesDriver;
import com.melrinia.cashdesk.mobile.scales_driver.driver.ScalesDriver;
import com.melrinia.cashdesk.mobile.scales_driver.driver.ObnolorScalesDriver;

public class ScalesDriverFactory {

    public static ScalesDriver create(ScalesSettings settings) {
        if (settings == null || settings.getType() == null) return null;
        // Ids must form a numeric VENDOR_ID:PRODUCT_ID pair, as checked by hasValidIds, before any
        // driver is made.
        if (!settings.hasValidIds()) return null;

        switch(settings.getType()) {
            case CAS:
                return new CasScalesDriver(settings);

            case OBNOLOR_SLIM_3_6:
            // Both Obnolor models share one driver and differ only in dot position.
            case OBNOLOR_SLIM_6_12:
                return new ObnolorScalesDriver(settings);
        }

        return null;
    }

}
