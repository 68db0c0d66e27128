/*
 * Stores hall 7 with two visible places, "Table 1" and "Table 2", each of capacity 4, for the
 * StandInAccount's trade object. It then starts HallsActivity and polls until a HallFragment's
 * R.id.recycler holds two items. Finally it binds row 1 by hand and checks the row's
 * R.id.text_number text.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.mobile.db.dao.HallDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.HallsActivity;
import com.melrinia.cashdesk.mobile.views.fragments.HallFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The halls screen lists the places of the shown hall through PlaceAdapter, one row per place.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceAdapterTest {

    @After
    public void dropAppStatics() {
        StandInAccount.dropAppStatics();
    }

    @Test
    public void hallScreenListsItsPlaces() throws Exception {
        StandInAccount account = new StandInAccount();
        HallDto hall = new HallDto();
        hall.setId(7L);
        hall.setName("Main");
        // The hall belongs to the account's trade object and is visible. The places point to it
        // through hallId 7.
        hall.setTradeObjectId(account.tradeObject.getId());
        hall.setVisible(true);
        new HallDao().insert(hall);
        for (long id = 1; id <= 2; id++) {
            PlaceDto place = new PlaceDto();
            place.setId(id);
            place.setHallId(7L);
            place.setName("Table " + id);
            place.setCapacity(4);
            place.setVisible(true);
            new PlaceDao().insert(place);
        }

        HallsActivity activity = Robolectric.buildActivity(HallsActivity.class).setup().get();
        RecyclerView places = null;
        // Up to 100 rounds of idling plus a 50 ms sleep, about five seconds in all, because the
        // places show up after setup() returns. Each round scans the fragments again, since the
        // HallFragment's view can appear late.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof HallFragment && f.getView() != null) {
                    places = f.getView().findViewById(R.id.recycler);
                }
            }
            // The loop stops as soon as two items are shown. If that never happens the loop simply
            // ends, and the assertions below fail.
            if (places != null && places.getAdapter().getItemCount() == 2) {
                break;
            }
            Thread.sleep(50);
        }
        assertTrue(places.getAdapter() instanceof PlaceAdapter);
        assertEquals(2, places.getAdapter().getItemCount());

        RecyclerView.Adapter adapter = places.getAdapter();
        // The holder is created with the view type of position 1, so it gets the same layout the
        // list itself would use for that row.
        RecyclerView.ViewHolder row = adapter.createViewHolder(places, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        TextView name = row.itemView.findViewById(R.id.text_number);
        // Only the prefix is checked, so either place's name passes.
        assertTrue(name.getText().toString().startsWith("Table "));
    }
}
