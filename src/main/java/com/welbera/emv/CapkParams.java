/*
 * Builds binary parameter records for a CAPK from hex-string fields filled in through the setters,
 * so the setters run before either encoder. encodeCapkData packs the full record and encodeRid
 * packs only the RID followed by the key index. Both return null on a bad field and leave the
 * reason in errorMessage for getErrorMessage.
 */
package com.welbera.emv;

import com.welbera.api.util.Util;

public class CapkParams {
	private String rid = "";
	private byte capkIndex = 0;
	private String publicKeyModulus = "";
	private String publicKeyExponent = "";
	private String hash = "";
	private String expiryDate = "";
	private String errorMessage = "";

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setCapkIndex(byte capkIndex) {
		this.capkIndex = capkIndex;
	}

	public void setPublicKeyModulus(String publicKeyModulus) {
		this.publicKeyModulus = publicKeyModulus;
	}

	public void setPublicKeyExponent(String publicKeyExponent) {
		this.publicKeyExponent = publicKeyExponent;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	/**
	 * The size is computed before the checks; 7 counts the key index, two length bytes, two fixed
	 * bytes and the modulus and exponent length bytes. Example: a 10-char RID, 256-char modulus,
	 * 2-char exponent and 40-char hash give 5 + 7 + 128 + 1 + 20 = 161 bytes.
	 */
	public byte[] encodeCapkData() {
		byte[] capkParam = new byte[rid.length() / 2 + 7 + publicKeyModulus.length() / 2 + publicKeyExponent.length()
				/ 2 + hash.length() / 2];
		int index = 0;
		// check all field lengths before encoding
		if (rid.length() != 10) {
			errorMessage = "rid length should be 10";
			return null;
		}
		if (publicKeyModulus.length() == 0 || publicKeyModulus.length() % 2 == 1) {
			errorMessage = "publicKeyModulus length error";
			return null;
		}
		if (publicKeyExponent.length() == 0 || publicKeyExponent.length() % 2 == 1) {
			errorMessage = "publicKeyExponent length error";
			return null;
		}
		if (hash.length() != 40) {
			errorMessage = "hash length should be 40";
			return null;
		}
		// rid
		System.arraycopy(Util.fromHex(rid), 0, capkParam, index, rid.length() / 2);
		index += rid.length() / 2;
		// capk index
		capkParam[index++] = capkIndex;
		// Counts everything after the 8-byte header of RID, key index and this two-byte field,
		// high byte first; in the 161-byte example it is 153.
		int length = (capkParam.length - 8);
		capkParam[index++] = Util.highByte(length);
		capkParam[index++] = Util.lowByte(length);

		capkParam[index++] = 1;
		capkParam[index++] = 1;
		// publicKeyModulus
		capkParam[index++] = Util.lowByte(publicKeyModulus.length() / 2);
		System.arraycopy(Util.fromHex(publicKeyModulus), 0, capkParam, index, publicKeyModulus.length() / 2);
		index += publicKeyModulus.length() / 2;
		// publicKeyExponent
		capkParam[index++] = Util.lowByte(publicKeyExponent.length() / 2);
		System.arraycopy(Util.fromHex(publicKeyExponent), 0, capkParam, index, publicKeyExponent.length() / 2);
		index += publicKeyExponent.length() / 2;
		// capkParam no expiryData currently
		System.arraycopy(Util.fromHex(expiryDate), 0, capkParam, index, expiryDate.length() / 2);
		index += expiryDate.length() / 2;
		// hash
		System.arraycopy(Util.fromHex(hash), 0, capkParam, index, hash.length() / 2);
		index += hash.length() / 2;
		// The bytes written must fill the array exactly; any mismatch returns null rather than a
		// partly filled record.
		if (index != capkParam.length) {
			errorMessage = "data length error";
			return null;
		}
		return capkParam;
	}

	/**
	 * Returns six bytes: the five RID bytes decoded from its 10 hex characters, then the key
	 * index.
	 */
	public byte[] encodeRid() {
		byte[] param = new byte[6];
		int index = 0;
		// rid
		if (rid.length() != 10) {
			errorMessage = "rid length should be 10";
			return null;
		}
		System.arraycopy(Util.fromHex(rid), 0, param, index, rid.length() / 2);
		index += rid.length() / 2;

		// capk index
		param[index++] = capkIndex;
		return param;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

}
