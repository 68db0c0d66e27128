/*
 * Turns bytes into hex text for the USB driver's log lines.
 */
package com.dorrania.skypos.usb;

import com.payneteasy.tlv.HexUtil;

class HexFormatter {

    static String toHex(byte[] bytes) {
        return HexUtil.toHexString(bytes);
    }
}
