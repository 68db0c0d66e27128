// Stand-in for the camera barcode decoder library (com.imagealgorithmlab.barcode, not shipped with the
// app). It is licensed software: the key is checked by the vendor, which is not reached from here, so
// every key counts as refused and the decoder delivers no result.
package com.imagealgorithmlab.barcode;

public class DecodeResult {
    private final byte[] data;

    public DecodeResult(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return data == null ? 0 : data.length;
    }
}
