/*
 * Turns a byte array into hex text with an empty separator, for the hex dumps that the socket and
 * USB classes log.
 */
package com.dorrania.usbpos;

import com.dorrania.util.HexFormatter;

class HexUtils {
    static String toHex(byte[] bytes) {
        return HexFormatter.toHexWithSeparator(bytes, "");
    }
}
