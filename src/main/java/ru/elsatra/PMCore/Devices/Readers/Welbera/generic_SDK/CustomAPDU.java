/*
 * An ApduCommand whose class, instruction, parameter bytes, expected length and payload are set
 * through setters before sending. onReceive checks the frame length against le. It returns a full
 * copy of the response, or throws PayloadException when the second-to-last byte is 0x61.
 */
package ru.elsatra.PMCore.Devices.Readers.Welbera.generic_SDK;

import com.welbera.api.util.Util;
import com.welbera.keypos.error.PayloadException;
import com.welbera.keypos.error.UnknownStatusException;
import com.welbera.keypos.ApduCommand;

import ru.elsatra.PMCore.Logger;

public class CustomAPDU extends ApduCommand {
	public CustomAPDU() {
		cla = 0x00;
		ins = 0x00;
		p1 = 0x00;
		p2 = 0x00;
		le = 0x00;
		sendData = null;
	}

	public void setCla(byte cla) {
		this.cla = cla;
	}

	public void setIns(byte ins) {
		this.ins = ins;
	}

	public void setP1(byte p1) {
		this.p1 = p1;
	}

	public void setP2(byte p2) {
		this.p2 = p2;
	}

	public void setLe(int le) {
		this.le = le;
	}

	public void setData(byte[] sendData) {
		this.sendData = sendData;
	}

	@Override
	public byte[] onReceive(byte[] response) throws PayloadException,
			UnknownStatusException {
		Logger.Companion.i("onReceive frame ", Util.toHex(response));
		// A frame that fails the length check is reported as UnknownStatusException before the
		// status bytes are read.
		if (!validateFrame(response)) {
			throw new UnknownStatusException();
		}
		// status word 0x61: more response data available
		if (response[response.length - 2] == (byte) 0x61) {
			byte[] data = new byte[response.length];
			System.arraycopy(response, 0, data, 0, data.length);
			// The exception carries the whole response plus its last byte.
			throw new PayloadException(data,
					response[response.length - 1]);
		} else {
			// The returned copy still includes the two trailing status bytes.
			byte[] data = new byte[response.length];
			System.arraycopy(response, 0, data, 0, data.length);
			return data;
		}

	}

	private boolean validateFrame(byte[] value) {
		// A zero or negative le turns the length check off.
		if (le <= 0) {
			return true;
		}
		// The frame must be le data bytes plus two status bytes; for example, le 16 requires
		// exactly 18 bytes.
		if (value.length != le + 2) {
			return false;
		}
		return true;
	}
}
