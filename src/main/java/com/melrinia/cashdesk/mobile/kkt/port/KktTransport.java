/*
 * Contract for a frame-level link to the device: `connect`, then `execute` commands or `flush`,
 * then `disconnect`. It is implemented over Bluetooth and TCP.
 */
package com.melrinia.cashdesk.mobile.kkt.port;

import com.melrinia.cashdesk.hardware.port.command.FrameCommand;
import com.melrinia.cashdesk.hardware.port.response.FrameResponse;

import java.io.IOException;

public interface KktTransport {
  void connect() throws IOException;

  void disconnect();

  <R extends FrameResponse> R execute(FrameCommand<R> command);

  void flush();
}
