package m4bank.ru.icmplibrary.operation.builder;

/**
 * Stand-in for the ICMP library's masked PAN builder (not in the first commit): the card BIN
 * (hex digits of the first six) followed by the masked tail the terminal sends.
 */
public class MaskedPanBuilder {
    public static String create(String cardBin, String maskedPan) {
        if (maskedPan == null) {
            return cardBin;
        }
        if (cardBin == null || maskedPan.startsWith(cardBin)) {
            return maskedPan;
        }
        return cardBin + maskedPan.substring(Math.min(cardBin.length(), maskedPan.length()));
    }
}
