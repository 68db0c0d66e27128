/*
 * One row of a sales list holding a description, a count and a price text, built from code only
 * because its constructor takes no attributes. The layout is inflated into the view during
 * construction, and setValues fills all three fields at once, either from plain strings or from
 * spannable strings that keep their styling.
 */
package com.melrinia.cashdesk.mobile.components.custom_views;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrinia.cashdesk.mobile.horeca.R;

public class SalesItemView extends LinearLayout {

    private TextView descriptionView;
    private TextView countView;
    private TextView priceView;

    public SalesItemView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view itself, so the lookups search the
        // newly inflated children.
        View itemView = layoutInflater.inflate(R.layout.item_sales, this, true);
        descriptionView = (TextView) itemView.findViewById(R.id.text_description);
        countView = (TextView) itemView.findViewById(R.id.text_count);
        priceView = (TextView) itemView.findViewById(R.id.text_price);
    }

    /**
     * Overwrites all three fields together; a null argument shows as empty.
     */
    public void setValues(String descriptionText, String countText, String priceText) {
        descriptionView.setText(descriptionText);
        countView.setText(countText);
        priceView.setText(priceText);
    }

    /**
     * Spannable overload, so spans the caller attached to each text are kept when it is shown.
     */
    public void setValues(SpannableString descriptionText, SpannableString countText, SpannableString priceText) {
        descriptionView.setText(descriptionText);
        countView.setText(countText);
        priceView.setText(priceText);
    }

}
