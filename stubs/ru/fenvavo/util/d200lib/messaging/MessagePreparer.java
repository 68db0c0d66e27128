package ru.fenvavo.util.d200lib.messaging;

/**
 * Stand-in for the D200 library's message preparing side (outside SDK, not in the first commit).
 */
public interface MessagePreparer {
    void prepareMessage(byte[] message);
}
