/*
 * Unchecked exception for port failures, built from either a message or a wrapped cause.
 */
package com.melrinia.cashdesk.hardware.port.exception;

@SuppressWarnings("serial")
public class PortException extends RuntimeException {
	public PortException(String m) {
		super(m);
	}

	public PortException(Throwable t) {
		super(t);
	}
}
