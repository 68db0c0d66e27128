/*
 * A clickable header row with a label and an icon that toggles the visibility of other views
 * registered with it. The constructor inflates the layout, styles the label and icon from XML
 * attributes, then makes the whole frame its own click listener. Views are registered through
 * addCollapsible and kept in a list. Each click flips the shared expanded flag, rotates the icon
 * and sets every registered view to match. The flag starts true, and registered views are GONE
 * while it is true and VISIBLE while it is false.
 */
package com.melrinia.cashdesk.mobile.components.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.cashdesk.mobile.Styleables;
import com.melrinia.cashdesk.mobile.horeca.R;

import java.util.ArrayList;
import java.util.List;

public class CollapsingView extends FrameLayout implements View.OnClickListener {

    /**
     * Shared by addCollapsible and onClick, so a view added after some clicks still gets the
     * current state.
     */
    private boolean expanded = true;
    private TextView labelView;
    private ImageView iconView;
    /**
     * Registered views in the order added; addCollapsible keeps the same instance from being added
     * twice.
     */
    private List<View> collapsibleViews = new ArrayList<>();

    public CollapsingView(Context context) {
        this(context, null);
    }

    public CollapsingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews must run first: applyAttributes writes into labelView and iconView, which stay
        // null until the layout is inflated.
        initViews(context);
        applyAttributes(context, attrs);
        // Clicks anywhere on the frame toggle the state, not just clicks on the icon or label.
        setOnClickListener(this);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // The indices read below are positions in the CollapsingView styleable array, so they
        // depend on its declared order.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, Styleables.Styleable.CollapsingView, 0, 0);
        String text;
        int iconResId, gravity, textStyle, iconPaddingRight, textMarginTop, textMarginLeft, textMarginRight, textMarginBottom, textColor, textSize;
        try {
            text = typedArray.getString(9);
            iconResId = typedArray.getResourceId(1, 0);
            textSize = typedArray.getDimensionPixelSize(8, 0);
            textColor = typedArray.getColor(2, 0);
            textStyle = typedArray.getInteger(10, 0);
            iconPaddingRight = typedArray.getDimensionPixelSize(0, 0);
            textMarginLeft = typedArray.getDimensionPixelSize(5, 0);
            textMarginTop = typedArray.getDimensionPixelSize(7, 0);
            textMarginRight = typedArray.getDimensionPixelSize(6, 0);
            textMarginBottom = typedArray.getDimensionPixelSize(4, 0);
            gravity = typedArray.getInteger(3, 0);
        } finally {
            // Recycled in finally so the pooled TypedArray is returned even if a read throws;
            // every value is copied into locals before this.
            typedArray.recycle();
        }

        // Zero means the attribute was absent, so the layout's own size and color are kept; an
        // explicit color of 0 is skipped the same way. Sizes are already pixels from
        // getDimensionPixelSize, hence COMPLEX_UNIT_PX.
        if (textSize > 0) {
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (textColor != 0) {
            labelView.setTextColor(textColor);
        }

        // Layout params are replaced unconditionally: the icon is pinned to the end edge,
        // vertically centered, with iconPaddingRight as its right margin (0 when unset).
        LayoutParams iconLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        iconLayoutParams.setMargins(0, 0, iconPaddingRight, 0);
        iconView.setLayoutParams(iconLayoutParams);
        // Label gravity comes from toGravity: attribute value 1 gives CENTER_HORIZONTAL, and 0
        // (unset) gives LEFT. The four margins default to 0.
        LayoutParams textLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, toGravity(gravity));
        textLayoutParams.setMargins(textMarginLeft, textMarginTop, textMarginRight, textMarginBottom);
        labelView.setLayoutParams(textLayoutParams);

        // Style 0 is the normal style and is skipped; a null family makes setTypeface apply the
        // style to the default typeface.
        if (textStyle != 0) {
            labelView.setTypeface(null, textStyle);
        }

        // A missing text attribute yields null, which TextView shows as empty.
        labelView.setText(text);

        if (iconResId != 0) {
            iconView.setImageResource(iconResId);
        }
    }

    /**
     * contains relies on View equality, which is identity, so the same instance is registered
     * once. The view is set to the current state at once rather than waiting for the next click.
     */
    public void addCollapsible(View view) {
        if (!collapsibleViews.contains(view)) {
            collapsibleViews.add(view);
            view.setVisibility(expanded ? View.GONE : View.VISIBLE);
        }
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true puts the inflated children directly into this frame, so findViewById
        // on this view finds them.
        inflater.inflate(R.layout.custom_view_collapsing, this, true);
        labelView = (TextView) findViewById(com.melrinia.cashdesk.mobile.horeca.R.id.text);
        iconView = (ImageView) findViewById(com.melrinia.cashdesk.mobile.horeca.R.id.icon);
    }

    @Override
    public void onClick(View v) {
        // Example: starting from true, the first click sets false, turns the icon to 180 degrees
        // and makes every registered view VISIBLE; a second click reverts all three.
        expanded = !expanded;
        iconView.setRotation(expanded ? 0f : 180f);
        for (View collapsed : collapsibleViews) {
            collapsed.setVisibility(expanded ? GONE : VISIBLE);
        }
    }

    // Attribute value 1 centers the label horizontally, anything else aligns it left
    private int toGravity(int value) {
        switch (value) {
            case 1:
                return Gravity.CENTER_HORIZONTAL;
            default:
                return Gravity.LEFT;
        }
    }
}
