/*
 * Holds the PIN and signature flags for a finished operation, derived from the first byte of a hex
 * CVM result and starting from a signature-only state.
 */
package m4bank.ru.icmplibrary.operation.builder;

/**
 *         Класс содержит поля в результате предыдущей операции
 *         <p>
 *         1. При вводе пина сигнатура = false
 *         2. При подписи сигнатура = true
 */
public class CvmHolder {

    private boolean pinEntered = false;

    private boolean sign = false;

    private boolean error = false;

    /**
     * Overrides the field initializer for sign, so a new holder reports no PIN and a signature
     * until initTypeCvm or a setter changes it.
     */
    public CvmHolder() {
        pinEntered = false;
        sign = true;
        error = false;
    }

    /**
     * Only the first two hex characters are read: "42..." gives 0x42, which sets PIN entered and
     * no signature, and each accepted code pair differs only by the 0x40 bit. Input shorter than
     * two characters, or a code not listed, leaves both flags as they were. Non-hex characters
     * make Integer.parseInt throw NumberFormatException.
     */
    public void initTypeCvm(String data) {

        if ((data == null) || data.isEmpty()) {
            return;
        }

        if (data.length() > 1) {
            String code = data.substring(0, 2);

            int dec = Integer.parseInt(code, 16);

            if ((dec & 0x00) == 1) {
                error = true;
            } else if (dec == 0x01 || dec == 0x41) {
                pinEntered = true;
                sign = false;
            } else if (dec == 0x02 || dec == 0x42
                    || dec == 0x04 || dec == 0x44) {
                pinEntered = true;
                sign = false;
            } else if (dec == 0x03 || dec == 0x43
                    || dec == 0x05 || dec == 0x45) {
                pinEntered = true;
                sign = true;
            } else if (dec == 0x1e || dec == 0x5e) {
                pinEntered = false;
                sign = true;
            } else if (dec == 0x1f || dec == 0x5f) {
                pinEntered = false;
                sign = false;
            }
        }

    }

    public boolean isPinEntered() {
        return pinEntered;
    }

    public void setPinEntered(boolean pinEntered) {
        this.pinEntered = pinEntered;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }
}
