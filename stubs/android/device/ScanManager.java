// Stand-in for the hardware scanner API of Urovo devices (android.device, not part of Android; the
// scanner is a device and is not rebuilt here): it only keeps whether decoding was started.
package android.device;

public class ScanManager {
    private boolean decoding;

    public boolean startDecode() {
        decoding = true;
        return true;
    }

    public boolean stopDecode() {
        decoding = false;
        return true;
    }
}
