/*
 * Static helpers for the tag-length-value format of terminal packets: reading tags, length fields
 * and values from received bytes, encoding lengths for sending, ASCII and hex conversion, and
 * random ten-digit ids. The readers take a buffer and an offset and return the bytes they
 * consumed, so the caller advances its own offset by the returned array lengths.
 */
package com.melrinia.cashdesk.hardware.sberbank;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class ByteUtils2 {

    // Младшие 5 бит первого байта (битовая маска 11111)
    static byte[] readTag(byte[] raw, int start) {
        // When all five low bits are set the tag continues; every following byte with its high bit
        // set (negative in Java) belongs to it, and the first byte with a clear high bit ends it.
        // Example: 9F 81 02 gives a three-byte tag.
        byte tagClass = (byte) (raw[start] & (byte) 0x1F);
        if(tagClass == (byte) 0x1F) { // многобайтовый тег: продолжается, пока старший бит байта установлен
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bos.write(raw[start]);
            int i = start + 1;
            while(i < raw.length && raw[i] < 0) {
                bos.write(raw[i]);
                i++;
            }
            if(i >= raw.length) {
                throw new IllegalArgumentException("Tag exceeds packet bounds");
            }
            bos.write(raw[i]);
            return bos.toByteArray();
        }
        else { // однобайтовый тег
            return new byte[]{raw[start]};
        }
    }

    // Если старший бит установлен, остальные 7 бит задают количество следующих байт длины,
    // иначе сам байт и есть длина
    static byte[] readLengthBytes(byte[] raw, int start) {
        // After the bounds check every length byte named by the first byte lies inside raw.
        // Example: 82 01 2C returns all three bytes, 05 returns just one.
        checkLengthBounds(raw, start);

        if(raw[start] < 0) {
            byte lengthBytesCount = (byte) (raw[start] & (byte) 0x7F);
            byte[] result = new byte[lengthBytesCount + 1];
            result[0] = raw[start];
            for(byte i = 0; i < lengthBytesCount; i++) {
                result[i + 1] = raw[start + i + 1];
            }
            return result;
        }
        else {
            return new byte[]{raw[start]};
        }
    }

    static byte[] copyBytes(byte[] raw, int start, int length) {
        // A zero length gives null rather than an empty array.
        if(length == 0) {
            return null;
        }

        if(length < 0) {
            throw new IllegalArgumentException("Negative value length");
        }

        // Слишком длинное значение считается ошибкой
        if(length > 4096) {
            return new byte[0];
        }

        // Comparing with raw.length - start instead of start + length keeps the check clear of int
        // overflow.
        if(start < 0 || start > raw.length || length > raw.length - start) {
            throw new IllegalArgumentException("Value exceeds packet bounds");
        }

        byte[] result = new byte[length];
        for(int i = 0; i < length; i++) {
            result[i] = raw[start + i];
        }
        return result;
    }


    static int readLength(byte[] raw, int start) {
        checkLengthBounds(raw, start);

        // Long form: the low seven bits count the big-endian length bytes that follow, each
        // weighted by a power of 256. Example: 82 01 2C gives 1*256 + 44 = 300.
        if(raw[start] < 0) {
            byte lengthBytesCount = (byte) (raw[start] & (byte) 0x7F);

            double result = 0;
            for(byte i = 0; i < lengthBytesCount; i++) {
                byte curLengthByte = raw[start + 1 + i];
                int val;
                // Байты в Java знаковые, поэтому старший бит учитываем отдельно
                if(curLengthByte < 0) {
                    curLengthByte = (byte) (curLengthByte & (byte) 0x7F);
                    val = curLengthByte + 128;
                }
                else {
                    val = curLengthByte;
                }
                result += val * (Math.pow(256, lengthBytesCount - i - 1));
            }
            return (int) result;
        }
        else {
            return raw[start];
        }
    }

    /**
     * With three bytes left from start, a long-form count of 2 passes and a count of 3 throws.
     */
    private static void checkLengthBounds(byte[] raw, int start) {
        if(start < 0 || start >= raw.length) {
            throw new IllegalArgumentException("Length exceeds packet bounds");
        }
        if(raw[start] < 0) {
            int lengthBytesCount = raw[start] & 0x7F;
            if(lengthBytesCount >= raw.length - start) {
                throw new IllegalArgumentException("Length exceeds packet bounds");
            }
        }
    }

    static byte[] encodeLength(int length) {
        // Длина < 128 может поместиться в один байт
        if(length < 128) {
            return new byte[]{(byte) length};
        }
        // Иначе надо узнать размер
        int size = 1;
        // Finds how many bytes the value needs: 300 is at least 256 but below 65536, so size is 2,
        // and the loop below writes 01 then 2C.
        while(length >= Math.pow(256, size)) {
            size++;
        }

        byte[] result = new byte[size];
        for(int i = 0; i < size; i++) {
            result[i] = (byte) (length / Math.pow(256, size - i - 1));
            length = (int) (length - result[i] * Math.pow(256, size - i - 1));
        }

        // Добавляем в старший бит 1
        int lengthBytesCount = result.length | (1 << 7);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The count byte with its high bit set goes first, giving 82 01 2C for 300, which
        // readLength turns back into 300.
        bos.write(lengthBytesCount);
        try {
            bos.write(result);
        }
        catch(IOException e) {
            LogHolder.getLogger().error(e);
        }
        return bos.toByteArray();
    }

    static byte[] longToAscii(long value) {
        String asString = String.valueOf(value);
        return asString.getBytes(StandardCharsets.US_ASCII);
    }

    static byte[] stringToAscii(String value) {
        return value.getBytes(StandardCharsets.US_ASCII);
    }

    static byte[] hexToBytes(String str) {
        // Spaces are dropped first, so output of bytesToHex reads back in; two hex digits make
        // each byte, so an odd digit count fails on the last charAt.
        str = str.replaceAll(" ", "");
        int len = str.length();
        byte[] data = new byte[len / 2];
        for(int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4)
                    + Character.digit(str.charAt(i + 1), 16));
        }
        return data;
    }

    static String bytesToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for(byte item : bytes) {
            if(item == 0) {
                result.append("00");
            }
            else {
                // %02x prints a negative byte in unsigned form, so -1 shows as ff.
                result.append(String.format("%02x", item));
            }
            result.append(" ");
        }
        return result.toString();
    }

    static long randomId() {
        double random = Math.random() * 9_000_000_000L; // случайное 10-значное число
        // Math.random is below 1, so the result runs from 1,000,000,000 to 9,999,999,999.
        return (long) Math.floor(random) + 1_000_000_000L;
    }
}
