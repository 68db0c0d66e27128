/*
 * Captures the text a terminal sends to its printer so the receipt can be read back as one string
 * instead of being printed. The text and paper-feed callbacks append to a shared line list,
 * getText joins it, and clear empties it before the next receipt is collected. Callbacks for
 * images, signatures, receipt start and end and paper cuts record nothing.
 */
package com.melrinia.cashdesk.mobile.card_payment.ingenico;

import android.graphics.Bitmap;

import com.alnolix.pclservice.Fonts;
import com.ru.ingenico.android.arcus2.OnPrinterEventListener;

import java.util.ArrayList;
import java.util.List;

public class ReceiptTextCollector implements OnPrinterEventListener {

    private List<String> lines = new ArrayList<String>();

    /**
     * Sizes the builder from the summed line lengths first, then concatenates the lines with no
     * separator, so line breaks appear only where the printed text itself contains them.
     */
    public String getText() {
        int sz = 0;
        for (String l : lines) {
            sz += l.length();
        }
        StringBuilder sb = new StringBuilder(sz);
        for (String l : lines) {
            sb.append(l);
        }
        return sb.toString();
    }

    public void clear() {
        lines.clear();
    }

    @Override
    public void onAddSignature() {
    }

    @Override
    public int onStartReceipt(int numberOfPrintingLines) {
        return 0;
    }

    @Override
    public void onPrintText(String text) {
        lines.add(text);
    }

    /**
     * Each fed line adds an empty string, which contributes nothing to getText; a count of zero or
     * less adds nothing.
     */
    @Override
    public void onFeedPaper(int numberOfLines) {
        for (int i = 0; i < numberOfLines; i++) {
            lines.add("");
        }
    }

    @Override
    public void onCutPaper() {
    }

    @Override
    public void onSignatureTimeoutExpired() {
    }

    @Override
    public void onSignatureCapture(int docType, int signAlgorithm,
                                   Fonts font, int scaling, int minimalDisplaySize) {
    }

    @Override
    public void onEndReceipt() {
    }

    @Override
    public void onPrintImage(Bitmap bitmap, Alignment alignment) {
    }

    @Override
    public void onPrintText(String s, Fonts fonts, Alignment a,
                            ScaleFactor ws, ScaleFactor hs, boolean b, boolean c) {
        // Styled text loses its font, alignment and scaling and is stored like plain text.
        onPrintText(s);
    }

    @Override
    public void onPrintRawText(byte[] arg0, byte arg1, Fonts arg2,
                               Alignment arg3, ScaleFactor arg4, ScaleFactor arg5, boolean arg6,
                               boolean arg7) {
        // Raw bytes are decoded with the platform default charset before being stored.
        onPrintText(new String(arg0));
    }
}
