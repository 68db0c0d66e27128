/*
 * Exception with the fixed error code -201, thrown when the transport is already busy.
 */
package com.welbera.bluetooth.exception;

public class BluetoothBusyException extends BluetoothException {

	public BluetoothBusyException() {
		super(-201);
	}

}
