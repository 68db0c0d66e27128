/*
 * Drawer screen listing four document buttons, whose clicks are subscribed through throttled
 * streams.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class DocumentMenuActivity extends AbstractActivityWithDrawer {

    @Override
    protected NavigationItem getCurrentNavigationItem() {
        // Returns null as the current navigation item for the drawer.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_with_tool_bar);
        // The toolbar and the saved state are passed into setupDrawer.
        setupDrawer(setupToolbar(getString(R.string.documents_title)), savedState);
        // The menu layout is inflated into the container view that comes from the materialize
        // library's ids inside activity_with_tool_bar.
        getLayoutInflater().inflate(R.layout.document_menu_layout, (ViewGroup) findViewById(com.mikepenz.materialize.R.id.container));

        Button goodsReceiptButton = (Button) findViewById(R.id.button_goods_receipt);
        Button chargeOffButton = (Button) findViewById(R.id.button_charge_off);
        Button acceptanceButton = (Button) findViewById(R.id.button_acceptance);
        Button inventoryButton = (Button) findViewById(R.id.button_inventory);

        // The document buttons have no action yet
        addDisposable(ClickObservables.clicksThrottled(goodsReceiptButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object ignored) {
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(chargeOffButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object ignored) {
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(acceptanceButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object ignored) {
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(inventoryButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object ignored) {
            }
        }));
    }
}
