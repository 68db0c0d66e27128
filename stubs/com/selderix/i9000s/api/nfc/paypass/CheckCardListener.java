package com.selderix.i9000s.api.nfc.paypass;

/**
 * Stand-in for the Selderix device SDK's PayPass card detection callback interface (outside SDK,
 * not in the first commit).
 */
public interface CheckCardListener {
    void onFindRFCard();

    void onCanceled();

    void onTimeout();

    void onError(int error, String message);
}
