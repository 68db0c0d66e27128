/*
 * Base touch listener that fires an abstract callback when a touch lands on a TextView's end
 * (right) compound drawable. The drawable is captured once when the listener is built, and each
 * touch is tested against a box at the view's right edge, widened by a fixed slop.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public abstract class DrawableClickListener implements View.OnTouchListener  {

    /**
     * Tolerance in pixels, added on every side of the hit box so near-misses still count.
     */
    private int touchSlop = 10;
    private Drawable endDrawable;

    public DrawableClickListener(final TextView textView) {
        // getCompoundDrawables returns left, top, right, bottom; index 2 is the right-hand
        // drawable. If there is none, endDrawable stays null and no touch ever triggers the
        // callback.
        final Drawable[] drawables = textView.getCompoundDrawables();
        if (drawables != null && drawables.length == 4) {
            endDrawable = drawables[2];
        }
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_DOWN) {
            if (endDrawable != null) {
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                // Worked example: width 300, drawable width 24, right padding 16 and slop 10
                // accept x from 266 to 294.
                final Rect bounds = endDrawable.getBounds();
                // touch coordinates are local to the view
                if (x >= (view.getWidth() - bounds.width() - touchSlop)
                        && x <= (view.getWidth() - view.getPaddingRight() + touchSlop)
                        && y >= (view.getPaddingTop() - touchSlop)
                        && y <= ((view.getHeight() - view.getPaddingBottom()) + touchSlop)) {
                    return onDrawableClicked();
                }
            }
        }
        // Touches outside the box, or other actions, are not consumed, so the view still handles
        // them normally.
        return false;
    }

    /**
     * Called when the drawable is clicked.
     */
    public abstract boolean onDrawableClicked();

}
