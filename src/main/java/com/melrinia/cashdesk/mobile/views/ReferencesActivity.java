/*
 * Shows the reference-data screen, with a nomenclature row that opens NomenclaturesActivity and a
 * text that shows when the stored nomenclature version was made. Two menu items start a
 * RefsSyncTask. The outcome comes back as a sticky RefsSyncResult, which shows a snackbar and
 * refreshes the version text. onCreate must bind the views before it wires the click and fills the
 * text.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrinia.cashdesk.mobile.db.dao.RefsTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.RefsInfo;
import com.melrinia.cashdesk.mobile.models.RefsSyncResult;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.DateFormats;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.tasks.RefsSyncTask;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReferencesActivity extends AbstractActivityWithDrawer {

    /**
     * Both views are looked up once in bindViews and used afterwards by the click subscription and
     * showRefsVersions.
     */
    private View linearNomenclature;
    private TextView nomenclatureText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        setupDrawer(setupToolbar(getString(R.string.refs_title)), savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        // The content must be inflated into R.id.frame before bindViews looks up its views.
        inflater.inflate(R.layout.inflate_content_refs_activity_content,
                (ViewGroup) findViewById(R.id.frame));
        // Order matters. bindViews binds the views, then setupNomenclatureClick subscribes to the bound
        // row, and showRefsVersions writes into the bound text.
        bindViews();
        setupNomenclatureClick();
        showRefsVersions();
    }

    @Override
    protected NavigationItem getCurrentNavigationItem() {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_references, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The two items differ only in the dialog message and the boolean passed to
            // RefsSyncTask: true for reload, false for update.
            case R.id.menu_item_reload:
                RefsSyncTask reloadTask = new RefsSyncTask(R.string.references_dialog_reload_message, true);
                reloadTask.executeAsync();
                return true;
            case R.id.menu_item_update:
                RefsSyncTask refsSyncTask = new RefsSyncTask(R.string.references_dialog_updating_message, false);
                refsSyncTask.executeAsync();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private void bindViews() {
        linearNomenclature = findViewById(R.id.linear_nomenclature);
        nomenclatureText = (TextView) findViewById(R.id.text_nomenclature);
    }

    private void setupNomenclatureClick() {
        // The subscription is handed to addDisposable, and each click it emits opens
        // NomenclaturesActivity.
        addDisposable(ClickObservables.clicksThrottled(linearNomenclature
        ).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                Intent intent = new Intent(ReferencesActivity.this, NomenclaturesActivity.class);
                startActivity(intent);
            }
        }));
    }

    private void showRefsVersions() {

        // The version is read as epoch milliseconds and formatted as a date and time. One Calendar
        // is reused for every row. Only NOMENCLATURES rows change the UI. With several such rows
        // the last one wins, and with no rows the text keeps its layout value.
        RefsTable refs = new RefsTable();
        List<RefsInfo> refsList = refs.getAll();
        Calendar calendar = Calendar.getInstance();
        for (RefsInfo refsInfo : refsList) {
            calendar.setTimeInMillis(refsInfo.getVersion());
            switch (refsInfo.getType()) {
                case NOMENCLATURES: {
                    // The check keeps the method from failing when the layout has no nomenclature
                    // text.
                    if (nomenclatureText != null) {
                        nomenclatureText.setText(String.format("%s %s",
                                getString(R.string.version_from),
                                DateFormats.dateTimeFormat().format(calendar.getTime())));
                    }
                    break;
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefsUpdate(RefsSyncResult refsSyncResult) {
        EventBus.getDefault().removeStickyEvent(refsSyncResult);
        // An empty error map means success. Otherwise, if any error value equals the network
        // connection error string, that message is shown, and any other errors get the generic
        // failure text.
        if (refsSyncResult.getRefsErrors().isEmpty()) {
            SnackbarUtils.showSnackbar(this, getString(R.string.sync_refs_successful));
        } else {
            SnackbarUtils.showPersistentSnackbar(this, refsSyncResult.getRefsErrors()
                    .containsValue(getString(R.string.network_connection_error)) ? getString(R.string.network_connection_error) : getString(R.string.sync_refs_failed));
        }
        // Runs after every result, so the version text reflects whatever the sync stored, even
        // after a failure.
        showRefsVersions();
    }

}
