/*
 * Reply to READ_OFD_DATA, carrying one stored document. parseBody reads, all little-endian, a
 * four-byte document number, a four-byte timestamp in seconds, a two-byte message length and then
 * that many message bytes.
 */
package com.melrinia.cashdesk.hardware.incotex.response;

import com.melrinia.cashdesk.hardware.incotex.common.Command;

import java.io.ByteArrayInputStream;
import java.util.Date;

import static com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec.readBytes;
import static com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec.readDate;
import static com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec.readUnsigned;

public class ReadOfdDataResponse extends AbstractCommandResponse {

    private long docNumber;
    private Date date;
    private long messageLength;
    private byte[] message;

    public ReadOfdDataResponse() {
        super(Command.READ_OFD_DATA);
    }

    @Override
    protected void parseBody(long bodyLength, ByteArrayInputStream inputStream) {
        docNumber = readUnsigned(4, inputStream);
        date = readDate(inputStream);
        messageLength = readUnsigned(2, inputStream);
        // The size comes from the reply's own length field, not from bodyLength; if fewer bytes
        // remain, readBytes still returns an array of this size with a zero-filled tail.
        message = readBytes((int) messageLength, inputStream);
    }

    public long getDocNumber() {
        return docNumber;
    }

    public byte[] getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Only the message length is printed, not the message bytes.
        return "ReadOfdDataResponse{" +
                "docNumber=" + docNumber +
                ", date=" + date +
                ", messageLength=" + messageLength +
                "}";
    }
}
