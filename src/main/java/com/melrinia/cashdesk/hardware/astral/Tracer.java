package com.melrinia.cashdesk.hardware.astral;

/**
 * Журнал обмена с ККМ: запросы и ответы в виде строк JSON.
 */
public interface Tracer {

    void traceOutput(String message);

    void traceInput(String message);
}
