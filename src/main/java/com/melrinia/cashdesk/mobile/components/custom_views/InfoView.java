/*
 * A compound view showing a primary and a secondary text beside an icon, styled from XML
 * attributes. The two-argument constructor, which the one-argument one calls with null attributes,
 * reads every attribute into locals, recycles the array, inflates the layout into itself, then
 * applies text, sizes, colors, margins, styles and the icon. Each optional setting is applied only
 * when its value is nonzero, so unset attributes leave the inflated layout as it is. The getters
 * hand out the inner views so callers can change them after construction.
 */
package com.melrinia.cashdesk.mobile.components.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrinia.cashdesk.mobile.Styleables;
import com.melrinia.cashdesk.mobile.horeca.R;

public class InfoView extends RelativeLayout {

    private TextView primaryTextView;
    private TextView secondaryTextView;
    private ImageView iconImageView;

    public InfoView(Context context) {
        this(context, null);
    }

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices below are positions in the InfoView styleable array and depend on its declared
        // order; every value is read before recycle.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, Styleables.Styleable.InfoView, 0, 0);

        String primaryText, secondaryText;
        int iconResId, primarySize, secondarySize, primaryColor, secondaryColor,
                primaryStyle, secondaryStyle, iconPaddingRight, textPaddingBottom;
        try {
            primaryText = typedArray.getString(2);
            secondaryText = typedArray.getString(7);
            iconResId = typedArray.getResourceId(1, 0);
            primarySize = typedArray.getDimensionPixelSize(5, 0);
            secondarySize = typedArray.getDimensionPixelSize(9, 0);
            primaryColor = typedArray.getColor(3, 0);
            secondaryColor = typedArray.getColor(8, 0);
            primaryStyle = typedArray.getInteger(6, 0);
            secondaryStyle = typedArray.getInteger(10, 0);
            iconPaddingRight = typedArray.getDimensionPixelSize(0, 0);
            textPaddingBottom = typedArray.getDimensionPixelSize(4, 0);
        } finally {
            typedArray.recycle();
        }

        // The text and image views are null until this inflation, so nothing is applied to them
        // before it.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_view_info, this, true);
        primaryTextView = (TextView) findViewById(R.id.text_primary);
        secondaryTextView = (TextView) findViewById(R.id.text_secondary);
        iconImageView = (ImageView) findViewById(com.melrinia.cashdesk.mobile.horeca.R.id.image);

        // Texts are set even when absent; a null string shows as empty.
        primaryTextView.setText(primaryText);
        secondaryTextView.setText(secondaryText);
        // Pixel sizes from getDimensionPixelSize are applied in COMPLEX_UNIT_PX; 0 means unset and
        // keeps the layout's size.
        if (primarySize > 0) {
            primaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, primarySize);
        }
        if (secondarySize > 0) {
            secondaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondarySize);
        }
        // A color of 0 is read as unset, so a fully transparent color given in XML is skipped too.
        if (primaryColor != 0) {
            primaryTextView.setTextColor(primaryColor);
        }
        if (secondaryColor != 0) {
            secondaryTextView.setTextColor(secondaryColor);
        }
        if (iconPaddingRight > 0) {
            // The copy is built from the static ViewGroup.LayoutParams type, so only width and
            // height carry over. CENTER_VERTICAL is therefore added again, and other rules from
            // the layout are not kept. For example, 8px yields an 8px right margin.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconImageView.getLayoutParams());
            layoutParams.setMargins(0, 0, iconPaddingRight, 0);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            iconImageView.setLayoutParams(layoutParams);
        }
        if (textPaddingBottom > 0) {
            // Same copy pattern with LinearLayout params: only width and height carry over, and
            // the bottom margin adds space under the primary text.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(primaryTextView.getLayoutParams());
            layoutParams.setMargins(0, 0, 0, textPaddingBottom);
            primaryTextView.setLayoutParams(layoutParams);
        }
        // Style 0 is the normal style and is skipped; a null family applies the style to the
        // default typeface.
        if (primaryStyle != 0) {
            primaryTextView.setTypeface(null, primaryStyle);
        }
        if (secondaryStyle != 0) {
            secondaryTextView.setTypeface(null, secondaryStyle);
        }
        if (iconResId != 0) {
            iconImageView.setImageResource(iconResId);
        }
    }

    /**
     * Returns the inflated view itself, so later changes by a caller override the attribute
     * styling.
     */
    public TextView getPrimaryTextView() {
        return primaryTextView;
    }

    public TextView getSecondaryTextView() {
        return secondaryTextView;
    }

    public ImageView getIconImageView() {
        return iconImageView;
    }
}
