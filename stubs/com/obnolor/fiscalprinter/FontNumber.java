// Stand-in for the fiscal-register vendor's printer font number (JavaPOS printer facade).
package com.obnolor.fiscalprinter;

public class FontNumber {

    private static final FontNumber BOLD = new FontNumber(2);

    private final int value;

    public FontNumber(int value) {
        this.value = value;
    }

    public static FontNumber getBoldFont() {
        return BOLD;
    }

    public int getValue() {
        return value;
    }
}
