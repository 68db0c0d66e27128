/*
 * A Bluetooth transport for the Incotex command protocol. connect() opens an RFCOMM socket to the
 * given device and wraps its streams in a DeviceConnection. That connection's log messages go to
 * the app's status display and to logcat. execute() hands each command to the DeviceConnection.
 * close() releases the protocol first, then the socket.
 */
package com.melrinia.cashdesk.mobile.kkt.incotex;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.ParcelUuid;
import android.util.Log;

import com.melrinia.cashdesk.hardware.incotex.command.BaseCommand;
import com.melrinia.cashdesk.hardware.incotex.connection.ConnectionListener;
import com.melrinia.cashdesk.hardware.incotex.connection.DeviceConnection;
import com.melrinia.cashdesk.hardware.incotex.response.AbstractCommandResponse;
import com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;

import java.io.IOException;

public class BluetoothKktConnection implements KktTransport {

  private BluetoothSocket socket;
  private DeviceConnection protocol;
  private BluetoothDevice device;
  private boolean secure;

  public BluetoothKktConnection(BluetoothDevice device, boolean secure) {
    this.device = device;
    this.secure = secure;
  }

  @SuppressLint("MissingPermission")
  @Override
  public void connect() throws IOException {
    // Discovery is stopped before connecting, because an ongoing scan slows or disrupts a
    // Bluetooth connection.
    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();

    // This service UUID is fixed. The secure flag does not change the socket type; it is only
    // passed to startSync.
    ParcelUuid uuid = ParcelUuid.fromString("00001101-0000-1000-8000-00805f9b34fb");
    this.socket = device.createRfcommSocketToServiceRecord(uuid.getUuid());
    socket.connect();
    ConnectionListener listener = new ConnectionListener() {
      @Override
      public void log(String s) {
        App.getDataSync().showStatus(App.getInstance().getString(R.string.kkt_type_incotex), s);
        Log.d("KKT", s);
      }

      @Override
      public void logError(String s, Throwable throwable) {
        // The status text is the message directly followed by the throwable's localized message,
        // with no separator.
        App.getDataSync().showStatus(App.getInstance().getString(R.string.kkt_type_incotex),
            s + throwable.getLocalizedMessage());
        Log.d("KKT", s);
      }

      @Override
      public void onReceived(byte[] bytes) {
        Log.d("KKT", "<< " + BinaryCodec.toHex(bytes));
      }

      @Override
      public void onSent(byte[] bytes) {
        Log.d("KKT", ">> " + BinaryCodec.toHex(bytes));
      }
    };
    this.protocol = new DeviceConnection(socket.getInputStream(), socket.getOutputStream(), listener);
    // Sync runs on the calling thread, only after the socket has connected.
    this.protocol.startSync(secure);
  }

  @Override
  public void close() {
    try {
      if (protocol != null) {
        protocol.close();
      }
      if (socket != null) {
        socket.close();
      }
    } catch (IOException e) {
      Log.e("KKT", "Ошибка при закрытии устройства", e);
    }
  }

  @Override
  public <R extends AbstractCommandResponse> R execute(BaseCommand<R> command) {
    // Works only after connect() has completed; before that, protocol is null.
    return this.protocol.execute(command);
  }
}
