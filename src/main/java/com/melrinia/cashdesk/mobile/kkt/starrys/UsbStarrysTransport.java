/*
 * Carries Starrys requests over a USB device found by vendor and product id. Bytes move through
 * two single-slot queues: a receive callback puts incoming chunks into one, and a background
 * thread takes outgoing chunks from the other and passes them to the connection. starrysPort,
 * built over both queues, performs each request. connect must run before execute and disconnect.
 */
package com.melrinia.cashdesk.mobile.kkt.starrys;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import com.b.b.h;
import com.b.b.i;
import com.melrinia.cashdesk.hardware.starrys.StarrysException;
import com.melrinia.cashdesk.hardware.starrys.command.AbstractRequest2;
import com.melrinia.cashdesk.hardware.starrys.response.Response2;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.logging.StarRysLog;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.usb.UsbDisconnectedException;

class UsbStarrysTransport extends StarrysTransport {
    private h connection;
    private Thread readerThread;
    private BlockingQueue<byte[]> outgoingQueue;
    private BlockingQueue<byte[]> incomingQueue;
    private com.melrinia.cashdesk.hardware.starrys.StarrysTransport starrysPort;

    /**
     * Opens each device matching both ids in turn, closing the one opened before, so the last
     * match wins. If none match, connection stays null and connect later fails.
     */
    UsbStarrysTransport(int searchingVendorId, int searchingProductId) {
        final Map<String, UsbDevice> deviceList = App.getInstance().getUsbManager().getDeviceList();
        UsbDeviceConnection openedConnection = null;
        for (Map.Entry<String, UsbDevice> device : deviceList.entrySet()) {
            int productId = device.getValue().getProductId();
            int vendorId = device.getValue().getVendorId();
            if (vendorId == searchingVendorId && productId == searchingProductId) {
                if (openedConnection != null) {
                    openedConnection.close();
                }
                UsbDeviceConnection myDeviceConnection = App.getInstance().getUsbManager().openDevice(device.getValue());
                if (myDeviceConnection == null) {
                    // openDevice returns null when the device cannot be opened, which aborts
                    // construction with this unchecked exception.
                    throw new UsbDisconnectedException("Нет доступа к USB устройству");
                }
                openedConnection = myDeviceConnection;
                setConnection(h.a(device.getValue(), myDeviceConnection));
            }
        }
    }

    private void setConnection(h myUsbSerialDevice) {
        connection = myUsbSerialDevice;
        // Capacity 1 means a producer blocks until the previous chunk has been taken.
        incomingQueue = new ArrayBlockingQueue<>(1);
        outgoingQueue = new ArrayBlockingQueue<>(1);
        // Fully qualified because it shares the base class's simple name; it takes the incoming
        // queue first, then the outgoing one.
        starrysPort = new com.melrinia.cashdesk.hardware.starrys.StarrysTransport(incomingQueue, outgoingQueue, StarRysLog.INSTANCE);
    }

    @Override
    public void connect() throws StarrysException {
        // Fails fast when no device was found or the connection check returns false.
        if (connection == null || !connection.a())
            throw new StarrysException("Невозможно установить соединение");

        connection.a(115200);
        connection.b(8);
        connection.c(1);      //УСТАНОВЛЕНИЕ ДАННЫХ НА ПОРТ
        connection.d(0);
        connection.e(0);

        // The callback blocks while the incoming slot is full; if interrupted, the error is logged
        // and the chunk is dropped.
        connection.a(new i.g() {
            @Override
            public void onReceivedData(byte[] bytes) {
                try {
                    incomingQueue.put(bytes);
                } catch (InterruptedException e) {
                    StarRysLog.INSTANCE.error(e);
                }
            }
        });

        readerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.interrupted()) {
                    try {
                        // The poll waits up to 5000 seconds, not milliseconds; an interrupt during
                        // the wait ends the loop.
                        byte[] toWrite = outgoingQueue.poll(5000L, TimeUnit.SECONDS);
                        if (toWrite != null) {
                            connection.a(toWrite);
                        }
                    } catch (InterruptedException e) {
                        StarRysLog.INSTANCE.error(e);
                        break;
                    }
                }
            }
        });
        readerThread.start();
    }

    @Override
    public void disconnect() {
        // Requires a prior connect, since readerThread is null until then.
        readerThread.interrupt();
        connection.b();
    }

    @Override
    public <R extends Response2> R doExecute(AbstractRequest2<R> request) throws StarrysException {
        // starrysPort does the exchange over the queues; this class adds nothing per request.
        return starrysPort.execute(request);
    }
}
