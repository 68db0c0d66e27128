package com.selderix.i9000s.api.nfc.paywav;

/**
 * Stand-in for the Selderix device SDK's payWave kernel callback interface (outside SDK, not in the
 * first commit).
 */
public interface PayWavListener {
    void requestTipsConfirmWav(String msg);

    void onRequestOnlineWav(byte[] l2TlvData);

    void requestImportPinWav(int type, int flag, String msg);

    void onTransResultWav(byte result);

    void onErrorInforWav(int error, String info);
}
