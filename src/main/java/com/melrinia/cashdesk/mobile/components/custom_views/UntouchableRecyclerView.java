/*
 * A RecyclerView that ignores touch input on itself while keeping each base constructor, so it can
 * be created in code or inflated from XML with or without a default style.
 */
package com.melrinia.cashdesk.mobile.components.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class UntouchableRecyclerView extends RecyclerView {

    public UntouchableRecyclerView(Context context) {
        super(context);
    }

    public UntouchableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UntouchableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returning false without calling super skips RecyclerView's own touch handling, so drags do
     * not scroll the list and the event is reported as not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
