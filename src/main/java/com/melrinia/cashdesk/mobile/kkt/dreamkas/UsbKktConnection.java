/*
 * A serial-over-USB transport that finds a device by a "vendorId:productId" address, sets its line
 * parameters, and turns the incoming byte stream into packets for a PacketListener. open() must
 * run before send() does anything. setListener() should come before data arrives, because the
 * receive callback calls the listener. Each incoming chunk is either a fixed client byte sequence,
 * which is parsed whole, or a piece of frames delimited by 126; those frames are assembled across
 * chunks in a 3000-byte buffer kept by the callback.
 */
package com.melrinia.cashdesk.mobile.kkt.dreamkas;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import com.b.b.h;
import com.b.b.i;
import com.melrinia.cashdesk.hardware.FrameCodec;
import com.melrinia.cashdesk.hardware.Packet2;
import com.melrinia.cashdesk.hardware.PacketListener;
import com.melrinia.cashdesk.hardware.Transport;
import com.melrinia.cashdesk.mobile.application.App;

import java.util.Arrays;
import java.util.Map;

public class UsbKktConnection implements Transport {
    private String address;
    private PacketListener listener;
    private h port;
    public UsbKktConnection(String address) {
        this.address = address;
    }

    @Override
    public void open() {
        // The address is two decimal integers joined by a colon: "12:34" gives vendor 12 and
        // product 34. A missing part or a non-number throws here.
        int vendorId = Integer.parseInt(address.split(":")[0]);
        int productId = Integer.parseInt(address.split(":")[1]);
        UsbDeviceConnection conn = null;
        for (Map.Entry<String, UsbDevice> entry : App.getInstance().getUsbManager().getDeviceList().entrySet()) {
            UsbDevice d = entry.getValue();
            if (d.getVendorId() == vendorId && d.getProductId() == productId) {
                // When several devices match, the earlier connection is closed, so the last match
                // is kept.
                if (conn != null) {
                    conn.close();
                }
                conn = App.getInstance().getUsbManager().openDevice(d);
                port = h.a(d, conn);
            }
        }
        // Fails when no device matched or when the port's check returns false; any opened
        // connection is closed and port is cleared before the throw.
        if (port == null
                || !port.a()) {
            if (conn != null) {
                conn.close();
            }
            port = null;
            throw new RuntimeException("CAN NOT OPEN PORT " + address);
        }
        port
                .a(115200);
        port
                .b(8);
        port
                .c(1);
        port
                .d(0);// no parity
        port
                .e(0); // No flow control
        port.a(new i.g() {
            private byte[] buffer = new byte[3000];
            private volatile int pos = 0;

            @Override
            public void onReceivedData(byte[] bytes) {
                try {
                    // A chunk exactly equal to FrameCodec.CLIENT_BYTES is parsed as one packet and
                    // bypasses the frame buffer.
                    if (Arrays.equals(bytes, FrameCodec.CLIENT_BYTES)) {
                        listener.onPacket(Packet2.parse(bytes));
                    } else {
                        for (byte aByte : bytes) {
                            // Bytes outside a frame are dropped until a 126 starts one; once pos
                            // is non-zero, every byte is stored. Trace for 126,126,1,2,126: the
                            // first 126 gives pos 1. The second gives pos 2 and is reset to 1.
                            // Bytes 1 and 2 bring pos to 3. The final 126 gives pos 4, and
                            // [126,1,2,126] is parsed.
                            if ((aByte == 126 || pos != 0)) {
                                buffer[pos++] = aByte;
                                if (aByte == 126 && pos == 2) {
                                    //второй символ 0x7e шлют лишний. исправляемся
                                    pos = 1;
                                }
                                if (aByte == 126 && pos > 2) {
                                    try {
                                        // The parsed frame includes both delimiters. A parse
                                        // failure is only logged, and the frame is dropped.
                                        listener.onPacket(Packet2.parse(Arrays.copyOfRange(buffer, 0, pos)));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    pos = 0;
                                }
                                // A frame that fills the whole buffer without a closing 126 is
                                // discarded, and capture starts over.
                                if (pos == buffer.length) {
                                    pos = 0;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setListener(PacketListener listener) {
        this.listener = listener;
    }

    @Override
    public void send(byte[] bytes) {
        try {
            // With no open port, the bytes are silently dropped; port errors surface as an
            // unchecked RuntimeException.
            if (port != null)
                port.a(bytes);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() {
        if (port != null) {
            port.b();
            // Clearing the field makes a second close() do nothing and makes send() drop data
            // afterwards.
            port = null;
        }
    }
}
