package com.selderix.i9000s.api.nfc.paywav;

/**
 * Stand-in for the Selderix device SDK's payWave card detection callback interface (outside SDK,
 * not in the first commit).
 */
public interface CheckCardListener {
    void onFindRFCardWav();

    void onCanceledWav();

    void onTimeoutWav();

    void onErrorWav(int error, String message);
}
