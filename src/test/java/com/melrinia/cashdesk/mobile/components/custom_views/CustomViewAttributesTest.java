/*
 * Inflates the online order fragment's layout under the app theme and checks that InfoView,
 * TitleValueView and CollapsingView show labels given as layout attributes, and that views handed
 * to a CollapsingView stay hidden until it is clicked.
 */
package com.melrinia.cashdesk.mobile.components.custom_views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrinia.cashdesk.mobile.horeca.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The online order screen's layout carries its labels as attributes of the custom views, which
 * read them by index from Styleables: a styleable out of order shows the wrong value or none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomViewAttributesTest {

    private View inflateOnlineOrder() {
        // @Config swaps in a plain Application, so the app's theme is applied through this wrapper
        // for the layout's theme attributes to resolve.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // Inflating against a FrameLayout parent without attaching gives the root proper layout
        // params while leaving it detached.
        return LayoutInflater.from(context).inflate(R.layout.fragment_online_order, new FrameLayout(context), false);
    }

    @Test
    public void onlineOrderLayoutLabelsComeFromAttributes() {
        View root = inflateOnlineOrder();

        InfoView clientName = (InfoView) root.findViewById(R.id.info_client_name);
        assertEquals("Клиент", clientName.getPrimaryTextView().getText().toString());
        // No secondary text is given in the layout, so it must read empty; a value read from the
        // wrong attribute index would show up here.
        assertEquals("", clientName.getSecondaryTextView().getText().toString());
        assertEquals("Итого", ((TitleValueView) root.findViewById(R.id.title_value_total))
                .getPrimaryTextView().getText().toString());
        CollapsingView collapsing = (CollapsingView) root.findViewById(R.id.collapsing_order_items);
        // The CollapsingView's label sits in its child with id text.
        assertEquals("Состав заказа", ((TextView) collapsing.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void collapsingViewShowsItsViewsOnClick() {
        View root = inflateOnlineOrder();
        CollapsingView collapsing = (CollapsingView) root.findViewById(R.id.collapsing_order_items);
        View total = root.findViewById(R.id.title_value_total);

        // Adding a view to the collapsing view hides it at once, and the first click shows it
        // again.
        collapsing.addCollapsible(total);
        assertEquals(View.GONE, total.getVisibility());
        collapsing.performClick();
        assertEquals(View.VISIBLE, total.getVisibility());
    }
}
