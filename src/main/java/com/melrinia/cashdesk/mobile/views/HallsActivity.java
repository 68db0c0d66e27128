/*
 * Shows the halls of the current trade object as ViewPager pages, one HallFragment per hall, with
 * a title view that follows the selected page, and lets the user add, rename and delete halls and
 * add, edit and delete the places in them. Save and delete actions do not write the local DAOs
 * directly: they start async tasks. The results come back as sticky EventBus events on the main
 * thread, where each handler removes the event, applies the change through HallDao or PlaceDao,
 * and refreshes either the pager or the current page's adapter. The halls list is shared state:
 * the pager adapter reloads it in notifyDataSetChanged, and every current-hall action indexes it
 * by the pager's current item. Tablet layouts wire extra buttons, while phones reach the same
 * actions through an options menu.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.HallDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceOrderDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceDao;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.PlaceForm;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.EditHallDialog;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.EditPlaceDialog;
import com.melrinia.cashdesk.mobile.views.fragments.HallFragment;
import com.melrinia.cashdesk.mobile.views.tasks.HallLoadTask;
import com.melrinia.cashdesk.mobile.views.tasks.HallStoreTask;
import com.melrinia.cashdesk.mobile.views.tasks.HallRefreshTask;
import com.melrinia.cashdesk.mobile.views.tasks.PlaceReadTask;
import com.melrinia.cashdesk.mobile.views.tasks.PlaceWriteTask;
import com.melrinia.cashdesk.mobile.views.tasks.PlaceCheckTask;
import com.melrinia.cashdesk.mobile.views.tasks.SyncPlaceOrdersTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as the listener for both edit dialogs and for HallFragment, so dialog saves and place
 * taps on any page are routed back here.
 */
public class HallsActivity extends AbstractActivityWithDrawer implements
        EditHallDialog.OnHallSaveListener,
        EditPlaceDialog.OnPlaceSaveListener,
        HallFragment.HallListener {

    private ViewPager viewPager;
    private HallPagerAdapter pagerAdapter;
    private TextView hallNameView;
    private ImageView editHallButton;
    private ImageView deleteHallButton;
    private ImageView addHallButton;
    private View createPlaceButton;

    private ImageView settingsButton;
    private ImageView receiptHistoryButton;
    private ImageView kktButton;
    private Button bookPlaceButton;
    private ImageView updateOrdersButton;

    private HallDao hallRepository = new HallDao();
    /**
     * Halls in page order: pager position i maps to halls.get(i). It is replaced with a fresh DAO
     * result on each reload, not edited in place.
     */
    private List<HallDto> halls = new ArrayList<>();

    /**
     * Latest fragment for each page position. Both getItem and instantiateItem fill it, so
     * fragments restored from saved state are captured too. The place event handlers use it to
     * reach the visible page's adapter.
     */
    private Map<Integer, HallFragment> pageFragments = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hall);
        setupDrawer(setupToolbar(""), savedInstanceState);

        settingsButton = findViewById(R.id.button_settings);
        receiptHistoryButton = findViewById(R.id.button_receipt_history);
        kktButton = findViewById(R.id.button_kkt);
        bookPlaceButton = findViewById(R.id.button_book_place);
        viewPager = findViewById(R.id.view_pager);
        hallNameView = findViewById(R.id.text_hall_name);
        addHallButton = findViewById(R.id.image_view_add_hall);
        editHallButton = findViewById(R.id.image_view_edit_hall);
        deleteHallButton = findViewById(R.id.image_view_delete_hall);
        updateOrdersButton = findViewById(R.id.button_update_place_orders);
        createPlaceButton = findViewById(R.id.fab_create_place);

        // A new pager starts at page 0, so the title shows the first hall, or stays empty when the
        // trade object has no halls.
        halls = hallRepository.findByTradeObjectId(App.getInstance().getCurrentTradeObject().getId());
        if (halls.isEmpty()) {
            hallNameView.setText("");
        } else {
            hallNameView.setText(halls.get(0).getName());
        }

        // Tablets have the quick-action buttons in the layout and get click handlers here. On
        // phones these views get no handlers, the toolbar is set up again with the halls title,
        // and the actions come from the options menu instead.
        if (getResources().getBoolean(R.bool.isTablet)) {
            settingsButton.setOnClickListener(this::onSettingsClick);
            receiptHistoryButton.setOnClickListener(this::onReceiptsHistoryClick);
            kktButton.setOnClickListener(this::onReportsClick);
            // A static reference works here because the handler reads the trade object from App
            // and uses no activity state.
            updateOrdersButton.setOnClickListener(HallsActivity::onUpdateOrdersClick);
            bookPlaceButton.setOnClickListener(this::onBookPlaceClick);
        } else {
            setupDrawer(setupToolbar(getString(R.string.halls)), savedInstanceState);
        }

        pagerAdapter = new HallPagerAdapter(getSupportFragmentManager(), viewPager, hallNameView);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // nothing
            }

            @Override
            public void onPageSelected(int position) {
                // The position is always a valid index into halls, because getCount returns
                // halls.size().
                hallNameView.setText(halls.get(position).getName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // nothing
            }
        });
        addHallButton.setOnClickListener(this::onAddHallClick);
        editHallButton.setOnClickListener(this::onEditHallClick);
        deleteHallButton.setOnClickListener(this::onDeleteHallClick);

        // This goes through ClickObservables.clicksThrottled rather than a plain listener, and
        // addDisposable ties the subscription to the activity's disposables.
        addDisposable(ClickObservables.clicksThrottled(createPlaceButton).subscribe(this::onCreatePlaceClick));
    }

    private void onSettingsClick(View view) {
        startActivity(new Intent(App.getInstance(), SettingsActivity.class));
    }

    private void onReceiptsHistoryClick(View view) {
        startActivity(new Intent(App.getInstance(), ReceiptsHistoryActivity.class));
    }

    private void onReportsClick(View view) {
        startActivity(new Intent(App.getInstance(), ReportsActivity.class));
    }

    private static void onUpdateOrdersClick(View view) {
        // Its completion comes back as the SyncPlaceOrdersResult event handled in
        // onPlaceOrdersSync.
        new SyncPlaceOrdersTask(true, new PlaceOrderDao(), App.getInstance().getCurrentTradeObject().getId()).executeAsync();
    }

    private void onBookPlaceClick(View view) {
        startActivity(new Intent(App.getInstance(), BookingActivity.class));
    }

    private void onAddHallClick(View view) {
        createHall();
    }

    private void onEditHallClick(View view) {
        editCurrentHall();
    }

    private void onDeleteHallClick(View view) {
        confirmDeleteHall();
    }

    /**
     * This takes Object because it receives the click observable's emission, not a View.
     */
    private void onCreatePlaceClick(Object o) {
        showPlaceDialog(null);
    }

    /**
     * Pages over the outer halls list. It keeps the pager and the title view so that a reload can
     * also correct the title text.
     */
    private class HallPagerAdapter extends FragmentStatePagerAdapter {

        private ViewPager pager;
        private TextView titleView;

        private HallPagerAdapter(FragmentManager fm, ViewPager pager, TextView titleView) {
            super(fm);
            this.pager = pager;
            this.titleView = titleView;
        }

        @Override
        public Fragment getItem(int position) {
            HallDto hall = halls.get(position);

            // Each page is built from the hall id alone, so the fragment loads that hall's places
            // itself.
            HallFragment fragment = HallFragment.newInstance(
                    hall.getId()
            );

            pageFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentStatePagerAdapter can return a fragment restored from saved state without
            // calling getItem, so the map is updated here as well.
            HallFragment fragment = (HallFragment) super.instantiateItem(container, position);
            pageFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return halls.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every object makes the pager rebuild all pages on each
            // notifyDataSetChanged, so added, renamed or removed halls show up without tracking
            // which page moved.
            return POSITION_NONE;
        }

        /**
         * Must run before notifyDataSetChanged, while the count still includes the hall being
         * removed. It acts only when i is the current page and more than one hall exists. With 3
         * halls, removing position 2 moves to 1. Removing 0 or 1 leaves the index alone, since the
         * next hall shifts into it. With one hall nothing moves and the
         * list becomes empty.
         */
        public void adjustPosition(int i) {
            if ((i >= 0) && (i < getCount()) && (getCount() > 1) && (i == pager.getCurrentItem())) {
                if (i == getCount() - 1) {
                    pager.setCurrentItem(i - 1);
                }
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return halls.get(position).getName();
        }

        @Override
        public void notifyDataSetChanged() {
            // The list is reloaded before super.notifyDataSetChanged, so getCount and getItem
            // already see the new halls when the pager asks.
            halls = hallRepository.findByTradeObjectId(App.getInstance().getCurrentTradeObject().getId());
            if (halls.isEmpty()) {
                titleView.setText("");
            } else {
                // This reads the current item, which adjustPosition may have just moved. For
                // example, deleting the last of three halls from page 2 moves to page 1, and the
                // reloaded list has two entries, so index 1 is valid.
                titleView.setText(halls.get(pager.getCurrentItem()).getName());
            }
            super.notifyDataSetChanged();
        }
    }

    public void confirmDeleteHall() {
        // Does nothing when there are no halls, since there is no current hall to delete.
        if (halls.isEmpty()) {
            return;
        }
        // The hall is captured now, so the Yes button acts on this hall even if the page changes
        // while the dialog is open.
        HallDto hall = halls.get(viewPager.getCurrentItem());
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setTitle(getString(R.string.ask_delete_hall_title, hall.getName()))
                .setMessage(getString(R.string.ask_delete_hall_message))
                .setNegativeButton(getString(R.string.no), null)
                .setPositiveButton(getString(R.string.yes), (d, v) -> deleteHall(hall, d, v))
                .create();
        // The button colors are set in the show listener because AlertDialog.getButton returns the
        // buttons only once the dialog has built its views.
        dialog.setOnShowListener(d -> styleDeleteDialog(dialog, d));
        dialog.show();
    }

    /**
     * This only starts the task. The hall and its places are removed from the local store later,
     * in onHallDeleted.
     */
    private static void deleteHall(HallDto hall, DialogInterface d, int v) {
        d.dismiss();
        new HallStoreTask(hall).executeAsync();
    }

    private void styleDeleteDialog(AlertDialog dialog, DialogInterface dialogInterface) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(com.selderix.i9000s.api.R.color.red));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(com.selderix.i9000s.api.R.color.gray));
    }

    public void editCurrentHall() {
        if (halls.isEmpty()) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        // Opens the hall editor for the current page's hall id, while createHall passes a null id
        // instead.
        EditHallDialog
                .newInstance(halls.get(viewPager.getCurrentItem()).getId())
                .show(fm, EditHallDialog.class.getName());
    }

    private void createHall() {
        FragmentManager fm = getSupportFragmentManager();
        EditHallDialog
                .newInstance(null)
                .show(fm, EditHallDialog.class.getName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Phones only, because tablets offer the same actions as layout buttons.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            getMenuInflater().inflate(R.menu.menu_hall, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!getResources().getBoolean(R.bool.isTablet)) {
            switch (item.getItemId()) {
                case R.id.button_update_place_orders:
                    // This is the same sync that onUpdateOrdersClick starts on tablets.
                    new SyncPlaceOrdersTask(true, new PlaceOrderDao(), App.getInstance().getCurrentTradeObject().getId()).executeAsync();
                    return true;
                case R.id.menu_item_add:
                    createHall();
                    return true;

                case R.id.menu_item_delete:
                    confirmDeleteHall();
                    return true;

                case R.id.menu_item_edit:
                    editCurrentHall();
                    return true;
            }
        }
        // Unhandled items, and every item on tablets, go to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected NavigationItem getCurrentNavigationItem() {
        return NavigationItem.HALLS;
    }

    //----------------------------------------------------------------------------------------------
    //██████╗ ██╗      █████╗  ██████╗███████╗
    //██╔══██╗██║     ██╔══██╗██╔════╝██╔════╝
    //██████╔╝██║     ███████║██║     █████╗
    //██╔═══╝ ██║     ██╔══██║██║     ██╔══╝
    //██║     ███████╗██║  ██║╚██████╗███████╗
    //╚═╝     ╚══════╝╚═╝  ╚═╝ ╚═════╝╚══════╝
    //----------------------------------------------------------------------------------------------
    @Override
    public void onPlaceSelected(Long hallId, Long placeId) {
        // The hall name comes from the title view, which holds the name of the page currently
        // selected.
        startActivity(PlaceActivity.createIntent(this, hallId, placeId, hallNameView.getText().toString()));
    }

    @Override
    public void onEditPlace(Long placeId) {
        showPlaceDialog(placeId);
    }

    @Override
    public void onDeletePlace(Long placeId) {
        // A place with an open order is not deleted: a persistent snackbar is shown and no task
        // starts.
        if (new PlaceOrderDao().hasOpenOrder(placeId)) {
            SnackbarUtils.showPersistentSnackbar(this, "Стол должен быть пустым");
        } else {
            // The full DTO is loaded by id for the task. The local row is removed only when the
            // result arrives in onPlaceDeleted.
            new PlaceWriteTask((PlaceDto) new PlaceDao().findById(String.valueOf(placeId))).executeAsync();
        }
    }

    @Override
    public void onCreatePlace(Long hallId) {
        showPlaceDialog(null);
    }

    @Override
    public void savePlace(Long hallId, String placeId, String name, Integer capacity, PlaceForm form) {
        PlaceDao dao = new PlaceDao();
        // A null placeId means a new place, built from the form for the given hall and marked
        // visible. Otherwise the stored place is loaded and only its name, capacity and form
        // change. Neither branch writes the DAO; the result handlers do that.
        if (placeId == null) {
            PlaceDto place = new PlaceDto();
            place.setHallId(hallId);
            place.setName(name);
            place.setCapacity(capacity);
            place.setForm(form.getCode());
            place.setVisible(true);
            new PlaceReadTask(place).executeAsync();
        } else {
            PlaceDto place = (PlaceDto) dao.findById(placeId);
            place.setName(name);
            place.setCapacity(capacity);
            place.setForm(form.getCode());
            new PlaceCheckTask(place).executeAsync();
        }
    }

    /**
     * The event is sticky, so a result posted while nothing is subscribed is still delivered when
     * a subscriber registers. Removing it first stops it from being delivered again on a later
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlaceCreated(PlaceReadTask.Result2 event) {
        EventBus.getDefault().removeStickyEvent(event);
        new PlaceDao().insert(event.getPlace());
        // Only the visible page's adapter is refreshed.
        pageFragments.get(viewPager.getCurrentItem()).getAdapter().notifyDataSetChanged();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlaceUpdated(PlaceCheckTask.Result2 event) {
        EventBus.getDefault().removeStickyEvent(event);
        new PlaceDao().update(event.getPlace());
        pageFragments.get(viewPager.getCurrentItem()).getAdapter().notifyDataSetChanged();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlaceOrdersSync(SyncPlaceOrdersTask.SyncPlaceOrdersResult event) {
        // Nothing is written here; the page adapter just reloads after the sync task finishes.
        EventBus.getDefault().removeStickyEvent(event);
        pageFragments.get(viewPager.getCurrentItem()).getAdapter().notifyDataSetChanged();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlaceDeleted(PlaceWriteTask.Result2 event) {
        EventBus.getDefault().removeStickyEvent(event);
        // The id is converted to a String because PlaceDao's deleteById takes a String key.
        new PlaceDao().deleteById(String.valueOf(event.getPlace().getId()));
        pageFragments.get(viewPager.getCurrentItem()).getAdapter().notifyDataSetChanged();
    }

    private void showPlaceDialog(Long placeId) {
        // With no halls there is no hall id to pass, so no dialog opens. A null placeId opens the
        // editor for a new place.
        if (halls.isEmpty()) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        EditPlaceDialog
                .newInstance(halls.get(viewPager.getCurrentItem()).getId(), placeId)
                .show(fm, EditPlaceDialog.class.getName());
    }

    //----------------------------------------------------------------------------------------------
    // ██╗  ██╗ █████╗ ██╗     ██╗     ███████╗
    // ██║  ██║██╔══██╗██║     ██║     ██╔════╝
    // ███████║███████║██║     ██║     ███████╗
    // ██╔══██║██╔══██║██║     ██║     ╚════██║
    // ██║  ██║██║  ██║███████╗███████╗███████║
    // ╚═╝  ╚═╝╚═╝  ╚═╝╚══════╝╚══════╝╚══════╝
    //----------------------------------------------------------------------------------------------
    @Override
    public void saveHall(Long hallId, String hallName) {
        HallDao dao = new HallDao();

        // A non-null id renames the stored hall through HallRefreshTask. A null id builds a new
        // visible hall for the current trade object and sends it to HallLoadTask.
        if (hallId != null) {
            HallDto hall = (HallDto) dao.findById(String.valueOf(hallId));
            hall.setName(hallName);
            new HallRefreshTask(hall).executeAsync();
        } else {
            HallDto hall = new HallDto();
            hall.setName(hallName);
            hall.setTradeObjectId(App.getInstance().getCurrentTradeObject().getId());
            hall.setVisible(true);
            new HallLoadTask(hall).executeAsync();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHallCreated(HallLoadTask.HallLoadResult event) {
        EventBus.getDefault().removeStickyEvent(event);
        // The hall written is the one carried by the event, not the object built in saveHall.
        new HallDao().insert(event.getHall());
        pagerAdapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHallUpdated(HallRefreshTask.HallRefreshResult event) {
        EventBus.getDefault().removeStickyEvent(event);
        new HallDao().update(event.getHall());
        pagerAdapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHallDeleted(HallStoreTask.HallStoreResult event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Removes the hall and then every place that belongs to it.
        new HallDao().deleteById(String.valueOf(event.getHall().getId()));
        new PlaceDao().deleteByHallId(Long.valueOf(event.getHall().getId()));
        // adjustPosition must run before notifyDataSetChanged reloads halls. The DAO rows are
        // already gone at this point, but getCount still reads the old in-memory list, which is
        // the count adjustPosition needs.
        pagerAdapter.adjustPosition(viewPager.getCurrentItem());
        pagerAdapter.notifyDataSetChanged();
    }
}
