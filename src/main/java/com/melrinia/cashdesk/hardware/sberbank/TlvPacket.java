/*
 * Represents a message as a list of TlvEntry items, either built from entries for sending or
 * parsed from received bytes. Outgoing bytes are a two-byte big-endian length, the marker pair 96
 * F2, then the encoded entries, and the length counts the marker plus entries. Parsing skips a
 * short prefix ending in such a marker, then reads tag, length and value repeatedly until the
 * bytes run out.
 */
package com.melrinia.cashdesk.hardware.sberbank;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Пакет определенной структуры, состоящий из заголовка, тела и концовки
 * В теле пакета находятся блоки данных
 */
class TlvPacket {
    private List<TlvEntry> entries;

    TlvPacket(TlvEntry... tlvEntries) {
        // Arrays.asList gives a fixed-size list backed by the argument array, so entries cannot be
        // added later.
        this.entries = Arrays.asList(tlvEntries);
    }

    TlvPacket(byte[] raw) {
        int start = 0;
        // Skips a prefix whose marker pair sits at indexes 2 and 3 or at indexes 1 and 2; the
        // second test runs last, so it wins when both match.
        if(raw.length > 3 && ((raw[2] == (byte) 0x96) || (raw[2] == (byte) 0x97)) && ((raw[3] == (byte) 0xF2) || (raw[3] == (byte) 0xF3))) {
            start = 4;
        }

        if(raw.length > 2 && ((raw[1] == (byte) 0x96) || (raw[1] == (byte) 0x97)) && ((raw[2] == (byte) 0xF2) || (raw[2] == (byte) 0xF3))) {
            start = 3;
        }

        this.entries = new ArrayList<TlvEntry>();

            // Цикл повторяется до окончания пакета
            while(start < raw.length) {

                // Блок состоит из тега, длины данных и самого значения
                byte[] tag = ByteUtils2.readTag(raw, start);
                start += tag.length;

                byte[] lengthBytes = ByteUtils2.readLengthBytes(raw, start);
                // Both calls read the same length field: the first for how many bytes it takes,
                // the second for the value length it encodes.
                int length = ByteUtils2.readLength(raw, start);

                start += lengthBytes.length; // Позиция непосредственно перед значением

                byte[] value = ByteUtils2.copyBytes(raw, start, length);
                start += value.length; // Позиция непосредственно после значения

                this.entries.add(new TlvEntry(tag, value));
            }
    }

    /**
     * Сформировать последовательность байт для отправки этого пакета через сокет
     */
    byte[] toBytes() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Despite its name the trailer is written between the length header and the entries.
            bos.write(encodeHeader());
            bos.write(encodeTrailer());
            bos.write(encodeEntries());
        }
        catch(IOException e) {
            LogHolder.getLogger().error(e);
        }
        return bos.toByteArray();
    }

    private byte[] encodeEntries() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            for(TlvEntry tlvEntry : entries) {
                // Entries with a null value are left out, both from the bytes and from the length
                // in the header.
                if(tlvEntry.getValue() != null) {
                    bos.write(tlvEntry.encode());
                }
            }
        }
        catch(IOException e) {
            LogHolder.getLogger().error(e);
        }
        return bos.toByteArray();
    }

    private byte[] encodeHeader() {
        // Example: 20 bytes of entries give 22, encoded as 00 16.
        int length = 2 + encodeEntries().length; // концовка + длина всех блоков

        int lengthSize = 2; // длина состоит из двух байт
        byte[] result = new byte[lengthSize];
        for(int i = 0; i < lengthSize; i++) {
            result[i] = (byte) (length / Math.pow(256, lengthSize - i - 1));
            length = (int) (length - result[i] * Math.pow(256, lengthSize - i - 1));
        }
        return result;
    }

    private byte[] encodeTrailer() {
        return new byte[]{
                (byte) 0x96, (byte) 0xF2
        };
    }

    MessageIdType getMessageIdType() {
        if(entries == null) {
            return null;
        }

        for(TlvEntry entry : entries) {
            ParamType paramType = entry.getParamType();
            if(paramType != null) {
                // Answers carry their type under MESSAGE_ID_R, not the MESSAGE_ID used when
                // sending; null is returned when no such entry exists.
                if(paramType == ParamType.MESSAGE_ID_R) {
                    return MessageIdType.valueOf(entry.getValueAsString());
                }
            }
        }
        return null;
    }

    TlvEntry getEntry(ParamType paramType) {
        if(entries == null) {
            return null;
        }
        for(TlvEntry entry : entries) {
            // The first entry with the type is returned, so later duplicates are never seen.
            if(entry.getParamType() == paramType) {
                return entry;
            }
        }
        return null;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for(TlvEntry entry : entries) {
            sb.append(entry.toString());
            sb.append("\n");
        }
        // toBytes encodes the entries again here, so logging a packet repeats the encoding.
        sb.append("Закодированный пакет").append("\n").append(ByteUtils2.bytesToHex(toBytes()));
        return sb.toString();
    }
}
