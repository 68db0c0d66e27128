/*
 * Static helpers for the text-based device protocol: they encode values as cp866 bytes, split
 * reply parameters on the 0x1C separator, and compute a two-character hexadecimal XOR checksum.
 */
package com.melrinia.cashdesk.hardware.afp.util;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AfpUtils {
    public static byte[] computeChecksum(byte[] data) {
        char s = 0;
        // Starts at index 1, so the leading frame byte is excluded. For example, bytes 0x02, 0x31,
        // 0x32 give 0x31 ^ 0x32 = 0x03, returned as the text "03"; the final & 0xFF keeps only the
        // low eight bits.
        for (int i = 1; i < data.length; i++) {
            s ^= data[i];
        }
        return String.format("%02x", (int) s & 0xFF).toUpperCase().getBytes();
    }

    public static byte[] encodeString(String data) {
        if (data != null) {
            return data.getBytes(Charset.forName("cp866"));
        }
        return null;
    }

    public static String[] readFields(int paramsLength, ByteArrayInputStream inputStream) {
        byte[] paramsBuffer = new byte[paramsLength];
        inputStream.read(paramsBuffer, 0, paramsLength);
        List<String> params = new ArrayList<>();
        int p = 0;
        // fields are separated by the 0x1C byte
        for (int i = 0; i < paramsLength; i++) {
            // A field is emitted only when a separator follows it, so bytes after the last 0x1C
            // are dropped; "A" 0x1C "B" 0x1C yields ["A", "B"], each trimmed.
            if (paramsBuffer[i] == '\u001C') {
                params.add(new String(Arrays.copyOfRange(paramsBuffer, p, i), Charset.forName("cp866")).trim());
                p = i + 1;
            }
        }
        return params.toArray(new String[]{});
    }

    public static byte[] encodeDate(Date date) {
        // Six digits: day, month and two-digit year.
        return encodeString(new SimpleDateFormat("ddMMyy").format(date));
    }

    public static byte[] encodeInteger(Integer value) {
        return encodeString(value.toString());
    }

    public static byte[] encodeDecimal(BigDecimal value) {
        return encodeString(value.toString());
    }

    /**
     * Shifts bit i down to position 0 and masks it; for example, isBitSet(2, 5) is true because 5
     * is binary 101.
     */
    public static boolean isBitSet(int i, long bits) {
        return (bits >> i & 0x01) == 1;
    }
}
