/*
 * Holds receipt print settings: a font size code plus header and footer text. Lombok generates
 * setters, equals, hashCode and toString; the getters are written by hand.
 */
package ru.telrotor.cashbox.sdk.domain.settings;

import lombok.EqualsAndHashCode;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@Setter
@ToString
public class PrintSettings {
    /**
     * Codes for fontSize, from 0 (small) to 2 (large).
     */
    public static final int LargeFontSize = 2;
    public static final int MiddleFontSize = 1;
    public static final int SmallFontSize = 0;

    /**
     * The default 1 equals MiddleFontSize. Neither the constructor nor the setter checks that the
     * value stays in 0..2.
     */
    private int fontSize = 1;

    private String receiptHeader = "";
    private String receiptFooter = "";

    public PrintSettings(int fontSize, String receiptHeader, String receiptFooter) {
        this.fontSize = fontSize;
        this.receiptHeader = receiptHeader;
        this.receiptFooter = receiptFooter;
    }

    public PrintSettings() {

    }

    public int getFontSize() {
        return fontSize;
    }

    public String getReceiptHeader() {
        return receiptHeader;
    }

    public String getReceiptFooter() {
        return receiptFooter;
    }
}
