package android.device;

import android.graphics.Bitmap;

/**
 * Stand-in for the POS terminal's built-in printer service (device firmware API, not rebuilt): a
 * page that is laid out and "printed" without paper; line height is the font size.
 */
public class PrinterManager {
    private boolean open;

    public void open() {
        open = true;
    }

    public void setupPage(int width, int height) {
    }

    public void setGrayLevel(int level) {
    }

    public int drawTextEx(String text, int x, int y, int width, int height, String fontName, int fontSize, int rotate, int style, int format) {
        return fontSize;
    }

    public int drawBitmap(Bitmap bitmap, int x, int y) {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    /** 0 when the printer is ready. */
    public int getStatus() {
        return open ? 0 : -1;
    }

    public int printPage(int rotate) {
        return open ? 0 : -1;
    }
}
