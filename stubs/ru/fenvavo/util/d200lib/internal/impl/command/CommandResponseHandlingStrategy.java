package ru.fenvavo.util.d200lib.internal.impl.command;

/**
 * Stand-in for the D200 library's per-command answer handling (outside SDK, not in the first
 * commit).
 */
public interface CommandResponseHandlingStrategy {
    void handle(byte[] data);
}
