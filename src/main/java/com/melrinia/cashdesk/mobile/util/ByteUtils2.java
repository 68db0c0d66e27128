/*
 * Small bit and byte helpers that encode a number as fixed-width big-endian bytes and test or set
 * single bits in an int.
 */
package com.melrinia.cashdesk.mobile.util;

import java.io.ByteArrayOutputStream;

/**
 * Дополнительное API для работы с байтами
 */
public class ByteUtils2 {

    /**
     * Writes the low byteCount bytes, most significant first; 0x1234 with byteCount 3 gives 00 12
     * 34, and bytes above byteCount are dropped.
     */
    public static byte[] toBytes(Long longValue, int byteCount) {

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        for (int i = byteCount - 1; i >= 0; i--) {

            int offset = i * 8;
            long longMask = ((long) (0xFF)) << offset;

            buffer.write((int) ((longValue & longMask) >> offset));

        }

        return buffer.toByteArray();
    }

    /**
     * Positions count from 0 at the least significant bit; testBit(5, 2) is true because 5 is 101.
     */
    public static boolean testBit(int value, int bitPosition) {
        return ((value >> bitPosition) & 1) == 1;
    }

    public static int setBit(int value, int bitPosition) {
        return value | (1 << bitPosition);
    }
}
