/*
 * Exception with the fixed error code -601, thrown when a Bluetooth read reports a timeout.
 */
package com.welbera.bluetooth.exception;

public class BluetoothTimeoutException extends BluetoothException {

	public BluetoothTimeoutException() {
		super(-601);
	}

}
