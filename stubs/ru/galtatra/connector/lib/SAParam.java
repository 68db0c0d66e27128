// Stand-in for the terminal connector SDK's SAParam (not shipped with the app): the field set of one
// exchange with the terminal. On the wire each field is its one-byte tag, a two-byte little-endian
// length and the value's ASCII text.
package ru.galtatra.connector.lib;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

public class SAParam {

    public enum ID {
        SAF_02_NOT_USED(0x02),
        SAF_OPER_ID(0x01),
        SAF_TRX_AMOUNT(0x04),
        SAF_TRX_CURRENCY_CODE(0x05),
        SAF_TRX_ORG_DATE_TIME(0x06),
        SAF_AUTH_CODE(0x0D),
        SAF_RRN(0x0E),
        SAF_TRX_STATUS(0x0F),
        SAF_PAN(0x10),
        SAF_RECEIPT_DATA(0x13),
        SAF_TERMINAL_ID(0x1B),
        SAF_CMD_MODE2(0x1A);

        final int tag;

        ID(int tag) {
            this.tag = tag;
        }

        static ID of(int tag) {
            for (ID id : values()) {
                if (id.tag == tag) {
                    return id;
                }
            }
            return null;
        }
    }

    private final Map<ID, String> fields = new EnumMap<>(ID.class);

    public void putString(ID id, String value) {
        fields.put(id, value);
    }

    public void putInteger(ID id, int value) {
        fields.put(id, Integer.toString(value));
    }

    public String getString(ID id) {
        return fields.get(id);
    }

    public Integer getInteger(ID id) {
        String value = fields.get(id);
        return value == null ? null : Integer.valueOf(value.trim());
    }

    public boolean isEmpty() {
        return fields.isEmpty();
    }

    public int getSize() {
        int size = 0;
        for (String value : fields.values()) {
            size += 3 + value.getBytes(StandardCharsets.US_ASCII).length;
        }
        return size;
    }

    public void getBytes(byte[] buffer, int offset) {
        for (Map.Entry<ID, String> field : fields.entrySet()) {
            byte[] value = field.getValue().getBytes(StandardCharsets.US_ASCII);
            buffer[offset++] = (byte) field.getKey().tag;
            buffer[offset++] = (byte) (value.length & 0xff);
            buffer[offset++] = (byte) ((value.length >> 8) & 0xff);
            System.arraycopy(value, 0, buffer, offset, value.length);
            offset += value.length;
        }
    }

    /** Reads the fields of a payload; unknown tags are skipped, a cut field is an error. */
    public void init(byte[] buffer, int offset, int length) {
        fields.clear();
        int end = offset + length;
        while (offset < end) {
            if (offset + 3 > end) {
                throw new IllegalArgumentException("Truncated field header");
            }
            int tag = buffer[offset] & 0xff;
            int size = (buffer[offset + 1] & 0xff) | ((buffer[offset + 2] & 0xff) << 8);
            offset += 3;
            if (offset + size > end) {
                throw new IllegalArgumentException("Truncated field " + tag);
            }
            ID id = ID.of(tag);
            if (id != null) {
                fields.put(id, new String(buffer, offset, size, StandardCharsets.US_ASCII));
            }
            offset += size;
        }
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
