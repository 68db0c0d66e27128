package android.device;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the POS terminal's key store (device firmware API, not rebuilt): key slots kept in
 * memory while the process lives.
 */
public class KeyMaster {
    private static final Map<Integer, byte[]> slots = new HashMap<>();
    private static boolean open;

    public static synchronized void init() {
        open = true;
    }

    public static synchronized void release() {
        open = false;
    }

    /** 0 on success, -1 when the store is not open. */
    public static synchronized int writeKey(int slotId, byte[] data, int length) {
        if (!open) {
            return -1;
        }
        byte[] copy = new byte[length];
        System.arraycopy(data, 0, copy, 0, length);
        slots.put(slotId, copy);
        return 0;
    }

    /** 0 on success, -1 when the store is not open or the slot is empty. */
    public static synchronized int readKey(int slotId, byte[] data) {
        byte[] key = slots.get(slotId);
        if (!open || key == null) {
            return -1;
        }
        System.arraycopy(key, 0, data, 0, Math.min(key.length, data.length));
        return 0;
    }
}
