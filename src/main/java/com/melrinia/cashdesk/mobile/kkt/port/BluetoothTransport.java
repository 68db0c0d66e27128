/*
 * Talks to the device over a Bluetooth socket. `connect` turns the adapter on if needed, waits
 * until it reports enabled, opens an RFCOMM socket to the given address, and wraps the socket's
 * streams in a `StreamPort`. Sent and received bytes are logged as hex to logcat and the port log.
 * `execute` and `flush` delegate to that port, so they require a prior successful `connect`.
 * `disconnect` closes the port and then the socket.
 */
package com.melrinia.cashdesk.mobile.kkt.port;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.ParcelUuid;
import android.util.Log;

import com.melrinia.cashdesk.hardware.port.command.FrameCommand;
import com.melrinia.cashdesk.hardware.port.encoding.Codec;
import com.melrinia.cashdesk.hardware.port.connection.BasePort;
import com.melrinia.cashdesk.hardware.port.connection.PortListener;
import com.melrinia.cashdesk.hardware.port.connection.StreamPort;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;
import com.melrinia.cashdesk.mobile.logging.PortLog;

import java.io.IOException;

public class BluetoothTransport implements KktTransport {
  /**
   * Null until `connect` completes.
   */
  private BasePort port;

  /**
   * Remote device address handed to `getRemoteDevice`.
   */
  private String address;
  private BluetoothSocket socket;

  public BluetoothTransport(String address) {
    this.address = address;
  }

  @Override
  public void connect() throws IOException {
    final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    if (!adapter.isEnabled()) {
      // If the enable request is refused outright, it fails immediately without polling.
      if (!adapter.enable()) {
        throw new IOException("Bluetooth adapter could not be enabled");
      }
      // The adapter state is polled every 100 ms. A state of OFF counts as failure only after
      // TURNING_ON has been seen, so an OFF read before the switch starts does not abort.
      boolean turningOn = false;
      while (!adapter.isEnabled()) {
        int state = adapter.getState();
        if (state == BluetoothAdapter.STATE_TURNING_ON) {
          turningOn = true;
        } else if (turningOn && state == BluetoothAdapter.STATE_OFF) {
          throw new IOException("Bluetooth adapter could not be enabled");
        }
        try {
          Thread.sleep(100);
        } catch (InterruptedException e) {
          // Restores the interrupt flag before converting the interruption to an IOException.
          Thread.currentThread().interrupt();
          throw new IOException("Interrupted while enabling Bluetooth adapter", e);
        }
      }//важно для того чтобы убедиться что блютуз действительно подключен
    }
    BluetoothDevice device = adapter.getRemoteDevice(address);
    // Discovery is stopped before connecting because an ongoing scan slows socket connections.
    adapter.cancelDiscovery();
    // Uses a fixed service UUID rather than looking one up on the device.
    socket = device.createRfcommSocketToServiceRecord(
        ParcelUuid.fromString("00001101-0000-1000-8000-00805f9b34fb").getUuid()
    );
    // Blocks until the connection is made or throws IOException.
    socket.connect();

    PortListener portListener = new PortListener() {
      @Override
      public void log(String message) {
        Log.d("KKT", message);
        PortLog.INSTANCE.writeLine(message);
      }

      @Override
      public void onReceive(byte[] bytes) {
        // Incoming frames are prefixed "<<" and outgoing ones ">>" in both logs.
        Log.d("KKT", "<< " + Codec.toHexString(bytes));
        PortLog.INSTANCE.writeLine("<< " + Codec.toHexString(bytes));
      }

      @Override
      public void onSend(byte[] bytes) {
        Log.d("KKT", ">> " + Codec.toHexString(bytes));
        PortLog.INSTANCE.writeLine(">> " + Codec.toHexString(bytes));
      }
    };
    port = new StreamPort(socket.getInputStream(), socket.getOutputStream(), portListener);
  }

  @Override
  public void disconnect() {
    try {
      if (port != null) {
        port.close();
      }

      if (socket != null) {
        socket.close();
      }
    } catch (IOException ex) {
      Log.e("KKT", "Ошибка при закрытии устройства", ex);
    }
  }

  @Override
  public <R extends FrameResponse> R execute(FrameCommand<R> command) {
    // Frame exchange is entirely the port's. Calling this before `connect` would use a null port.
    return port.execute(command);
  }

  @Override
  public void flush() {
    // `flush` maps to the port's `startSync`.
    port.startSync();
  }

}
