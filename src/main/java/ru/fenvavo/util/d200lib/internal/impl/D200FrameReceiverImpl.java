/*
 * Checks one incoming frame, laid out as frame number, length byte, data and two CRC bytes. It
 * tells the caller which byte to answer with and which data to pass on. Negative frame numbers
 * mark intermediate frames of a message and non-negative ones end it. lastFrameNumber carries this
 * state between calls, with 127 meaning that no message is in progress.
 */
package ru.fenvavo.util.d200lib.internal.impl;

import java.util.Arrays;

import ru.fenvavo.util.d200lib.enums.D200SpecialSymbol;
import ru.fenvavo.util.d200lib.internal.D200FrameReceiver;
import ru.fenvavo.util.d200lib.internal.FrameReceivingResult;
import ru.fenvavo.util.d200lib.util.Crc16;

public class D200FrameReceiverImpl implements D200FrameReceiver {

    /**
     * 127 is the idle value. (byte)(127 + 1) is -128, the number expected for the first
     * intermediate frame.
     */
    private volatile byte lastFrameNumber = 127;

    byte getLastFrameNumber() {
        return lastFrameNumber;
    }

    void setLastFrameNumber(byte lastFrameNumber) {
        this.lastFrameNumber = lastFrameNumber;
    }

    @Override
    public FrameReceivingResult receiveFrame(final byte[] frame) {
        final FrameReceivingResult result = new FrameReceivingResult();
        final byte frameNumber = frame[0];
        final FrameNumberValidationResult validationResult = validateFrameNumber(frameNumber);
        result.setSuccessful(validationResult.isSuccessful());
        result.setDataToSendBack(validationResult.getDataToSendBack());
        result.setLastFrameInMessage(validationResult.isLastFrameInMessage());
        if (validationResult.isSuccessful()) {
            final byte declaredLength = frame[1];
            // The copy keeps the number and length bytes and drops only the CRC, because the CRC
            // is computed over these bytes as well.
            final byte[] frameBody = new byte[frame.length - 2];
            System.arraycopy(frame, 0, frameBody, 0, frame.length - 2);
            if (checkFrameBodyLength(declaredLength & 0xff, frameBody)) {
                final byte[] crc16Bytes = new byte[2];
                System.arraycopy(frame, frame.length - 2, crc16Bytes, 0, 2);
                if (checkCrc16(frameBody, crc16Bytes)) {
                    // The state changes only when a frame passes every check. A final frame resets
                    // it to idle, and an intermediate frame becomes the new last number.
                    if (frameNumber >= 0) {
                        lastFrameNumber = 127;
                    } else {
                        lastFrameNumber = frameNumber;
                    }
                    // Skips the number and length bytes and leaves only the payload.
                    final byte[] dataToProcess = new byte[frameBody.length - 2];
                    System.arraycopy(frameBody, 2, dataToProcess, 0, frameBody.length - 2);
                    result.setDataToProcess(dataToProcess);
                } else {
                    result.setSuccessful(false);
                    result.setDataToSendBack(D200SpecialSymbol.NAK.getCode());
                }
            } else {
                result.setSuccessful(false);
                result.setDataToSendBack(D200SpecialSymbol.NAK.getCode());
            }
        }
        return result;
    }

    FrameNumberValidationResult validateFrameNumber(byte frameNumber) {

        // Starts as a failure answered with NAK. The last-frame flag comes from the sign of the
        // frame number.
        FrameNumberValidationResult result = new FrameNumberValidationResult(false, D200SpecialSymbol.NAK.getCode(), frameNumber >= 0);
        // Handles the next intermediate frame in sequence. After idle 127 this is -128, and -128 %
        // 2 == 0 gives ACK. For -127, -127 % 2 == -1 gives BEL, so the answers alternate.
        if (frameNumber == (byte) (lastFrameNumber + 1)) {
            result.setSuccessful(true);
            result.setLastFrameInMessage(false);
            result.setDataToSendBack(frameNumber % 2 == 0 ? D200SpecialSymbol.ACK.getCode() : D200SpecialSymbol.BEL.getCode());
        } else if (frameNumber == 0 && lastFrameNumber == 127) {
            result.setSuccessful(true);
            result.setLastFrameInMessage(true);
            result.setDataToSendBack(D200SpecialSymbol.EOT.getCode());
        } else if ((byte) ((lastFrameNumber & 0x7f) + 1) == frameNumber) {
            result.setSuccessful(true);
            result.setLastFrameInMessage(true);
            result.setDataToSendBack(D200SpecialSymbol.EOT.getCode());
        }
        return result;
    }

    boolean checkFrameBodyLength(final int declaredLength, byte[] frameBody) {
        // The body still holds the number and length bytes, hence the +2. The declared length is
        // read unsigned, so 0xFF means 255.
        return frameBody.length == declaredLength + 2;
    }

    boolean checkCrc16(byte[] frameBody, byte[] expectedCRC16Bytes) {
        byte[] actualCRC16Bytes = Crc16.calculateAsBytes(frameBody);
        boolean isOK = Arrays.equals(expectedCRC16Bytes, actualCRC16Bytes);
        return isOK;
    }

}
