package com.selderix.i9000s.api.emvkernel;

import java.util.Hashtable;

/**
 * Stand-in for the Selderix device SDK's EMV kernel events callback interface (outside SDK, not in the
 * first commit).
 */
public interface EmvKernelListener {
    void onFindMagCard(Hashtable<String, Object> data);

    void onSwipeCardFail();

    void onFindICCard();

    void onFindRFCard();

    void onTimeout();

    void onCanceled();

    void requestTipsConfirm(Hashtable<String, Object> data);

    void requestAidSelect(Hashtable<String, Object> data);

    void onConfirmCardInfo(Hashtable<String, Object> data);

    void requestImportPin(Hashtable<String, Object> data);

    void requestUserAuth(Hashtable<String, Object> data);

    void onRequestOnline(Hashtable<String, Object> data);

    void onTransResult(Hashtable<String, Object> data);

    void onError(Hashtable<String, Object> data);
}
