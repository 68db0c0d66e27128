/*
 * Static methods stand in for the kernel's entry points; each setter keeps one listener in a
 * static field, a later call replacing the earlier one, and no code here ever calls a listener
 * back, so onErrorKernel is never raised.
 */
package selderix.jniABCPEExport;

/**
 * Stand-in for the Selderix contact EMV kernel's JNI bridge (native library, outside SDK, not in the
 * first commit). There is no card reader or kernel here: the listeners are kept, data sent to the
 * kernel is dropped and every kernel call answers -1.
 */
public class JniABCPE {

    public interface CheckCardListener {
    }

    public interface EmvProcessListener {
        void onErrorKernel(String message);
    }

    private static CheckCardListener checkCardListener;
    private static EmvProcessListener emvProcessListener;

    public static void setCheckCardListener(CheckCardListener listener) {
        checkCardListener = listener;
    }

    public static void setEmvProcessListener(EmvProcessListener listener) {
        emvProcessListener = listener;
    }

    public static int PBOCAllInit() {
        return -1;
    }

    public static int LogOutEnable(int enable) {
        return -1;
    }

    public static int CCsetEMVData(byte[] tlv, int length) {
        return -1;
    }

    public static int CCSetTlv(int tag, byte[] value, int length) {
        return -1;
    }

    public static int CCcheckCard(byte cardTypes, int timeoutSeconds) {
        return -1;
    }

    public static int CCstopCheckCard() {
        return -1;
    }

    public static int CCstartPBOC(int transType, int reserved1, int requestAmountPosition, int ecashEnable,
                                  int forceOnline, int preProcessing, int reserved2, byte[] date, byte[] time,
                                  byte[] amount, int reserved3, int simpleFlow) {
        return -1;
    }

    public static int CCabortPBOC() {
        return -1;
    }

    public static int CCimportAmount(int amount) {
        return -1;
    }

    public static int CCimportAppSelect(int index) {
        return -1;
    }

    public static int CCimportCardConfirmResult(int confirmed) {
        return -1;
    }

    public static int CCimportPin(int pinType, byte[] pin, int length) {
        return -1;
    }

    public static int CCimportCertConfirmResult(int confirmed) {
        return -1;
    }

    public static int CCinputOnlineResult(byte onlineResult, byte[] respCode, int respCodeLength, byte[] authCode,
                                          int authCodeLength, byte[] field55, int field55Length) {
        return -1;
    }

    public static int CCupdateAIDAdd(byte[] aid, int length) {
        return -1;
    }

    public static int CCupdateAIDRemove(byte[] aid, int length) {
        return -1;
    }

    public static int CCupdateAIDClr() {
        return -1;
    }

    public static int CCupdateCAPKAdd(byte[] capk, int length) {
        return -1;
    }

    public static int CCupdateCAPKRemove(byte[] capk, int length) {
        return -1;
    }

    public static int CCupdateCAPKClr() {
        return -1;
    }

    public static int CCenPinBlock(byte[] pin, int length, byte[] pinBlock, byte[] ksnOut) {
        return -1;
    }
}
