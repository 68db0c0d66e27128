/*
 * Lists purchase orders from a cursor loader and lets the user open, create, delete or download
 * them. A click opens PurchaseOrderActivity for the row's id, a long press on an unsent order asks
 * whether to delete it, and the add button starts a new order with request code 1. Pull to refresh
 * sends GetPurchaseDocumentsRequest for the current organization. The resulting list event is
 * saved through orderDao, while a ThrowableFailureEvent stops the spinner and shows the error
 * text.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melrinia.cashdesk.client.bean.PurchaseDocumentContainer;
import com.melrinia.cashdesk.client.bean.PurchaseOrderDocument;
import com.melrinia.cashdesk.mobile.api.purchase.GetPurchaseDocumentsRequest;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.PurchaseOrderDocumentDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.loader.BaseCursorLoader;
import com.melrinia.cashdesk.mobile.loader.ShiftCursorLoader;
import com.melrinia.cashdesk.mobile.util.DialogUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.adapters.PurchaseOrderAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.util.ThrowableFailureEvent;

/**
 * Экран с информацией о списке заказов на закупку.
 */

public class PurchaseOrdersActivity extends AbstractActivityWithDrawer {

    /**
     * Reads documents from cursor rows, saves downloaded documents and deletes orders by id.
     */
    private PurchaseOrderDocumentDao orderDao = new PurchaseOrderDocumentDao();

    //views
    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout emptyView;
    private RecyclerView recyclerView;
    private PurchaseOrderAdapter adapter;
    private FloatingActionButton addOrderButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_orders);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        emptyView = (RelativeLayout) findViewById(R.id.linear_empty);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        addOrderButton = (FloatingActionButton) findViewById(R.id.fab_add);

        toolbar.setTitle("Заказ на закупку");
        toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
        setupDrawer(toolbar, savedInstanceState);

        adapter = new PurchaseOrderAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Its cursor fills the order list through onCursorLoaded.
        BaseCursorLoader loader = new ShiftCursorLoader(null, this); //используется для заказов
        loader.setListener(c -> onCursorLoaded(c));

        adapter.setOnItemClickListener((c, pos) -> onOrderClick(c, pos));
        adapter.setOnItemLongClickListener((c, pos) -> onOrderLongClick(c, pos));

        LoaderManager.getInstance(this).initLoader(0, null, loader); // запуск загрузки списка заказов

        swipeRefresh.setOnRefreshListener(() -> requestOrders());
        addOrderButton.setOnClickListener(v -> onAddOrderClick(v));
    }

    /**
     * Ignores a null cursor and rewinds a valid one before swapping it in. The empty placeholder
     * is shown only when the adapter then has zero rows.
     */
    private void onCursorLoaded(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        cursor.moveToPosition(-1);
        adapter.swapCursor(cursor);

        boolean isEmpty = adapter.getItemCount() == 0;
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * readDocument reads the cursor's current row, so the cursor is moved to the clicked position
     * first.
     */
    private void onOrderClick(Cursor cursor, int pos) {
        cursor.moveToPosition(pos);
        startActivity(PurchaseOrderActivity.createIntentForOrder(this, orderDao.readDocument(cursor).getId()));
    }

    /**
     * The document is read now and captured by the dialog callback, so confirming deletes this
     * order even if the cursor moves later. Sent orders cannot be deleted.
     */
    private void onOrderLongClick(Cursor cursor, int pos) { //долгое нажатие, для удаления заказа
        cursor.moveToPosition(pos);
        PurchaseOrderDocument document = orderDao.readDocument(cursor);
        if (!document.isSent()) {
            DialogUtils.showYesNo(this, R.string.purchase_order_delete, (di, i) -> deleteOrder(document, di, i));
        }
    }

    /**
     * Deletes by the order id given as a string.
     */
    private void deleteOrder(PurchaseOrderDocument document, DialogInterface dialog, int whichButton) {
        orderDao.deleteById(String.valueOf(document.getId()));
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Request code 1 is the one onActivityResult checks.
     */
    private void onAddOrderClick(View view) {
        startActivityForResult(PurchaseOrderActivity.createIntentForNewOrder(this), 1);
    }

    /**
     * The organization id of the current trade object selects which orders are requested. The
     * refresh spinner is stopped in onGetOrders or in handleFailureEvent.
     */
    public void requestOrders() {
        new GetPurchaseDocumentsRequest(
                App.getInstance().getCurrentTradeObject().getOrganizationId()).executeAsync(); // в зависимости от айди организации получаем определенную запись
    }

    /**
     * EventBus calls this on a background thread (ASYNC mode). The received list is written to the
     * database and the sticky event removed so it is not delivered again, then a sync message is
     * shown.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGetOrders(List<PurchaseDocumentContainer> containerList) {
        swipeRefresh.setRefreshing(false);
        orderDao.saveDocuments(containerList); // сохранение списка заказов в бд
        EventBus.getDefault().removeStickyEvent(containerList);

        SnackbarUtils.showSnackbar(this, getString(R.string.purchase_orders_sync));
    }

    /**
     * Stops the refresh spinner and shows the failure's message text.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFailureEvent(ThrowableFailureEvent event) {
        swipeRefresh.setRefreshing(false);
        SnackbarUtils.showSnackbar(this, event.getThrowable().getMessage());
    }

    @Override
    protected NavigationItem getCurrentNavigationItem() {
        return null;
    }

    /**
     * The adapter is notified only for request code 1 with RESULT_OK, which PurchaseOrderActivity
     * sets when it creates a new order.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { // обновление списка после создания заказа
        if (resultCode == RESULT_OK && requestCode == 1) {
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
