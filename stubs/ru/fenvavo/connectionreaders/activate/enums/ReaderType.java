package ru.fenvavo.connectionreaders.activate.enums;

/**
 * Stand-in for the reader-connection library's reader kinds (outside SDK, not in the first
 * commit).
 */
public enum ReaderType {
    ICMP_UPOS,
    D200
}
