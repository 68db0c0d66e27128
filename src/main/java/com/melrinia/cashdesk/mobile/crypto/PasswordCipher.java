/*
 * Encrypts and decrypts strings with an AES key derived from a password, and carries the
 * ciphertext as Base64 text. encrypt and decrypt both go through transform, which derives the key
 * with PBKDF2 and runs the cipher in the requested mode, so a string decrypts only with the same
 * password.
 */
package com.melrinia.cashdesk.mobile.crypto;

import android.util.Base64;

import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Класс-помощник для шифрования/расшифровки паролей с помощью AES
 */
public class PasswordCipher {

    /**
     * Fixed salt used in both directions; decrypt can rebuild the encryption key only because the
     * salt is the same on every call.
     */
    private static final byte[] salt = {
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
    };

    public static String encrypt(char[] password, String message) {
        // Message bytes use the platform default charset, and the Base64 DEFAULT flag wraps the
        // output lines; decrypt reverses both steps.
        return new String(android.util.Base64.encode(transform(password, message.getBytes(),
                Cipher.ENCRYPT_MODE), Base64.DEFAULT));
    }

    public static String decrypt(char[] password, String encrypted) {
        return new String(transform(password, android.util.Base64.decode(encrypted,
                Base64.DEFAULT), Cipher.DECRYPT_MODE));
    }

    private static byte[] transform(char[] password, byte[] msg, int cipherMode) {
        SecretKeyFactory factory;
        try {
            factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // 8000 PBKDF2 iterations produce 128 bits, which become an AES-128 key; the spec keeps
            // its own copy of the password, so the caller's array is not cleared here.
            KeySpec spec = new PBEKeySpec(password, salt, 8000, 128);
            SecretKey tmp = factory.generateSecret(spec);
            SecretKey secret = new SecretKeySpec(tmp.getEncoded(), "AES");
            ((PBEKeySpec) spec).clearPassword();

            Cipher cipher = Cipher.getInstance("AES/OFB8/PKCS5Padding");
            // Decrypt needs this same IV, which is why it is built here rather than stored with
            // the ciphertext.
            cipher.init(cipherMode, secret, new IvParameterSpec(new byte[16]));
            return cipher.doFinal(msg);
        } catch (Exception e) {
            // Any failure in key derivation or the cipher, such as bad padding on decrypt, is
            // rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
