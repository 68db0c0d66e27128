/*
 * Implements the PclService callback interface, ignoring most print and receipt events and keeping
 * two results: the latest raw receipt text and a flag showing that a signature was requested.
 * setPclService has to run before a signature capture callback, since that callback answers
 * through the stored service.
 */
package m4bank.ru.icmplibrary.service;

import android.graphics.Bitmap;

import com.alnolix.pclservice.IPclServiceCallback;
import com.alnolix.pclservice.PclService;

import java.nio.charset.Charset;

/**
 * описываем объект колбеков, который приходит к нам от PclService
 *
 */

public class PclServiceReceiptCallbacks implements IPclServiceCallback {
    private PclService pclService = null;
    private boolean sign = false;
    protected String receipt = null;
    private String TAG = "PCL_operation";

    public String getReceipt() {return receipt;}

    public void setPclService(PclService pclService) { this.pclService = pclService;}
    public boolean isSign() {return sign;}

    public void shouldAddSignature() {}

    public int shouldEndReceipt() {return(0);}

    public int shouldStartReceipt(byte documentType) {return(0);}

    public void shouldPrintText(String text, byte justification, byte attribs, byte printBold, byte lineFeeds, byte type, byte shouldAddToCurrentLine) {}

    public void shouldCutPaper() {}

    public void shouldPrintImage(Bitmap image, byte justification){}

    // подпись не захватывается, отправляем пустую
    public void shouldDoSignatureCapture(int x, int y, int submitButtonx, int submitButtonY, int timeout){
        // The flag is set before the submit and is never cleared in this class.
        sign = true;
        pclService.submitSignatureWithImage(null);
    }

    // тут появляется наш чек
    public void shouldPrintRawText(byte[] rawData, byte rawDataSignificantLength, byte rawDataDotPerLine, byte justification, byte printBold, byte doublePrintWidth, byte doublePrintHeight, byte cutPaper){
        // Each call replaces the stored text, and the length and formatting arguments are ignored,
        // so the whole array is decoded with the platform default charset.
        receipt = new String(rawData, Charset.defaultCharset());
    }

    public void shouldFeedPaper(int feedPapers) {}

    public void signatureTimeoutExceeded(){
    }
}
