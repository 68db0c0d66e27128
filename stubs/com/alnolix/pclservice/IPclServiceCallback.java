package com.alnolix.pclservice;

/**
 * Stand-in for the payment terminal service's receipt callback interface (outside SDK, not in the
 * first commit): the calls the terminal stand-in makes while it prints a slip.
 */
public interface IPclServiceCallback {
    int shouldStartReceipt(byte documentType);

    void shouldPrintRawText(byte[] rawData, byte rawDataSignificantLength, byte rawDataDotPerLine, byte justification, byte printBold, byte doublePrintWidth, byte doublePrintHeight, byte cutPaper);

    int shouldEndReceipt();
}
