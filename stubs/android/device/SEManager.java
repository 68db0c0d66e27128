package android.device;

/**
 * Stand-in for the POS terminal's secure element (device hardware, not rebuilt): there is no
 * secure element here, so opening it and every key operation fail with -1.
 */
public class SEManager {
    public int open() {
        return -1;
    }

    public int deleteKey(int keyType, int keyId, byte[] out, byte[] outLength) {
        return -1;
    }

    public int downloadKey(int keyType, int keyId, int mode, byte[] key, int keyLength, byte[] out, byte[] outLength) {
        return -1;
    }

    public int encryptData(int keyType, int keyId, int mode, byte[] iv, int ivLength, int groupId, byte[] data, int dataLength, byte[] out, byte[] outLength) {
        return -1;
    }
}
