/*
 * Names the control bytes used in framing, such as ACK, BEL, EOT and NAK, and offers a reverse
 * lookup from a received byte.
 */
package ru.fenvavo.util.d200lib.enums;

public enum D200SpecialSymbol {

    STX(2),
    ETX(3),
    EOT(4),
    ACK(6),
    BEL(7),
    NAK(21),
    NEW_PROTOCOL_MARK((byte) '#');

    private final byte code;

    D200SpecialSymbol(int code) {
        this.code = (byte) code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Scans the constants in declaration order. An unknown byte raises IllegalArgumentException
     * instead of returning null.
     */
    public static D200SpecialSymbol getByCode(byte code) {
        for (D200SpecialSymbol specialSymbol : D200SpecialSymbol.values()) {
            if (specialSymbol.getCode() == code) {
                return specialSymbol;
            }
        }
        throw new IllegalArgumentException("Wrong code!");
    }
}
