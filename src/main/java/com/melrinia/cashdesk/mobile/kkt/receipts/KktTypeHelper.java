/*
 * Offers the single type "USB" and resolves it in both directions: getType looks a key up in
 * names, and findKeyByValue looks a value up in the inverted copy. isSupported accepts only vendor
 * 0x067B with product 0x2303.
 */
package com.melrinia.cashdesk.mobile.kkt.receipts;

import com.melrinia.cashdesk.mobile.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KktTypeHelper {

    private static final Map<String, String> names = new LinkedHashMap<>();

    static {
        names.put("USB", "USB");
    }

    /**
     * Must stay below the static block that fills names. Static initializers run in textual order,
     * so moving this field up would invert names before it holds "USB".
     */
    private static final Map<String, String> inverted = CommonUtils.invertMap(names);
    // USB vendor id -> product id (null matches any product)
    private static final Map<Integer, Integer> productMap = new HashMap<>();

    static {
        productMap.put(0x067B, 0x2303);
    }

    public static List<String> getTypes() {
        return new ArrayList<>(names.keySet());
    }

    public static String getType(String key) {
        return names.get(key);
    }

    public static String findKeyByValue(String value) {
        return inverted.get(value);
    }

    public static boolean isSupported(int vendorId, int productId) {
        Integer p = productMap.get(vendorId);
        return productMap.containsKey(vendorId) && (p == null || p.equals(productId));
    }

}
