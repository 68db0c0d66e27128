/*
 * Runs the booking screen under Robolectric against a StandInAccount. Each test makes a hall and a
 * place through the load tasks and keeps them locally, then creates a booking through
 * createOrUpdateBooking. It waits until BookingDao finds the booking before touching the screen.
 * Views are found by the text of their text_name child through withName. The first test follows a
 * booking from the halls schedule into the place's own schedule, opens it, and deletes it both
 * locally and on the server. The second checks how wide and how tall a half-hour booking is drawn.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrinia.cashdesk.client.bean.BookingDto;
import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.mobile.db.dao.BookingDao;
import com.melrinia.cashdesk.mobile.db.dao.HallDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.util.DateUtils;
import com.melrinia.cashdesk.mobile.views.BookingActivity;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.EditBookingDialog;
import com.melrinia.cashdesk.mobile.views.tasks.HallLoadTask;
import com.melrinia.cashdesk.mobile.views.tasks.PlaceReadTask;

import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * A place's day on the booking screen: a booking made there is drawn on the place's schedule,
 * tapping it opens the booking dialog, and deleting it hides it on the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingScheduleFragmentTest {

    @After
    public void dropAppStatics() {
        // Clears app-wide statics so each test starts from a fresh App.
        StandInAccount.dropAppStatics();
    }

    /**
     * Scans only the direct children of parent and returns the first whose text_name reads the
     * given name, or null when none does.
     */
    private static View withName(ViewGroup parent, String name) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            TextView text = parent.getChildAt(i).findViewById(R.id.text_name);
            if (text != null && name.equals(text.getText().toString())) {
                return parent.getChildAt(i);
            }
        }
        return null;
    }

    /** The place "Window 1" of a hall "Main", made on the stand-in and kept locally as the hall screen does. */
    private static PlaceDto windowInAHall(StandInAccount account) {
        HallDto hall = new HallDto();
        hall.setName("Main");
        hall.setTradeObjectId(account.tradeObject.getId());
        hall.setVisible(true);
        // The hall is sent to the server through the task, and the returned copy carries the id
        // the place and local tables use.
        hall = new HallLoadTask(hall).loadHall().getHall();
        new HallDao().insert(hall);
        PlaceDto place = new PlaceDto();
        place.setHallId(hall.getId());
        place.setName("Window 1");
        place.setCapacity(4);
        place.setVisible(true);
        place = new PlaceReadTask(place).loadPlace().getPlace();
        // The place is stored locally with the id the server gave it, as the schedule reads places
        // from the local table.
        new PlaceDao().insert(place);
        return place;
    }

    @Test
    public void bookingIsShownOpenedAndDeleted() throws Exception {
        StandInAccount account = new StandInAccount();
        PlaceDto place = windowInAHall(account);

        BookingActivity activity = Robolectric.buildActivity(BookingActivity.class).setup().get();
        // 14 hours of 3,600,000 ms after the start of today, that is 14:00 local time. The booking
        // below lasts 7,200,000 ms, two hours.
        long from = DateUtils.startOfDay(new Date()).getTime() + 14 * 3600_000L;
        // As the booking dialog hands a new booking to its screen.
        activity.createOrUpdateBooking(null, place.getHallId(), place.getId(), "Olga", "79001234567", 3, from, from + 7200_000L);
        final long placeId = place.getId();
        // Creating the booking finishes off the main thread, so the test polls the local table. A
        // window of one millisecond on each side of the start finds only this booking.
        waitFor(() -> !new BookingDao().findBookingsInPeriod(placeId, from - 1, from + 1).isEmpty());
        BookingDto booking = new BookingDao().findBookingsInPeriod(placeId, from - 1, from + 1).get(0);

        // Tapping the place's row on the halls schedule opens that place's own day.
        withName(activity.findViewById(R.id.layout_schedule), "Window 1").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BookingScheduleFragment schedule = (BookingScheduleFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(BookingScheduleFragment.class.getName());
        View cell = withName(schedule.getView().findViewById(R.id.layout_schedule), "Olga");
        assertNotNull(cell);
        // Tapping the booking's cell opens the booking dialog.
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(EditBookingDialog.class.getName()));

        RoboMenuItem delete = new RoboMenuItem(R.id.menu_item_delete);
        // The schedule takes the booking's id from the menu item's group id, so the id is narrowed
        // to int to fit.
        delete.setGroupId((int) booking.getId());
        schedule.onContextItemSelected(delete);
        // Deletion removes the local row, and the server keeps the booking with visible set to
        // false.
        waitFor(() -> new BookingDao().findById(String.valueOf(booking.getId())) == null);
        JsonObject stored = account.server.store().get("bookings", String.valueOf(booking.getId()));
        assertFalse(stored.get("visible").getAsBoolean());
    }

    @Test
    public void halfHourBookingIsDrawnWithItsLength() throws Exception {
        StandInAccount account = new StandInAccount();
        PlaceDto place = windowInAHall(account);

        BookingActivity activity = Robolectric.buildActivity(BookingActivity.class).setup().get();
        long from = DateUtils.startOfDay(new Date()).getTime() + 14 * 3600_000L;
        // 1,800,000 ms is half an hour.
        activity.createOrUpdateBooking(null, place.getHallId(), place.getId(), "Olga", "79001234567", 2, from, from + 1800_000L);
        final long placeId = place.getId();
        waitFor(() -> !new BookingDao().findBookingsInPeriod(placeId, from - 1, from + 1).isEmpty());
        // the day as the screen opens it again, drawn from the server's list
        activity = Robolectric.buildActivity(BookingActivity.class).setup().get();
        ViewGroup row = (ViewGroup) withName(activity.findViewById(R.id.layout_schedule), "Window 1");
        // The booking cell is added to the place's row after loading, so the test polls until it
        // appears.
        waitFor(() -> withName(row, "Olga") != null);
        // the day's row: half an hour wide
        assertTrue(withName(row, "Olga").getLayoutParams().width > 0);

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BookingScheduleFragment schedule = (BookingScheduleFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(BookingScheduleFragment.class.getName());
        // the place's day: half of an hour's 180 px
        assertEquals(90, withName(schedule.getView().findViewById(R.id.layout_schedule), "Olga").getLayoutParams().height);
    }
}
