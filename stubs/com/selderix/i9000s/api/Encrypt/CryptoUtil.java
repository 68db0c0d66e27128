package com.selderix.i9000s.api.Encrypt;

import com.payneteasy.tlv.HexUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Selderix device SDK's data cipher (outside SDK, not in the first commit):
 * triple DES in ECB mode over hex text, a 16-byte key used as K1 K2 K1; the data is padded with
 * zero bytes to whole blocks. Returns hex, or null on bad input.
 */
public class CryptoUtil {
    public static String UnionEncryptData(String keyHex, String dataHex) {
        return run(Cipher.ENCRYPT_MODE, keyHex, dataHex);
    }

    public static String UnionDecryptData(String keyHex, String dataHex) {
        return run(Cipher.DECRYPT_MODE, keyHex, dataHex);
    }

    private static String run(int mode, String keyHex, String dataHex) {
        try {
            byte[] key = HexUtil.parseHex(keyHex);
            byte[] fullKey = new byte[24];
            System.arraycopy(key, 0, fullKey, 0, 16);
            System.arraycopy(key, 0, fullKey, 16, 8);
            byte[] data = HexUtil.parseHex(dataHex);
            byte[] padded = new byte[(data.length + 7) / 8 * 8];
            System.arraycopy(data, 0, padded, 0, data.length);
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(fullKey, "DESede"));
            return HexUtil.toHexString(cipher.doFinal(padded));
        } catch (Exception e) {
            return null;
        }
    }
}
