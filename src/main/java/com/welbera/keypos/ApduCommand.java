/*
 * Builds command frames from header bytes, optional length-prefixed data and an optional trailing
 * two-byte le, and checks the device's replies. Subclasses set the protected fields in their
 * constructors. onSend turns those fields into bytes. onReceive checks the reply length against
 * le, splits off the two status bytes, and then either returns the payload or throws. parseInfo is
 * a separate helper that decodes tag-length-value records into three strings.
 */
package com.welbera.keypos;

import com.welbera.api.util.LogUtil;
import com.welbera.api.util.Util;
import com.welbera.keypos.error.PayloadException;
import com.welbera.keypos.error.StatusException;
import com.welbera.keypos.error.UnknownStatusException;

import java.io.UnsupportedEncodingException;

public class ApduCommand {
    protected static final LogUtil mLog = new LogUtil(ApduCommand.class.getSimpleName(), true);
    public final int FRAME_INVALID=0xFFFFFFFF;
    public final int STA_SUCCESS = 0x9000;
    protected byte cla;
    protected byte ins;
    protected byte p1;
    protected byte p2;
    /**
     * Null means the frame has no length bytes and no data; a non-null empty array still adds a
     * zero length.
     */
    protected byte[] sendData;
    /**
     * A negative value leaves out the trailing two bytes; zero appends them and lets validateFrame
     * accept any reply length; a positive value appends them and requires exactly le data bytes
     * plus two status bytes.
     */
    protected int le;

    /**
     * The layout is the four header bytes, then (when sendData is set) its length in two bytes and
     * the data, then (when le is not negative) le in two bytes. Example: three data bytes with le
     * 0 give 4 + 2 + 3 + 2 = 11 bytes; no data with le 0 gives 6 bytes.
     */
    public byte[] onSend() {
        int commandLength = 4;
        if (sendData != null) {
            commandLength = sendData.length + 2 + 4;
        }
        byte[] command = new byte[le >= 0 ? commandLength + 2 : commandLength];
        command[0] = cla;
        command[1] = ins;
        command[2] = p1;
        command[3] = p2;
        if (sendData != null) {
            command[4] = Util.highByte(sendData.length);
            command[5] = Util.lowByte(sendData.length);
            System.arraycopy(sendData, 0, command, 6, sendData.length);
        }
        if (le >= 0) {
            command[command.length - 2] = Util.highByte(le);
            command[command.length - 1] = Util.lowByte(le);
        }
        mLog.info("onSend frame " + Util.toHex(command));
        return command;
    }

    public byte[] onReceive(byte[] rspData) throws PayloadException, StatusException {
           mLog.info("onReceive frame " + Util.toHex(rspData));
        if (!validateFrame(rspData))
            throw new UnknownStatusException();
        int status = Util.bytesToInt(rspData[rspData.length - 2],
                rspData[rspData.length - 1]);
        // This check runs before the STA_SUCCESS comparison, so a reply whose first status byte is
        // 0x61 never becomes a StatusException. It throws PayloadException with the bytes before
        // the status pair plus the final byte.
        if (rspData[rspData.length - 2] == (byte) 0x61) {
            byte[] payload = new byte[rspData.length - 2];
            System.arraycopy(rspData, 0, payload, 0, payload.length);
            throw new PayloadException(payload, rspData[rspData.length - 1]);
        } else if (status != STA_SUCCESS)
            throw new StatusException(status);
        else if (rspData.length - 2 == 0)
            return null;
        else {
            // A bare 0x9000 with no data returns null rather than an empty array; here only the
            // bytes before the status pair are copied.
            byte[] payload = new byte[rspData.length - 2];
            System.arraycopy(rspData, 0, payload, 0, payload.length);
            return payload;
        }

    }

    /**
     * Replies shorter than two bytes are rejected; for a positive le the length must be exactly le
     * + 2, for example 18 bytes when le is 16.
     */
    private boolean validateFrame(byte[] data) {
        if (data.length - 2 < 0) {
            return false;
        }
        if(le<=0){
            return true;
        }else {
            return data.length == le + 2;
        }
    }

    /**
     * Reads records made of one tag byte, one length byte and that many value bytes. Tag 0x01
     * fills slot 0, 0x03 fills slot 1 and 0x04 fills slot 2, each decoded as GB2312; other tags
     * are skipped. A slot whose tag never appears stays null, and a repeated tag overwrites its
     * slot.
     */
    public String[] parseInfo(byte[] data) {
        String[] ourInfo = new String[3];
        int total=0;
        // total counts the bytes consumed so far. Example: 01 02 41 42 04 01 43 fills slot 0 from
        // two bytes and slot 2 from one, while total goes 4, then 7, which ends the loop.
        while (total<data.length) {
            // The tag is always read at index 0 because each case shifts the remaining bytes to
            // the front, overwriting the caller's array in place.
            switch (data[0]) {
                case 0x01:
                    int len = data[1] & 0xFF;
                    mLog.info("parseInfo " + len);
                    total=total+len+2;
                    mLog.info("parseInfo " + total);
                    mLog.info("parseInfo " + data.length);
                    byte[] act = new byte[len];
                    System.arraycopy(data, 2, act, 0, len);
                    try {
                        ourInfo[0] = new String(act, "GB2312");
                        mLog.info("parseInfo " + ourInfo[0]);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    System.arraycopy(data, len + 2, data, 0, data.length - len - 2);
                    mLog.info("parseInfo " + Util.toHex(data));
                    break;
                case 0x03:
                    int len2 = data[1] & 0xFF;
                    mLog.info("parseInfo " + len2);
                    total=total+len2+2;
                    mLog.info("parseInfo " + total);
                    byte[] act2 = new byte[len2];
                    System.arraycopy(data, 2, act2, 0, len2);
                    try {
                        ourInfo[1] = new String(act2, "GB2312");
                        mLog.info("parseInfo " + ourInfo[1]);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    System.arraycopy(data, len2 + 2, data, 0, data.length - len2 - 2);
                    mLog.info("parseInfo " + Util.toHex(data));
                    break;
                case 0x04:
                    int len4 = data[1] & 0xFF;
                    mLog.info("parseInfo " + len4);
                    total=total+len4+2;
                    mLog.info("parseInfo " + total);
                    byte[] acts4 = new byte[len4];
                    System.arraycopy(data, 2, acts4, 0, len4);
                    try {
                        ourInfo[2] = new String(acts4, "GB2312");
                        mLog.info("parseInfo " + ourInfo[2]);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    System.arraycopy(data, len4 + 2, data, 0, data.length - len4 - 2);
                    mLog.info("parseInfo " + Util.toHex(data));
                    break;
                default:
                    int len5 = data[1] & 0xFF;
                    mLog.info("parseInfo " + len5);
                    total=total+len5+2;
                    mLog.info("parseInfo " + total);
                    System.arraycopy(data, len5 + 2, data, 0, data.length - len5 - 2);
                    mLog.info("parseInfo " + Util.toHex(data));
                    mLog.info("parseInfo " + Util.toHex(data));
                    break;
            }
        }
        return ourInfo;
    }
}
