package com.dorrania.util;

/**
 * Stand-in for the terminal SDK's hex helper com.dorrania.util.HexFormatter (not in the first
 * commit): upper-case hex pairs joined by a separator.
 */
public final class HexFormatter {
    private HexFormatter() {
    }

    public static String toHexWithSeparator(byte[] bytes, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
