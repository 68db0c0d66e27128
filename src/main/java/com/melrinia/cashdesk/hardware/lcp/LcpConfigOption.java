/*
 * Encodes and decodes one LCP configuration option in the same type, length and data layout used
 * for IPCP options, on the caller's stream.
 */
package com.melrinia.cashdesk.hardware.lcp;

import com.melrinia.cashdesk.hardware.FrameCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class LcpConfigOption {
    private LcpConfOption option;
    private int length;
    private byte[] data;

    public void writeTo(ByteArrayOutputStream bos) {
        bos.write(this.option.code);
        if (this.data != null) {
            // The length covers the type and length bytes too, so a two-byte value is written with
            // length 4.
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

    public static LcpConfigOption read(ByteArrayInputStream bis) {
        LcpConfigOption lcpConfigOption = new LcpConfigOption();
        lcpConfigOption.option = LcpConfOption.fromCode(bis.read());
        lcpConfigOption.length = bis.read();
        // Data is read only when the length is above 2; otherwise it stays null and writeTo emits
        // length 2.
        if (lcpConfigOption.length > 2) {
            lcpConfigOption.data = new byte[lcpConfigOption.length - 2];
            bis.read(lcpConfigOption.data, 0, lcpConfigOption.length - 2);
        }
        return lcpConfigOption;
    }
}
