package ru.elsatra.PMCore.Devices.Readers.Welbera;

/**
 * Stand-in for the PayMe SDK's static triple-DES helper (outside SDK, not in the first commit);
 * the work is handed on to the first commit's encrypt.ThreeDes.
 */
public class ThreeDes {
    public static byte[] decryptMode(byte[] key, byte[] data) {
        return new ru.elsatra.PMCore.Devices.Readers.Welbera.encrypt.ThreeDes().decrypt(key, data);
    }

    public static byte[] encryptMode(byte[] key, byte[] data) {
        return new ru.elsatra.PMCore.Devices.Readers.Welbera.encrypt.ThreeDes().encrypt(key, data);
    }
}
