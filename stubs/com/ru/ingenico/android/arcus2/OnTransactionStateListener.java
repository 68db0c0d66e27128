// Stand-in for the Ingenico Arcus2 service library (not shipped with the app; the PIN pad is a device
// and is not rebuilt here).
package com.ru.ingenico.android.arcus2;

public interface OnTransactionStateListener {
    void onTransactionStarted();

    void onTransactionInterrupted();

    void onTransactionStatusChanged(String statusMessage);

    void onTransactionFinished(Transaction transaction);
}
