/*
 * Keeps the printer list as JSON in one preference and mirrors it into PrinterAdapter. Every
 * change, whether from PrinterSettingsFragment or from the row context menu, edits the in-memory
 * PrinterConfigList. storePrinters then writes the whole list back and reloads it into the
 * adapter. The form fragment is shown over the list through the back stack, and a listener hides
 * the list while any entry is on that stack. Results of a printer connection check arrive as
 * sticky Boolean events.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.printer.PrinterConfig;
import com.melrinia.cashdesk.mobile.printer.PrinterConfigList;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.adapters.PrinterAdapter;
import com.melrinia.cashdesk.mobile.views.fragments.PrinterSettingsFragment;
import com.melrinia.cashdesk.mobile.views.online_orders.callbacks.PrinterSelectListener;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The receipt printers kept in StringPref.PRINTER_SETTINGS: the list, and PrinterSettingsFragment to
 * add one or edit the chosen one.
 */
public class PrinterSettingsActivity extends BaseActivity
        implements PrinterSettingsFragment.PrinterSettingsListener, PrinterSelectListener {

    private PrinterConfigList printerList;
    private PrinterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printers);
        setupToolbarWithSubtitle(getString(R.string.printer_settings_title), null, true);
        // The printer form is shown over the list; the list comes back when the form is closed.
        final View printersLayout = findViewById(R.id.layout_printers);
        getSupportFragmentManager().addOnBackStackChangedListener(new androidx.fragment.app.FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The list is hidden while any fragment is on the back stack and shown again when
                // the count returns to zero.
                printersLayout.setVisibility(getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });

        RecyclerView printersView = (RecyclerView) findViewById(R.id.recycler_view_printers);
        printersView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PrinterAdapter();
        adapter.setPrinterListener(this);
        printersView.setAdapter(adapter);
        // Row long-press menus are answered in onContextItemSelected.
        registerForContextMenu(printersView);
        loadPrinters();

        addDisposable(ClickObservables.clicksThrottled(findViewById(R.id.button_add_printer)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                showFragment(PrinterSettingsFragment.newInstance(null), R.id.layout_root);
            }
        }));
    }

    private void loadPrinters() {
        String stored = PreferenceStore.getString(StringPref.PRINTER_SETTINGS);
        // A missing or empty preference, or JSON that parses to null, starts an empty list.
        // configs is also filled in, so the set, add and remove calls below find a list.
        printerList = stored == null || stored.isEmpty() ? null : JsonUtils.fromJson(stored, PrinterConfigList.class);
        if (printerList == null) {
            printerList = new PrinterConfigList();
        }
        if (printerList.getConfigs() == null) {
            printerList.setConfigs(new ArrayList<PrinterConfig>());
        }
        adapter.setPrinters(printerList.getConfigs());
        adapter.notifyDataSetChanged();
        // The empty-state text shows only when there are no configs.
        findViewById(R.id.text_view_empty).setVisibility(printerList.getConfigs().isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void storePrinters() {
        // The whole list is serialised on every change. The reload that follows rebuilds
        // printerList from the stored text and replaces the object that was just edited.
        PreferenceStore.setString(StringPref.PRINTER_SETTINGS, JsonUtils.toJson(printerList));
        loadPrinters();
    }

    @Override
    public void onPrinterSelected(Integer printerId) {
        // The id is passed as text. A null id becomes the string "null".
        showFragment(PrinterSettingsFragment.newInstance(String.valueOf(printerId)), R.id.layout_root);
    }

    @Override
    public void onSettingsSaved(PrinterConfig config, Integer position) {
        // A position means replacing that row: saving at position 1 overwrites the second config.
        // null appends. The position must lie within the current list, or set throws.
        if (position != null) {
            printerList.getConfigs().set(position, config);
        } else {
            printerList.getConfigs().add(config);
        }
        storePrinters();
        // Popping the form makes the back-stack listener show the list again.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // PrinterAdapter puts the row position into the group id of its delete item.
        if (item.getItemId() == R.id.menu_item_delete) {
            // getGroupId returns an int, so remove deletes by index. The group id must therefore
            // be a valid row position.
            printerList.getConfigs().remove(item.getGroupId());
            storePrinters();
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCheckConnectionResponse(Boolean connected) {
        // Removed so the same check result is not shown again on a later registration.
        EventBus.getDefault().removeStickyEvent(connected);
        SnackbarUtils.showSnackbar(this, getString(connected ? R.string.printer_connection_ok : R.string.printer_connection_failed));
    }
}
