package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Stand-in for the barcode-image helper of the zxing Android sample (not served): draws the codes
 * zxing core's writers encode into black-on-white bitmaps; null when the text can't be encoded.
 */
public class EncodingHandler {

    public static Bitmap createQRImage(String text, int width, int height) {
        return draw(text, BarcodeFormat.QR_CODE, width, height);
    }

    /** displayCode and the font size are for the text line under the bars, which is not drawn here. */
    public static Bitmap creatBarcode(Context context, String contents, int width, int height, boolean displayCode,
                                      int fontSize, BarcodeFormat format) {
        return draw(contents, format, width, height);
    }

    private static Bitmap draw(String text, BarcodeFormat format, int width, int height) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height);
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
