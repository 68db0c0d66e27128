/*
 * Talks to the device over a TCP socket to a host and port. `connect` opens the socket with a 5 s
 * connect limit and a 10 s read timeout, then wraps its streams in a `StreamPort` that logs
 * traffic as hex. `execute` and `flush` delegate to that port after `connect`, and `disconnect`
 * closes the port and then the socket.
 */
package com.melrinia.cashdesk.mobile.kkt.port;

import android.util.Log;

import com.melrinia.cashdesk.hardware.port.command.FrameCommand;
import com.melrinia.cashdesk.hardware.port.encoding.Codec;
import com.melrinia.cashdesk.hardware.port.connection.BasePort;
import com.melrinia.cashdesk.hardware.port.connection.PortListener;
import com.melrinia.cashdesk.hardware.port.connection.StreamPort;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;
import com.melrinia.cashdesk.mobile.logging.PortLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketTransport implements KktTransport {
  private BasePort port;

  private String host;
  /**
   * TCP port of the device, separate from the `port` field, which holds the frame port.
   */
  private int portNumber;
  private Socket socket;

  public SocketTransport(String host, int portNumber) {
    this.host = host;
    this.portNumber = portNumber;
  }

  @Override
  public void connect() throws IOException {
    socket = new Socket();
    try {
      // Waits at most 5000 ms for the connection to be made.
      socket.connect(new InetSocketAddress(host, portNumber), 5000);
      // Later blocking reads on the socket stream give up after 10 s with a timeout exception.
      socket.setSoTimeout(10000); // 10s
    } catch (Exception ex) {
      PortLog.INSTANCE.writeLine(ex.getMessage());
      throw new RuntimeException("Невозможно подключиться к " + host + ":" + portNumber);
    }

    PortListener portListener = new PortListener() {
      @Override
      public void log(String message) {
        Log.d("KKT", message);
        PortLog.INSTANCE.writeLine(message);
      }

      @Override
      public void onReceive(byte[] bytes) {
        Log.d("KKT", "<< " + Codec.toHexString(bytes));
        PortLog.INSTANCE.writeLine("<< " + Codec.toHexString(bytes));
      }

      @Override
      public void onSend(byte[] bytes) {
        Log.d("KKT", ">> " + Codec.toHexString(bytes));
        PortLog.INSTANCE.writeLine(">> " + Codec.toHexString(bytes));
      }
    };
    // The frame port exists only from here, so `execute` and `flush` need `connect` to have
    // succeeded.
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
    return port.execute(command);
  }

  @Override
  public void flush() {
    // `flush` maps to the port's `startSync`.
    port.startSync();
  }

}
