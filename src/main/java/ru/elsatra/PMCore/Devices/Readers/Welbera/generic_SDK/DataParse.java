/*
 * Turns a reader card-data response into readable text lines. Only a response whose first byte is
 * 0x00 is decoded; any other first byte gives an empty string. The layout read is: service code in
 * bytes 1–3, track-2 length in byte 4, track 2 from byte 5, a length-prefixed name, a
 * length-prefixed card number, then 4 expiry bytes. The track handling depends on
 * TransData.encryptedMode, which ChooseSubcommand sets when it builds the command.
 */
package ru.elsatra.PMCore.Devices.Readers.Welbera.generic_SDK;

import com.welbera.api.util.Util;

import ru.elsatra.PMCore.Devices.Readers.Welbera.generic_SDK.util.TransData;

public class DataParse 
{
	public DataParse() 
	{
		
	}
	
	public static String parseCardData(byte[] cardData) 
	{
		String strCardData = "";
		if (cardData[0] == 0x00) 
		{
			strCardData += "is magcard\n";
			
			byte[] byteCode = new byte[3];
			System.arraycopy(cardData, 1, byteCode, 0, 3);
			strCardData += "service code = " + new String(byteCode) + "\n";
			
			int nIndex = 5;
			// Java bytes are signed. With flag 0x40 the length is halved before the sign
			// correction; for example, 0x20 (32) becomes 16.
			int nTrack2Len = cardData[4];
			if ((TransData.encryptedMode & 0x40) == 0x40)
				nTrack2Len = nTrack2Len / 2;
			if (nTrack2Len < 0)
				nTrack2Len += 256;
			
			// This holds when bit 0x80 is set. The length is then rounded up to a multiple of 8;
			// for example, 19 becomes 26, then 24.
			if ((TransData.encryptedMode & ~0x7f) == -128)
			{
				nTrack2Len += 7;
				int nEncryptTrackLen = nTrack2Len / 8 * 8;
				
				byte[] byteEncrypTrack = new byte[nEncryptTrackLen];
				System.arraycopy(cardData, 5, byteEncrypTrack, 0, nEncryptTrackLen);
				nIndex += nEncryptTrackLen;
				
				strCardData += "encrypted track data:" + Util.toHex(byteEncrypTrack) + "\n";
			}
			else if (nTrack2Len != 0)
			{
				nIndex += nTrack2Len;
				// Stops with a note instead of reading past the end when the track would overrun
				// the array.
				if (nIndex > cardData.length)
				{
					strCardData += "data out of range\n";
					return strCardData;
				}
				
				byte[] byteTrack2 = new byte[nTrack2Len];
				System.arraycopy(cardData, 5, byteTrack2, 0, nTrack2Len);
				strCardData += "track2:" + new String(byteTrack2) + "\n";
			}
			
			// Each length prefix is read as unsigned by adding 256 to negatives. A length of 0
			// means that field is absent.
			int nNameLen = cardData[nIndex++];
			if ( nNameLen < 0 )
				nNameLen += 256;
			
			if (nNameLen != 0)
			{
				if (nIndex + nNameLen > cardData.length)
				{
					strCardData += "data out of range\n";
					return strCardData;
				}
				
				byte[] byteName = new byte[nNameLen];
				System.arraycopy(cardData, nIndex, byteName, 0, nNameLen);
				strCardData += "owner's name:" + new String(byteName) + "\n";
				nIndex += nNameLen;
			}
			
			int nCardNo = cardData[nIndex++];
			if ( nCardNo < 0 )
				nCardNo += 256;
			
			if (nCardNo != 0)
			{
				if (nIndex + nCardNo > cardData.length)
				{
					strCardData += "data out of range\n";
					return strCardData;
				}
				
				byte[] byteCardNo = new byte[nCardNo];
				System.arraycopy(cardData, nIndex, byteCardNo, 0, nCardNo);
				strCardData += "card number:" + new String(byteCardNo) + "\n";
				nIndex += nCardNo;
			}
			
			byte[] byteDate = new byte[4];
			System.arraycopy(cardData, nIndex, byteDate, 0, 4);
			strCardData += "expire date:" + new String(byteDate) + "\n";
		}
		
		return strCardData;
	}
}
