/*
 * Before each test, sets up one hall and table in both the server's store and the local HallDao
 * and PlaceDao. It also stores an open PlaceOrder whose content is a PlaceReceipt serialized to
 * JSON, with one guest holding one soup, then opens PlaceActivity on that table. Each test works a
 * dialog from the screen, then reads the result back through savedOrder. That method parses the
 * open order's JSON again, so the checks see what was stored rather than what the views show. The
 * place field lets the teardown remove the table from the shared store.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.mobile.db.dao.HallDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceOrderDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.models.Food;
import com.melrinia.cashdesk.mobile.models.PlaceOrder;
import com.melrinia.cashdesk.mobile.models.PlaceReceipt;
import com.melrinia.cashdesk.mobile.models.Visitor;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.PlaceActivity;
import com.melrinia.cashdesk.mobile.views.fragments.VisitorNomenclaturesFragment;
import com.melrinia.cashdesk.mobile.views.fragments.VisitorsFragment;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A table's order lists its guests and their dishes. The discount dialog opened from it hands the
 * percentage typed in it to the place screen, which sets it on the order's dishes; the guest's
 * contact dialog refuses a wrong phone and hands a good one with the e-mail on to be kept; a
 * chosen guest's dish dialog changes the dish's quantity and comment.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceDialogsTest {

    private StandInAccount account;
    /**
     * Set in openTable; if setup fails before the table is created, it stays null and the teardown
     * skips the removal.
     */
    private PlaceDto place;
    private PlaceActivity activity;

    @After
    public void dropAppStatics() {
        // the server is shared by the tests of this run: the table goes with this test
        if (place != null) {
            account.server.store().remove("places", String.valueOf(place.getId()));
        }
        StandInAccount.dropAppStatics();
    }

    /**
     * Gives the store the DTO as the app's JsonUtils serializes it, reparsed by Gson into a
     * JsonObject.
     */
    private static JsonObject toJson(Object dto) {
        return JsonParser.parseString(JsonUtils.toJson(dto)).getAsJsonObject();
    }

    /** A table with one guest's dish on its open order, opened from its hall. */
    @Before
    public void openTable() throws Exception {
        account = new StandInAccount();
        // the hall and its table as the back office keeps them and the app has synchronized them
        HallDto hall = new HallDto();
        hall.setName("Main");
        hall.setTradeObjectId(account.tradeObject.getId());
        hall.setVisible(true);
        // The store assigns the hall's id, which is copied back before the local insert so both
        // sides use the same id; the table takes this hall id below.
        hall.setId(account.server.store().insert("halls", toJson(hall), false).get("id").getAsLong());
        new HallDao().insert(hall);
        place = new PlaceDto();
        place.setHallId(hall.getId());
        place.setName("5");
        place.setVisible(true);
        // The table's id is taken from the store in the same way before PlaceDao keeps it.
        place.setId(account.server.store().insert("places", toJson(place), false).get("id").getAsLong());
        new PlaceDao().insert(place);

        // The soup costs 300.00 with quantity 1, which the dish test later expects to become 2
        // after one press of add.
        Food soup = new Food();
        soup.setNomenclatureId(21L);
        soup.setName("Soup");
        soup.setPrice(new BigDecimal("300.00"));
        soup.setQuantity(BigDecimal.ONE);
        Visitor visitor = new Visitor();
        // Position 0 is the first guest, listed as Гость 1 in the discount test.
        visitor.setPosition(0);
        visitor.getFoods().add(soup);
        PlaceReceipt receipt = new PlaceReceipt();
        receipt.getVisitors().add(visitor);
        PlaceOrder order = new PlaceOrder();
        order.setPlacesId(place.getId());
        // The order keeps its guests as the JSON text of a PlaceReceipt, and savedOrder parses the
        // same content back.
        order.setContent(JsonUtils.toJson(receipt));
        order.setOpenTs(System.currentTimeMillis());
        new PlaceOrderDao().insert(order);

        // The intent carries the hall id, place id and hall name. The looper is then idled 20
        // times, 50 ms apart, which gives later work about a second to post its results before any
        // test runs.
        activity = Robolectric.buildActivity(PlaceActivity.class,
                PlaceActivity.createIntent(RuntimeEnvironment.getApplication(), hall.getId(), place.getId(), "Main")).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Reads the table's open order through a new PlaceOrderDao and parses its content back into a
     * PlaceReceipt.
     */
    private PlaceReceipt savedOrder() {
        return JsonUtils.fromJson(new PlaceOrderDao().findOpenOrder(place.getId()).getContent(), PlaceReceipt.class);
    }

    @Test
    public void discountTypedInTheDialogIsSetOnTheOrdersDishes() throws Exception {
        // the table's order lists its guest with the dish
        RecyclerView visitors = activity.getSupportFragmentManager()
                .findFragmentByTag(VisitorsFragment.class.getName()).getView().findViewById(R.id.recycler);
        // The holder for row 0 is created with view type 0 and bound by hand, without laying out
        // the RecyclerView. The first guest's row must show its label and one dish in its inner
        // list.
        RecyclerView.ViewHolder row = visitors.getAdapter().createViewHolder(visitors, 0);
        visitors.getAdapter().bindViewHolder(row, 0);
        assertEquals("Гость 1", ((TextView) row.itemView.findViewById(R.id.text_visitor_number)).getText().toString());
        assertEquals(1, ((RecyclerView) row.itemView.findViewById(R.id.recycler_food)).getAdapter().getItemCount());

        activity.findViewById(R.id.button_discount).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ReceiptDiscountDialog dialog = (ReceiptDiscountDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(ReceiptDiscountDialog.class.getName());
        View view = dialog.getView();
        ((EditText) view.findViewById(R.id.edit_discount_percentage)).setText("10");
        view.findViewById(R.id.button_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // compareTo treats 10 and 10.00 as equal, which BigDecimal.equals would not.
        assertEquals(0, new BigDecimal("10").compareTo(savedOrder().getVisitors().get(0).getFoods().get(0).getDiscountPrice()));
        // The dialog must be gone from the fragment manager once save has been handled.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ReceiptDiscountDialog.class.getName()));
    }

    @Test
    public void guestContactRefusesAWrongPhoneAndKeepsAGoodOne() throws Exception {
        activity.findViewById(R.id.button_person).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VisitorContactDialog dialog = (VisitorContactDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(VisitorContactDialog.class.getName());
        View view = dialog.getView();
        TextInputLayout phone = view.findViewById(R.id.text_input_phone);
        ((TextInputLayout) view.findViewById(R.id.text_input_address)).getEditText().setText("olga@example.com");
        // "+7 123" is refused: the field shows the app's incorrect-phone message, and the guest's
        // phone in the stored order stays null.
        phone.getEditText().setText("+7 123");
        view.findViewById(R.id.button_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.error_incorrect_phone_number), String.valueOf(phone.getError()));
        assertNull(savedOrder().getVisitors().get(0).getPhone());

        Thread.sleep(450); // past the click throttle
        // Spaces and the dash are accepted as input, and the stored phone is 79001234567, digits
        // only with the plus dropped.
        phone.getEditText().setText("+7 900 123-45-67");
        view.findViewById(R.id.button_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Visitor guest = savedOrder().getVisitors().get(0);
        assertEquals("79001234567", guest.getPhone());
        // The e-mail typed into the address field is kept as the guest's address.
        assertEquals("olga@example.com", guest.getAddress());
    }

    @Test
    public void dishDialogChangesTheQuantityAndComment() throws Exception {
        // the guest is chosen on the order, then its dishes are edited
        RecyclerView visitors = activity.getSupportFragmentManager()
                .findFragmentByTag(VisitorsFragment.class.getName()).getView().findViewById(R.id.recycler);
        // Unlike the first test, this one measures the list and lays it out at 480 by 800, so the
        // RecyclerView creates real child views and child 0 can be clicked to choose the guest.
        visitors.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        visitors.layout(0, 0, 480, 800);
        visitors.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The edit button is searched from the root view of the left header, so any view in that
        // window can match, not only one under the header.
        activity.findViewById(R.id.layout_left_header).getRootView().findViewById(R.id.button_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView dishes = activity.getSupportFragmentManager()
                .findFragmentByTag(VisitorNomenclaturesFragment.class.getName()).getView().findViewById(R.id.recycler);
        // The guest's dishes appear later, so the count is polled up to 600 times, 50 ms apart
        // (about 30 seconds), and then must be exactly 1.
        for (int i = 0; i < 600 && dishes.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, dishes.getAdapter().getItemCount());
        // The holder uses the view type the adapter reports for row 0, so it has the row layout
        // that carries the edit button.
        RecyclerView.ViewHolder dish = dishes.getAdapter().createViewHolder(dishes, dishes.getAdapter().getItemViewType(0));
        dishes.getAdapter().bindViewHolder(dish, 0);
        dish.itemView.findViewById(R.id.button_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        EditFoodItemDialog dialog = (EditFoodItemDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(EditFoodItemDialog.class.getName());
        View view = dialog.getView();
        // One press of add raises the quantity from 1 to 2, as the check on the saved dish shows.
        view.findViewById(R.id.button_add).performClick();
        ((TextInputLayout) view.findViewById(R.id.text_input_comment)).getEditText().setText("No salt");
        view.findViewById(R.id.button_done).performClick();
        // The save is given about a second, 20 idles 50 ms apart, before the order is read back.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Food saved = savedOrder().getVisitors().get(0).getFoods().get(0);
        assertEquals(0, new BigDecimal("2").compareTo(saved.getQuantity()));
        assertEquals("No salt", saved.getComment());
    }
}
