/*
 * Receives text notes and raw input and output bytes for logging.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.driver;

/**
 * Логгер проходящих данных
 */
public interface Tracer {

    void trace(String message);

    void traceInput(byte[] data);

    void traceOutput(byte[] data);
}
