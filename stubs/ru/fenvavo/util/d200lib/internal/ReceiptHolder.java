package ru.fenvavo.util.d200lib.internal;

/**
 * Stand-in for the D200 library's receipt buffer (outside SDK, not in the first commit): the slip
 * text the terminal sends before its answer.
 */
public class ReceiptHolder {
    private final StringBuilder receipt = new StringBuilder();

    public synchronized void append(String text) {
        receipt.append(text);
    }

    /** The collected slip, or null when none came; the buffer is emptied. */
    public synchronized String take() {
        String text = receipt.length() == 0 ? null : receipt.toString();
        receipt.setLength(0);
        return text;
    }
}
