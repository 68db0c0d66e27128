/*
 * Helpers for building binary protocol frames: fixed byte constants, a CRC-32 checksum, conversion
 * of numbers to fixed-width byte arrays in either byte order, and hex dumps for logging.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.utils;

import java.util.zip.CRC32;

public class ByteUtils {

    public static final byte[] SOF = {'q', 'Q'};

    public static final byte[] EMPTY_BYTES = {0, 0};

    public static final byte[] STARTUP_PACKET_DATA = {
            100,
            0,

            100,
            0,

            100,
            0,

            0,
            0,

            0,

            2,
            (byte) (-24),

            3,
            0,

            0,
            0,

            0,
            0,

            0
    };

    private ByteUtils() {
    }

    public static byte[] calculateCrc(byte[] data) {
        CRC32 crc32 = new CRC32();
        crc32.update(data);
        long value = crc32.getValue();

        // CRC32 gives the unsigned 32-bit checksum in a long, which is emitted as 4 little-endian
        // bytes.
        return getBytes(value, 4, true);
    }

    public static String byteArrayToHexString(byte[] data) {
        if (data == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        for (byte b : data) {
            // Masking maps a signed byte to 0..255, so -1 prints "ff"; there is no zero padding,
            // so 0x0A prints "a".
            int value = b & 0xFF;

            builder.append(Integer.toHexString(value)).append(" ");
        }

        return builder.toString();
    }

    /**
     * Byte i holds bits i*8 to i*8+7 and bits beyond len bytes are dropped: 0x1234 with len 2
     * gives {0x34, 0x12} little-endian and {0x12, 0x34} otherwise.
     */
    public static byte[] getBytes(long value, int len, boolean littleEndian) {
        byte[] result = new byte[len];
        int i = 0;
        if (!littleEndian) {
            for (; i <= result.length - 1; i++) {
                result[result.length - 1 - i] = (byte) (value >> (i * 8) & 0xFF);
            }
        } else {
            for (; i <= result.length - 1; i++) {
                result[i] = (byte) (value >> (i * 8) & 0xFF);
            }
        }
        return result;
    }
}
