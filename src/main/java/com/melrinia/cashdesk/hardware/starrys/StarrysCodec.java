/*
 * Encodes values into the byte layout the device protocol uses and decodes them back from an
 * InputStream. Numbers take a caller-given number of bytes, lowest byte first. Dates and times use
 * one byte per field, with the year stored as an offset from 2000. Strings are cp1251 and can be
 * padded with zero bytes to a fixed width. The class also supplies the XOR checksum used in
 * message frames and a hex dump for logs.
 */
package com.melrinia.cashdesk.hardware.starrys;

import com.melrinia.cashdesk.hardware.starrys.model.CalendarDate;
import com.melrinia.cashdesk.hardware.starrys.model.DateTime;
import com.melrinia.cashdesk.hardware.starrys.model.TimeOfDay;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;

public class StarrysCodec {
    /**
     * Windows-1251 is a single-byte charset, so each character maps to one byte in toCp1251Bytes,
     * toFixedBytes and readString.
     */
    private static final Charset CP1251 = Charset.forName("cp1251");

    public static byte[] dateToBytes(CalendarDate date){
        // Day, month, then the year minus 2000, one byte each.
        return new byte[]{
                date.getDay().byteValue(),
                date.getMonth().byteValue(),
                (byte) (date.getYear() - 2000)
        };
    }

    public static byte[] toCp1251Bytes(String value){
        return value.getBytes(CP1251);
    }

    /**
     * Длина в байтах
     * @param value - строка
     */
    public static byte[] toFixedBytes(String value, int length) throws IOException {
        byte[] binValue = toCp1251Bytes(value);
        // A shorter string gets zero bytes added up to length, so "AB" with length 4 gives 41 42
        // 00 00. A longer string is cut to length characters, which in this single-byte charset is
        // length bytes.
        if(binValue.length < length){
            ByteArrayOutputStream baos = new ByteArrayOutputStream(length);
            baos.write(binValue);
            baos.write(longToBytes(0L, length - binValue.length));
            return baos.toByteArray();
        }else if(binValue.length > length){
            String croped = value.substring(0, length);
            return toCp1251Bytes(croped);
        }else{
            return binValue;
        }
    }

    /**
     * @param length - длина в байтах
     */
    public static byte[] longToBytes(long value, int length) {
        byte[] result = new byte[length];

        // Little-endian: byte i holds bits 8i to 8i+7, so 0x1234 in 3 bytes gives 34 12 00.
        for(int i=0; i<length; ++i)
            result[i] = (byte) (value >> 8*i);

        return result;
    }

    /**
     * Преобразование для денежных сумм
     * @param length - длина в байтах
     */
    public static byte[] amountToBytes(BigDecimal amount, int length){
        if(amount == null){
            amount = BigDecimal.ZERO;
        }
        // Sent in hundredths with half-up rounding, so 12.345 becomes 1235 before it is split into
        // bytes.
        long value = amount.multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
        return longToBytes(value, length);
    }

    public static String readString(int length, InputStream is) throws IOException {
        byte[] data = new byte[length];
        int off = 0;
        // InputStream.read may return fewer bytes than asked for, so this loops until length bytes
        // have arrived. If the stream ends first, the unfilled tail stays zero and decodes as NUL
        // characters.
        while (off < length) {
            int n = is.read(data, off, length - off);
            if (n < 0) break;
            off += n;
        }
        return new String(data, CP1251);
    }

    public static long readLong(int len, InputStream is) throws IOException {
        byte[] data = new byte[len];
        is.read(data, 0, len);
        long val = 0;
        for(int i=0; i<len; ++i) {
            // Masking with 0xFF keeps a byte such as 0xFF as 255 instead of sign-extending it to
            // -1. With this, bytes 34 12 give 0x1234.
            long v = data[i] & 0x00FF;
            val |= (v << (8*i));
        }
        return val;
    }

    public static Long[] readLongArray(int count, int len, InputStream is) throws IOException {
        Long[] result = new Long[count];
        // Reads count values of len bytes each, one after another from the stream.
        for(int i=0; i<result.length; ++i) result[i] = readLong(len, is);
        return result;
    }

    public static CalendarDate readDate(InputStream is) throws IOException {
        CalendarDate dt = new CalendarDate();
        dt.setDay((int) readLong(1, is));
        dt.setMonth((int) readLong(1, is));
        dt.setYear(2000 + (int) readLong(1, is));
        return dt;
    }

    public static TimeOfDay readTime(InputStream is) throws IOException {
        TimeOfDay tm = new TimeOfDay();
        tm.setHour((int) readLong(1, is));
        tm.setMinute((int) readLong(1, is));
        tm.setSecond((int) readLong(1, is));
        return tm;
    }

    public static DateTime readDateTime(InputStream is) throws IOException {
        DateTime dt = new DateTime();
        dt.getDate().setDay((int) readLong(1, is));
        // Unlike readDate, the month here is stored as the received byte minus one.
        dt.getDate().setMonth((int) readLong(1, is) - 1);
        dt.getDate().setYear(2000 + (int) readLong(1, is));
        dt.getTime().setHour((int) readLong(1, is));
        dt.getTime().setMinute((int) readLong(1, is));
        dt.getTime().setSecond((int) readLong(1, is));
        return dt;
    }

    public static byte xorChecksum(byte[] a, int from, int to){
        byte checksum = 0;
        // XOR over the half-open range [from, to); an empty range gives 0.
        for (int i = from; i < to; i++) {
            checksum ^= a[i];
        }
        return checksum;
    }

    public static String toHexString(byte... a){
        // Each byte prints as two lowercase hex digits plus a space, so {0x02, 0x0F} gives "02 0f
        // ". Null or empty input yields the marker EMPTY.
        if(a == null || a.length == 0){
            return "EMPTY";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : a) {
            if (b == 0) {
                sb.append("00");
            } else {
                sb.append(String.format("%02x", b));
            }
            sb.append(" ");
        }
        return sb.toString();
    }
}
