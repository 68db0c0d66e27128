package ru.fenvavo.util.d200lib.messaging;

/**
 * Stand-in for the D200 library's sending side (outside SDK, not in the first commit).
 */
public interface MessageConsumer {
    void repeatLastMessageSending();
}
