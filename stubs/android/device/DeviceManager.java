// Stand-in for the POS terminal's system settings service (android.device, device firmware API, not
// part of Android; not rebuilt): it only keeps whether the home key and status bar are enabled.
package android.device;

public class DeviceManager {
    private boolean homeKeyEnabled = true;
    private boolean statusBarEnabled = true;

    public void enableHomeKey(boolean enable) {
        homeKeyEnabled = enable;
    }

    public void enableStatusBar(boolean enable) {
        statusBarEnabled = enable;
    }
}
