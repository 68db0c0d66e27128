/*
 * Holds one text run and the span objects that SpannableBuilder applies over exactly that run.
 */
package com.melrinia.cashdesk.mobile.spannable;

class Segment {

    private String text;

    private Object[] spans;

    Segment(String text, Object... spans) {
        this.text = text;
        this.spans = spans;
    }

    String getText() {
        return text;
    }

    Object[] getSpans() {
        return spans;
    }

}
