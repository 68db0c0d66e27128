/*
 * Shows one purchase order, either a new one whose id comes from
 * PurchaseOrderDocumentDao.loadCache or an existing one whose id arrives as a string extra, and
 * lists its items through a cursor loader bound to the adapter. Each time the item cursor arrives,
 * the document is read again from the DAO and the screen switches between the unsent layout
 * (total, item count, empty placeholder) and the sent layout, where adding and sending are hidden.
 * Items are added in PurchaseOrderNomenclaturesActivity and removed by a long press that sets
 * their quantity to zero. Sending posts the document with its items through
 * CreatePurchaseDocumentRequest, and the DocumentContainer event that follows marks the order
 * sent, stores the returned number and closes the screen.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.DocumentContainer;
import com.melrinia.cashdesk.client.bean.PurchaseOrderDocument;
import com.melrinia.cashdesk.client.bean.PurchaseOrderItem;
import com.melrinia.cashdesk.mobile.api.purchase.CreatePurchaseDocumentRequest;
import com.melrinia.cashdesk.mobile.db.dao.PurchaseOrderDocumentDao;
import com.melrinia.cashdesk.mobile.db.dao.PurchaseOrderItemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.loader.BaseCursorLoader;
import com.melrinia.cashdesk.mobile.loader.ReceiptLineCursorLoader;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DialogUtils;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.views.adapters.PurchaseOrderItemAdapter;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Экран с информацией о заказе на закупку.
 * (Создание заказа, редактирование заказа, отправка заказа сервису)
 */

public class PurchaseOrderActivity extends AbstractActivityWithDrawer {

    /**
     * Key for the order id, stored as a string both in intent extras and in the saved state
     * bundle; PurchaseOrderNomenclaturesActivity reads its extra under the same key.
     */
    public static final String ORDER_ID = "ORDER_ID";

    /**
     * Id of the order on screen, fixed in onCreate and then used for every DAO lookup, the item
     * loader and the nomenclature screen.
     */
    private Long orderId;
    /**
     * Local copy of the order row, replaced by reloadDocument on every cursor delivery and written
     * back in onOrderCreated.
     */
    private PurchaseOrderDocument document;

    private PurchaseOrderDocumentDao orderDao = new PurchaseOrderDocumentDao();
    private PurchaseOrderItemDao itemDao = new PurchaseOrderItemDao();

    //views
    private Toolbar toolbar;
    private ScrollView orderInfoView;
    private RelativeLayout emptyView;
    private RecyclerView recyclerView;
    private PurchaseOrderItemAdapter adapter;
    private TextView quantityText;
    private TextView totalText;
    private Button addItemButton;
    private Button addItemEmptyButton;
    private Button sendOrderButton;

    /**
     * Puts no ORDER_ID extra in the intent, which is what sends onCreate down the new-order path.
     */
    public static Intent createIntentForNewOrder(Context context) { //создание заказа
        Intent intent = new Intent(context, PurchaseOrderActivity.class);
        return intent;
    }

    /**
     * The id travels as text, for example 42 becomes "42", and onCreate parses it back with
     * Long.parseLong.
     */
    public static Intent createIntentForOrder(Context context, Long orderId) { //открытие окна заказа
        Intent intent = new Intent(context, PurchaseOrderActivity.class);
        intent.putExtra(ORDER_ID, String.valueOf(orderId));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) { // вызывается в момент создания объекта
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_purchase_order);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        orderInfoView = (ScrollView) findViewById(R.id.order_info);
        emptyView = (RelativeLayout) findViewById(R.id.linear_empty);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        quantityText = (TextView) findViewById(R.id.text_quantity_value);
        totalText = (TextView) findViewById(R.id.text_total_value);
        addItemButton = (Button) findViewById(R.id.button_add_item);
        addItemEmptyButton = (Button) findViewById(R.id.button_add_item_empty);
        sendOrderButton = (Button) findViewById(R.id.button_send_order);

        // The intent extra is checked first, then the saved state, and only then is loadCache
        // asked for an order, so a recreated new-order screen keeps the id it saved instead of
        // asking loadCache again.
        String id = getIntent().getStringExtra(ORDER_ID);
        if (id == null) { //создание заказа
            if (savedInstanceState == null) {
                orderId = new PurchaseOrderDocumentDao().loadCache();
                toolbar.setTitle("Новый заказ");
                // PurchaseOrdersActivity refreshes its list only when this RESULT_OK comes back
                // with request code 1.
                setResult(RESULT_OK); // сообщает вызывающему экрану, что создан новый заказ
            } else {
                // The key is present only if onSaveInstanceState ran, and that method writes it on
                // every call.
                String orderIdStr = savedInstanceState.getString(ORDER_ID);
                if (orderIdStr == null) {
                    orderId = new PurchaseOrderDocumentDao().loadCache();
                    toolbar.setTitle("Новый заказ");
                    setResult(RESULT_OK);
                } else {
                    // No title is set on this path, so the empty-title check below fills in the
                    // document number.
                    orderId = Long.valueOf(orderIdStr);
                }
            }
        } else { // открытие заказа
            orderId = Long.parseLong(id);
        }

        document = orderDao.findById(String.valueOf(orderId));
        // The title is still empty only for opened or restored orders. It shows the number, or "-"
        // when there is none, so number 17 gives "№ 17".
        if (CommonUtils.isEmpty(toolbar.getTitle())) {
            toolbar.setTitle("№ " + (document.getDocumentNumber() == null ? "-" : document.getDocumentNumber()));
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        toolbar.setNavigationOnClickListener(v -> navigateBack(v));

        adapter = new PurchaseOrderItemAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Loads the item rows of this order and hands each cursor to onCursorLoaded.
        BaseCursorLoader loader = new ReceiptLineCursorLoader(null, this, orderId); //получить позиции по заказу
        loader.setListener(c -> onCursorLoaded(c));
        adapter.setOnItemLongClickListener((c, pos) -> onItemLongClick(c, pos));

        LoaderManager.getInstance(this).initLoader(0, null, loader);

        // Both the toolbar-area button and the one on the empty placeholder open the nomenclature
        // picker.
        View.OnClickListener addFirstListener = view -> openNomenclatures(view);
        addItemButton.setOnClickListener(addFirstListener);
        addItemEmptyButton.setOnClickListener(addFirstListener);

        sendOrderButton.setOnClickListener(v -> sendOrder(v));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ORDER_ID, String.valueOf(orderId));
    }

    private void navigateBack(View view) {
        finish();
    }

    /**
     * A null cursor is ignored. The cursor is rewound so the adapter reads from the first row, and
     * the document is then reloaded so the total and count match the items just loaded.
     */
    private void onCursorLoaded(Cursor cursor) { // получение позиций заказа
        if (cursor == null) {
            return;
        }
        cursor.moveToPosition(-1);
        adapter.swapCursor(cursor);

        reloadDocument();
    }

    /**
     * The cursor is positioned on the pressed row before the dialog opens, because deleteItem
     * reads the item from that position once the user confirms. Sent orders get no dialog.
     */
    private void onItemLongClick(Cursor cursor, int pos) { // долгое нажатие: удаление отдельных позиций заказа
        cursor.moveToPosition(pos);
        if (!document.isSent()) {
            DialogUtils.showYesNo(this, R.string.purchase_order_item_delete, (di, i) -> deleteItem(cursor, di, i));
        }
    }

    /**
     * The item is removed by writing quantity zero for its nomenclature in this order rather than
     * by deleting the row directly.
     */
    private void deleteItem(Cursor cursor, DialogInterface dialog, int whichButton) {
        PurchaseOrderItem item = itemDao.readItem(cursor);
        itemDao.updateQuantity(orderId, item.getNomenclatureId(), BigDecimal.ZERO);
        getSupportFragmentManager().popBackStack();
    }

    private void openNomenclatures(View view) { // добавление позиции в окно заказа
        startActivity(PurchaseOrderNomenclaturesActivity.createIntent(this, orderId));
    }

    /**
     * Sends the stored document together with all item rows currently saved for orderId. The
     * answer comes back as an event to onOrderCreated.
     */
    private void sendOrder(View view) { // отправка заказа
        new CreatePurchaseDocumentRequest(true,
                new DocumentContainer<>(document, new PurchaseOrderItemDao().findByDocumentId(orderId))).executeAsync();
    }

    /**
     * The sticky event is removed so it is not delivered again. The local document is then marked
     * sent, given the number the service returned, saved, and the screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderCreated(DocumentContainer<PurchaseOrderDocument, PurchaseOrderItem> container) { // изменения заказа
        EventBus.getDefault().removeStickyEvent(container);

        document.setSent(true);
        document.setDocumentNumber(container.getDocument().getDocumentNumber());
        orderDao.update(document);

        finish();
    }

    /**
     * For a sent order the summary stays visible and both the add and send buttons are hidden.
     * Otherwise the total shows the amount, or zero when it is null, and the count shows the
     * adapter's row count, for example 3 rows gives "3". When that count is 0 the placeholder
     * replaces the summary.
     */
    private void reloadDocument() { // управление позицией заказа
        document = orderDao.findById(String.valueOf(orderId));
        if (document.isSent()) {
            orderInfoView.setVisibility(View.VISIBLE);
            sendOrderButton.setVisibility(View.GONE);
            addItemButton.setVisibility(View.GONE);
        } else {
            totalText.setText(document.getAmount() != null ? MoneyFormat.formatRubles(document.getAmount())
                    : MoneyFormat.formatRubles(BigDecimal.ZERO));
            quantityText.setText(String.valueOf(adapter.getItemCount()));
            boolean isEmpty = adapter.getItemCount() == 0;
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            orderInfoView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected NavigationItem getCurrentNavigationItem() {
        return null;
    }
}
