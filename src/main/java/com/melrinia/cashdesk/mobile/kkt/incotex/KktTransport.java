/*
 * A command channel to a register: call connect() first, then execute() commands and receive their
 * typed responses, then close().
 */
package com.melrinia.cashdesk.mobile.kkt.incotex;

import com.melrinia.cashdesk.hardware.incotex.command.BaseCommand;
import com.melrinia.cashdesk.hardware.incotex.response.AbstractCommandResponse;

public interface KktTransport {


  void connect() throws Exception;

  void close();

  <R extends AbstractCommandResponse> R execute(BaseCommand<R> command);
}
