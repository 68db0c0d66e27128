/*
 * Books a table through the dialog of BookingActivity and checks the booking that reaches the
 * server's store. A hall and a table are inserted both into the store of account.server, whose
 * returned ids are copied into the DTOs, and into the local HallDao and PlaceDao. This lets the
 * dialog's selectors offer them, and the booking points at a place id the server knows. Text
 * fields are typed into, and hall and table are picked through their popup menus. After done is
 * clicked, the test polls the store for a booking on that place.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.mobile.db.dao.HallDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.BookingActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The booking dialog opened from the bookings screen: the client, date, time, hall and table
 * filled in go back to the screen, which books the table on the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EditBookingDialogTest {

    private StandInAccount account;
    /**
     * Stays null when the test fails before creating the table, and then the teardown skips the
     * removal.
     */
    private PlaceDto place;

    @After
    public void dropAppStatics() {
        // the server is shared by the tests of this run: the table goes with this test
        if (place != null) {
            account.server.store().remove("places", String.valueOf(place.getId()));
        }
        StandInAccount.dropAppStatics();
    }

    /**
     * Serializes the DTO with the app's JsonUtils and parses the text again with Gson into the
     * JsonObject form that the store's insert takes.
     */
    private static JsonObject toJson(Object dto) {
        return JsonParser.parseString(JsonUtils.toJson(dto)).getAsJsonObject();
    }

    /** Taps the selector field and picks the label from its popup menu. */
    private static void pick(TextInputLayout field, String label) {
        // Only an ACTION_UP event, with equal down and event times, is sent to the field's
        // EditText. A PopupMenu is then expected to be showing, since getLatestPopupMenu returns
        // the most recently shown one.
        long now = SystemClock.uptimeMillis();
        field.getEditText().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Each item whose title equals the label is clicked by calling the menu's registered
        // listener, not through a real tap; with no match, nothing is picked.
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (label.equals(menu.getMenu().getItem(i).getTitle().toString())) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
            }
        }
        // Runs whatever the listener posted to the main looper before the next field is touched.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filledBookingIsSavedOnTheServer() throws Exception {
        account = new StandInAccount();
        HallDto hall = new HallDto();
        hall.setName("Terrace");
        hall.setTradeObjectId(account.tradeObject.getId());
        hall.setVisible(true);
        // The store assigns the id, read from the returned object's id field, and the same id goes
        // into HallDao, so the app and the server agree on the hall.
        hall.setId(account.server.store().insert("halls", toJson(hall), false).get("id").getAsLong());
        new HallDao().insert(hall);
        place = new PlaceDto();
        place.setHallId(hall.getId());
        place.setName("T7");
        place.setCapacity(4);
        place.setVisible(true);
        // The table takes its id from the store the same way, under the hall id set above.
        place.setId(account.server.store().insert("places", toJson(place), false).get("id").getAsLong());
        new PlaceDao().insert(place);

        BookingActivity activity = Robolectric.buildActivity(BookingActivity.class).setup().get();
        // The click opens the EditBookingDialog, but its transaction commits only when the main
        // looper is idled.
        activity.findViewById(R.id.button_book_place).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditBookingDialog dialog = (EditBookingDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(EditBookingDialog.class.getName());
        View view = dialog.getView();
        ((TextInputLayout) view.findViewById(R.id.text_input_client_name)).getEditText().setText("Olga");
        ((TextInputLayout) view.findViewById(R.id.text_input_client_phone)).getEditText().setText("+79001234567");
        ((TextInputLayout) view.findViewById(R.id.text_input_date)).getEditText().setText("20.12.2030");
        ((TextInputLayout) view.findViewById(R.id.text_input_time)).getEditText().setText("19:30");
        pick(view.findViewById(R.id.text_input_hall), "Terrace");
        pick(view.findViewById(R.id.text_input_place), "T7");
        view.findViewById(R.id.button_done).performClick();

        // The booking arrives later, so the store is polled up to 100 times, 50 ms apart, idling
        // first each time. The filter compares placeId as a string with the table's id. On
        // timeout, bookings holds the last empty result, and the size assertion fails with 0.
        List<JsonObject> bookings = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            bookings = account.server.store().select("bookings",
                    b -> String.valueOf(place.getId()).equals(b.get("placeId").getAsString()));
            if (!bookings.isEmpty()) {
                break;
            }
            Thread.sleep(50);
        }
        assertEquals(1, bookings.size());
        assertEquals("Olga", bookings.get(0).get("clientName").getAsString());
        // No end time is typed, yet the stored booking must span exactly 60 * 60 * 1000 =
        // 3,600,000 ms from startTime to endTime; the test pins that one-hour length.
        assertEquals(60 * 60 * 1000L, bookings.get(0).get("endTime").getAsLong() - bookings.get(0).get("startTime").getAsLong());
    }
}
