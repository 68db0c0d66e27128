// Stand-in for one of the fiscal-register vendor's fiscal-storage commands (JavaPOS printer
// facade): the request values it is sent with and the reply fields the device fills in.
package com.obnolor.fiscalprinter.command;

public class FSCommunicationStatus {

    private int communicationState;
    private String firstUnsentDocumentDateTime;
    private long firstUnsentDocumentNumber;
    private int unsentDocumentsCount;

    public int getCommunicationState() {
        return communicationState;
    }

    public String getFirstUnsentDocumentDateTime() {
        return firstUnsentDocumentDateTime;
    }

    public long getFirstUnsentDocumentNumber() {
        return firstUnsentDocumentNumber;
    }

    public int getUnsentDocumentsCount() {
        return unsentDocumentsCount;
    }
}
