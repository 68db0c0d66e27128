// Stand-in for the camera barcode decoder library (com.imagealgorithmlab.barcode, not shipped with the
// app). It is licensed software: the key is checked by the vendor, which is not reached from here, so
// every key counts as refused and the decoder delivers no result.
package com.imagealgorithmlab.barcode.camera;

import android.content.Context;
import android.view.View;

import com.imagealgorithmlab.barcode.BarcodeSettings;
import com.imagealgorithmlab.barcode.DecodeResult;

public class DecoderLibrary {

    public interface DecodeListener {
        void receivedDecodedData(DecodeResult decodeResult);
    }

    private final View previewView;
    private DecodeListener listener;
    private boolean torch;
    private boolean previewing;
    private boolean decoding;

    private DecoderLibrary(Context context) {
        previewView = new View(context);
    }

    public static DecoderLibrary create(Context context) {
        return new DecoderLibrary(context);
    }

    public void setDecodeListener(DecodeListener listener) {
        this.listener = listener;
    }

    public void setTorch(boolean on) {
        torch = on;
    }

    public View getPreviewView() {
        return previewView;
    }

    public void startPreview() {
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    /** Decodes only when licensed; unlicensed, no result is ever delivered. */
    public void startDecode() {
        decoding = BarcodeSettings.isLicensed();
    }

    public void stopDecode() {
        decoding = false;
    }

    public void release() {
        listener = null;
        previewing = false;
        decoding = false;
    }
}
