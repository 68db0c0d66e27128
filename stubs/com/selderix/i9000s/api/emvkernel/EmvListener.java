package com.selderix.i9000s.api.emvkernel;

import java.util.Hashtable;

/**
 * Stand-in for the Selderix device SDK's contact EMV kernel callback interface (outside SDK, not in
 * the first commit): the events EmvKernelLogic passes on from the kernel.
 */
public interface EmvListener {
    void onFindMagCard(Hashtable<String, Object> map);

    void onSwipeCardFail();

    void onFindICCard();

    void onFindRFCard();

    void onTimeout();

    void onCanceled();

    void onError(String message);

    void requestTipsConfirm(String msg);

    void requestAidSelect(int numOfApp, String[] nameList);

    void onConfirmCardInfo(String cardNum);

    void requestImportPin(int pinType, boolean isLastInputPin, String panBlock);

    void requestUserAuth(int certType, String certNumber);

    void onRequestOnline(String field55, String pan);

    void onTransResult(byte result);
}
