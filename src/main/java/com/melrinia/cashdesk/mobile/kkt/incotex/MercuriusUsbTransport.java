/*
 * A USB transport for the Mercurius protocol driver. Bytes arriving from the port are pushed one
 * by one into a bounded queue that the DeviceDriver consumes, and the driver is given port::a for
 * the other direction. The constructor picks the device. connect() checks and configures the port
 * and then starts the driver. close() stops the driver, then the port.
 */
package com.melrinia.cashdesk.mobile.kkt.incotex;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.util.Log;

import com.b.b.h;
import com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec;
import com.melrinia.cashdesk.hardware.mercurius_proto.driver.DeviceDriver;
import com.melrinia.cashdesk.hardware.mercurius_proto.driver.Tracer;
import com.melrinia.cashdesk.mobile.application.App;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class MercuriusUsbTransport {

  private h port;
  private DeviceDriver driver;
  /**
   * This queue is shared with the driver. enqueue uses add, which throws IllegalStateException
   * when 10000 unread bytes are already queued.
   */
  private BlockingQueue<Byte> buffer = new ArrayBlockingQueue<>(10000);

  public MercuriusUsbTransport(int vendorId, int productId, String tag) {
    for (Map.Entry<String, UsbDevice> entry : App.getInstance().getUsbManager().getDeviceList().entrySet()) {
      UsbDevice device = entry.getValue();
      if (device.getVendorId() == vendorId && device.getProductId() == productId) {
        UsbDeviceConnection conn = App.getInstance().getUsbManager().openDevice(device);
        // With several matching devices, each new match replaces the previous port, so the last
        // one is used.
        if (port != null) {
          port.b();
        }
        attachPort(h.a(device, conn));
      }
    }
  }

  private void attachPort(h port) {
    this.port = port;
    this.driver = new DeviceDriver(buffer, port::a, new Tracer() {
      @Override
      public void trace(String message) {
        Log.d("KKT", message);
      }

      @Override
      public void traceInput(byte[] bytes) {
        Log.d("KKT", "<< " + BinaryCodec.toHex(bytes));
      }

      @Override
      public void traceOutput(byte[] bytes) {
        Log.d("KKT", ">> " + BinaryCodec.toHex(bytes));
      }
    });
  }

  public void connect() throws Exception {
    // Fails when no device matched in the constructor or when the port's check returns false.
    if (this.port == null || !this.port.a()) {
      throw new Exception("Невозможно установить соединение");
    }
    port.a(115200);
    port.b(8);
    port.c(1);
    port.d(0);// no parity
    port.e(0); // No flow control
    // The receive callback is registered before driver.open(), so the queue is already being
    // filled when the driver starts.
    port.a(this::enqueue);
    driver.open();
  }

  private void enqueue(byte[] bytes) {
    for (byte b : bytes) {
      this.buffer.add(b);
    }
  }


  public void close() {
    // Assumes a device was matched; otherwise driver and port are null.
    driver.close();
    port.b();
  }

  public DeviceDriver getDriver() {
    return driver;
  }
}
