package com.selderix.i9000s.api.nfc.paypass;

/**
 * Stand-in for the Selderix device SDK's PayPass kernel callback interface (outside SDK, not in the
 * first commit).
 */
public interface PayPassListener {
    void requestTipsConfirmNfc(String msg);

    void onRequestOnlineNfc(byte[] tag9f26, byte[] tag9f10);

    void onTransResultNfc(byte result, byte[] transData, int length, byte[] lastRecord);

    void onErrorInforNfc(int error, String info);

    void requestImportPinNfc(int type, int flag, String info);
}
