/*
 * Triple-DES in ECB mode. The String overloads convert key and data with the platform default
 * charset and call the byte-array forms. Those forms first run the base-class check, and any
 * failure, including its IllegalArgumentException, is printed and yields null.
 */
package ru.elsatra.PMCore.Devices.Readers.Welbera.encrypt;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class ThreeDes extends SymmetricalEncryption {
	private static final String Algorithm = "DESede";

	public byte[] encrypt(String key, String data) {
		return encrypt(key.getBytes(), data.getBytes());
	}

	public byte[] encrypt(byte[] key, byte[] data) {
		try {
			super.encrypt(key, data);
			SecretKeySpec k = new SecretKeySpec(key, Algorithm);
			Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, k);
			return c.doFinal(data);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	public byte[] decrypt(String key, String data) {
		return decrypt(key.getBytes(), data.getBytes());
	}

	public byte[] decrypt(byte[] key, byte[] data) {
		try {
			super.decrypt(key, data);
			SecretKeySpec k = new SecretKeySpec(key, Algorithm);
			// Decrypts without padding: the input length must be a multiple of the 8-byte block,
			// and nothing is stripped from the result.
			Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
			c.init(Cipher.DECRYPT_MODE, k);
			return c.doFinal(data);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

}
