// Stand-in for the serial port over a USB device of the USB-serial library the code reaches under
// its shortened name com.b.b.h: h.a(device, connection) makes the port, a() opens it, a(int), b(int),
// c(int), d(int), e(int) set baud rate, data bits, stop bits, parity and flow control, a(byte[])
// writes, a(i.g) starts reading into a callback, b() closes. It works on the Android USB host API as
// a CDC-ACM port: claims the interface that has bulk endpoints, sends the line coding by a control
// transfer, writes with bulkTransfer and reads on its own thread through UsbRequest, handing bytes
// that arrive together to the callback as one block.
package com.b.b;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class h implements i {

    private static final int SET_LINE_CODING = 0x20;
    private static final int REQUEST_TYPE_CLASS_INTERFACE_OUT = 0x21;
    /** Bytes arriving within this time of each other are one block, as a USB-serial chip's latency timer groups them. */
    private static final long LATENCY_MS = 16;

    private final UsbDevice device;
    private final UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint inEndpoint;
    private UsbEndpoint outEndpoint;
    private UsbRequest request;
    private Thread reader;
    private Thread dispatcher;
    private volatile boolean open;

    private int baudRate = 9600;
    private int dataBits = 8;
    private int stopBits = 1;
    private int parity = 0;

    private h(UsbDevice device, UsbDeviceConnection connection) {
        this.device = device;
        this.connection = connection;
    }

    /** Makes the port for a device opened by UsbManager.openDevice; null when there is no connection. */
    public static h a(UsbDevice device, UsbDeviceConnection connection) {
        if (device == null || connection == null) return null;
        return new h(device, connection);
    }

    /** Opens the port: claims the interface with a bulk IN and OUT endpoint. */
    public boolean a() {
        for (int n = 0; n < device.getInterfaceCount(); n++) {
            UsbInterface candidate = device.getInterface(n);
            UsbEndpoint in = null;
            UsbEndpoint out = null;
            for (int e = 0; e < candidate.getEndpointCount(); e++) {
                UsbEndpoint endpoint = candidate.getEndpoint(e);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) in = endpoint;
                else out = endpoint;
            }
            if (in != null && out != null) {
                if (!connection.claimInterface(candidate, true)) return false;
                usbInterface = candidate;
                inEndpoint = in;
                outEndpoint = out;
                open = true;
                setLineCoding();
                return true;
            }
        }
        return false;
    }

    public void a(int baudRate) {
        this.baudRate = baudRate;
        setLineCoding();
    }

    public void b(int dataBits) {
        this.dataBits = dataBits;
        setLineCoding();
    }

    public void c(int stopBits) {
        this.stopBits = stopBits;
        setLineCoding();
    }

    public void d(int parity) {
        this.parity = parity;
        setLineCoding();
    }

    /** Flow control: a CDC-ACM port has none to set. */
    public void e(int flowControl) {
    }

    /** Writes the bytes to the device. */
    public void a(byte[] data) {
        if (!open) return;
        connection.bulkTransfer(outEndpoint, data, data.length, 0);
    }

    /**
     * Starts reading. Bytes are read one at a time; those that follow each other closely (within
     * the line's latency time) are handed to the callback together as one block, on the port's
     * own thread.
     */
    public int a(final i.g callback) {
        if (!open) return -1;
        final BlockingQueue<Byte> received = new LinkedBlockingQueue<>();
        request = new UsbRequest();
        request.initialize(connection, inEndpoint);
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                while (open) {
                    ByteBuffer buffer = ByteBuffer.allocate(1);
                    if (!request.queue(buffer)) break;
                    if (connection.requestWait() == null || !open) break;
                    if (buffer.position() > 0) received.add(buffer.get(0));
                }
            }
        }, "usb-serial-read");
        reader.setDaemon(true);
        reader.start();
        dispatcher = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (open) {
                        ByteArrayOutputStream block = new ByteArrayOutputStream();
                        block.write(received.take());
                        Byte next;
                        while ((next = received.poll(LATENCY_MS, TimeUnit.MILLISECONDS)) != null) {
                            block.write(next);
                        }
                        if (open) callback.onReceivedData(block.toByteArray());
                    }
                } catch (InterruptedException e) {
                    // the port was closed
                }
            }
        }, "usb-serial-dispatch");
        dispatcher.setDaemon(true);
        dispatcher.start();
        return 0;
    }

    /** Closes the port and the device connection. */
    public void b() {
        open = false;
        if (dispatcher != null) dispatcher.interrupt();
        if (request != null) request.close();
        if (usbInterface != null) connection.releaseInterface(usbInterface);
        connection.close();
    }

    private void setLineCoding() {
        if (!open) return;
        byte stop = (byte) (stopBits == 2 ? 2 : 0);
        byte[] coding = new byte[]{
                (byte) (baudRate & 0xFF), (byte) ((baudRate >> 8) & 0xFF),
                (byte) ((baudRate >> 16) & 0xFF), (byte) ((baudRate >> 24) & 0xFF),
                stop, (byte) parity, (byte) dataBits};
        connection.controlTransfer(REQUEST_TYPE_CLASS_INTERFACE_OUT, SET_LINE_CODING, 0, usbInterface.getId(), coding, coding.length, 0);
    }
}
