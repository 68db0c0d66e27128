/*
 * Lets the user pick nomenclatures for one purchase order. It reads the order id from the ORDER_ID
 * extra, loads that order and hosts NomenclaturesFragment2 set up for it. Each nomenclature the
 * fragment reports as selected is written to the order through PurchaseOrderItemDao, and
 * PurchaseOrderActivity later sees the new items through its item cursor.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PurchaseOrderDocument;
import com.melrinia.cashdesk.mobile.db.dao.PurchaseOrderDocumentDao;
import com.melrinia.cashdesk.mobile.db.dao.PurchaseOrderItemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.fragments.NomenclaturesFragment2;

import java.util.List;

/**
 * Экран с информацией номенклатура заказа на закупку.
 */

public class PurchaseOrderNomenclaturesActivity extends BaseActivity implements NomenclaturesFragment2.NomenclaturesListener {

    private PurchaseOrderItemDao itemDao = new PurchaseOrderItemDao();
    private PurchaseOrderDocumentDao orderDao = new PurchaseOrderDocumentDao();

    private Long orderId;
    private PurchaseOrderDocument order;

    /**
     * Stores the id as text under PurchaseOrderActivity's key, matching how onCreate reads it
     * back.
     */
    public static Intent createIntent(Context context, Long orderId) { //номенклатуры заказа
        Intent intent = new Intent(context, PurchaseOrderNomenclaturesActivity.class);
        intent.putExtra(PurchaseOrderActivity.ORDER_ID, String.valueOf(orderId));
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) { //окно номенклатур заказа
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_no_tool_bar);

        // The extra must be present and numeric; Long.valueOf throws on a null or non-numeric
        // string and the screen cannot start.
        orderId = Long.valueOf(getIntent().getStringExtra(PurchaseOrderActivity.ORDER_ID)); //получение id заказа и заказа
        order = orderDao.findById(String.valueOf(orderId));
        // The fragment is added only when none with its class-name tag is found, so a fragment
        // already restored after recreation is not added a second time.
        if (currentFragment() == null) {
            showFragment(NomenclaturesFragment2.newInstanceForOrder(orderId), R.id.frame); //добавление фрагмента с номенклатурами заказа
        }
    }

    private NomenclaturesFragment2 currentFragment() {
        return (NomenclaturesFragment2) getSupportFragmentManager().findFragmentByTag(NomenclaturesFragment2.class.getName());
    }

    /**
     * Each selection makes one addNomenclature call against this order's id.
     */
    @Override
    public void onNomenclatureSelected(NomenclatureDto nomenclature) { //добавление номенклатуры в заказ
        itemDao.addNomenclature(orderId, nomenclature); //добавление номенклатуры в бд к заказу
    }

    @Override
    public void onAddRequested(String input, boolean state) {

    }

    @Override
    public void onDeleteRequested(List<Long> keys) {

    }

    @Override
    public void onMoveRequested(List<Long> ids) {

    }

    @Override
    public void onFreePriceItemRequested() {

    }

    @Override
    public void onBarcodeScanRequested() {

    }
}
