/*
 * Drives HallsActivity in two ways. Through the add-hall dialog, it checks that done with an empty
 * name keeps the dialog open with an error on the field, and that a named hall reaches the
 * server's halls store under the account's trade object. Through the activity's own saveHall and
 * confirmDeleteHall calls, it checks which page the ViewPager keeps after a delete. The second
 * test waits on the pager count with Screens.waitFor rather than a local loop.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.HallsActivity;
import com.melrinia.cashdesk.mobile.views.tasks.Screens;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The hall dialog opened from the halls screen: an empty name is refused in the dialog, a filled
 * one is handed to the screen, which stores the hall on the back-end stand-in; a hall deleted there.
 */
@RunWith(RobolectricTestRunner.class)
public class EditHallDialogTest {

    @After
    public void dropAppStatics() {
        StandInAccount.dropAppStatics();
    }

    @Test
    public void emptyNameIsRefusedAndAFilledOneSavesTheHall() throws Exception {
        StandInAccount account = new StandInAccount();
        HallsActivity activity = Robolectric.buildActivity(HallsActivity.class).setup().get();
        activity.findViewById(R.id.image_view_add_hall).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        EditHallDialog dialog = (EditHallDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(EditHallDialog.class.getName());
        View view = dialog.getView();
        TextInputLayout name = view.findViewById(R.id.text_input_name);
        // Done with the name still empty must set an error and leave the dialog added, so no hall
        // is expected from this click.
        view.findViewById(R.id.button_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(name.getError());
        assertTrue(dialog.isAdded());

        Thread.sleep(450); // past the click throttle
        // The same view is reused after the refusal, which works only because the dialog stayed
        // added.
        name.getEditText().setText("Terrace");
        view.findViewById(R.id.button_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The store is polled up to 100 times, 50 ms apart, for a hall named Terrace; on timeout,
        // halls holds the last empty result and the size check fails.
        List<JsonObject> halls = null;
        for (int i = 0; i < 100; i++) {
            halls = account.server.store().select("halls",
                    h -> "Terrace".equals(h.get("name").getAsString()));
            if (!halls.isEmpty()) {
                break;
            }
            Thread.sleep(50);
        }
        assertEquals(1, halls.size());
        // assertEquals compares the stored tradeObjectId string with the id of the trade object
        // the account created.
        assertEquals(account.tradeObject.getId(), halls.get(0).get("tradeObjectId").getAsString());
    }

    @Test
    public void deletingTheFirstOfTwoHallsShowsTheOther() throws Exception {
        new StandInAccount();
        HallsActivity activity = Robolectric.buildActivity(HallsActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Each saveHall call with a null first argument is awaited until the pager count grows, so
        // North is page 0 and South is page 1 before the delete.
        activity.saveHall(null, "North");
        Screens.waitFor(() -> pager.getAdapter().getCount() == 1);
        activity.saveHall(null, "South");
        Screens.waitFor(() -> pager.getAdapter().getCount() == 2);
        assertEquals(0, pager.getCurrentItem());

        // Page 0 is current, and after confirmation the pager shrinks to one page, stays at index
        // 0 and shows South, so the first hall is the one removed.
        activity.confirmDeleteHall();
        Screens.confirm();
        Screens.waitFor(() -> pager.getAdapter().getCount() == 1);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("South", ((TextView) activity.findViewById(R.id.text_hall_name)).getText().toString());
    }
}
