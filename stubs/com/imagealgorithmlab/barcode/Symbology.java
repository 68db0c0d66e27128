// Stand-in for the camera barcode decoder library (com.imagealgorithmlab.barcode, not shipped with the
// app). It is licensed software: the key is checked by the vendor, which is not reached from here, so
// every key counts as refused and the decoder delivers no result.
package com.imagealgorithmlab.barcode;

public class Symbology {
    private final String name;
    private int id;

    Symbology(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }
}
