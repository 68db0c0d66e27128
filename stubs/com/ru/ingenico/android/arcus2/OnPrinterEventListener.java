// Stand-in for the Ingenico Arcus2 service library (not shipped with the app; the PIN pad is a device
// and is not rebuilt here).
package com.ru.ingenico.android.arcus2;

import android.graphics.Bitmap;

import com.alnolix.pclservice.Fonts;

/** The receipt the PIN pad prints, handed to the host line by line. */
public interface OnPrinterEventListener {

    enum Alignment {
        LEFT, CENTER, RIGHT
    }

    enum ScaleFactor {
        NORMAL, DOUBLE
    }

    void onAddSignature();

    int onStartReceipt(int numberOfPrintingLines);

    void onPrintText(String text);

    void onFeedPaper(int numberOfLines);

    void onCutPaper();

    void onSignatureTimeoutExpired();

    void onSignatureCapture(int docType, int signAlgorithm, Fonts font, int scaling, int minimalDisplaySize);

    void onEndReceipt();

    void onPrintImage(Bitmap bitmap, Alignment alignment);

    void onPrintText(String text, Fonts font, Alignment alignment, ScaleFactor scaleWidth, ScaleFactor scaleHeight,
                     boolean bold, boolean underline);

    void onPrintRawText(byte[] text, byte codePage, Fonts font, Alignment alignment, ScaleFactor scaleWidth,
                        ScaleFactor scaleHeight, boolean bold, boolean underline);
}
