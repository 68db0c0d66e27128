/*
 * Static byte-array helpers: uppercase hex conversion both ways, joining and slicing arrays, and
 * splitting or combining 16-bit values as high and low bytes.
 */
package com.welbera.api.util;

public class Util
{
	public static enum EncryptedMode
	{
		ECB, CBC, NONE;
	}
	
	public static String toHex(byte[] bytes)
	{
		if (bytes == null)
			return null;
		if (bytes.length == 0)
			return "";

		StringBuffer buffer = new StringBuffer(bytes.length);
		for (int i = 0; i < bytes.length; i++)
		{
			// Masking with 0xff keeps negative bytes unsigned, so (byte)-1 becomes "ff".
			String str = Integer.toHexString(0xff & bytes[i]);
			if (str.length() < 2)
			{
				// Pads single-digit values, so 0x0A gives "a" and becomes "0A".
				buffer.append(0);
			}
			buffer.append(str.toUpperCase());
		}
		return buffer.toString();
	}

	public static byte[] fromHex(String src)
	{
		String str = src.toUpperCase().trim();
		// An odd-length string returns null, as does any non-hex character below.
		if (str.length() % 2 != 0)
			return null;

		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i < str.length(); i++)
		{
			// Each pass consumes two characters, one here and one through ++i. For "1F", v becomes
			// 1*16+15=31, stored at bytes[1/2]=bytes[0].
			int x = str.charAt(i);
			int v = 0;
			if (x >= '0' && x <= '9')
			{
				v = (x - '0') * 16;
			}
			else if (x >= 'A' && x <= 'F')
			{
				v = (x - 'A' + 10) * 16;
			}
			else
			{
				return null;
			}

			x = str.charAt(++i);
			if (x >= '0' && x <= '9')
			{
				v += (x - '0');
			}
			else if (x >= 'A' && x <= 'F')
			{
				v += (x - 'A' + 10);
			}
			else
			{
				return null;
			}

			bytes[i / 2] = (byte) v;
		}

		return bytes;
	}

	public static byte[] concat(byte[] a, byte[] b)
	{
		// Returns the other array itself rather than a copy.
		if (a == null)
			return b;
		if (b == null)
			return a;

		byte[] r = new byte[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);

		return r;
	}

	public static byte[] copyRange(byte[] bytes, int start, int length)
	{
		// A range past the end returns null instead of throwing.
		if (bytes.length < (start + length))
			return null;

		byte[] retValue = new byte[length];
		System.arraycopy(bytes, start, retValue, 0, retValue.length);
		return retValue;
	}



	public static byte highByte(int number)
	{
		// Takes bits 8 to 15, so 0x1234 gives 0x12. bytesToInt(0x12, 0x34) rebuilds 0x1234, which
		// is 4660.
		return (byte) ((number & 0xff00) >> 8);
	}

	public static int bytesToInt(byte b1, byte b2)
	{
		return (b1 & 0xff) * 256 + (b2 & 0xff);
	}

	public static byte lowByte(int number)
	{
		return (byte) (number & 0xff);
	}

}
