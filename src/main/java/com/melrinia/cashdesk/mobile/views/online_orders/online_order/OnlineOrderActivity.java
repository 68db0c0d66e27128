/*
 * Hosts the screen for one online order, identified by the id in its launch intent. The order is
 * requested asynchronously and arrives as a sticky EventBus event on the main thread. The activity
 * caches it, finishes for orders that are neither accepted nor distributed, and hands the rest to
 * OnlineOrderFragment. As OrderActionListener, it turns the fragment's actions into status
 * requests or into a local receipt opened in ReceiptsActivity, and any ResponseBody event triggers
 * a fresh load.
 */
package com.melrinia.cashdesk.mobile.views.online_orders.online_order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melrinia.cashdesk.client.bean.OnlineOrderContainerDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderStatusTypeDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.network.rest.onlineorder.CancelOrderRequest;
import com.melrinia.cashdesk.mobile.network.rest.onlineorder.CloseOrderRequest;
import com.melrinia.cashdesk.mobile.network.rest.onlineorder.CompleteOrderRequest;
import com.melrinia.cashdesk.mobile.network.rest.onlineorder.LoadOrderRequest;
import com.melrinia.cashdesk.mobile.network.rest.onlineorder.RejectOrderRequest;
import com.melrinia.cashdesk.mobile.views.BaseActivity;
import com.melrinia.cashdesk.mobile.views.ReceiptsActivity;

import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnlineOrderActivity extends BaseActivity
        implements OrderActionListener {

    private static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";
    /**
     * Null until the first container arrives; onResume loads while it is null, and sell and refund
     * read it, so they need a loaded order.
     */
    private OnlineOrderContainerDto orderContainer;

    public static Intent newIntent(Context context, String orderId) {
        Intent intent = new Intent(context, OnlineOrderActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_tool_bar);
        // Adds the fragment only when none is registered under its class-name tag, so a recreated
        // activity keeps the restored fragment rather than adding another.
        if (findOrderFragment() == null) {
            replaceFragment(OnlineOrderFragment.newInstance(), R.id.frame);
        }
    }

    private OnlineOrderFragment findOrderFragment() {
        return (OnlineOrderFragment) getSupportFragmentManager().findFragmentByTag(OnlineOrderFragment.class.getName());
    }

    @Override protected void onResume() {
        super.onResume();
        if (orderContainer == null) {
            loadOrder();
        }
    }

    @Override
    public void rejectOrder(String comment) {
        String orderId = getOrderId();
        new RejectOrderRequest(orderId, comment).executeAsync();
    }

    @Override
    public void cancelOrder(String reason) {
        String orderId = getOrderId();
        new CancelOrderRequest(orderId, reason).executeAsync();
    }

    @Override public void sellOrder() {
        openReceipts(ReceiptDtoType.SALE);
    }

    @Override public void closeOrder() {
        String orderId = getOrderId();
        new CloseOrderRequest(orderId).executeAsync();
        // Leaves the screen right after sending the request, without waiting for its reply.
        onBackPressed();
    }

    @Override
    public void refundOrder() {
        openReceipts(ReceiptDtoType.SALE_RETURN);
    }

    @Override
    public void completeOrder() {
        String orderId = getOrderId();
        new CompleteOrderRequest(orderId).executeAsync();
    }

    private void openReceipts(ReceiptDtoType type) {
        // The receipt is written locally before ReceiptsActivity starts.
        createReceipt(type);
        startActivity(ReceiptsActivity.createIntent(this, type));
    }

    private ReceiptDto createReceipt(ReceiptDtoType type) {
        ReceiptDto dto = OnlineOrderHelper.toReceipt(orderContainer.getOnlineOrder(), orderContainer.getClient());
        dto.setReceiptType(type);
        List<ReceiptItemDto> items = OnlineOrderHelper.toReceiptItems(orderContainer.getOnlineOrderItems());

        // The receipt is saved first because its stored id only exists after createFromDto; each
        // item then gets that id before all items are written together.
        ReceiptDto fromDto = new ReceiptTable().createFromDto(dto);
        for (ReceiptItemDto item : items) {
            item.setReceiptId(fromDto.getId());
        }
        new ReceiptItemDao().replaceAll(items);
        return fromDto;
    }

    private void loadOrder() {
        String orderId = getOrderId();
        new LoadOrderRequest(orderId).executeAsync();
    }

    private String getOrderId() {
        String orderId;
        if (getIntent().hasExtra(EXTRA_ORDER_ID)) {
            orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        } else {
            // No id in the intent: a random one is used instead
            orderId = UUID.randomUUID().toString();
        }
        return orderId;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetOrderContainerResponse(OnlineOrderContainerDto orderContainer) {
        // Removing the sticky event first keeps the same container from being delivered again to a
        // later subscriber.
        EventBus.getDefault().removeStickyEvent(orderContainer);

        this.orderContainer = orderContainer;
        OnlineOrderStatusTypeDto statusTypeDto = this.orderContainer.getOnlineOrder().getCurrentStatusType();
        // Only accepted or distributed orders are shown here
        if (statusTypeDto != OnlineOrderStatusTypeDto.ACCEPTED && statusTypeDto != OnlineOrderStatusTypeDto.DISTRIBUTED) {
            finish();
            return;
        }
        OnlineOrderHelper.fillNomenclatureData(this.orderContainer.getOnlineOrderItems());
        // findOrderFragment must find the fragment added in onCreate; it returns null if none is
        // registered under the tag.
        findOrderFragment().showOrder(this.orderContainer);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChangeStatus(ResponseBody resp) {
        // Any ResponseBody on the bus is taken as a finished status change: the order is reloaded,
        // and if its new status is neither accepted nor distributed, the handler above finishes
        // the activity.
        EventBus.getDefault().removeStickyEvent(resp);
        loadOrder();
    }

}
