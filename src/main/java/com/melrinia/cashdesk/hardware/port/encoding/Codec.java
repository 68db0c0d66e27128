/*
 * Converts between Java values and the byte forms used on the port: cp866 text, tab-terminated
 * fields and hex digits stored as bytes offset by 0x30. Outgoing frames use writeHexString,
 * writeLength and writeChecksum, which all go through charToByte. Incoming data goes through
 * splitFields, toDigits and parseHexOffset. splitFields checks the leading error code and throws
 * PortException when it is not "0". All methods are static and keep no state.
 */
package com.melrinia.cashdesk.hardware.port.encoding;

import com.melrinia.cashdesk.hardware.port.connection.BasePort;
import com.melrinia.cashdesk.hardware.port.exception.PortException;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Codec {
	/**
	 * A null string gives an empty array, so callers can append absent values without a check.
	 */
	public static byte[] encodeCp866(String s) {
		if ( s == null ) {
			return new byte[0];
		} else {
			return s.getBytes(Charset.forName("cp866"));
		}
	}
	
	/**
	 * A null array, or a charset missing at runtime, gives "" rather than null.
	 */
	public static String decodeCp866(byte[] bytes) {
		if ( bytes == null ) {
			return "";
		} else {
			try {
				return new String(bytes, "cp866");
			} catch ( UnsupportedEncodingException e ) {
				e.printStackTrace();
				return "";
			}
		}
	}
	
	/**
	 * Null or empty bytes give null; any other non-numeric text throws NumberFormatException from
	 * Integer.valueOf.
	 */
	public static Integer toInteger(byte[] field) {
		String s = decodeCp866(field);
		if ( s == null || s.equals("") ) {
			return null;
		} else {
			return Integer.valueOf(s);
		}
	}
	
	/**
	 * Each byte becomes two uppercase hex digits and a space, masked to be unsigned, so {0x0A,
	 * 0xFF} gives "0A FF " with a trailing space.
	 */
	public static String toHexString(byte[] field) {
		StringBuilder result = new StringBuilder();
		for (byte b : field) {
			String hexString = Integer.toHexString(0x000000FF & b);
			if (hexString.length() == 1) {
				hexString = "0" + hexString;
			}
			result.append(hexString).append(" ");
		}
		return result.toString().toUpperCase();
	}
	
	/**
	 * Subtracting 0x30 maps bytes 0x30..0x3F to hex digits, so 0x31 0x3F gives "1f".
	 */
	public static String toDigits(byte[] field) {
		StringBuilder result = new StringBuilder();
		for (byte b : field) {
			result.append(Integer.toHexString(b - 0x30));
		}
		return result.toString();
	}
	
	/**
	 * Only tab-terminated fields are kept, so bytes after the last tab are dropped. The first
	 * field is the error code, and the list that is returned leaves it out.
	 */
	public static List<byte[]> splitFields(byte[] data) {
		List<byte[]> subfields = new ArrayList<byte[]>();
		int begin = 0;
		for (int i=0; i<data.length; ++i) {
			if (data[i] == '\t') {
				subfields.add(Arrays.copyOfRange(data, begin, i));
				begin = i + 1;
			}
		}
		String errorCode = decodeCp866(subfields.get(0));
		if ( !errorCode.equals("0") ) {
			throw new PortException(errorCode + ":" + BasePort.errorCodes.get(errorCode));
		}
		return subfields.subList(1, subfields.size());
	}
	
	/**
	 * Bytes 0x32 0x35 become "25", which is 0x25 = 37, and minus 0x20 gives 5.
	 */
	public static int parseHexOffset(byte[] digits) {
		StringBuilder hex = new StringBuilder();
		for (byte b : digits) {
			hex.append(Integer.toHexString(b - 0x30));
		}
		int offset = Integer.parseInt(hex.toString(), 16) - 0x20;
		return offset;
	}

	/**
	 * The inverse of the 0x30 mapping: 'a' gives 10 + 0x30 = 0x3A. A non-hex char throws
	 * NumberFormatException.
	 */
	public static int charToByte(char c) {
		byte b = Byte.parseByte(String.valueOf(c), 16);
		return b + 0x30;
	}

	public static void writeHexString(String s, ByteArrayOutputStream out) {
		char[] chars = s.toCharArray();
		for (char c : chars) {
			out.write(charToByte(c));
		}
	}

	/**
	 * Pads to at least four hex digits, so 300 becomes "12c", then "012c", then bytes 0x30 0x31
	 * 0x32 0x3C.
	 */
	public static void writeLength(int length, ByteArrayOutputStream out) {
		String s = Integer.toHexString(length);
		if (s.length() < 4) {
			s = padLeft(4 - s.length(), '0') + s;
		}
		writeHexString(s, out);
	}

	/**
	 * Zero or negative padding gives "".
	 */
	private static String padLeft(int padding, char c) {
		StringBuilder buf = new StringBuilder();
		while (--padding >= 0) {
			buf.append(c);
		}
		return buf.toString();
	}

	/**
	 * Sums the unsigned bytes after index 0, so {0x02, 0x41, 0x09} gives 0x4A, written as four
	 * digits "004a".
	 */
	public static void writeChecksum(byte[] commandAndFields, ByteArrayOutputStream out) {
		int checksum = 0;
		for (int i=1; i<commandAndFields.length; ++i) {
			checksum += 0x000000FF & commandAndFields[i];
		}
		writeLength(checksum, out);
	}

	public static String formatAmount(BigDecimal amount) {
		if ( amount != null ) {
			// Locale.US fixes the decimal point, and the pattern gives two decimals without
			// grouping: 1234.5 gives "1234.50". DecimalFormat rounds HALF_EVEN by default.
			return new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US)).format(amount);
		} else {
			return null;
		}
	}
}
