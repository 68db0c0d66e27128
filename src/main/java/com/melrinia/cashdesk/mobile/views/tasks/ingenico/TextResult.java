package com.melrinia.cashdesk.mobile.views.tasks.ingenico;

/**
 * The text an Ingenico terminal printed for an operation.
 */
public class TextResult {
    private final String text;

    public TextResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
