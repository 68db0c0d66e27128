/*
 * Unchecked exception for exchange errors, built from a message, a message plus cause, or only a
 * cause.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.exception;

/**
 * Ошибка обмена с ККТ
 */
public class KkmException extends RuntimeException {

    public KkmException(String message) {
        super(message);
    }

    public KkmException(String message, Throwable cause) {
        super(message, cause);
    }

    public KkmException(Throwable cause) {
        super(cause);
    }
}
