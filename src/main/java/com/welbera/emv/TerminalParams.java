/*
 * Packs per-AID terminal configuration, given as hex strings and single bytes through the setters,
 * into binary records. encodeTerminalConfig checks each field's length, then writes
 * length-prefixed AID, DDOL and TDOL blocks, fixed-size version and TAC fields, and three numeric
 * fields converted from text. encodeAidData writes only the length-prefixed AID. Each returns null
 * at the first failing check and leaves the reason in errorMessage, so getErrorMessage is read
 * after a null result.
 */
package com.welbera.emv;

import com.welbera.api.util.Util;

public class TerminalParams {
	private String aid = "";
	private byte asi = 0;
	private String defaultDdol = "";
	private String tdol = "";
	private byte terminalType = 0;
	private String extraData = "";
	private String auxData = "";
	private String terminalAidVersion = "";
	private String reservedField = "";
	private String thresholdValue = "";
	private String targetPercentage = "";
	private String maxTargetPercentage = "";
	private String tacDenial = "";
	private String tacOnline = "";
	private String tacDefault = "";
	private String errorMessage = "";

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setAsi(byte asi) {
		this.asi = asi;
	}

	public void setDefaultDdol(String defaultDdol) {
		this.defaultDdol = defaultDdol;
	}

	public void setTerminalType(byte terminalType) {
		this.terminalType = terminalType;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public void setAuxData(String auxData) {
		this.auxData = auxData;
	}

	public void setTerminalAidVersion(String terminalAidVersion) {
		this.terminalAidVersion = terminalAidVersion;
	}

	public void setThresholdValue(String thresholdValue) {
		this.thresholdValue = thresholdValue;
	}

	public void setTargetPercentage(String targetPercentage) {
		this.targetPercentage = targetPercentage;
	}

	public void setMaxTargetPercentage(String maxTargetPercentage) {
		this.maxTargetPercentage = maxTargetPercentage;
	}

	public void setTacDenial(String tacDenial) {
		this.tacDenial = tacDenial;
	}

	public void setTacOnline(String tacOnline) {
		this.tacOnline = tacOnline;
	}

	public void setTacDefault(String tacDefault) {
		this.tacDefault = tacDefault;
	}

	/**
	 * Lengths are in hex characters, two per byte: the version becomes 2 bytes and each TAC 5
	 * bytes. Checks run in a fixed order and only the first failure is reported.
	 */
	public byte[] encodeTerminalConfig() {
		// Sized from the current AID and DDOL lengths before they are checked; odd lengths are
		// rejected below, so the halved values are only used for even lengths.
		byte[] configParam = new byte[aid.length() / 2 + 33 + 10 + 3
				+ defaultDdol.length() / 2];
		int index = 0;
		// check all field lengths before encoding
		if (aid.length() == 0 || aid.length() % 2 == 1) {
			errorMessage = "aid length error";
			return null;
		}
		if (defaultDdol.length() == 0 || defaultDdol.length() % 2 == 1) {
			errorMessage = "default DDOL length error";
			return null;
		}
		if (terminalAidVersion.length() != 4) {
			errorMessage = "terminal AID version length should be 4";
			return null;
		}
		if (thresholdValue.length() != 22) {
			errorMessage = "biased random selection threshold value length should be 22";
			return null;
		}
		if (targetPercentage.length() != 6) {
			errorMessage = "target percentage length should be 6";
			return null;
		}
		if (maxTargetPercentage.length() != 6) {
			errorMessage = "maximum target percentage length should be 6";
			return null;
		}
		if (tacDenial.length() != 10) {
			errorMessage = "terminal TAC-DENIAL length should be 10";
			return null;
		}
		if (tacOnline.length() != 10) {
			errorMessage = "terminal TAC-ONLINE legnth should be 10";
			return null;
		}
		if (tacDefault.length() != 10) {
			errorMessage = "terminal TAC-DEFAULT length should be 10";
			return null;
		}
		// aid
		configParam[index++] = Util.lowByte(aid.length() / 2);
		System.arraycopy(Util.fromHex(aid), 0, configParam, index, aid.length() / 2);
		index += aid.length() / 2;
		// asi
		configParam[index++] = asi;
		// default ddol
		configParam[index++] = Util.lowByte(defaultDdol.length() / 2);
		System.arraycopy(Util.fromHex(defaultDdol), 0, configParam, index,
				defaultDdol.length() / 2);
		index += defaultDdol.length() / 2;
		// tdol
		configParam[index++] = Util.lowByte(tdol.length() / 2);
		System.arraycopy(Util.fromHex(tdol), 0, configParam, index, tdol.length() / 2);
		index += tdol.length() / 2;
		// terminal aid version
		System.arraycopy(Util.fromHex(terminalAidVersion), 0, configParam, index,
				terminalAidVersion.length() / 2);
		index += terminalAidVersion.length() / 2;
		byte[] tmp;
		// biased random selection threshold value
		try {
			tmp = Util.fromHex(String.format("", new Object[] {Integer.parseInt(new String(Util.fromHex(thresholdValue)))}));
		} catch (Exception ex) {
			errorMessage = "threshold convert error";
			return null;
		}
		// index moves by the converted field's actual length, so the next field follows it
		// directly.
		System.arraycopy(tmp, 0, configParam, index, tmp.length);
		index += tmp.length;
		// target percentage
		try {
			tmp = Util.fromHex(String.format("", new Object[] {Integer.parseInt(new String(Util.fromHex(targetPercentage)))}));
		} catch (Exception ex) {
			errorMessage = "targetPer convert error";
			return null;
		}
		System.arraycopy(tmp, 0, configParam, index, tmp.length);
		index += tmp.length;
		// maximum target percentage
		try {
			tmp = Util.fromHex(String.format("", new Object[] {Integer.parseInt(new String(Util.fromHex(maxTargetPercentage)))}));
		} catch (Exception ex) {
			errorMessage = "maxTargetPer convert error";
			return null;
		}
		System.arraycopy(tmp, 0, configParam, index, tmp.length);
		index += tmp.length;
		// terminal TAC-DENIAL
		System.arraycopy(Util.fromHex(tacDenial), 0, configParam, index,
				tacDenial.length() / 2);
		index += tacDenial.length() / 2;
		// terminal TAC-ONLINE
		System.arraycopy(Util.fromHex(tacOnline), 0, configParam, index,
				tacOnline.length() / 2);
		index += tacOnline.length() / 2;
		// terminal TAC-DEFAULT
		System.arraycopy(Util.fromHex(tacDefault), 0, configParam, index,
				tacDefault.length() / 2);
		index += tacDefault.length() / 2;
		return configParam;
	}

	/**
	 * Returns a length byte followed by the AID bytes; a 14-char AID gives 8 bytes, the first
	 * being 7.
	 */
	public byte[] encodeAidData() {
		byte[] param = new byte[1 + aid.length() / 2];
		int index = 0;
		// aid
		if (aid.length() == 0 || aid.length() % 2 == 1) {
			errorMessage = "aid length error";
			return null;
		}
		param[index++] = Util.lowByte(aid.length() / 2);
		System.arraycopy(Util.fromHex(aid), 0, param, index, aid.length() / 2);
		index += aid.length() / 2;
		// The array was sized as 1 plus the AID byte count, so index matches it for any
		// even-length AID that passed the check.
		if (index != param.length) {
			errorMessage = "data length error";
			return null;
		}
		return param;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

}
