package ru.fenvavo.util.d200lib.enums;

/**
 * Stand-in for the D200 library's card entry kinds (outside SDK, not in the first commit).
 */
public enum CardEntryType {
    MAGNETIC_STRIPE,
    CHIP,
    CONTACTLESS,
    MANUAL,
    UNKNOWN
}
