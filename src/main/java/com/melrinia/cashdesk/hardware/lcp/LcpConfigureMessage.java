/*
 * Turns LCP configure frames into a code, an id and an option list, and back. toBytes writes the
 * header, code, id, a zero length placeholder and each option, then fills in the length; parse,
 * used after the no-argument constructor, skips the header and reads options up to the end of the
 * buffer.
 */
package com.melrinia.cashdesk.hardware.lcp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.List;

public class LcpConfigureMessage extends LcpMessage {
    private List<LcpConfigOption> options = new LinkedList<>();

    public LcpConfigureMessage() {
    }

    /**
     * Copies the options into this message's own list; a null list leaves it empty.
     */
    public LcpConfigureMessage(LcpCode code, int id, List<LcpConfigOption> options) {
        this.code = code;
        this.id = id;
        if (options != null) {
            this.options.addAll(options);
        }
    }

    public List<LcpConfigOption> getOptions() {
        return options;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write(0xFF); // address
        byteArrayOutputStream.write(3); // control
        byteArrayOutputStream.write(0xC0); // LCP protocol 0xC021
        byteArrayOutputStream.write(0x21);

        byteArrayOutputStream.write(this.code.code);
        byteArrayOutputStream.write(this.id);
        byteArrayOutputStream.write(0);
        byteArrayOutputStream.write(0);
        for (LcpConfigOption o : options) {
            o.writeTo(byteArrayOutputStream);
        }
        byte[] toByteArray = byteArrayOutputStream.toByteArray();
        // Bytes 6 and 7 get the big-endian frame length minus the four header bytes, so a message
        // with no options has length 4.
        toByteArray[6] = (byte) ((toByteArray.length - 4 >> 8) & 0xff);
        toByteArray[7] = (byte) ((toByteArray.length - 4) & 0xff);
        return toByteArray;
    }

    public LcpConfigureMessage parse(byte[] buffer) {

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
        byteArrayInputStream.skip(2); // address and control
        byteArrayInputStream.skip(2); // protocol
        this.code = LcpCode.fromCode(byteArrayInputStream.read() & 0xFF);
        this.id = byteArrayInputStream.read();
        byteArrayInputStream.read();
        byteArrayInputStream.read();
        // Options are appended to the existing list, so parsing twice into one object keeps the
        // first frame's options as well.
        while (byteArrayInputStream.available() > 0) {
            options.add(LcpConfigOption.read(byteArrayInputStream));
        }
        return this;
    }

    @Override
    public String toString() {
        return "LcpConfigureMessage{" + "code=" + this.code + ", id=" + this.id + ", options=" + options + '}';
    }
}
