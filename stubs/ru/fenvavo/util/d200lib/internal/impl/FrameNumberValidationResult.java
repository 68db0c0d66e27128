package ru.fenvavo.util.d200lib.internal.impl;

/**
 * Stand-in for the D200 library's frame number check result (outside SDK, not in the first
 * commit).
 */
class FrameNumberValidationResult {
    private boolean successful;
    private byte dataToSendBack;
    private boolean lastFrameInMessage;

    FrameNumberValidationResult(boolean successful, byte dataToSendBack, boolean lastFrameInMessage) {
        this.successful = successful;
        this.dataToSendBack = dataToSendBack;
        this.lastFrameInMessage = lastFrameInMessage;
    }

    boolean isSuccessful() {
        return successful;
    }

    void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    byte getDataToSendBack() {
        return dataToSendBack;
    }

    void setDataToSendBack(byte dataToSendBack) {
        this.dataToSendBack = dataToSendBack;
    }

    boolean isLastFrameInMessage() {
        return lastFrameInMessage;
    }

    void setLastFrameInMessage(boolean lastFrameInMessage) {
        this.lastFrameInMessage = lastFrameInMessage;
    }
}
