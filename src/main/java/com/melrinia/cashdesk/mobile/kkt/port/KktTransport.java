package com.melrinia.cashdesk.mobile.kkt.port;

import com.melrinia.cashdesk.hardware.port.command.FrameCommand;
import com.melrinia.cashdesk.hardware.port.response.Response2;

import java.io.IOException;

public interface KktTransport {
  void connect() throws IOException;

  void disconnect();

  <R extends Response2> R execute(FrameCommand<R> command);

  void flush();
}
