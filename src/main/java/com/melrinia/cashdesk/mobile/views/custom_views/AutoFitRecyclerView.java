/*
 * Grid-style RecyclerView that works out its column count from its own measured width and a fixed
 * column width read from the android:columnWidth attribute. It installs its own GridLayoutManager
 * at construction and resets that manager's span count on every measure pass.
 */
package com.melrinia.cashdesk.mobile.views.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoFitRecyclerView extends RecyclerView {
	private GridLayoutManager layoutManager;
	/**
	 * -1 means no column width was given, which leaves the grid at the single span set in
	 * setupAttributes.
	 */
	private int columnWidth = -1;

	public AutoFitRecyclerView(Context context) {
		super(context);
		setupAttributes(context, null);
	}

	public AutoFitRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupAttributes(context, attrs);
	}

	public AutoFitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupAttributes(context, attrs);
	}

	private void setupAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			int[] columnWidthAttrsArrays = new int[] {
					android.R.attr.columnWidth
			};
			TypedArray array = context.obtainStyledAttributes(attrs, columnWidthAttrsArrays);
			columnWidth = array.getDimensionPixelSize(0, -1);
			array.recycle();
		}
		layoutManager = new GridLayoutManager(context, 1);
		setLayoutManager(layoutManager);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		if (columnWidth > 0) {
			// Example: a measured width of 1080 px and a column width of 300 px give 3 spans; a
			// width below 300 px divides to 0, so max keeps at least one span.
			int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
			layoutManager.setSpanCount(spanCount);
		}
	}
}
