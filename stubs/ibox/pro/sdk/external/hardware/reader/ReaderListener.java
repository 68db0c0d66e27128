// Stand-in for the iBox Pro payment SDK (not shipped with the app; its acquiring service and card readers
// are not rebuilt here).
package ibox.pro.sdk.external.hardware.reader;

public interface ReaderListener {
    void onConnectionChanged(boolean connected);

    void onStartInit();

    void onStopInit(boolean success, String error);

    void onAutoConfigError();

    void onAutoConfigFinished(String config, boolean showReceipt);
}
