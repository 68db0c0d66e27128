/*
 * Decides whether a USB serial device is accepted by looking up its vendor id, then checking the
 * product id against that vendor's list.
 */
package com.melrinia.cashdesk.mobile.kkt.receipts;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KktDeviceChecker {

    // USB vendor id -> accepted product ids (null accepts any product)
    private static final Map<Integer, List<Integer>> deviceMap = new HashMap<>();

    static {
        deviceMap.put(0x0403, Arrays.asList(0x6001, 0x6015));
        deviceMap.put(0x2341, null);
        deviceMap.put(0x16c0, Collections.singletonList(0x0483));
        deviceMap.put(0x10c4, Collections.singletonList(0xea60));
        deviceMap.put(0x067b, Collections.singletonList(0x2303));
        deviceMap.put(0x1a86, Collections.singletonList(0x7523));
        deviceMap.put(0x1fc9, Collections.singletonList(0x0083));
    }

    public static boolean isSupported(int vendorId, int deviceId) {
        // containsKey tells an unknown vendor apart from a vendor mapped to null. (0x2341, any id)
        // passes and (0x0403, 0x6015) passes, while (0x0403, 0x6010) and any unlisted vendor fail.
        return deviceMap.containsKey(vendorId) && (deviceMap.get(vendorId) == null || deviceMap.get(vendorId).contains(deviceId));
    }

}
