/*
 * Offers the single type "USB", mapped to itself, and checks USB devices against a
 * vendor-to-product whitelist of two entries. getTypes copies the keys into a new list, and
 * getType returns null for any key other than "USB".
 */
package com.melrinia.cashdesk.mobile.kkt.receipts;

import com.melrinia.cashdesk.mobile.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KktDeviceMatcher {

    private static final Map<String, String> names = new LinkedHashMap<>();

    static {
        names.put("USB", "USB");
    }

    private static final Map<String, String> inverted = CommonUtils.invertMap(names);
    // USB vendor id -> product id (null matches any product)
    private static final Map<Integer, Integer> productMap = new HashMap<>();

    static {
        productMap.put(0x067B, 0x2303);
        productMap.put(0xFFFF, 0x1111);
    }

    public static List<String> getTypes() {
        return new ArrayList<>(names.keySet());
    }

    public static String getType(String key) {
        return names.get(key);
    }

    public static boolean isSupported(int vendorId, int productId) {
        Integer p = productMap.get(vendorId);
        // An unknown vendor fails before the product is compared. (0x067B, 0x2303) passes and
        // (0x067B, 0x2304) fails.
        return productMap.containsKey(vendorId) && (p == null || p.equals(productId));
    }

}
