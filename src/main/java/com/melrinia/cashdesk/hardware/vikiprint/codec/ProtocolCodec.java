/*
 * Static helpers for a byte-level device protocol with no shared state. They turn dates, times,
 * numbers and text into cp866 bytes, split FS-separated reply blocks into strings, and compute a
 * two-character XOR checksum. They also convert between hex text and bytes and render frames as
 * readable text with control bytes named. Every encoder goes through encodeCp866, so each field is
 * written in that single-byte charset.
 */
package com.melrinia.cashdesk.hardware.vikiprint.codec;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ProtocolCodec {

    /**
     * Control bytes 2, 3, 5, 6 and 28 become their names, and any other byte is decoded alone as
     * cp866; the final trim drops leading and trailing characters at or below space, such as
     * decoded control bytes.
     */
    public static String toDisplayString(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (byte b : bytes) {
            if (b == 2) {
                result.append("STX");
            } else if (b == 3) {
                result.append("ETX");
            } else if (b == 5) {
                result.append("ENQ");
            } else if (b == 6) {
                result.append("ACK");
            } else if (b == 28) {
                result.append("FS");
            } else {
                try {
                    result.append(new String(new byte[]{b}, "cp866"));
                } catch (UnsupportedEncodingException ignore) {
                }
            }
        }
        return result.toString().trim();
    }

    /**
     * XOR of all bytes except the first one, returned as two lowercase hex digits in ASCII.
     *
     * @param frame frame bytes, the first byte is skipped
     */
    public static byte[] xorChecksum(byte[] frame) {
        // Each byte widens to int with its sign, but the final mask keeps only the low eight bits,
        // so a frame {0x02, 0x31, 0x32} gives 0x31^0x32 = 0x03, returned as the bytes '0','3'.
        int code = 0x00;
        for (int i = 1; i < frame.length; i++) {
            code = code ^ frame[i];
        }
        int checkSumValue = code & 0xFF;//битовая маска
        return String.format("%02x", checkSumValue).getBytes();
    }

    public static byte[] encodeCp866(String src) {
        if (src == null) {
            return new byte[0];
        }
        Charset charset = Charset.forName("cp866");
        return src.getBytes(charset);
    }

    /**
     * Each field must end with an FS byte (28); when the block holds none, the whole block becomes
     * one field, and len 0 gives an empty array. For the bytes 'A',28,'B',28 the result is
     * {"A","B"}.
     */
    public static String[] readFields(int len, ByteArrayInputStream bais) {
        byte[] data = new byte[len];
        bais.read(data, 0, len);

        Charset charset = Charset.forName("cp866");
        List<String> result = new ArrayList<>();
        int prevIndex = 0;
        for (int i = 0; i < len; i++) {
            if (data[i] == 28) {//FS separator
                byte[] subArray = Arrays.copyOfRange(data, prevIndex, i);//from inclusive, to exclusive
                String item = new String(subArray, charset);
                result.add(item);
                prevIndex = i + 1;
            }
        }
        if (len > 0 && result.isEmpty()) {
            result.add(new String(data, charset));
        }
        return result.toArray(new String[0]);
    }


    public static byte[] encodeDate(Date date) {
        String format = new SimpleDateFormat("ddMMyy").format(date);
        return encodeCp866(format);
    }

    public static byte[] encodeTime(Date date) {
        String format = new SimpleDateFormat("HHmmss").format(date);
        return encodeCp866(format);
    }

    public static byte[] encodeInteger(Integer value) {
        return encodeCp866(value.toString());
    }

    /**
     * A non-empty prefix is joined with '&', so "12" and "ABC" give "12&ABC"; the result is cut to
     * 60 characters, which stays 60 bytes because cp866 uses one byte per character. value must
     * not be null.
     */
    public static byte[] encodeWithPrefix(String value, String prefix) {
        if (prefix != null && !prefix.isEmpty()) {
            value = String.format("%s&%s", prefix, value);//add prefix
        }
        if (value.length() > 60) {
            value = value.substring(0, 60);//cut value
        }
        return encodeCp866(value);
    }

    public static byte[] encodeByte(Byte value) {
        return encodeCp866(value.toString());
    }

    public static byte[] encodeDecimal(BigDecimal value) {
        return encodeCp866(value.toString());
    }

    public static String bitFlagText(int num, long flags) {
        return isBitSet(num, flags) ? "да" : "нет";
    }

    /**
     * Expects an even-length string: each pair of hex digits forms one byte, high digit shifted
     * left by four, so "1aFF" gives {0x1A, (byte)0xFF}.
     */
    public static byte[] hexToBytes(String hexString) {
        int len = hexString.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i+1), 16));
        }
        return data;
    }

    /**
     * Masks each byte to 0..255 and left-pads single digits, so {0x0A, (byte)0xFF} gives "0AFF" in
     * uppercase.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder buffer = new StringBuilder();
        for (byte b : bytes) {
            String str = Integer.toHexString(b & 0xFF);
            if (str.length() == 1) {
                str = "0" + str;
            }
            buffer.append(str);
        }
        return buffer.toString().toUpperCase();
    }

    /**
     * Shift binds tighter than &, so this tests bit num counting from 0 at the lowest bit: flags
     * 0b1010 with num 1 gives true, with num 0 false.
     */
    public static boolean isBitSet(int num, long flags) {
        long res = flags >> num & 1;
        return res == 1L;
    }

}
