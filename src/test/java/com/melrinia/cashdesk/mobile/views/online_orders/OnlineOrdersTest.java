/*
 * Each test starts from an accepted, paid online order with one item, placed on the server of
 * StandInAccount, and keeps the id the server gave it. The tests open OnlineOrdersActivity or
 * OnlineOrderActivity and act through buttons, menu items and the order's child dialogs. They then
 * poll the order's onlineOrderStatuses array on the server until it reaches the expected size, and
 * compare the newest entry. The refund test instead checks that a start of ReceiptsActivity was
 * recorded and that a SALE_RETURN receipt is in the local receipt cache. Status types are compared
 * as the JSON trees that gson makes of the enum values.
 */
package com.melrinia.cashdesk.mobile.views.online_orders;

import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrinia.cashdesk.client.bean.ClientDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderContainerDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderItemDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderStatusTypeDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.ReceiptsActivity;
import com.melrinia.cashdesk.mobile.views.online_orders.online_order.CompleteOrderDialog;
import com.melrinia.cashdesk.mobile.views.online_orders.online_order.OnlineOrderActivity;
import com.melrinia.cashdesk.mobile.views.online_orders.online_order.OnlineOrderFragment;
import com.melrinia.cashdesk.mobile.views.online_orders.online_order.RejectReasonDialog;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Online orders kept by the back-end stand-in: the list shows them, an order opens, and taking,
 * issuing, rejecting, cancelling and refunding it go back to the server (or to a return receipt) through the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineOrdersTest {

    /**
     * Assigned anew in placeOrder before every test.
     */
    private StandInAccount account;
    /**
     * The id the server gave the placed order. It keys both the intent that opens the order and
     * the status lookups.
     */
    private String orderId;

    @Before
    public void placeOrder() throws Exception {
        account = new StandInAccount();
        OnlineOrderDto order = new OnlineOrderDto();
        order.setOrganizationId(account.organization.getId());
        order.setTradeObjectId(account.tradeObject.getId());
        order.setExternalId("A-17");
        order.setPaid(true);
        order.setOrderTime(System.currentTimeMillis());
        // The total equals the single item's price times quantity, 250.00 × 1.
        order.setTotalAmount(new BigDecimal("250.00"));
        order.setResponsiblePersonLogin(account.user.getLogin());
        order.setCurrentStatusType(OnlineOrderStatusTypeDto.ACCEPTED);
        OnlineOrderItemDto item = new OnlineOrderItemDto();
        item.setDescription("Pizza");
        item.setPrice(new BigDecimal("250.00"));
        item.setQuantity(BigDecimal.ONE);
        ClientDto client = new ClientDto();
        client.setFirstName("Olga");
        client.setPhone("79001234567");
        OnlineOrderContainerDto container = new OnlineOrderContainerDto();
        container.setOnlineOrder(order);
        container.setOnlineOrderItems(Collections.singletonList(item));
        container.setClient(client);
        // The container goes through JsonUtils and is parsed back into a JsonObject for the
        // server. The object returned carries the assigned id.
        JsonObject placed = account.server.placeOnlineOrder(
                JsonParser.parseString(JsonUtils.toJson(container)).getAsJsonObject());
        orderId = placed.get("id").getAsString();
    }

    @After
    public void dropAppStatics() {
        StandInAccount.dropAppStatics();
    }

    /**
     * A stored order without an onlineOrderStatuses array yields an empty array here, so the size
     * polls start from 0 instead of failing.
     */
    private JsonArray statuses() {
        JsonObject container = account.server.store().get("onlineOrders", orderId);
        return container.has("onlineOrderStatuses") ? container.getAsJsonArray("onlineOrderStatuses") : new JsonArray();
    }

    /**
     * Each call builds a new activity. Waiting for the single item row makes sure the order has
     * loaded before any button is pressed.
     */
    private OnlineOrderFragment openOrder() throws Exception {
        Intent intent = OnlineOrderActivity.newIntent(RuntimeEnvironment.getApplication(), orderId);
        ActivityController<OnlineOrderActivity> controller =
                Robolectric.buildActivity(OnlineOrderActivity.class, intent).setup();
        OnlineOrderActivity activity = controller.get();
        OnlineOrderFragment fragment = (OnlineOrderFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(OnlineOrderFragment.class.getName());
        RecyclerView items = fragment.getView().findViewById(R.id.recycler_order_items);
        // The adapter can be null until the order has loaded, hence the null check before reading
        // the count.
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 1);
        return fragment;
    }

    @Test
    public void listShowsTheServersOrders() throws Exception {
        OnlineOrdersActivity activity = Robolectric.buildActivity(OnlineOrdersActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The row is created and bound by hand through the adapter, so no measure or layout pass
        // is needed.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        // The number label puts "№ " in front of the order's external id.
        assertEquals("№ A-17", ((TextView) row.itemView.findViewById(R.id.text_number)).getText().toString());
    }

    @Test
    public void takingAnOrderMarksItDistributed() throws Exception {
        OnlineOrderFragment fragment = openOrder();
        fragment.getView().findViewById(R.id.button_take_order).performClick();
        // Taking the order adds the first status, and the test waits until it reaches the server.
        waitFor(() -> statuses().size() == 1);
        assertEquals(JsonUtils.gson.toJsonTree(OnlineOrderStatusTypeDto.DISTRIBUTED),
                statuses().get(0).getAsJsonObject().get("statusType"));
    }

    @Test
    public void aTakenPaidOrderIsIssuedOnceConfirmed() throws Exception {
        // The order is taken on a first screen so that it already holds one status.
        openOrder().getView().findViewById(R.id.button_take_order).performClick();
        waitFor(() -> statuses().size() == 1);

        // A second, new screen is opened after taking, so it loads the order with its DISTRIBUTED
        // status.
        OnlineOrderFragment fragment = openOrder();
        fragment.getView().findViewById(R.id.button_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is a child dialog of the order fragment, found by its class-name tag.
        DialogFragment confirm = (DialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag(CompleteOrderDialog.class.getName());
        confirm.getDialog().findViewById(R.id.button_yes).performClick();
        // Two statuses are expected: DISTRIBUTED from taking and ISSUED from confirming, and index
        // 1 must be ISSUED.
        waitFor(() -> statuses().size() == 2);
        assertEquals(JsonUtils.gson.toJsonTree(OnlineOrderStatusTypeDto.ISSUED),
                statuses().get(1).getAsJsonObject().get("statusType"));
    }

    @Test
    public void rejectSendsTheEnteredReasonAndRefusesAnEmptyOne() throws Exception {
        OnlineOrderFragment fragment = openOrder();
        // Calling onOptionsItemSelected with a RoboMenuItem stands for the menu tap.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_order_reject));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment reasonDialog = (DialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag(RejectReasonDialog.class.getName());
        Dialog dialog = reasonDialog.getDialog();

        // No reason, no answer: done stays disabled.
        assertFalse(dialog.findViewById(R.id.button_done).isEnabled());

        ((EditText) dialog.findViewById(R.id.edit_reason)).setText("Out of stock");
        // With text entered, done sends the reason as the statusInfo of the one new status.
        dialog.findViewById(R.id.button_done).performClick();
        waitFor(() -> statuses().size() == 1);
        assertEquals("Out of stock", statuses().get(0).getAsJsonObject().get("statusInfo").getAsString());
    }

    @Test
    public void cancelSendsTheEnteredReasonAsARefusal() throws Exception {
        OnlineOrderFragment fragment = openOrder();
        // Cancel opens the same RejectReasonDialog as reject, but the status it sends must be
        // REFUSED.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_order_cancelled));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag(RejectReasonDialog.class.getName())).getDialog();
        ((EditText) dialog.findViewById(R.id.edit_reason)).setText("Client called off");
        dialog.findViewById(R.id.button_done).performClick();
        waitFor(() -> statuses().size() == 1);
        JsonObject status = statuses().get(0).getAsJsonObject();
        assertEquals(JsonUtils.gson.toJsonTree(OnlineOrderStatusTypeDto.REFUSED), status.get("statusType"));
        assertEquals("Client called off", status.get("statusInfo").getAsString());
    }

    @Test
    public void refundOpensAReturnReceiptOfTheOrder() throws Exception {
        OnlineOrderFragment fragment = openOrder();
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_order_refund));
        shadowOf(Looper.getMainLooper()).idle();

        // The intent is only recorded here; ReceiptsActivity is not built.
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(ReceiptsActivity.class.getName(), next.getComponent().getClassName());
        // The test creates no other receipt, so the first cached receipt is the one the refund
        // made.
        ReceiptDto receipt = new ReceiptTable().loadCache().get(0);
        assertEquals(ReceiptDtoType.SALE_RETURN, receipt.getReceiptType());
    }
}
