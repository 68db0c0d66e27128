// Stand-in for the hardware scanner API of Urovo devices (android.device, not part of Android; the
// scanner is a device and is not rebuilt here): it only keeps whether decoding was started and the
// integer parameters it is given; there is no scan engine (type 0) and no string parameter is set.
package android.device;

import java.util.HashMap;
import java.util.Map;

public class ScanManager {
    private boolean decoding;
    private final Map<Integer, Integer> intParameters = new HashMap<>();

    public int getScannerType() {
        return 0;
    }

    public String[] getParameterString(int[] ids) {
        return new String[ids.length];
    }

    public int setParameterInts(int[] ids, int[] values) {
        for (int i = 0; i < ids.length && i < values.length; i++) {
            intParameters.put(ids[i], values[i]);
        }
        return 0;
    }

    public boolean startDecode() {
        decoding = true;
        return true;
    }

    public boolean stopDecode() {
        decoding = false;
        return true;
    }
}
