// Stand-in for the fiscal-register vendor's barcode description (JavaPOS printer facade).
package com.obnolor.barcode;

/**
 * Holds barcode text, label and layout settings, each set through its own setter and kept in a
 * field with no getter.
 */
public class PrinterBarcode {

    private String text;
    private String label;
    private int type;
    private int printType;
    private int barWidth;
    private int height;
    private int textPosition;
    private int textFont;
    private int aspectRatio;

    public void setText(String text) {
        this.text = text;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPrintType(int printType) {
        this.printType = printType;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTextPosition(int textPosition) {
        this.textPosition = textPosition;
    }

    public void setTextFont(int textFont) {
        this.textFont = textFont;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
