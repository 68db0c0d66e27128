/*
 * Holds a scales type and a USB vendor:product id string, parsing the ids into integers on demand.
 */
package com.melrinia.cashdesk.mobile.scales_driver;

import android.text.TextUtils;

public class ScalesSettings {

    private ScalesType type;
    //в формате 'VENDOR_ID:PRODUCT_ID'
    private String ids;

    public ScalesSettings(ScalesType type, String ids) {
        this.type = type;
        this.ids = ids;
    }

    public ScalesType getType() {
        return type;
    }

    /**
     * For example "1234:5678" is valid; ":5" fails the empty check, and "12:" yields one part
     * because split drops the trailing empty string.
     */
    public boolean hasValidIds() {
        if (ids == null) return false;
        String[] pair = ids.split(":");
        if (pair.length != 2) return false;
        return !pair[0].isEmpty() && TextUtils.isDigitsOnly(pair[0]) && TextUtils.isDigitsOnly(pair[1]);
    }

    public int getVendorId() {
        // Returns 0 for invalid ids, as getProductId does.
        return hasValidIds() ? Integer.parseInt(ids.split(":")[0]) : 0;
    }

    public int getProductId() {
        return hasValidIds() ? Integer.parseInt(ids.split(":")[1]) : 0;
    }

    @Override
    public String toString() {
        return String.format("%s::%s", type.name(), ids);
    }

}
