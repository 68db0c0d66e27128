/*
 * Static helpers for the device's binary format. Most integers are little-endian and the text is
 * cp866. Readers take a ByteArrayInputStream and consume exactly the requested byte count. A
 * stream that ends early leaves zeros in place, and no error is raised.
 */
package com.melrinia.cashdesk.hardware.incotex.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Date;

public class BinaryCodec {

    /**
     * Little-endian and truncating: 0x1234 with length 3 gives 34 12 00, while with length 1 it
     * gives just 34.
     */
    public static byte[] toBytesWithLength(long value, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) (value >> (i * 8));
        }
        return bytes;
    }

    /**
     * Drops high zero bytes but keeps at least one, so 0 gives [00] and 0x0100 gives [00 01]. A
     * negative value keeps all eight bytes.
     */
    public static byte[] toMinimalBytes(long value) {
        byte[] bytes = new byte[8]; // long has 8 bytes

        int lastNonZeroIndex = 0;

        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (value >> (i * 8));
            if (bytes[i] != 0) {
                lastNonZeroIndex = i;
            }
        }

        byte[] filteredBytes = new byte[lastNonZeroIndex + 1]; // include the last non-zero byte
        System.arraycopy(bytes, 0, filteredBytes, 0, filteredBytes.length);

        return filteredBytes;
    }

    /**
     * Unlike the other encoders, this one is big-endian (ByteBuffer's default) and always eight
     * bytes long.
     */
    public static byte[] toBigEndianBytes(long value) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        buffer.putLong(value);
        return buffer.array();
    }

    public static String toHex(byte[] data) {

        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02x", b)).append(" ");
        }
        return hex.toString().trim();
    }

    // CRC-16 with polynomial 0x1021, computed over all bytes except the first one
    public static long crc16(byte[] array) {
        final int polynomial = 0x1021;
        int crc = 0xFFFF;
        for (int j = 1; j < array.length; j++) {
            int b = array[j];
            for (int i = 0; i < 8; i++) {
                boolean bit = ((b >> (7 - i) & 1) == 1);
                boolean c15 = ((crc >> 15 & 1) == 1);
                crc <<= 1;
                if (c15 ^ bit) crc ^= polynomial;
            }
        }
        return crc & 0xffff;
    }

    /**
     * Prefix 0x03 followed by at most seven little-endian bytes with high zeros dropped. 0x0100
     * gives [03 00 01], 0 gives just [03], and bits above 56 are lost.
     */
    public static byte[] toPrefixedBytes(long value) {
        byte[] bytes = new byte[8];
        bytes[0] = 0x03; // Prefix

        int lastNonZeroIndex = 0;

        for (int i = 0; i < 7; i++) {
            bytes[i + 1] = (byte) (value >> (i * 8));
            if (bytes[i + 1] != 0) {
                lastNonZeroIndex = i + 1;
            }
        }

        byte[] filteredBytes = new byte[lastNonZeroIndex + 1]; // include the last non-zero byte
        System.arraycopy(bytes, 0, filteredBytes, 0, filteredBytes.length);

        return filteredBytes;
    }


    public static byte[] readBytes(int length, ByteArrayInputStream inputStream) {
        byte [] bytes = new byte[length];
        inputStream.read(bytes, 0, bytes.length);
        return bytes;
    }

    /**
     * Stored as whole seconds in four bytes, so milliseconds are discarded and readDate restores
     * them as zero.
     */
    public static byte[] dateToBytes(Date date) {
        return toBytesWithLength(date.getTime() / 1000, 4);
    }

    public static Date readDate(ByteArrayInputStream inputStream) {
        long timestamp = readUnsigned(4, inputStream);
        return new Date(timestamp * 1000);
    }

    /**
     * Little-endian, with each byte masked to 0..255 so it does not sign-extend. For example,
     * bytes 34 12 read with bytesLen 2 give 0x1234. With eight bytes the result can come out
     * negative.
     */
    public static long readUnsigned(int bytesLen, ByteArrayInputStream is) {

        byte[] bytes = new byte[bytesLen];
        is.read(bytes, 0, bytes.length);

        long value = 0;

        for (int i = 0; i < bytesLen; i++) {
            value |= (0xFFL & bytes[i]) << (i * 8);
        }
        return value;
    }

    public static byte[] toCp866Bytes(String string) {
        return string.getBytes(Charset.forName("cp866"));
    }

    /**
     * Always consumes size bytes, whatever the length of the text. Decoding stops at the first
     * zero byte, or uses the whole field if there is none.
     */
    public static String readString(int size, ByteArrayInputStream is) {

        byte[] bytes = new byte[size];
        is.read(bytes, 0, bytes.length);

        int i;
        for (i = 0; i < size; i++) {
            if (bytes[i] == 0) {
                break;
            }
        }

        return new String(bytes, 0, i, Charset.forName("cp866"));
    }

    /**
     * Writes a two-byte code, a two-byte data length and then the data, all little-endian. Data
     * longer than 65535 bytes gets a truncated length field.
     */
    public static  void writeFrame(int code, byte[] data, ByteArrayOutputStream byteArrayOutputStream) {

        byteArrayOutputStream.write(toBytesWithLength(code, 2), 0, 2);
        byteArrayOutputStream.write(toBytesWithLength(data.length, 2), 0, 2);
        byteArrayOutputStream.write(data, 0, data.length);
    }
}
