/*
 * Defines the request that closes fiscal mode: it names the CLOSE_FISCAL_MODE command, creates an
 * empty FiscalDocumentResponse on demand and reports the generic reply type
 * ResultWrapper<FiscalDocumentResponse>.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.command.AbstractRequest2;
import com.melrinia.cashdesk.hardware.starrys.response.FiscalDocumentResponse;
import com.melrinia.cashdesk.hardware.starrys.response.Response2;
import com.melrinia.cashdesk.hardware.starrys.response.ResultWrapper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CloseFiscalModeCommand extends AbstractRequest2<FiscalDocumentResponse> {

  @Override
  public FiscalDocumentResponse newResponse() {
    return createFiscalDocumentResponse();
  }

  @Override
  public Type getResponseType() {
    // An anonymous TypeToken subclass keeps the type argument FiscalDocumentResponse, which a
    // plain Class object would lose to erasure.
    return new TypeToken<ResultWrapper<FiscalDocumentResponse>>() {
    }.getType();
  }

  public FiscalDocumentResponse createFiscalDocumentResponse() {
    return new FiscalDocumentResponse();
  }

  @Override
  public Command getCommand() {
    return Command.CLOSE_FISCAL_MODE;
  }
}
