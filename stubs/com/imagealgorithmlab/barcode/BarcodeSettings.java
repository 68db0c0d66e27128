// Stand-in for the camera barcode decoder library (com.imagealgorithmlab.barcode, not shipped with the
// app). It is licensed software: the key is checked by the vendor, which is not reached from here, so
// every key counts as refused and the decoder delivers no result.
package com.imagealgorithmlab.barcode;

import android.content.Context;

public class BarcodeSettings {

    private static final Symbology[] SYMBOLOGIES = {
            new Symbology("AZTEC", 1), new Symbology("UPC", 1), new Symbology("EAN", 1), new Symbology("CODE128", 1),
            new Symbology("QR", 1), new Symbology("DATAMATRIX", 1), new Symbology("PDF417", 1)
    };
    private static String licenseKey;

    private BarcodeSettings() {
    }

    public static void setLicenseKey(Context context, String key) {
        licenseKey = key;
    }

    /** No key is confirmed here: the vendor's licence check is not reachable. */
    public static boolean isLicensed() {
        return false;
    }

    public static Symbology[] getSymbologies() {
        return SYMBOLOGIES;
    }

    public static void setSymbologyEnabled(String name, int enabled) {
        for (Symbology symbology : SYMBOLOGIES) {
            if (symbology.getName().equals(name)) {
                symbology.setId(enabled);
            }
        }
    }
}
