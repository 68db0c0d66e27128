/*
 * Adapts a USB serial port to DeviceConnection, which works on streams, by placing two pairs of
 * piped streams between them. Bytes from the port are written into toDeviceStream and read by the
 * protocol. Bytes the protocol writes come out of fromDeviceStream, where a dedicated thread sends
 * them to the port one at a time. Construction selects the device and builds the pipes and
 * protocol. connect() configures the port, starts both directions and runs the sync. execute()
 * runs each command on protocolThread.
 */
package com.melrinia.cashdesk.mobile.kkt.incotex;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.util.Log;

import com.b.b.h;
import com.b.b.i;
import com.melrinia.cashdesk.hardware.incotex.command.BaseCommand;
import com.melrinia.cashdesk.hardware.incotex.connection.ConnectionListener;
import com.melrinia.cashdesk.hardware.incotex.connection.DeviceConnection;
import com.melrinia.cashdesk.hardware.incotex.response.AbstractCommandResponse;
import com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec;
import com.melrinia.cashdesk.mobile.application.App;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lombok.SneakyThrows;

public class UsbPipedKktConnection implements KktTransport {

  private h port;
  private PipedOutputStream toDeviceStream;
  private PipedInputStream fromDeviceStream;
  private DeviceConnection protocol;
  // The protocol reads and writes the pipes on this one thread: a pipe breaks once the thread that
  // last read or wrote it has ended, and the callers' threads end.
  private ExecutorService protocolThread = Executors.newSingleThreadExecutor();
  private Thread readerThread;
  /**
   * This flag is passed to startSync when connecting.
   */
  private boolean flag;
  private String tag;

  public UsbPipedKktConnection(int vendorId, int deviceId, boolean flag, String tag) throws IOException {
    this.flag = flag;
    this.tag = tag;
    UsbDeviceConnection lastConn = null;
    for (Map.Entry<String, UsbDevice> entry : App.getInstance().getUsbManager().getDeviceList().entrySet()) {
      UsbDevice d = entry.getValue();
      if (d.getVendorId() == vendorId && d.getProductId() == deviceId) {
        UsbDeviceConnection conn = App.getInstance().getUsbManager().openDevice(d);
        // A later match replaces the earlier one: its connection and pipes are closed before
        // attachPort builds new ones, so the last matching device is kept.
        if (lastConn != null) {
          lastConn.close();
          fromDeviceStream.close();
          toDeviceStream.close();
        }
        lastConn = conn;
        attachPort(h.a(d, conn));
      }
    }
  }

  private void attachPort(h port) throws IOException {
    this.port = port;
    // This is the port side of the inbound pipe: the receive callback writes here, and the
    // protocol reads from pis.
    toDeviceStream = new PipedOutputStream();
    PipedInputStream pis = new PipedInputStream(toDeviceStream);
    // This is the outbound pipe: the protocol writes to pos, and the reader thread drains it
    // through fromDeviceStream.
    PipedOutputStream pos = new PipedOutputStream();
    fromDeviceStream = new PipedInputStream(pos);
    protocol = new DeviceConnection(pis, pos, new ConnectionListener() {
      @Override
      public void log(String s) {
        App.getDataSync().showStatus(tag, s);
        Log.d("OFD SYNC", s);
      }

      @Override
      public void logError(String s, Throwable throwable) {
        App.getDataSync().showStatus(tag, s + throwable.getLocalizedMessage());
        Log.e("OFD SYNC", s, throwable);
      }

      @Override
      public void onReceived(byte[] bytes) {
        Log.d("KKT", "<< " + BinaryCodec.toHex(bytes));
      }

      @Override
      public void onSent(byte[] bytes) {
        Log.d("KKT", ">> " + BinaryCodec.toHex(bytes));
      }
    });
  }

  @Override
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
    port.a(new i.g() {
      @Override
      public void onReceivedData(byte[] bytes) {
        try {
          // Incoming USB data is pushed into the protocol's input pipe. If the write fails, the
          // chunk is logged and lost.
          toDeviceStream.write(bytes);
        } catch (IOException e) {
          Log.e("KKT", "Невозможно получить данные", e);
        }
      }
    });


    // The reader starts before startSync so that whatever the protocol writes during sync is
    // drained. A PipedInputStream holds 1024 bytes by default, and its writer waits while that
    // buffer is full.
    readerThread = new Thread(new Runnable() {
      @Override
      public void run() {
        while (!Thread.interrupted()) {
          try {
            // The read blocks until the protocol writes, and -1 means the writing end was closed.
            // The interrupt() from close() wakes a blocked read with an InterruptedIOException,
            // which is an IOException and ends the loop.
            int data = fromDeviceStream.read();
            if (data != -1) {
              // Each byte goes to the port as its own one-element array.
              port.a(new byte[]{(byte) data});
            } else {
              Log.d("KKT", "Входящий поток закрыт");
              break;
            }
          } catch (IOException e) {
            Log.w("KKT", "Поток прерван", e);
            break;
          }
        }
        Log.d("KKT", "Поток отсылки исходящих данных закрыт");
      }
    });
    readerThread.start();
    protocol.startSync(flag);
  }


  @Override
  public void close() {
    try {
      // The order is: protocol first, then both pipes, then the reader interrupt and executor
      // shutdown, and the port last.
      protocol.close();
      fromDeviceStream.close();
      toDeviceStream.close();
      readerThread.interrupt();
      protocolThread.shutdown();
      port.b();
    } catch (IOException e) {
      Log.e("KKT", "Ошибка при закрытии устройства", e);
    }
  }

  @Override
  @SneakyThrows
  public <R extends AbstractCommandResponse> R execute(final BaseCommand<R> command) {
    try {
      // Blocks the caller until the protocol thread has run the command, so commands from several
      // callers run one after another.
      return protocolThread.submit(new Callable<R>() {
        @Override
        public R call() {
          return protocol.execute(command);
        }
      }).get();
    } catch (ExecutionException e) {
      // The protocol's own exception is rethrown unwrapped, and @SneakyThrows lets it escape
      // undeclared. Callers therefore see the same failure as they would from a direct call.
      throw e.getCause();
    }
  }
}
