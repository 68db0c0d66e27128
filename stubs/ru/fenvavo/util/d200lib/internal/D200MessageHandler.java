package ru.fenvavo.util.d200lib.internal;

/**
 * Stand-in for the D200 library's message handler interface (outside SDK, not in the first
 * commit).
 */
public interface D200MessageHandler {
    void handle(byte response);

    void handle(byte[] data, boolean lastMessage);
}
