/*
 * Decodes a tag-length-value byte buffer from the terminal into a TlvTransactionStruct. parse
 * repeatedly reads a tag with readTag, a length with readLength and a value with readValue. It
 * then converts the value according to which TlvTransactionStruct tag it matches; values under
 * unlisted tags are read and dropped. Text fields are decoded as windows-1251, card, date and
 * amount values are taken from their hex digits, and the check number is read as a little-endian
 * integer. Any exception is logged and null is returned, so a partly filled struct is never handed
 * back.
 */
package com.dorrania.ingenicopos;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import c.a.a_2;

import com.dorrania.hex.HexUtil2;

class TlvParser {

    /**
     * Every text field (RRN, auth code, client, TID) is decoded with this one code page.
     */
    private static final Charset charset = Charset.forName("windows-1251");

    TlvTransactionStruct parse(byte[] data) {
        a_2.a("TlvParser").a("read TlvTransactionStruct");
        TlvTransactionStruct struct = new TlvTransactionStruct();
        try {
            ByteArrayInputStream byteInputStream = new ByteArrayInputStream(data);
            byte[] headerTag;
            // readTag returns null only when no byte is left at the start of a tag, which ends the
            // loop normally.
            while ((headerTag = readTag(byteInputStream)) != null) {
                // A lone zero byte is skipped as padding, with no length or value read for it.
                if (Arrays.equals(headerTag, new byte[]{0})) {
                    continue;
                }
                int headerTagLength = readLength(byteInputStream);
                // Tag A1 whose length byte is 0xA1 (161) is treated specially: that length is
                // ignored and the next byte gives the real value length, so A1 A1 05 followed by
                // five bytes stores those five as the cryptogram. An A1 with any other length goes
                // to the else branch, where no tag matches, and its value is dropped.
                if (Arrays.equals(headerTag, TlvTransactionStruct.TAG_CRYPTOGRAM) && headerTagLength == 161) {
                    // the cryptogram value carries its own one-byte length
                    byte[] lengthBytes = new byte[1];
                    // If the stream is already exhausted, the array keeps its initial zero and a
                    // zero-length cryptogram is read.
                    byteInputStream.read(lengthBytes); // length
                    byte[] value = readValue(byteInputStream, lengthBytes[0] & 0xFF);
                    struct.setCryptogram(value);
                } else {
                    byte[] value = readValue(byteInputStream, headerTagLength);

                    if (Arrays.equals(headerTag, TlvTransactionStruct.TAG_RRN)) {
                        struct.setRrn(new String(value, charset));

                    } else if (Arrays.equals(headerTag, TlvTransactionStruct.TAG_AUTH_CODE)) {
                        struct.setAuthCode(new String(value, charset));

                    } else if (Arrays.equals(headerTag, TlvTransactionStruct.TAG_CARD)) {
                        // The card number keeps its hex digits with every 'D' replaced by '#', so
                        // bytes 12 34 D5 become "1234#5".
                        String cardId = HexUtil2.toHex(value);
                        struct.setCard(cardId != null ? cardId.replaceAll("D", "#") : null);

                    } else if (Arrays.equals(headerTag, TlvTransactionStruct.TAG_CLIENT)) {
                        // Surrounding spaces used as padding in the name field are removed.
                        String client = new String(value, charset).trim();
                        struct.setClient(client);

                    } else if (Arrays.equals(headerTag, TlvTransactionStruct.TAG_CHECK)) {
                        // Bytes are combined least significant first; see bytesToLong.
                        struct.setCheck(bytesToLong(value));

                    } else if (Arrays.equals(headerTag, TlvTransactionStruct.TAG_TID)) {
                        struct.setTid(new String(value, charset));

                    } else if (Arrays.equals(headerTag, TlvTransactionStruct.TAG_DATETIME)) {
                        // The value's hex digits must form fourteen digits matching
                        // yyyyMMddHHmmss; otherwise parseDate yields null and datetime stays null.
                        String dateTimeString = HexUtil2.toHex(value);
                        Date dateTime = parseDate(dateTimeString);
                        struct.setDatetime(dateTime);

                    } else if (Arrays.equals(headerTag, TlvTransactionStruct.TAG_AMOUNT)) {
                        try {
                            // The hex digits are read as a decimal count of minor units: bytes 00
                            // 00 00 01 23 45 give "000000012345", which becomes 123.45. A digit A
                            // to F makes parseLong throw, which is logged here and leaves amount
                            // null without aborting the parse.
                            String amountString = HexUtil2.toHex(value);
                            struct.setAmount(parseAmount(amountString));
                        } catch (NumberFormatException e) {
                            a_2.b("Can't parse amount");
                        }
                    }
                }
            }
            return struct;

        } catch (IOException e) {
            a_2.a("TlvParser").e("IOException %s", e.getMessage());
        } catch (Exception e) {
            a_2.a("TlvParser").e("Exception " + e + " " + e.getMessage());
        }
        // Reached only after an exception, so callers must handle a null result for malformed
        // input.
        return null;
    }

    // a tag whose low five bits are all set continues in the following bytes
    private byte[] readTag(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int value;
        if ((value = inputStream.read()) == -1) {
            return null;
        }
        byteArrayOutputStream.write(value);
        // A first byte such as 1F, 5F or 9F has its low five bits all set, so the next byte is
        // always read; further bytes follow only while the last one read has its high bit set. For
        // example, 9F 02 gives a two-byte tag, and 1F 81 05 gives a three-byte tag.
        if ((byteArrayOutputStream.toByteArray()[0] & 0b00011111) == 31) {
            value = inputStream.read();
            byteArrayOutputStream.write(value);

            while (value != -1 && (byte) (value & 0b10000000) == (byte) 0b10000000) {
                value = inputStream.read();
                byteArrayOutputStream.write(value);
            }

            return byteArrayOutputStream.toByteArray();
        } else {
            return byteArrayOutputStream.toByteArray();
        }
    }

    // short form length, or 0x81..0x84 followed by one to four length bytes
    private int readLength(InputStream inputStream) throws IOException {
        int lengthBit;
        if ((lengthBit = inputStream.read()) == -1) {
            throw new IOException("Can not read length");
        }
        // The forms 81, 82, 83 and 84 take the length from the next one to four bytes; any other
        // byte, including 80 and 85 and above, is returned as the length itself.
        if (lengthBit == 0b10000001) {
            int length = inputStream.read();
            if (length == -1) {
                throw new IOException("Can not read length");
            } else {
                return length;
            }
        } else if (lengthBit == 0b10000010) {
            byte[] lengthBits = new byte[2];
            int read = inputStream.read(lengthBits);
            if (read < 2) {
                throw new IOException("Can not read length");
            }
            // BigInteger reads the bytes as a signed big-endian number, so 82 01 00 gives 256,
            // while 82 80 00 gives -32768, which readValue then rejects.
            return new BigInteger(lengthBits).intValue();
        } else if (lengthBit == 0b10000011) {
            byte[] lengthBits = new byte[3];
            int read = inputStream.read(lengthBits);
            if (read < 3) {
                throw new IOException("Can not read length");
            }
            return new BigInteger(lengthBits).intValue();
        } else if (lengthBit == 0b10000100) {
            byte[] lengthBits = new byte[4];
            int read = inputStream.read(lengthBits);
            if (read < 4) {
                throw new IOException("Can not read length");
            }
            return new BigInteger(lengthBits).intValue();
        } else {
            return lengthBit;
        }
    }

    private byte[] readValue(ByteArrayInputStream inputStream, int length) throws IOException {
        // available() is exact for a ByteArrayInputStream, so a negative length or one longer than
        // the remaining data throws before any array is allocated; a length of zero yields an
        // empty array.
        if (length < 0 || length > inputStream.available()) {
            throw new IOException("Can not read value");
        }
        byte[] value = new byte[length];
        inputStream.read(value);
        return value;
    }

    /**
     * Little-endian: byte i is shifted left by 8*i bits and masked first so it adds as unsigned,
     * so bytes 01 02 give 0x0201 = 513.
     */
    private Long bytesToLong(byte[] bytes) {
        long value = 0;
        for (int i = 0; i < bytes.length; i++) {
            value += ((long) bytes[i] & 0xffL) << (8 * i);
        }
        return value;
    }

    /**
     * A new formatter is built on each call because SimpleDateFormat is not thread-safe; on a
     * ParseException the exception is passed to a_2.a and null is returned.
     */
    private Date parseDate(String dateTimeString) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Date dateTime = null;
        try {
            dateTime = formatter.parse(dateTimeString);
        } catch (ParseException e) {
            a_2.a(e);
        }
        return dateTime;
    }

    /**
     * The digits become the unscaled value with two decimal places, so "12345" gives 123.45; a
     * non-numeric string throws NumberFormatException to the caller, which catches it.
     */
    @NotNull
    private BigDecimal parseAmount(String s) {
        BigInteger unscaledValue = BigInteger.valueOf(Long.parseLong(s));
        return new BigDecimal(unscaledValue, 2);
    }

}
