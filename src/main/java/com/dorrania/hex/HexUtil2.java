/*
 * Converts byte arrays to uppercase hexadecimal text, two digits per byte in array order,
 * optionally with a separator between byte pairs; a null array gives null.
 */
package com.dorrania.hex;

public class HexUtil2 {

    private static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHex(byte[] data) {
        return toHexWithSeparator(data, "");
    }

    public static String toHexWithSeparator(byte[] data, String sep) {
        if (data == null) {
            return null;
        }
        char[] result = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            int v = data[i] & 0xff;
            // The high nibble is written first, so the byte 0x5A, masked to 90, gives '5' and then
            // 'A'.
            result[2 * i] = HEX_DIGITS[v >>> 4];
            result[2 * i + 1] = HEX_DIGITS[v & 0x0f];
        }
        // The pattern matches each two-character pair that still has a character after it, so the
        // separator goes between pairs and never after the last one: "0A1B" with ":" becomes
        // "0A:1B".
        return new String(result).replaceAll("..(?=.)", "$0" + sep);
    }
}
