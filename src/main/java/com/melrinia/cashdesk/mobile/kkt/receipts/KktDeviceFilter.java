/*
 * Holds one selectable connection name, "COM", mapped to itself, and a whitelist that pairs each
 * accepted USB vendor id with one product id. getNames returns a new list of the keys in insertion
 * order.
 */
package com.melrinia.cashdesk.mobile.kkt.receipts;

import com.melrinia.cashdesk.mobile.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KktDeviceFilter {

    private static final Map<String, String> names = new LinkedHashMap<>();

    static {
        names.put("COM", "COM");
    }

    /**
     * Declared after the static block that fills names, so invertMap sees the filled map; static
     * initializers run in textual order.
     */
    private static final Map<String, String> inverted = CommonUtils.invertMap(names);
    // USB vendor id -> product id (null matches any product)
    private static final Map<Integer, Integer> productMap = new HashMap<>();

    static {
        productMap.put(0x067B, 0x2303);
        productMap.put(0x0101, 0x2A0C);
        productMap.put(0x2A0C, 0x0101);
    }

    public static List<String> getNames() {
        return new ArrayList<>(names.keySet());
    }

    public static String getName(String key) {
        return names.get(key);
    }

    public static boolean isSupported(int vendorId, int productId) {
        Integer p = productMap.get(vendorId);
        // Each entry is keyed by vendor only, so vendor 0x2A0C with product 0x0101 passes, while
        // 0x2A0C with 0x2A0C fails.
        return productMap.containsKey(vendorId) && (p == null || p.equals(productId));
    }

}
