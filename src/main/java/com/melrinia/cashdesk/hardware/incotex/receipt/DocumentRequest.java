package com.melrinia.cashdesk.hardware.incotex.receipt;

import com.melrinia.cashdesk.hardware.incotex.enums.Document;

/**
 * <p>
 * Common request for documents
 * <p>
 * Request frame view:
 * <pre>
 *
 * |       1 byte       |
 * +========================+
 * |        @code      L0   |
 * +------------------------+
 * |                        +  <b>L0</b> = 2 bytes
 * |     @length       L1   |  <b>L1</b> = 2 bytes
 * +------------------------+
 * |                        |  <b>V</b>  = TLV fields (<i>@length</i> bytes)
 * |         V         L2   |
 * +------------------------+
 * |                        |
 * |                   L3   |
 * +------------------------+
 * :                        :
 * +------------------------+
 * |                        |
 * |                   Ln   |
 * +------------------------+
 * </pre>
 *
 * @see Document
 */
public abstract class DocumentRequest {

	/**
	 * Each subclass encodes a 2-byte code and a 2-byte getLength(), then its TLVs. getLength()
	 * excludes those 4 header bytes.
	 */
	protected Document type;
	public DocumentRequest(Document type) {
		this.type = type;
	}

	/**
	 * @return total length needed to encode document
	 */
	public abstract int getLength();

	/**
	 * @return fully encoded document
	 */
	public abstract byte[] toBytes();

	/**
	 * @return incotex-specific code of document (to encode)
	 */
	public int getCode() {
		return type.code;
	}
}
