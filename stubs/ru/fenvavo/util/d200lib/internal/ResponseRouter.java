package ru.fenvavo.util.d200lib.internal;

/**
 * Stand-in for the D200 library's response router interface (outside SDK, not in the first
 * commit).
 */
public interface ResponseRouter {
    void handle(byte[] data);
}
