package com.selderix.i9000s.api.jni;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/**
 * Stand-in for the Selderix device SDK's RSA key module (JNI): an RSA-2048 key pair made by
 * generate_key_files and kept in memory; the public key is handed out as its modulus. Calls
 * return the output length, or -1 on failure (no key pair yet, bad input).
 */
public class RsaUtils {
    private static KeyPair keyPair;

    public static synchronized int generate_key_files() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public static synchronized int get_Pubkey_files(byte[] out) {
        if (keyPair == null) {
            return -1;
        }
        byte[] modulus = ((RSAPublicKey) keyPair.getPublic()).getModulus().toByteArray();
        int start = modulus[0] == 0 ? 1 : 0;
        System.arraycopy(modulus, start, out, 0, modulus.length - start);
        return modulus.length - start;
    }

    public static synchronized int RsaPubEncrypt(byte[] in, int inLength, byte[] out) {
        return run(Cipher.ENCRYPT_MODE, in, inLength, out);
    }

    public static synchronized int RsaPrivDecrypt(byte[] in, int inLength, byte[] out) {
        return run(Cipher.DECRYPT_MODE, in, inLength, out);
    }

    private static int run(int mode, byte[] in, int inLength, byte[] out) {
        if (keyPair == null) {
            return -1;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(mode, mode == Cipher.ENCRYPT_MODE ? keyPair.getPublic() : keyPair.getPrivate());
            byte[] result = cipher.doFinal(in, 0, inLength);
            System.arraycopy(result, 0, out, 0, result.length);
            return result.length;
        } catch (Exception e) {
            return -1;
        }
    }
}
