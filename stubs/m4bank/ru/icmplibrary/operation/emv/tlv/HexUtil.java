package m4bank.ru.icmplibrary.operation.emv.tlv;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the ICMP library's hex helper (not in the first commit); hex formatting is handed
 * on to the served ber-tlv library.
 */
public class HexUtil {
    public static String toHexString(byte[] data) {
        return com.payneteasy.tlv.HexUtil.toHexString(data);
    }

    public static String toFormattedHexString(byte[] data) {
        return com.payneteasy.tlv.HexUtil.toFormattedHexString(data);
    }

    /**
     * Hex digits to the text they encode; null stays null.
     */
    public static String hexToString(String hex) {
        if (hex == null) {
            return null;
        }
        return new String(com.payneteasy.tlv.HexUtil.parseHex(hex), StandardCharsets.UTF_8);
    }
}
