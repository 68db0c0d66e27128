/*
 * Opens a USB device with the given vendor and product id and wraps it in a driver object. It then
 * runs the AfpConnection protocol over two one-slot queues: the driver's data callback puts
 * incoming chunks on receiveQueue, and a background thread takes frames from sendQueue and passes
 * them to the driver. The constructor has to find and open the device first. start() then checks
 * and configures the driver, installs the callback, starts the writer thread and finally calls
 * ensureReady(). Frames in both directions are logged as hex, and stop() interrupts the thread and
 * calls b() on the driver.
 */
package com.melrinia.cashdesk.mobile.kkt.alphaproject;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import com.b.b.h;
import com.b.b.i;
import com.melrinia.cashdesk.hardware.afp.connection.AfpConnection;
import com.melrinia.cashdesk.hardware.afp.connection.FrameListener;
import com.melrinia.cashdesk.hardware.afp.command.BaseAfpCommand;
import com.melrinia.cashdesk.hardware.afp.request.AfpRequest;
import com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.logging.AfpLog;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class UsbKktConnection {

    private String logTag;

    /**
     * Stays null until a matching device is opened, and start() sets it back to null when its a()
     * check fails.
     */
    private h driver;

    /**
     * Capacity 1, so the receive callback blocks in put() while an earlier chunk is still waiting
     * to be taken.
     */
    private BlockingQueue<byte[]> receiveQueue;

    /**
     * Also capacity 1, so at most one outgoing frame waits here for the writer thread.
     */
    private BlockingQueue<byte[]> sendQueue;

    private AfpConnection afpProtocol;

    private Thread readerThread;

    private String description;

    public UsbKktConnection(String logTag, int vendorId, int productId, String description) throws Exception {
        this.description = description;
        this.logTag = logTag;
        Map<String, UsbDevice> deviceList = App.getInstance().getUsbManager().getDeviceList();
        // Each matching device is opened in turn, so if several match, the last one becomes the
        // driver. If none match, driver and afpProtocol stay null and start() throws.
        for (Map.Entry<String, UsbDevice> e : deviceList.entrySet()) {
            UsbDevice device = e.getValue();
            if (device.getVendorId() == vendorId && device.getProductId() == productId) {
                UsbDeviceConnection usbConnection = App.getInstance().getUsbManager().openDevice(device);
                if (usbConnection == null) {
                    throw new Exception("Нет доступа к USB устройству");
                } else {
                    // The driver from an earlier match gets b() before it is replaced.
                    if (driver != null) {
                        driver.b();
                    }
                    h newDriver = h.a(device, usbConnection);
                    initDriver(newDriver);
                }
            }
        }
    }

    private void initDriver(h newDriver) {
        this.driver = newDriver;
        // New queues and a new AfpConnection are built for each driver, so the protocol object is
        // tied to these queue instances.
        this.receiveQueue = new ArrayBlockingQueue<>(1);
        this.sendQueue = new ArrayBlockingQueue<>(1);
        this.afpProtocol = new AfpConnection(logTag, receiveQueue, sendQueue, new FrameListener() {
            @Override
            public void onReceived(byte[] rawData) {
                // "<<" marks frames received and ">>" marks frames sent, which keeps the two
                // directions apart in the same log.
                AfpLog.INSTANCE.writeLine(" << " + BinaryCodec.toHex(rawData));
            }

            @Override
            public void onSent(byte[] rawData) {
                AfpLog.INSTANCE.writeLine(" >> " + BinaryCodec.toHex(rawData));
            }
        });
    }

    public void start() throws Exception {
        // Fails when no device was matched or when a() returns false. In the second case the
        // driver gets b() and is dropped, so any later start() call also throws at once.
        if ((driver == null) || !driver.a()) {
            if (driver != null) {
                driver.b();
                driver = null;
            }
            throw new Exception("Невозможно установить соединение");
        }

        driver.a(115200);
        driver.b(8);
        driver.c(1);
        driver.d(0);
        driver.e(0);

        driver.a(new i.g() {
            @Override
            public void onReceivedData(byte[] data) {
                try {
                    // put() blocks this callback while receiveQueue is full. If it is interrupted
                    // or fails, the error is logged and this chunk is lost.
                    receiveQueue.put(data);
                } catch (Exception e) {
                    AfpLog.INSTANCE.writeLine(" Невозможно получить данные");
                    AfpLog.INSTANCE.writeThrowable(e);
                }
            }
        });

        // Writes queued outgoing frames to the USB device until interrupted
        readerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.interrupted()) {
                    try {
                        // The timeout unit is seconds, so an idle wait lasts up to 5000 seconds. A
                        // null result just repeats the loop, and an interrupt during the wait ends
                        // the thread through the catch below.
                        byte[] command = sendQueue.poll(5000, TimeUnit.SECONDS);
                        if (command != null) {
                            driver.a(command);
                        }

                    } catch (InterruptedException e) {
                        AfpLog.INSTANCE.writeLine("Поток выгрузки в ОФД прерван");
                        break;
                    }
                }
            }
        });

        // The writer is started before ensureReady() so that anything AfpConnection puts on
        // sendQueue during that call is passed to the driver.
        readerThread.start();

        afpProtocol.ensureReady();
    }

    /**
     * Also safe before start(), which alone assigns readerThread.
     */
    public void stop() {
        if (readerThread != null) {
            readerThread.interrupt();
        }
        if (driver != null) {
            driver.b();
        }
    }

    /**
     * Needs a device matched in the constructor, because afpProtocol is created only there, and
     * frames go out only while the writer thread from start() is running.
     */
    public <R extends BaseAfpCommand> R execute(AfpRequest<R> request) {
        return afpProtocol.execute(request);
    }

}
