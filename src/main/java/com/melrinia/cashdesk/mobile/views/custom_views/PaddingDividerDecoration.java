/*
 * Item decoration that draws a divider drawable under each visible child of a RecyclerView,
 * spanning the list's width between its left and right padding. The one-argument constructor falls
 * back to a default drawable resource.
 */
package com.melrinia.cashdesk.mobile.views.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.mobile.horeca.R;

public class PaddingDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public PaddingDividerDecoration(Context context) {
        this(context, R.drawable.shape_divider_padding_left_16dp);
    }

    public PaddingDividerDecoration(Context context, int shapeId) {
        divider = context.getResources().getDrawable(shapeId);
    }

    /**
     * Runs after the children are drawn, so each divider is painted on top of them; this class
     * reserves no space for it, so it covers whatever lies there.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();

        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Example: a child whose bottom is at 200 px, with an 8 px bottom margin and a 1 px
            // intrinsic divider height, gets bounds with top 208 and bottom 209.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

}
