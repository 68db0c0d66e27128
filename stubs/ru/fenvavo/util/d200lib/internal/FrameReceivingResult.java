package ru.fenvavo.util.d200lib.internal;

/**
 * Stand-in for the D200 library's frame receiving result (outside SDK, not in the first commit).
 */
public class FrameReceivingResult {
    private boolean successful;
    private byte dataToSendBack;
    private boolean lastFrameInMessage;
    private byte[] dataToProcess;

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public byte getDataToSendBack() {
        return dataToSendBack;
    }

    public void setDataToSendBack(byte dataToSendBack) {
        this.dataToSendBack = dataToSendBack;
    }

    public boolean isLastFrameInMessage() {
        return lastFrameInMessage;
    }

    public void setLastFrameInMessage(boolean lastFrameInMessage) {
        this.lastFrameInMessage = lastFrameInMessage;
    }

    public byte[] getDataToProcess() {
        return dataToProcess;
    }

    public void setDataToProcess(byte[] dataToProcess) {
        this.dataToProcess = dataToProcess;
    }
}
