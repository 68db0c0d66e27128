/*
 * Checks with Robolectric that the add button of a bound row changes only the item at that row's
 * position, even when another item in the list has the same values. A MODIFIER composite for
 * nomenclature 7 under parent 1 is stored first. Two equal items and that parent id are then
 * handed to the adapter, and one row is created, bound to position 1 and clicked.
 */
package com.melrinia.cashdesk.mobile.views;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import com.melrinia.cashdesk.client.bean.CompositeGood;
import com.melrinia.cashdesk.client.bean.CompositeType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.CompositeGoodDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The modifier quantities of a receipt item, changed with the add and subtract buttons of their rows. */
@RunWith(RobolectricTestRunner.class)
public class EditReceiptItemsAdapterTest {

    @After
    public void dropAppStatics() {
        // Runs after each test, so the next test does not start with the app-wide statics this one
        // set up.
        StandInAccount.dropAppStatics();
    }

    @Test
    public void addOnTheSecondOfTwoEqualModifiersChangesThatOne() throws Exception {
        new StandInAccount();
        StandInAccount.good(7L, "Syrup", "10.00");
        CompositeGood composite = new CompositeGood();
        composite.setNomenclatureId(7L);
        composite.setParentId(1L);
        composite.setCompositeType(CompositeType.MODIFIER);
        composite.setQuantity(BigDecimal.ONE);
        // The composite links nomenclature 7 as a MODIFIER to parent 1, which is the same parent
        // id the adapter is given below.
        new CompositeGoodDao().insert(composite);
        List<ReceiptItemDto> items = new ArrayList<>();
        // Both items have the same nomenclature, price and quantity, so only their position in the
        // list tells them apart.
        for (int i = 0; i < 2; i++) {
            ReceiptItemDto item = new ReceiptItemDto();
            item.setNomenclatureId(7L);
            item.setPrice(new BigDecimal("10.00"));
            item.setQuantity(BigDecimal.ONE);
            items.add(item);
        }

        EditReceiptItemsAdapter adapter = new EditReceiptItemsAdapter(items, 1L);
        EditReceiptItemsAdapter.EditReceiptItemViewHolder row = adapter.onCreateViewHolder(
                new FrameLayout(new ContextThemeWrapper(App.getInstance(), R.style.AppTheme)), 0);
        // Binding position 1 ties the row to the second item, so the click has to reach that
        // object and not the first, equal one.
        adapter.onBindViewHolder(row, 1);
        row.addButton.performClick();

        // compareTo is used because BigDecimal.equals also compares scale: a quantity of 1 plus 1
        // has to read as 2 in value, whatever its scale.
        assertEquals(0, new BigDecimal("2").compareTo(items.get(1).getQuantity()));
        assertEquals(0, BigDecimal.ONE.compareTo(items.get(0).getQuantity()));
    }
}
