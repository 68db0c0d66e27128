/*
 * Builds a request body as tab-terminated fields, using one growing buffer that toByteArray
 * snapshots. append writes the tab even for null, which leaves an empty field. appendString and
 * appendInteger skip null entirely, so the field positions shift.
 */
package com.melrinia.cashdesk.hardware.port.encoding;

import com.melrinia.cashdesk.hardware.port.exception.PortException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class RequestBuilder {
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	public RequestBuilder append(byte[] field) {
		try {
			if (field != null) {
				buffer.write(field);
			}
			buffer.write('\t');
			return this;
		} catch (IOException e) {
			// ByteArrayOutputStream.write(byte[]) declares IOException, so it is wrapped as the
			// unchecked PortException.
			throw new PortException(e);
		}
	}

	public RequestBuilder appendByte(byte field) {
		// Only the low 8 bits of the byte are written, so a negative byte is sent unchanged.
		buffer.write(field);
		buffer.write('\t');
		return this;
	}

	public RequestBuilder appendString(String field) {
		if (field != null) {
			try {
				buffer.write(Codec.encodeCp866(field));
				buffer.write('\t');
			} catch (IOException e) {
				throw new PortException(e);
			}
		}
		return this;
	}

	public RequestBuilder appendInteger(Integer field) {
		if (field == null) {
			return this;
		}
		return appendString(field.toString());
	}

	public byte[] toByteArray() {
		return buffer.toByteArray();
	}
}
