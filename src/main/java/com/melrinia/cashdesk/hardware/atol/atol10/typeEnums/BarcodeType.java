/*
 * Maps each barcode kind to its string code and back; fromString returns the constant whose code
 * matches exactly, case included, and throws NoSuchElementException for anything else, null
 * included.
 */
package com.melrinia.cashdesk.hardware.atol.atol10.typeEnums;

import java.util.NoSuchElementException;
import java.util.Objects;

/** Тип ШК */
public enum BarcodeType {
    EAN8("EAN8"),
    EAN13("EAN13"),
    CODE39("CODE39"),
    QR("QR"),
    AZTEC("AZTEC");

    private String strBarcodeType;

    BarcodeType(String enValue) {
        this.strBarcodeType = enValue;
    }

    public String getStrBarcodeType() {
        return strBarcodeType;
    }

    public static BarcodeType fromString(String string) {
        for (BarcodeType barcodeType : BarcodeType.values()) {
            if (Objects.equals(barcodeType.strBarcodeType, string)) return barcodeType;
        }
        throw new NoSuchElementException();
    }
}
