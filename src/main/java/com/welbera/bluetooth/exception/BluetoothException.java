/*
 * Checked exception that holds an integer error code, set once in the constructor; subclasses pass
 * fixed codes.
 */
package com.welbera.bluetooth.exception;

/**
 * 蓝牙收发过程中抛出的异常，可通过getErrorCode()获得错误码
 */
public class BluetoothException extends Exception {
	private int errorCode;

	public BluetoothException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
