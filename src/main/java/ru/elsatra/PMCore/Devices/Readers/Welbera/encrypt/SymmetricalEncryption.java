/*
 * Base for symmetric ciphers: subclasses supply the String forms, while the byte-array forms here
 * only validate. They throw IllegalArgumentException for a null or empty key or data and otherwise
 * return null, so overriding subclasses call them first as a check.
 */
package ru.elsatra.PMCore.Devices.Readers.Welbera.encrypt;

public abstract class SymmetricalEncryption {

	public abstract byte[] encrypt(String key, String data);
	public byte[] encrypt(byte[] key, byte[] data){
		checkArgument(key,data);
		return null;
	}

	private void checkArgument(byte[] key, byte[] data) {
		if (key == null || data == null) {
			throw new IllegalArgumentException(
					"Argument must be not null");
		} else if (key.length == 0 || data.length == 0) {
			throw new IllegalArgumentException(
					"Argument must be not empty");
		}
	}

	public abstract byte[] decrypt(String key, String data);
	public byte[] decrypt(byte[] key, byte[] data){
		checkArgument(key,data);
		return null;
	}

}
