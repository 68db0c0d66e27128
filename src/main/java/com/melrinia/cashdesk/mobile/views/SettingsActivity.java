/*
 * Fills the drawer's content container with the settings menu and wires each button to the screen
 * it opens, using openOnClick for screens that are plain activities. The UTM entry works
 * differently. It first makes sure the current trade object has a UTM row and then shows
 * UtmEditFragment inside this activity. The fragment returns edits through onUtmSaved, which
 * writes them with UtmDao.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;
import android.view.ViewGroup;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.UtmDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.Utm;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.views.fragments.UtmEditFragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Settings menu of the drawer: each entry opens one settings or management screen.
 */
public class SettingsActivity extends AbstractActivityWithDrawer implements UtmEditFragment.UtmEditActions {

    @Override
    protected NavigationItem getCurrentNavigationItem() {
        return NavigationItem.SETTINGS;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_with_tool_bar);
        // The toolbar returned by setupToolbar is passed to setupDrawer, so it must be built
        // first. The saved state is handed on to the drawer.
        setupDrawer(setupToolbar(getString(R.string.navigation_settings)), savedState);
        // The container id comes from the materialize library's resources, not from this app's R.
        getLayoutInflater().inflate(R.layout.settings_menu_layout, (ViewGroup) findViewById(com.mikepenz.materialize.R.id.container));

        openOnClick(R.id.button_settings_kkt, KktListActivity.class);
        openOnClick(R.id.button_settings_printers, PrinterSettingsActivity.class);
        openOnClick(R.id.button_settings_scales, ScalesSettingsActivity.class);
        openOnClick(R.id.button_settings_card_payment, CpsListActivity.class);
        openOnClick(R.id.button_settings_references, ReferencesActivity.class);
        openOnClick(R.id.button_settings_management, ManagementActivity.class);
        openOnClick(R.id.button_settings_purchase_orders, PurchaseOrdersActivity.class);
        openOnClick(R.id.button_settings_documents, DocumentMenuActivity.class);
        openOnClick(R.id.button_settings_alcohol_admission, AlcoholAdmissionActivity.class);
        openOnClick(R.id.button_settings_alcohol_residue, AlcoholResidueActivity.class);
        openOnClick(R.id.button_settings_notifications, NotificationsListActivity.class);
        openOnClick(R.id.button_settings_additional, CustomPreferenceActivity.class);
        openOnClick(R.id.button_settings_help, HelpActivity.class);
        // UTM opens a fragment instead of an activity, so it gets its own throttled click handler
        // instead of openOnClick.
        addDisposable(ClickObservables.clicksThrottled(findViewById(R.id.button_settings_utm)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object ignored) {
                openUtmSettings();
            }
        }));
    }

    /**
     * The UTM editor reads the trade object's UTM row; a trade object without one starts unused.
     */
    private void openUtmSettings() {
        String tradeObjectId = App.getInstance().getCurrentTradeObject().getId();
        // When the lookup returns null, a row with usage NONE is inserted. A second opening then
        // finds that row and inserts nothing.
        if (new UtmDao().findByTradeObjectId(tradeObjectId) == null) {
            Utm utm = new Utm();
            utm.setTradeObjectId(tradeObjectId);
            utm.setUsage(Utm.Usage.NONE);
            new UtmDao().insert(utm);
        }
        // The fragment is shown only after the insert, so the row exists by the time it reads it.
        showFragment(UtmEditFragment.newInstance(), R.id.container);
    }

    @Override
    public void onUtmSaved(Utm utm) {
        // Each save from the fragment goes straight to the DAO. This activity keeps no copy of the
        // UTM.
        new UtmDao().save(utm);
    }
}
