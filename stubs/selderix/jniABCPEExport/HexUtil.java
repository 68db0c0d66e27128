package selderix.jniABCPEExport;

/**
 * Stand-in for the Selderix EMV kernel export's hex helpers (outside SDK, not in the first
 * commit); hex work is handed on to the served ber-tlv library.
 */
public class HexUtil {
    public static byte[] hexStringToBytes(String hex) {
        return hex == null ? null : com.payneteasy.tlv.HexUtil.parseHex(hex);
    }

    public static String bytesToHexString(byte[] data) {
        return data == null ? null : com.payneteasy.tlv.HexUtil.toHexString(data);
    }

    /** Packs ASCII hex digits (in, inLength of them) two to a byte into out. */
    public static void asciiToBcd(byte[] out, byte[] in, int inLength) {
        byte[] packed = com.payneteasy.tlv.HexUtil.parseHex(new String(in, 0, inLength - inLength % 2));
        System.arraycopy(packed, 0, out, 0, Math.min(out.length, packed.length));
    }
}
