package com.selderix.i9000s.api.utils;

import com.payneteasy.tlv.HexUtil;

/**
 * Stand-in for the Selderix device SDK's hex/BCD helpers (outside SDK, not in the first commit);
 * hex work is handed on to the served ber-tlv library.
 */
public class Funs {
    public static byte[] StrToHexByte(String hex) {
        return hex == null ? null : HexUtil.parseHex(hex);
    }

    public static String bytesToHexString(byte[] data) {
        return data == null ? null : HexUtil.toHexString(data);
    }

    /** The first length bytes of data in hex. */
    public static String bytes2HexString(byte[] data, int length) {
        return data == null || length <= 0 ? "" : HexUtil.toHexString(java.util.Arrays.copyOf(data, Math.min(length, data.length)));
    }

    /** Packs ASCII hex digits (in, inLength of them) two to a byte into out. */
    public static void AscToBcd(byte[] out, byte[] in, int inLength) {
        byte[] packed = HexUtil.parseHex(new String(in, 0, inLength - inLength % 2));
        System.arraycopy(packed, 0, out, 0, Math.min(out.length, packed.length));
    }
}
