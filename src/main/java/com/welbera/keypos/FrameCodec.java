/*
 * Wraps a payload in a frame made of the bytes 0xAA 0x55, a two-byte length, the payload and a
 * two-byte CRC, and unwraps and checks such frames. Both directions compute crc16 over the payload
 * only.
 */
package com.welbera.keypos;

import android.util.Log;

import com.welbera.api.util.Util;
import com.welbera.bluetooth.exception.BluetoothException;

public class FrameCodec {

	/**
	 * Null input returns null; a 3-byte payload gives a 9-byte frame whose length field holds 3.
	 */
	public static byte[] encodeFrame(byte[] data) {
		byte[] frame = null;
		if (data != null) {
			int totalLength =   data.length + 4 + 2;
			frame = new byte[totalLength];

			frame[0] = (byte) 0xAA;
			frame[1] = (byte) 0x55;
			int length = totalLength - 6;
			frame[2] = Util.lowByte(length);
			frame[3] = Util.highByte(length);
			System.arraycopy(data, 0, frame, 4, data.length);
			int crc = crc16(data, data.length);
			frame[frame.length - 2] = Util.lowByte(crc);
			frame[frame.length - 1] = Util.highByte(crc);
			Log.i("BluetoothSend", "onSend frame bluetooth " + Util.toHex(frame));
		}
		return frame;
	}

	/**
	 * Every failure (input too short, bad length or CRC mismatch) uses code 65535. The CRC is read
	 * from the last two input bytes, so input longer than length + 6 passes only if its final two
	 * bytes hold the CRC.
	 */
	public static byte[] decodeFrame(byte[] data) throws BluetoothException {
		byte[] frame = null;
		if (data == null || data.length < 6) {
			throw new BluetoothException(65535);
		}
		Log.i("BluetoothSend", "onreceive frame " + Util.toHex(data));
		int length =  Util.bytesToInt(data[3], data[2]);
		Log.i("BluetoothSend", ":" + length);
		if (length < 0 || length > data.length - 6) {
			throw new BluetoothException(65535);
		}
		frame = new byte[length];
		try {
			System.arraycopy(data, 4, frame, 0, frame.length);
		} catch (Exception e) {
			throw new BluetoothException(65535);
		}

		if (Util.bytesToInt(data[data.length - 1], data[data.length - 2]) != crc16(frame,
				frame.length)) {
			Log.i("BluetoothSend", "crc \u93cd\uffe0\u7359\u9351\u6d2a\u654a\u951b\u4f8a\u7d12");
			throw new BluetoothException(65535);
		}
		return frame;
	}

	/**
	 * Bitwise reflected CRC-16 with polynomial 0x8408 and an all-ones start. The last step swaps
	 * the two bytes, so 0x1234 is returned as 0x3412.
	 */
	private static int crc16(byte[] data, int size) {
		int crc = -1;
		for (int i = 0; i < size; i++) {
			if (data[i] < 0) {
				crc ^= (data[i] & (short) 0xff);
			} else {
				crc ^= data[i];
			}
			for (int ii = 0; ii < 8; ii++) {
				int ischeck = (crc & 1) == 1 ? 1 : 0;
				crc = (crc >> 1) & 0x7FFF;
				if (ischeck == 1) {
					crc ^= 0x8408;
				}
				crc = crc & 0xFFFF;
			}
		}
		crc = (crc % 256) << 8 | (crc / 256);
		return crc;
	}
}
