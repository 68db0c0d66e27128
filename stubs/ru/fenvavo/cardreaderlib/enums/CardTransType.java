package ru.fenvavo.cardreaderlib.enums;

/**
 * Stand-in for the card-reader library's card entry kinds (outside SDK, not in the first commit).
 */
public enum CardTransType {
    MAGNETIC_STRIPE,
    CHIP,
    CONTACTLESS,
    MANUAL,
    UNKNOWN
}
