// Stand-in for the scanner client library's viewfinder (com.dallafen.client.ViewfinderView, not in the
// first commit): the frame drawn over the camera preview, a plain view here.
package com.dallafen.client;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
