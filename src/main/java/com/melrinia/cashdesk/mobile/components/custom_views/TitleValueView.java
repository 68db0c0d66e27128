/*
 * A title and value pair of text views styled from XML attributes. The constructor reads every
 * attribute, recycles the array, inflates the layout into itself, then applies texts and styling.
 * Primary size, color and style go to both texts. Secondary values, when set, are applied
 * afterwards and override them for the second text only. The getters expose the two text views for
 * later changes.
 */
package com.melrinia.cashdesk.mobile.components.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrinia.cashdesk.mobile.Styleables;
import com.melrinia.cashdesk.mobile.horeca.R;

public class TitleValueView extends LinearLayout {

    private TextView primaryTextView;
    private TextView secondaryTextView;

    public TitleValueView(Context context) {
        this(context, null);
    }

    public TitleValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices below are positions in the TitleValueView styleable array and depend on its
        // declared order.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, Styleables.Styleable.TitleValueView, 0, 0);

        String primaryText, secondaryText;
        int primarySize, secondarySize, primaryColor, secondaryColor, primaryStyle, secondaryStyle;
        try {
            primaryText = typedArray.getString(0);
            secondaryText = typedArray.getString(4);
            primarySize = typedArray.getDimensionPixelSize(2, 0);
            secondarySize = typedArray.getDimensionPixelSize(6, 0);
            primaryColor = typedArray.getColor(1, 0);
            secondaryColor = typedArray.getColor(5, 0);
            primaryStyle = typedArray.getInteger(3, 0);
            secondaryStyle = typedArray.getInteger(7, 0);
        } finally {
            typedArray.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_view_title_value, this, true);
        primaryTextView = (TextView) findViewById(R.id.text_primary);
        secondaryTextView = (TextView) findViewById(R.id.text_secondary);

        primaryTextView.setText(primaryText);
        secondaryTextView.setText(secondaryText);
        // Order matters: primary settings go to both views first, then secondary ones overwrite
        // the second. Example: a primary size of 16px with secondary unset gives both 16px; a
        // secondary size of 12px makes the value 12px while the title stays 16px.
        if (primarySize > 0) {
            primaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, primarySize);
            secondaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, primarySize);
        }
        if (secondarySize > 0) {
            secondaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondarySize);
        }
        // 0 counts as unset for colors, so a transparent color from XML is skipped.
        if (primaryColor != 0) {
            primaryTextView.setTextColor(primaryColor);
            secondaryTextView.setTextColor(primaryColor);
        }
        if (secondaryColor != 0) {
            secondaryTextView.setTextColor(secondaryColor);
        }
        // Style 0 (normal) is skipped; a null family applies the style to the default typeface.
        if (primaryStyle != 0) {
            primaryTextView.setTypeface(null, primaryStyle);
            secondaryTextView.setTypeface(null, primaryStyle);
        }
        if (secondaryStyle != 0) {
            secondaryTextView.setTypeface(null, secondaryStyle);
        }
    }

    public TextView getPrimaryTextView() {
        return primaryTextView;
    }

    public TextView getSecondaryTextView() {
        return secondaryTextView;
    }
}
