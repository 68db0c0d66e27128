/*
 * Converts between raw bytes, boxed byte lists, integers and hex text for device messages. Each
 * method takes its input as a parameter and keeps no fields, so the methods can be called in any
 * order. Byte order differs: convertByteToHex(byte[]) reads little-endian, while
 * convertIntegerToByteArray writes big-endian.
 */
package m4bank.ru.icmplibrary.operation;

import android.util.Log;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class ParserMessageByte {

    /**
     * Reads the first four bytes as a little-endian int, so {0x01,0,0,0} gives 1. An array shorter
     * than four bytes throws BufferUnderflowException.
     */
    public Integer convertByteToHex(byte[] snapshotVersion) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(snapshotVersion);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return byteBuffer.getInt();
    }

    public String convertHexToString(final Integer input) {
        // Always gives eight lowercase digits; 26 gives "0000001a" and -1 gives "ffffffff".
        return String.format("%08x", input);
    }

    public String convertByteToString(byte[] snapshotVersion) {
        Integer hex = convertByteToHex(snapshotVersion);
        String resultString = null;
        if (hex != null) {
            resultString = convertHexToString(hex);
        }
        return resultString;
    }

    /**
     * Converts only the first length[0] bytes. Integer.toHexString sign-extends negative bytes, so
     * -128 gives "ffffff80" and is cut to "80", while 5 gives "5" and is padded to "05".
     */
    public String convertByteToHex(byte[] buffer, long[] length) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < length[0]; i++) {
            String tempString = Integer.toHexString(buffer[i]);
            if (tempString.length() > 2) {
                tempString = tempString.substring(tempString.length() - 2, tempString.length());
            } else if (tempString.length() == 1) {
                tempString = "0" + tempString;
            }
            stringBuffer.append(tempString);
        }
        return stringBuffer.toString();
    }

    /**
     * Returns null, not an empty array, for null or empty input, and a null element throws
     * NullPointerException on unboxing.
     */
    public byte[] convertObjectToPrimitive(List<Byte> bytesPrim) {
        byte[] bytes = null;
        if (bytesPrim != null && !bytesPrim.isEmpty() && bytesPrim.size() > 0) {
            bytes = new byte[bytesPrim.size()];
            int i = 0;
            for (Byte b : bytesPrim)
                bytes[i++] = b;
        }
        return bytes;

    }

    /**
     * Returns null rather than an empty list for null or empty input.
     */
    public List<Byte> convertPrimitiveToObject(byte[] bytes) {
        List<Byte> list = null;
        if (bytes != null && bytes.length > 0) {
            list = new ArrayList<Byte>();
            for (byte b : bytes) {
                list.add(b);
            }
        }
        return list;
    }

    public byte[] convertIntegerToByteArray(int value) {
        // ByteBuffer writes big-endian by default, so 1 gives {0,0,0,1}.
        return ByteBuffer.allocate(4).putInt(value).array();
    }


    /**
     * Reads two characters per byte, so an odd-length string throws
     * StringIndexOutOfBoundsException at the last charAt(i + 1). "0a1f" gives {0x0a, 0x1f}.
     */
    public byte[] convertHexStringToByteArray(String s) {
        Log.e("ccccc", s);
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }


    /**
     * Reads the decimal digits of value as hex, so 10 gives 16 and -10 gives -16. 80000000 is
     * above the int range as hex and throws NumberFormatException.
     */
    public static int convertIntegerToHexInteger(int value) {
        return Integer.valueOf(String.valueOf(value), 16);
    }

    public static int convertStringToHexInteger(String value) {
        // Parses the string as base 16, so "ff" gives 255; text that is not hex throws
        // NumberFormatException.
        return Integer.valueOf((value), 16);
    }


    public void temp() {
        BigInteger bigInteger = new BigInteger("f263575e7b00a977a8e9a37e08b9c215feb9bfb2f992b2b8f11e", 16);
        byte[] data = bigInteger.toByteArray();
    }

    /**
     * Does the same pairwise conversion as convertHexStringToByteArray, without logging, and has
     * the same odd-length failure.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Returns null for null or empty input. Each pair from 00 to ff becomes one byte. Bytes are
     * decoded with the platform default charset.
     */
    public String hexToString(String hexString) {
        if (hexString == null || hexString.isEmpty())
            return null;
        // A pair above 7f is cast to a negative byte, so "ff" becomes -1. An odd-length string
        // throws StringIndexOutOfBoundsException on the last substring.
        final byte[] r = new byte[hexString.length() / 2];
        int index = 0;
        int end;
        for (int start = 0; start < hexString.length(); start = end) {
            end = start + 2;
            r[index] = (byte) Integer.parseInt(hexString.substring(start, end), 16);
            index++;
        }
        return new String(r);
    }

    // convert from hex to a string of chars
    public String convertHexToString(String hex) {

        // Each pair becomes one char with the same code, so "41" gives 65 and then 'A'. The loop
        // stops at length - 1, so an odd final character is dropped.
        StringBuilder sb = new StringBuilder();
        StringBuilder temp = new StringBuilder();

        //49204c6f7665204a617661 split into two characters 49, 20, 4c...
        for (int i = 0; i < hex.length() - 1; i += 2) {

            //grab the hex in pairs
            String output = hex.substring(i, (i + 2));
            //convert hex to decimal
            int decimal = Integer.parseInt(output, 16);
            //convert the decimal to character
            sb.append((char) decimal);

            temp.append(decimal);
        }

        return sb.toString();
    }
}
