package ru.fenvavo.util.d200lib.util;

/**
 * Stand-in for the D200 library's text helpers (outside SDK, not in the first commit).
 */
public class StringUtils {
    public static String byteArrayToHexString(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }
}
