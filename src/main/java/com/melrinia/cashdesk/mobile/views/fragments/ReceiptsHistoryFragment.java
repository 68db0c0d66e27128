/*
 * Lists stored receipts through a cursor loader filtered by receipt status, sync status, receipt
 * type and search text, and routes taps and menu actions to the presenter. The filter lists are
 * fields whose setters push them into the loader and restart it. onCreate either seeds defaults
 * the user is permitted to see or decodes the saved codes, and onSaveInstanceState writes them
 * back together with the search text. The loader's callback shows or hides the empty text and sets
 * the isEmpty flag that guards the delete action.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;

import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.BaseActivity;
import com.melrinia.cashdesk.mobile.loader.BaseCursorLoader;
import com.melrinia.cashdesk.mobile.loader.ReceiptListCursorLoader;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.models.SyncStatus;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.views.PermissionChecker;
import com.melrinia.cashdesk.mobile.views.adapters.ReceiptHistoryAdapter;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.DeleteAttemptDialog;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReceiptsHistoryFragment extends BaseFragment<ReceiptsHistoryFragment.ReceiptsHistoryListener>{

    private ListView listView;
    private ReceiptHistoryAdapter adapter;
    private TextView emptyView;

    private List<ReceiptDtoStatus> receiptStatuses;
    private List<SyncStatus> syncStatuses;
    private List<ReceiptDtoType> receiptTypes;
    /**
     * Null until setupLoader runs; the setters and reloadLoader check it, so calls made earlier
     * only update the fields.
     */
    private ReceiptListCursorLoader loaderCallbacks;
    /**
     * Written by the cursor callback; it starts false, so the delete action is allowed before the
     * first load finishes.
     */
    private boolean isEmpty;
    /**
     * Search text restored from saved state, handed to the loader in bindItemClicks and to the
     * SearchView in setupMenu.
     */
    private String searchQuery;

    public static ReceiptsHistoryFragment newInstance() {

        ReceiptsHistoryFragment fragment = new ReceiptsHistoryFragment();
        return fragment;
    }

    /**
     * Uses the same keys and code encoding as ReceiptsFilterDialogFragment; onCreate below reads
     * them back.
     */
    private void writeFilterCodes(Bundle args) {

        ArrayList<Integer> receiptStatusCodes = new ArrayList<>();
        for (ReceiptDtoStatus status : receiptStatuses) {
            receiptStatusCodes.add(status.code);
        }
        ArrayList<Integer> syncStatusCodes = new ArrayList<>();
        for (SyncStatus status : syncStatuses) {
            syncStatusCodes.add(status.code);
        }

        ArrayList<Integer> receiptTypeCodes = new ArrayList<>();
        for (ReceiptDtoType type : receiptTypes) {
            receiptTypeCodes.add(type.code);
        }

        args.putIntegerArrayList("RECEIPT_STATUSES_CODE", receiptStatusCodes);
        args.putIntegerArrayList("SYNC_STATUSES_CODE", syncStatusCodes);
        args.putIntegerArrayList("RECEIPT_TYPES", receiptTypeCodes);
    }

    public List<ReceiptDtoStatus> getReceiptStatuses() {
        return receiptStatuses;
    }

    /**
     * Each setter replaces its list and, once the loader exists, passes the list on and restarts
     * loader 0 so the rows reload. Values set earlier are picked up by setupLoader.
     */
    public void setReceiptStatuses(List<ReceiptDtoStatus> receiptStatuses) {
        this.receiptStatuses = receiptStatuses;
        if (loaderCallbacks != null) {
            loaderCallbacks.setReceiptStatuses(receiptStatuses);
            getLoaderManager().restartLoader(0, null, loaderCallbacks);
        }
    }

    public List<SyncStatus> getSyncStatuses() {
        return syncStatuses;
    }

    public void setSyncStatuses(List<SyncStatus> syncStatuses) {
        this.syncStatuses = syncStatuses;
        if (loaderCallbacks != null) {
            loaderCallbacks.setSyncStatuses(syncStatuses);
            getLoaderManager().restartLoader(0, null, loaderCallbacks);
        }
    }

    public List<ReceiptDtoType> getReceiptTypes() {
        return receiptTypes;
    }

    public void setReceiptTypes(List<ReceiptDtoType> receiptTypes) {
        this.receiptTypes = receiptTypes;
        if (loaderCallbacks != null) {
            loaderCallbacks.setReceiptTypes(receiptTypes);
            getLoaderManager().restartLoader(0, null, loaderCallbacks);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        receiptStatuses = new ArrayList<>();
        syncStatuses = new ArrayList<>();
        receiptTypes = new ArrayList<>();
        // First start: the six statuses listed here, every sync status and every receipt type,
        // minus the types the permissions forbid. The filter dialog hides the same boxes.
        if (savedInstanceState == null) {
            receiptStatuses.add(ReceiptDtoStatus.CLOSED);
            receiptStatuses.add(ReceiptDtoStatus.DELETED);
            receiptStatuses.add(ReceiptDtoStatus.QUEUE);
            receiptStatuses.add(ReceiptDtoStatus.ON_REGISTRATION);
            receiptStatuses.add(ReceiptDtoStatus.CLOUD);
            receiptStatuses.add(ReceiptDtoStatus.REJECTED);
            syncStatuses.addAll(Arrays.asList(SyncStatus.values()));
            receiptTypes.addAll(Arrays.asList(ReceiptDtoType.values()));
            if (PermissionChecker.isDenied(Permission.RECEIPTS_PAYMENT_TYPE)) {
                receiptTypes.remove(ReceiptDtoType.PURCHASE);
                receiptTypes.remove(ReceiptDtoType.PURCHASE_RETURN);
            }
            if (PermissionChecker.isDenied(Permission.RECEIPTS_REFUND)) {
                receiptTypes.remove(ReceiptDtoType.SALE_RETURN);
                receiptTypes.remove(ReceiptDtoType.PURCHASE_RETURN);
            }

        } else {
            // After recreation the lists are decoded from the codes that onSaveInstanceState
            // wrote, and the search text is kept for later.
            List<Integer> receiptStatusCodes = savedInstanceState.getIntegerArrayList("RECEIPT_STATUSES_CODE");
            List<Integer> syncStatusCodes = savedInstanceState.getIntegerArrayList("SYNC_STATUSES_CODE");
            List<Integer> receiptTypesCodes = savedInstanceState.getIntegerArrayList("RECEIPT_TYPES");

            for (Integer code : receiptStatusCodes) {
                receiptStatuses.add(ReceiptDtoStatus.fromCode(code));
            }
            for (Integer code : syncStatusCodes) {
                syncStatuses.add(SyncStatus.fromCode(code));
            }
            for (Integer code : receiptTypesCodes) {
                receiptTypes.add(ReceiptDtoType.fromCode(code));
            }
            searchQuery = savedInstanceState.getString("SEARCH_QUERY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_receipts_history, container, false);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        writeFilterCodes(outState);
        // The SearchView callbacks update the loader and not searchQuery, so the loader's text is
        // the current one; without a loader the restored value is kept.
        outState.putString("SEARCH_QUERY", loaderCallbacks != null ? loaderCallbacks.getSearchText() : searchQuery);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Order matters: setupLoader builds the loader on the adapter, and bindItemClicks then
        // uses loaderCallbacks.
        bindViews(rootView);
        setupAdapter();
        setupLoader();
        bindItemClicks();
    }

    private void bindViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.list);
        emptyView = (TextView) rootView.findViewById(R.id.text_empty);

        // On tablets the toolbar gets a back arrow that finishes the activity instead of the base
        // navigation; see isNavigationEnabled.
        if (getResources().getBoolean(R.bool.isTablet)) {
            getToolbar().setNavigationIcon(R.drawable.ic_arrow_back_24_px);
            getToolbar().setNavigationOnClickListener(this::onBackClicked);
        }
    }

    private void onBackClicked(View view) {
        getActivity().finish();
    }

    private void setupAdapter() {
        adapter = new ReceiptHistoryAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    private void bindItemClicks() {
        addDisposable(ClickObservables.itemClicksThrottled(listView).subscribe(new Consumer<Integer>() {

            @Override
            public void accept(@NonNull Integer viewId) {
                // The emitted value is the list position. The cursor is moved there, the row is
                // read as a ReceiptDto, and its id is sent to openReceipt as a string.
                Cursor cursor = adapter.getCursor();
                cursor.moveToPosition(viewId);
                ReceiptDto receipt = new ReceiptTable().readReceipt(cursor);
                presenter.openReceipt(String.valueOf(receipt.getId()));
            }
        }));
        // Restores the saved search text into the loader; it is set after initLoader, so it
        // applies to the restarts that follow.
        loaderCallbacks.setSearchText(searchQuery);
    }

    private void setupLoader() {
        loaderCallbacks = new ReceiptListCursorLoader(adapter, getActivity());
        loaderCallbacks.setSyncStatuses(syncStatuses);
        loaderCallbacks.setReceiptStatuses(receiptStatuses);
        loaderCallbacks.setReceiptTypes(receiptTypes);
        // All three filters are set before initLoader, so the first query already uses them.
        getLoaderManager().initLoader(0, null, loaderCallbacks);
        loaderCallbacks.setListener(new BaseCursorLoader.CursorLoadedListener() {
            @Override
            public void onCursorLoaded(Cursor cursor) {
                // A null cursor leaves the empty view and isEmpty as they were.
                if (cursor == null) {
                    return;
                }
                // Zero rows shows the empty text and blocks the delete dialog in
                // onOptionsItemSelected.
                if (cursor.getCount() == 0) {
                    isEmpty = true;
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    isEmpty = false;
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.menu_item_filter:
                presenter.openFilter();
                return true;
            case R.id.menu_item_sync:
                presenter.startSync();
                return true;
            case R.id.menu_item_report:
                // The host takes the report's date picks and export result.
                ((BaseActivity) getActivity()).showFragment(new ReceiptHistoryReportFragment(), R.id.frame_dialog);
                return true;
            case R.id.menu_item_delete_sync:
                // The delete dialog opens only when the last load returned rows; the item counts
                // as handled either way.
                if (!isEmpty) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    DeleteAttemptDialog dialog = new DeleteAttemptDialog();
                    dialog.show(fragmentManager, DeleteAttemptDialog.class.getName());
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.receipts_history_title);
    }

    @Override
    protected boolean isNavigationEnabled() {
        // Phones use the base class navigation; tablets use the back arrow set in bindViews.
        return !getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    protected void setupMenu(Menu menu) {
        super.setupMenu(menu);
        final SearchView searchView = (SearchView) menu.findItem(R.id.menu_item_search).getActionView();
        final MenuItem filter = menu.findItem(R.id.menu_item_filter);
        // Submit and each text change both store the text in the loader and restart it, so the
        // list follows every keystroke. Returning false leaves SearchView's default handling in
        // place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                loaderCallbacks.setSearchText(s);
                reloadLoader();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (loaderCallbacks != null) {
                    loaderCallbacks.setSearchText(s);
                }
                reloadLoader();
                return false;
            }
        });
        // The filter item is hidden while the search box has focus. It comes back when the search
        // closes, which also clears the search text and reloads the list.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    filter.setVisible(false);
                }
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                filter.setVisible(true);
                loaderCallbacks.setSearchText((String) null);
                reloadLoader();
                return false;
            }
        });
        // Puts restored text back into the box without submitting it.
        if (CommonUtils.isPresent((Object) searchQuery)) {
            searchView.setQuery(searchQuery, false);
        }
    }

    /**
     * Restarts loader 0 with the loader's current filters and search text; does nothing before
     * setupLoader has run.
     */
    private void reloadLoader() {
        if (loaderCallbacks != null) {
            getLoaderManager().restartLoader(0, null, loaderCallbacks);
        }
    }

    @Override
    protected int getMenuRes() {
        return R.menu.menu_receipts_history;
    }

    /**
     * Actions this fragment hands to presenter: opening one receipt by its string id, opening the
     * filter, and starting a sync.
     */
    public interface ReceiptsHistoryListener {

        void openReceipt(String receiptId);

        void openFilter();

        void startSync();
    }
}
