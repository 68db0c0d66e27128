package ru.fenvavo.util.d200lib.util;

/**
 * Stand-in for the D200 library's frame checksum (outside SDK, not in the first commit): CRC-16
 * CCITT (0x1021, start 0xFFFF), high byte first.
 */
public class Crc16 {
    public static byte[] calculateAsBytes(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xff) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return new byte[]{(byte) (crc >> 8), (byte) crc};
    }
}
