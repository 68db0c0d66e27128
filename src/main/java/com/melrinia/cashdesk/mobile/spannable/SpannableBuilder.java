/*
 * Collects text runs with their styling spans and joins them into one SpannableString, where each
 * span covers only its own run.
 */
package com.melrinia.cashdesk.mobile.spannable;

import android.text.Spannable;
import android.text.SpannableString;

import java.util.ArrayList;
import java.util.List;

public class SpannableBuilder {

    private List<Segment> segments;

    public SpannableBuilder() {
        segments = new ArrayList<>();
    }

    public SpannableBuilder addSegment(Segment segment) {
        segments.add(segment);
        return this;
    }

    public SpannableBuilder append(String text, Object... spans) {
        addSegment(new Segment(text, spans));
        return this;
    }

    /**
     * Works in two passes. The first joins all texts, and the second walks the same order with a
     * running offset. For example, runs "ab" and "cde" put the second run's spans over 2 to 5.
     * Exclusive-exclusive spans do not grow when text is inserted at their edges.
     */
    public SpannableString build() {
        StringBuilder text = new StringBuilder();
        for (Segment segment : segments)
            text.append(segment.getText());
        SpannableString result = new SpannableString(text);
        int startIndex = 0;
        for (Segment segment : segments) {
            if (segment.getSpans() != null)
                for (Object span : segment.getSpans())
                    result.setSpan(span, startIndex, startIndex + segment.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startIndex += segment.getText().length();
        }
        return result;
    }

}
