/*
 * Lays text out in fixed-width lines, padding each line with spaces to exactly the width and
 * ending it with a newline. Each add method appends to one shared buffer and returns the builder,
 * so calls chain, and build returns everything appended so far. Text longer than the width is
 * split across several lines.
 */
package com.melrinia.cashdesk.mobile.printer;

public class TextLineBuilder {

    private int width;
    private StringBuilder builder;

    public TextLineBuilder(int width) {
        this.width = width;
        builder = new StringBuilder();
    }

    public TextLineBuilder addCentered(String text) {
        if (text == null)
            return this;

        if (text.length() == width) {
            addLine(text);
        } else if (text.length() > width) {
            addLine(text.substring(0, width));
            addCentered(text.substring(width));
        } else {
            // The odd extra space goes after the text: at width 10, "abc" gets 3 spaces before and
            // 4 after.
            int spaceBefore = (width - text.length()) / 2;
            int spaceAfter = width - spaceBefore - text.length();

            addLine(repeat(" ", spaceBefore) + text + repeat(" ", spaceAfter));
        }
        return this;
    }

    public TextLineBuilder addSeparator(String text) {
        // Repeats text width / text.length() times with no padding, so a pattern that does not
        // divide the width gives a shorter line: "-=" at width 5 gives "-=-=".
        builder.append(repeat(text, width / text.length())).append("\n");
        return this;
    }

    private String repeat(String str, int times) {
        if (times <= 0) {
            return "";
        }

        StringBuilder repeated = new StringBuilder();
        for (int i = 0; i < times; i++) {
            repeated.append(str);
        }

        return repeated.toString();
    }

    public TextLineBuilder addLeftRight(String left, String right) {

        if (right == null)
            right = "";

        if (left.length() + right.length() < width) {
            addLine(left + repeat(" ", width - left.length() - right.length()) + right);
        } else if (left.length() + right.length() == width) {
            addLine(left + right);
        } else {
            // When the two parts exceed the width, left gets its own padded line and right is
            // right-aligned on the next. At width 10, "Total" and "1234567" give "Total" plus 5
            // spaces, then 3 spaces plus "1234567".
            addLine(left);
            addRightAligned(right);
        }
        return this;
    }

    public TextLineBuilder addRightAligned(String text) {
        if (text == null)
            return this;

        if (text.length() > width) {
            // Full-width chunks go out unchanged; only the final, shorter chunk is right-aligned.
            builder.append(text.substring(0, width)).append("\n");
            addRightAligned(text.substring(width));
        } else {
            addLine(repeat(" ", width - text.length()) + text);
        }
        return this;
    }

    public TextLineBuilder addLine(String text) {
        if (text.length() > width) {
            builder.append(text, 0, width).append("\n");
            // Recurses on the remainder, so 25 characters at width 10 give lines of 10, 10 and 5,
            // with the last padded by 5 spaces.
            addLine(text.substring(width));
        } else if (text.length() == width) {
            builder.append(text).append("\n");
        } else {
            builder.append(text).append(repeat(" ", width - text.length())).append("\n");
        }
        return this;
    }

    public TextLineBuilder addNewLines(int n) {
        for (int i = 0; i < n; i++) {
            builder.append("\n");
        }
        return this;
    }

    public String build() {
        return builder.toString();
    }
}
