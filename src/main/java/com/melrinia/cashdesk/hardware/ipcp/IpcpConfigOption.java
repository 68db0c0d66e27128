/*
 * Encodes and decodes one IPCP configuration option as a type byte, a length byte and optional
 * data. Messages call writeTo for each option while building a frame and read repeatedly while
 * parsing one, on the same streams, so each call consumes only that option's bytes.
 */
package com.melrinia.cashdesk.hardware.ipcp;

import com.melrinia.cashdesk.hardware.FrameCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class IpcpConfigOption {
    public IpcpConfigOption() {
    }

    public IpcpConfigOption(IpcpConfOption option, byte[] data) {
        this.option = option;
        this.length = data.length;
        this.data = data;
    }

    private IpcpConfOption option;
    private int length;
    private byte[] data;

    public IpcpConfOption getOption() {
        return option;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * The length byte counts the type and length bytes themselves, so a four-byte value is written
     * with length 6 and an option with no data with length 2.
     */
    public void writeTo(ByteArrayOutputStream bos) {
        bos.write(this.option.code);
        if (this.data != null) {
            bos.write(this.data.length + 2);
            bos.write(this.data, 0, this.data.length);
        } else {
            bos.write(2);
        }
    }

    @Override
    public String toString() {
        return " " + this.option + "(" + this.length + ")" + (this.data != null ? " " + FrameCodec.toHex(this.data) : "");
    }

    public static IpcpConfigOption read(ByteArrayInputStream bis) {
        IpcpConfigOption ipcpConfigOption = new IpcpConfigOption();
        ipcpConfigOption.option = IpcpConfOption.fromCode(bis.read());
        ipcpConfigOption.length = bis.read();
        // A length of 2 or less means no data, and data stays null.
        if (ipcpConfigOption.length > 2) {
            ipcpConfigOption.data = new byte[ipcpConfigOption.length - 2];
            bis.read(ipcpConfigOption.data, 0, ipcpConfigOption.length - 2);
        }
        return ipcpConfigOption;
    }
}
