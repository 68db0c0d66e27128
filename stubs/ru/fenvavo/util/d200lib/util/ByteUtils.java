package ru.fenvavo.util.d200lib.util;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the D200 library's byte helpers (outside SDK, not in the first commit).
 */
public class ByteUtils {
    public static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            if (part != null) {
                out.write(part, 0, part.length);
            }
        }
        return out.toByteArray();
    }

    /** Four bytes, lowest first. */
    public static byte[] intToBytesReversed(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }
}
