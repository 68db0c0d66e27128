/*
 * Runs the halls screen under Robolectric. A hall is made on the server through HallLoadTask and
 * kept locally before the activity starts. The test uses the hall's page to add a place through
 * the place dialog, then polls the server store for the place. It waits for the page's list to
 * show it, and checks that a tap starts PlaceActivity with the place's id.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.mobile.db.dao.HallDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.HallsActivity;
import com.melrinia.cashdesk.mobile.views.PlaceActivity;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.EditPlaceDialog;
import com.melrinia.cashdesk.mobile.views.tasks.HallLoadTask;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A hall's page on the halls screen: its add button opens the place dialog, the place is stored on
 * the back-end stand-in and listed on the page, and a tap on it opens the place screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HallFragmentTest {

    @After
    public void dropAppStatics() {
        // Clears app-wide statics so each test starts from a fresh App.
        StandInAccount.dropAppStatics();
    }

    @Test
    public void placeIsCreatedListedAndOpened() throws Exception {
        StandInAccount account = new StandInAccount();
        HallDto hall = new HallDto();
        hall.setName("Main");
        hall.setTradeObjectId(account.tradeObject.getId());
        hall.setVisible(true);
        // The returned hall carries the server's id, and that id links the place below.
        hall = new HallLoadTask(hall).loadHall().getHall();
        // Stored locally so the halls screen has a page for it when it starts.
        new HallDao().insert(hall);

        HallsActivity activity = Robolectric.buildActivity(HallsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HallFragment page = null;
        // Keeps the last HallFragment found. With a single hall there is one.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HallFragment) {
                page = (HallFragment) f;
            }
        }
        assertNotNull(page);
        page.getView().findViewById(R.id.fab_create_place).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditPlaceDialog dialog = (EditPlaceDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(EditPlaceDialog.class.getName());
        ((TextInputLayout) dialog.getView().findViewById(R.id.text_input_name)).getEditText().setText("Window 1");
        dialog.getView().findViewById(R.id.button_done).performClick();

        final String hallId = String.valueOf(hall.getId());
        // Saving in the dialog finishes off the main thread, so the test polls the server store
        // for a place in this hall.
        waitFor(() -> !account.server.store().select("places", p -> hallId.equals(p.get("hallId").getAsString())).isEmpty());
        List<JsonObject> places = account.server.store().select("places", p -> hallId.equals(p.get("hallId").getAsString()));
        assertEquals("Window 1", places.get(0).get("name").getAsString());

        RecyclerView list = page.getView().findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Lays the list out at 1000 by 1000 px so position 0 has a view holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceActivity.class.getName(), opened.getComponent().getClassName());
        // The extra defaults to -1 when absent, so the check also shows the id was passed. It must
        // equal the id of the place stored locally for this hall.
        assertEquals((long) new PlaceDao().findByHallId(hall.getId()).get(0).getId(),
                opened.getLongExtra("PLACE_ID", -1));
    }
}
