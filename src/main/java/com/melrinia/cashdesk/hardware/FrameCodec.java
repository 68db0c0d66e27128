/*
 * Wraps PPP packets in HDLC-like frames and unwraps them, and computes the checksums that the link
 * and the TCP layer need. On the way out, frame appends a two-byte FCS-16, escapes the bytes that
 * cannot travel raw, and encloses the result in 0x7E flag bytes. unframe undoes the escaping,
 * checks the FCS and returns only the payload. toHex serves both for logging and for the FCS
 * comparison. checksum and tcpChecksum give the 16-bit one's-complement sum, the second one over a
 * TCP pseudo-header.
 */
package com.melrinia.cashdesk.hardware;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class FrameCodec {
    
    public static final byte[] CLIENT_BYTES = "CLIENT".getBytes();
    public static final byte[] CLIENT_SERVER_BYTES =  "CLIENTSERVER".getBytes();
    
    /**
     * The CLIENTSERVER marker is sent unframed. Every other byte is escaped: 0x7E becomes 7D 5E,
     * 0x7D becomes 7D 5D, and any control byte below 32 becomes 7D followed by the byte plus 32,
     * so 0x03 becomes 7D 23.
     */
    public static byte[] frame(byte[] bytes) {
        if (Arrays.equals(bytes, CLIENT_SERVER_BYTES)) {
            return bytes;
        }
        
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        ba.write(0x7E);

        byte[] data = appendFcs(bytes);
        for (byte b : data) {
            int i = b & 0xFF;
            if (i == 0x7E) {
                ba.write(0x7D);
                ba.write(0x5E);
            } else if (i == 0x7D) {
                ba.write(0x7D);
                ba.write(0x5D);
            } else if (i < 32) {
                ba.write(0x7D);
                ba.write(((byte)(i + 32)) & 0xFF);
            } else {
                ba.write(i);
            }
        }
        ba.write(0x7E);
        return ba.toByteArray();
    }
    
    /**
     * Copies the payload into an array two bytes longer and fills the last two slots with the FCS
     * bytes, in the order crc16 returns them.
     */
    private static byte[] appendFcs(byte[] bytes) {
        byte[] data = new byte[bytes.length + 2];
        System.arraycopy(bytes, 0, data, 0, bytes.length);
        byte[] fcs = FrameCodec.crc16(Arrays.copyOfRange(data, 0, bytes.length));

        data[data.length - 2] = (byte)(fcs[0] & 0xff);
        data[data.length - 1] = (byte)(fcs[1] & 0xff);
        
        return data;
    }
    
    // PPP FCS-16, computed a nibble at a time
    public static byte[] crc16(byte[] bytes) {
        byte[] result = new byte[2];
        int[] crc16_table = {
            0x0000, 0x1081, 0x2102, 0x3183,
            0x4204, 0x5285, 0x6306, 0x7387,
            0x8408, 0x9489, 0xa50a, 0xb58b,
            0xc60c, 0xd68d, 0xe70e, 0xf78f
        };
        // Starts from 0xFFFF and, for each byte, folds in the low nibble and then the high nibble.
        // The & 15 masks off the sign extension that comes from shifting a negative byte.
        int crc = 0xFFFF;
        for (int i = 0; i < bytes.length; ++i) {
            crc = (crc16_table[(bytes[i] ^ crc) & 15] ^ (crc >> 4));

            crc = (crc16_table[((bytes[i] >> 4) ^ crc) & 15] ^ (crc >> 4));
        }

        // Swaps the two low bytes and then complements them, so result[0] holds the inverted low
        // byte and result[1] the inverted high byte. For example, crc 0xABCD gives 0x32 then 0x54.
        crc = (crc << 8) | ((crc >> 8) & 0xFF);
        crc = ~crc;
        
        result[0] = (byte)(crc >> 8);
        result[1] = (byte)(crc & 0xff);        
        
        return result;
    }

    /**
     * The 0x7E flags are kept in the output, so result[0] is the opening flag and the last byte is
     * the closing flag. The input must therefore be exactly one complete frame.
     */
    public static byte[] unframe(byte[] frame) {        
        ByteArrayOutputStream ba = new ByteArrayOutputStream(); 
        boolean second = false;
        for (byte b : frame) {
            if (b == 0x7E) {
                ba.write(0x7E);
            } else if (b == 0x7D) {
                second = true;
            } else if (second) {
                second = false;
                if (b == 0x5E) {
                    ba.write(0x7E);
                } else if (b == 0x5D) {
                    ba.write(0x7D);
                } else {
                    // Reverses the escape, so 7D 23 becomes 0x03.
                    ba.write((byte) (b - 32));
                }
            } else {
                ba.write(b);
            }
        }
        byte[] result = ba.toByteArray();
        
        // Checks the FCS over the payload only, that is everything between the opening flag and
        // the two FCS bytes that sit before the closing flag. A mismatch throws.
        byte[] fcs = crc16(Arrays.copyOfRange(result, 1, result.length - 3));
		if (!FrameCodec.toHex(fcs).equals(
			FrameCodec.toHex(Arrays.copyOfRange(result, result.length - 3, result.length - 1)
		))) {
			throw new RuntimeException("Invalid FCS");
		}
        
        return Arrays.copyOfRange(result, 1, result.length - 3);
    }
    
    /**
     * Returns "" for null. Otherwise each byte becomes two lowercase hex digits separated by
     * spaces, so {0x7E, 0x0A} gives "7e 0a".
     */
    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b));
            sb.append(" ");
        }
        return sb.toString().trim();
    }

	// one's-complement 16-bit checksum
	public static int checksum(byte[] bytes) {
		int total = 0;
		int i = 0;
		int length = bytes.length;
		// Adds big-endian 16-bit words. A carry out of 16 bits is folded back in at once: 0xFFFF +
		// 0x0002 = 0x10001 becomes 0x0002.
		while (length > 1) {
			total += (long)(((bytes[i] << 8) & 0xFF00) | (bytes[i + 1] & 0xFF));
			if ((total & 0xFFFF0000) > 0) {
				total = ((total & 0xFFFF) + 1);
			}
			i += 2;
			length -= 2;
		}
        // An odd trailing byte counts as the high half of a word whose low half is zero.
        if (length > 0) {
            total += ((bytes[i] << 8) & 0xFF00);
            if ((total & 0xFFFF0000) > 0) {
                total = (total & 0xFFFF) + 1;
            }
        }
        // Complements the sum and keeps the result within 0..0xFFFF.
        total = ~total & 0xFFFF;
		return total;
	}

	// checksum over the IPv4 pseudo-header (protocol 6) followed by the segment
	public static int tcpChecksum(String srcAddress, String dstAddress, byte[] data) {
		// Builds a 12-byte pseudo-header followed by the segment, padded to an even length. The
		// header holds the source and destination addresses, a zero byte, protocol 6 and the
		// segment length. Each address must be a four-part dotted decimal, and each part is
		// narrowed to a byte, so 192 is stored as 0xC0.
		byte[] result = new byte[12 + data.length + (data.length % 2 == 1 ? 1 : 0)];
		String[] addr = srcAddress.split("\\.");
		result[0] = (byte)Integer.parseInt(addr[0]);
		result[1] = (byte)Integer.parseInt(addr[1]);
		result[2] = (byte)Integer.parseInt(addr[2]);
		result[3] = (byte)Integer.parseInt(addr[3]);
		addr = dstAddress.split("\\.");
		result[4] = (byte)Integer.parseInt(addr[0]);
		result[5] = (byte)Integer.parseInt(addr[1]);
		result[6] = (byte)Integer.parseInt(addr[2]);
		result[7] = (byte)Integer.parseInt(addr[3]);
		result[8] = (byte)0x00;
		result[9] = (byte)0x06;
		result[10] = (byte)((data.length >> 8) & 0xFF);
		result[11] = (byte)(data.length & 0xFF);
		for (int i = 12; i < 12 + data.length; i++) {
			result[i] = data[i - 12];
		}
		if (data.length % 2 == 1) {
			result[12 + data.length] = 0;	
		}
		return checksum(result);
	}
}
