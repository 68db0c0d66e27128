/*
 * Builds and queues reader commands chosen by a command name and a sub-command index. set_command
 * stores the index in subCMD_ID and calls initCmd, which picks one of seven initSubCmd helpers by
 * exact name. Each helper switches on the index, fills in the arguments and passes one command
 * object to demoUtil.updateCmd. The purchase and card-info helpers first rewrite the static
 * TransData.encryptedMode flags. DataParse.parseCardData later reads those flags to decode the
 * card response, so the flags set here decide how that response is parsed.
 */
package ru.elsatra.PMCore.Devices.Readers.Welbera.generic_SDK;

import android.widget.ListView;

import com.welbera.api.util.Util;
import com.welbera.emv.CapkParams;
import com.welbera.keypos.a_2;
import com.welbera.keypos.f;
import com.welbera.keypos.SetModeCommand;
import com.welbera.keypos.q;
import com.welbera.keypos.r;
import com.welbera.keypos.x;
import com.welbera.keypos.EncryptedDataCommand;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.elsatra.PMCore.Devices.Readers.Welbera.generic_SDK.util.Const;
import ru.elsatra.PMCore.Devices.Readers.Welbera.ThreeDes;
import ru.elsatra.PMCore.Devices.Readers.Welbera.generic_SDK.util.TransData;
import ru.elsatra.PMCore.Devices.Readers.Welbera.generic_SDK.util.demoUtil;
import ru.elsatra.PMCore.Logger;
import ru.elsatra.PMCore.PMEngine;

public class ChooseSubcommand {

	private ListView listView;
	/**
	 * Static, so the row matched by getData is shared across instances. If a key matches no row,
	 * subcmd keeps the row matched by an earlier call.
	 */
	private static String[] subcmd;
	private String CMD_String = null;
	/**
	 * set_command assigns this just before it dispatches. initCmd is private and only set_command
	 * calls it, so the helpers never see the initial -1.
	 */
	private int subCMD_ID = -1;
	
		
	// get list of subcommand by command
	private List<String> getData(String Key) {
		
		// A null key gives null, not an empty list, so a caller must handle both results.
		if (Key == null) {
			Logger.Companion.i("", "smdString = null");
			return null;
		}
		List<String> data = new ArrayList<>();
		// The loop does not stop at a match, so if two rows share a key, the last one wins.
		for (int i = 0; i < Const.arr_cmd.length; i++) {
			
			if (Key.equals(Const.arr_cmd[i][0]))
				subcmd = Const.arr_cmd[i];
		}
		if (subcmd != null) {
			// Starts at 1 because element 0 of each row is the command name itself.
			for (int i = 1; i < subcmd.length; i++) {
				data.add(subcmd[i]);
			}
		}
		return data;
	}
	
	/**
	 * Key material is assembled before the switch, so it is computed even for an index that
	 * matches no case.
	 */
	private void initSubCmdUpdateKey(int subCMD_ID) {
		
		byte[] TK = {(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
				(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
				(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
				(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff };
		byte[] MK = {(byte) 0xff, (byte) 0xff, (byte) 0xff,
				(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
				(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
				(byte) 0xff, (byte) 0xff, (byte) 0xff,
				(byte) 0xff, (byte) 0xff };
		byte[] KSN = {(byte) 0x11, (byte) 0x11, (byte) 0x11, (byte) 0x11, (byte) 0x11, (byte) 0x11, (byte) 0x11, (byte) 0x11 };
		// MK_Block holds MK (16 bytes) followed by KSN (8 bytes), 24 bytes in all.
		byte[] MK_Block = new byte[24];
		byte[] KCV = new byte[20];
		// MK_CV holds the first 16 bytes of CV, then KSN, then the first 4 bytes of kcv: 16 + 8 +
		// 4 = 28 bytes.
		byte[] MK_CV = new byte[24 + 4];
		byte[] CV = ThreeDes.encryptMode(TK, MK);
		byte[] kcv = ThreeDes.encryptMode(MK, new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 });
		System.arraycopy(MK, 0, MK_Block, 0, 16);
		System.arraycopy(KSN, 0, MK_Block, 16, 8);
		System.arraycopy(CV, 0, MK_CV, 0, 16);
		System.arraycopy(KSN, 0, MK_CV, 16, 8);
		System.arraycopy(kcv, 0, MK_CV, 24, 4);
		// KCV is filled exactly: the first 16 bytes of CV, then the first 4 bytes of kcv, 20 bytes
		// in all.
		System.arraycopy(CV, 0, KCV, 0, 16);
		System.arraycopy(kcv, 0, KCV, 16, 4);
		// Each case pairs a leading code byte with an encryption mode and a payload. Cases 0 and 4
		// send TK or KCV with mode NONE; the other cases send MK_Block or MK_CV with mode ECB.
		switch (subCMD_ID) {
		case 0:
			demoUtil.updateCmd(new EncryptedDataCommand(
					(byte) -16, Util.EncryptedMode.NONE, TK));
			break;
		case 1:
			demoUtil.updateCmd(new EncryptedDataCommand(
					(byte) -15, Util.EncryptedMode.ECB, MK_Block));
			break;
		case 2:
			demoUtil.updateCmd(new EncryptedDataCommand(
					(byte) -13, Util.EncryptedMode.ECB, MK_Block));
			break;
		case 3:
			demoUtil.updateCmd(new EncryptedDataCommand(
					(byte) -12, Util.EncryptedMode.ECB, MK_Block));
			break;
		case 4:
			demoUtil.updateCmd(new EncryptedDataCommand(
					(byte) 0, Util.EncryptedMode.NONE, KCV));
			break;
		case 5:
			demoUtil.updateCmd(new EncryptedDataCommand(
					(byte) 1, Util.EncryptedMode.ECB,
					MK_CV));
			break;
		case 6:
			demoUtil.updateCmd(new EncryptedDataCommand(
					(byte) 3, Util.EncryptedMode.ECB,
					MK_CV));
			break;
		case 7:
			demoUtil.updateCmd(new EncryptedDataCommand(
					(byte) 4, Util.EncryptedMode.ECB,
					MK_CV));
			break;
		case 8:
			demoUtil.updateCmd(new EncryptedDataCommand(
					(byte) -11, Util.EncryptedMode.ECB,
					MK_Block));
			break;
		case 9:
			demoUtil.updateCmd(new EncryptedDataCommand(
					(byte) -10, Util.EncryptedMode.ECB,
					MK_Block));
			break;
		case 10:
			System.arraycopy(new byte[] {}, 0, MK_Block, 0, 16);
			demoUtil.updateCmd(new EncryptedDataCommand(
					(byte) 5, Util.EncryptedMode.ECB,
					MK_Block));
			break;
		case 11:
			System.arraycopy(new byte[] {}, 0, MK_Block, 0, 16);
			demoUtil.updateCmd(new EncryptedDataCommand(
					(byte) 6, Util.EncryptedMode.ECB,
					MK_Block));
			break;
		case 12:
			System.arraycopy(new byte[] {}, 0, MK_Block, 0, 16);
			demoUtil.updateCmd(new EncryptedDataCommand(
					(byte) 7, Util.EncryptedMode.ECB,
					MK_Block));
			break;
		case 13:
			System.arraycopy(new byte[] {}, 0, MK_Block, 0, 16);
			demoUtil.updateCmd(new EncryptedDataCommand(
					(byte) 8, Util.EncryptedMode.ECB,
					MK_Block));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Index 0 sends mode byte 0 and index 1 sends 16. Any other index queues nothing.
	 */
	private void initSubCmdGetPin(int subCMD_ID) {
		switch (subCMD_ID) {
		case 0:
			demoUtil.updateCmd(new SetModeCommand((byte) 0));
			break;
		case 1:
			demoUtil.updateCmd(new SetModeCommand((byte) 16));
			break;
		default:
			break;
		}
	}
	
	private void initSubCmdDebitForPurchase(int subCMD_ID, long amount, String splitAcc, boolean onlinePIN) {

		// The flags are reset first so that bits left by an earlier purchase or card-info call do
		// not carry over.
		TransData.encryptedMode = 0;

		TransData.encryptedMode |= 0x01;
		TransData.encryptedMode |= 0x02;
		// Bit 0x04 follows PMEngine.getOnlinePIN(), not the onlinePIN parameter.
		if(ru.elsatra.PMCore.PMEngine.getOnlinePIN())
			TransData.encryptedMode |= 0x04;
		
		// After this line the low eight bits are 0xC3, or 0xC7 when online PIN is on. DataParse
		// tests bit 0x40 and the 0x80 sign bit.
		TransData.encryptedMode |= (byte) 0x80;
		TransData.encryptedMode |= (byte) 0x40;
		
		switch (subCMD_ID) {
		case 0:
			String amStr = "";
			String amountStr = Long.toString(amount);
			// Left-pads the decimal amount with zeros to 12 digits; for example, 1500 becomes
			// "000000001500". An amount already 12 digits or longer gets no padding.
			for (int i = amountStr.length(); i < 12; i++) {
				amStr += "0";
			}
			amountStr = amStr + amountStr;
			// The payload is "10", then the padded amount, then the formatted date, then "00", and
			// the whole string is parsed as hex.
			String data = "10" + amountStr
			        + (new SimpleDateFormat("", Locale.getDefault()).format(new Date())).substring(2)
			        + "00";
			
			demoUtil.updateCmd(new f(TransData.encryptedMode,
					(byte) 0, Util.fromHex(data)));
			break;
		case 1:
			demoUtil.updateCmd(new f(TransData.encryptedMode,
					(byte) 1, null));
			break;
		case 2:
			// Step 2 needs both earlier step results stored in demoUtil. Without them it only logs
			// and queues nothing.
			if (demoUtil.icTransStep1Data != null && demoUtil.icTransStep2Data != null) {
				String splitAmount_lowSideTag9F02 = "";
				// The payload is "00" plus splitAcc when splitAcc is non-empty; otherwise both
				// onlinePIN branches give just "00".
				if (splitAcc != null && !splitAcc.equals(""))
					splitAmount_lowSideTag9F02 = "00" + splitAcc;
				else
					if (onlinePIN)
						splitAmount_lowSideTag9F02 = "00" + "";
					else
						splitAmount_lowSideTag9F02 = "00" + "";
				ru.elsatra.PMCore.Logger.Companion.d("emvData_lower", splitAmount_lowSideTag9F02);
				demoUtil.updateCmd(new f(TransData.encryptedMode,
						(byte) 2, Util
								.fromHex(splitAmount_lowSideTag9F02)));
			} else {
				ru.elsatra.PMCore.Logger.Companion.i("", "do step1 and step2 first");
			}
			break;
		default:
			break;
		}
	}
	
	private void initSubCmdAPDU(int subCMD_ID) {
		switch (subCMD_ID) {
		case 0:
			demoUtil.updateCmd(new r());
			break;
		case 1:
			String data = "";
			byte[] commData = Util.fromHex(data);
			demoUtil.updateCmd(new a_2(commData));
			break;
		case 2:
			demoUtil.updateCmd(new q());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Every index queues a command, because the switch has no default that returns. Index 1 and
	 * any unmatched index keep only flag 0x01.
	 */
	private void initSubCmdGetCardInfo(int subCMD_ID) {
		String unfSpt = "";
		String date = (new SimpleDateFormat("", Locale.getDefault())).format(new Date()).substring(2) + "000000";
		
		TransData.encryptedMode = 0;
		TransData.encryptedMode |= 0x01;
		
		switch (subCMD_ID) {
		case 0:
			TransData.encryptedMode |= (byte) 0x80;
			break;
		case 2:
			TransData.encryptedMode |= (byte) 0x80;
			TransData.encryptedMode |= 0x40;
			break;
		case 3:
			TransData.encryptedMode |= 0x40;
			break;
		}

		demoUtil.updateCmd(new f(TransData.encryptedMode, (byte) 0, Util.fromHex(unfSpt + date)));
	}
	
	/**
	 * Each case sends x with first byte 0. Sub-codes are 0x11 for the encoded terminal config,
	 * 0x21 for the encoded AID data, and 0x22 with null data.
	 */
	private void initSubCmdAIDOperation(int subCMD_ID) {
		com.welbera.emv.TerminalParams terminalParams = new com.welbera.emv.TerminalParams();
		switch (subCMD_ID) {
		case 0:
			String sAidTmp = "";
			terminalParams.setAid(sAidTmp);
			terminalParams.setAsi((byte) 0);
			terminalParams.setDefaultDdol("");
			terminalParams.setTerminalType((byte) 0x16);
			terminalParams.setExtraData("");
			terminalParams.setAuxData("");
			terminalParams.setTerminalAidVersion("0020");
			terminalParams.setThresholdValue("");
			terminalParams.setTargetPercentage("");
			terminalParams.setMaxTargetPercentage("");
			terminalParams.setTacDenial("0000000000");
			terminalParams.setTacOnline("0000000000");
			terminalParams.setTacDefault("0000000000");
			byte[] data = terminalParams.encodeTerminalConfig();
			// If encoding fails (null result), the library's error message is logged and the
			// method returns without queuing anything.
			if (data == null) {
				ru.elsatra.PMCore.Logger.Companion.e("", "format aid data fail:"
						+ terminalParams.getErrorMessage());
				return;
			}
			demoUtil.updateCmd(new x(
					(byte) 0, (byte) 0x11, data));
			break;
		case 1:
			// sAidTmp and data were declared in case 0, but Java scopes them to the whole switch
			// block, so case 1 can assign them.
			sAidTmp = "";
			terminalParams.setAid(sAidTmp);
			data = terminalParams.encodeAidData();
			if (data == null) {
				ru.elsatra.PMCore.Logger.Companion.e("", "format aid data fail:"
						+ terminalParams.getErrorMessage());
				return;
			}
			demoUtil.updateCmd(new x(
					(byte) 0, (byte) 0x21, data));
			break;
		case 2:
			byte[] InstructionsTmp = null;
			demoUtil.updateCmd(new x(
					(byte) 0, (byte) 0x22, InstructionsTmp));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Mirrors the AID helper with first byte 1: 0x11 for encoded CAPK data, 0x21 for the encoded
	 * RID search, and 0x22 with null data.
	 */
	private void initSubCmdPublicKeyOperation(int subCMD_ID) {
		CapkParams capkParams = new CapkParams();
		switch (subCMD_ID) {
		case 0:
			String rid = "";
			capkParams.setRid(rid);
			capkParams.setCapkIndex((byte) 0x08);
			capkParams.setPublicKeyModulus("");
			capkParams.setPublicKeyExponent("03");
			capkParams.setHash("");
			byte[] data = capkParams.encodeCapkData();
			if (data == null) {
				ru.elsatra.PMCore.Logger.Companion.e("", "format public key data fail:"
						+ capkParams.getErrorMessage());
				return;
			}
			demoUtil.updateCmd(new x(
					(byte) 1, (byte) 0x11, data));
			break;
		case 1:
			rid = "";
			capkParams.setRid(rid);
			capkParams.setCapkIndex((byte) 0x08);
			byte[] serachData = capkParams.encodeRid();
			if (serachData == null) {				
				ru.elsatra.PMCore.Logger.Companion.e("", "format public key data fail:"
						+ capkParams.getErrorMessage());
				return;
			}
			demoUtil.updateCmd(new x(
					(byte) 1, (byte) 0x21, serachData));
			break;
		case 2:
			byte[] deleteData = null;
			demoUtil.updateCmd(new x(
					(byte) 1, (byte) 0x22, deleteData));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Names are compared exactly and case-sensitively, and an unmatched name does nothing.
	 * SmdString must not be null, because equals is called on it.
	 */
	private void initCmd(String SmdString, long amount, String splitAcc, boolean onlinePIN) {
		if (SmdString.equals("Update Key"))
			initSubCmdUpdateKey(subCMD_ID);
		else if (SmdString.equals("Start EMV"))
			initSubCmdDebitForPurchase(subCMD_ID, amount,splitAcc, onlinePIN);
		else if (SmdString.equals("Get Pin"))
			initSubCmdGetPin(subCMD_ID);
		else if (SmdString.equals("APDU Operation"))
			initSubCmdAPDU(subCMD_ID);
		else if (SmdString.equals("Get Card Info"))
			initSubCmdGetCardInfo(subCMD_ID);
		else if (SmdString.equals("AID Operation"))
			initSubCmdAIDOperation(subCMD_ID);
		else if (SmdString.equals("PublicKey Operation"))
			initSubCmdPublicKeyOperation(subCMD_ID);
	}
	
	public void set_command(int id, String cmdString, long amount, String splitAcc, boolean onlinePIN) {
		subCMD_ID = id;
		initCmd(cmdString, amount, splitAcc, onlinePIN);
	}
}
