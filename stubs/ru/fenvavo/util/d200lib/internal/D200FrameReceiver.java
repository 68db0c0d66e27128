package ru.fenvavo.util.d200lib.internal;

/**
 * Stand-in for the D200 library's frame receiver interface (outside SDK, not in the first commit).
 */
public interface D200FrameReceiver {
    FrameReceivingResult receiveFrame(byte[] frame);
}
