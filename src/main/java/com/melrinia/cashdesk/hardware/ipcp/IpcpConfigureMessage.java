/*
 * Builds and parses IPCP configure frames: a four-byte address, control and protocol header, then
 * code, id, a two-byte length and the options. toBytes writes zero placeholders for the length and
 * patches them once all options are written; parse skips the header and length, then reads options
 * until the input runs out.
 */
package com.melrinia.cashdesk.hardware.ipcp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.List;

public class IpcpConfigureMessage {
    private IpcpCode code;
    private int id;
    private List<IpcpConfigOption> options = new LinkedList<>();

    /**
     * Keeps the given list itself rather than a copy, so later changes to that list show up in
     * toBytes.
     */
    public IpcpConfigureMessage(IpcpCode code, int id, List<IpcpConfigOption> options) {
        this.code = code;
        this.id = id;
        this.options = options;
    }

    public IpcpConfigureMessage(byte[] bytes) {
        this.parse(bytes);
    }

    public byte[] toBytes() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write(0xFF); // address
        byteArrayOutputStream.write(3); // control
        byteArrayOutputStream.write(0x80); // IPCP protocol 0x8021
        byteArrayOutputStream.write(0x21);

        byteArrayOutputStream.write(this.code.code);
        byteArrayOutputStream.write(this.id);
        byteArrayOutputStream.write(0);
        byteArrayOutputStream.write(0);
        for (IpcpConfigOption o : options) {
            o.writeTo(byteArrayOutputStream);
        }
        byte[] toByteArray = byteArrayOutputStream.toByteArray();
        // The length leaves out the four header bytes: one option with four data bytes gives 14
        // bytes in all and a length of 10, stored as 0x00 0x0A.
        toByteArray[6] = (byte) ((toByteArray.length - 4 >> 8) & 0xff);
        toByteArray[7] = (byte) ((toByteArray.length - 4) & 0xff);
        return toByteArray;
    }

    public IpcpConfigureMessage parse(byte[] buffer) {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
        byteArrayInputStream.skip(2); // address and control
        byteArrayInputStream.skip(2); // protocol
        this.code = IpcpCode.fromCode(byteArrayInputStream.read() & 0xFF);
        this.id = byteArrayInputStream.read();
        // The stored length is read past and not used; option parsing stops only when the buffer
        // ends.
        byteArrayInputStream.read();
        byteArrayInputStream.read();
        while (byteArrayInputStream.available() > 0) {
            options.add(IpcpConfigOption.read(byteArrayInputStream));
        }
        return this;
    }

    public List<IpcpConfigOption> getOptions() {
        return this.options;
    }

    public int getId() {
        return this.id;
    }

    public IpcpCode getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        return "IpcpConfigureMessage{" + "code=" + this.code + ", id=" + this.id + ", options=" + this.options + '}';
    }
}
