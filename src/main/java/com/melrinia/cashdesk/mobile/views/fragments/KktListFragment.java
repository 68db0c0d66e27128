/*
 * Shows the stored registers through a BaseCursorLoader that queries KkmInfoDao and is given the
 * DAO's notify URI. Clicks and context menus read their row back from the adapter's cursor by
 * position. Adding, opening and deleting are passed to the presenter (the KktListListener).
 * Setting or clearing the default is written directly to the DAO. The KKM_EDIT permission controls
 * whether the add button and the delete entry are offered.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.loader.BaseCursorLoader;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.views.PermissionChecker;
import com.melrinia.cashdesk.mobile.views.adapters.KktCursorAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Lists the stored fiscal registers. A row opens the register's menu; the context menu makes it
 * the default or deletes it; the add button starts the add-device flow. Editing actions depend on
 * the KKM_EDIT permission.
 */
public class KktListFragment extends BaseFragment<KktListFragment.KktListListener> {

    private ListView listView;
    private KktCursorAdapter adapter;
    private FloatingActionButton addButton;
    private TextView warningText;

    public static KktListFragment newInstance() {
        return new KktListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_simple_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.list);
        // Long presses on rows then reach onCreateContextMenu and onContextItemSelected.
        registerForContextMenu(listView);
        addButton = view.findViewById(R.id.fab_add);
        warningText = view.findViewById(R.id.text_warning);
        warningText.setText(getString(R.string.kkt_list_warning));
        // Without KKM_EDIT the add button is hidden. Rows can still be opened and their default
        // state changed.
        if (PermissionChecker.isDenied(Permission.KKM_EDIT)) {
            addButton.setVisibility(View.GONE);
        }

        adapter = new KktCursorAdapter(getActivity());
        // Each query builds a new DAO. getContentUri hands the loader the DAO's notify URI.
        BaseCursorLoader loader = new BaseCursorLoader(adapter, getActivity()) {
            @Override
            public Cursor createCursor() {
                return new KkmInfoDao().queryAll2();
            }

            @Override
            public Uri getContentUri() {
                return new KkmInfoDao().getNotifyUri();
            }
        };
        loader.setListener(new BaseCursorLoader.CursorLoadedListener() {
            @Override
            public void onCursorLoaded(Cursor cursor) {
                if (cursor != null) {
                    // An empty result shows the warning and a non-empty one hides it. A null
                    // cursor leaves the warning as it was.
                    warningText.setVisibility(cursor.getCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
        getLoaderManager().initLoader(0, null, loader);
        listView.setAdapter(adapter);

        addDisposable(ClickObservables.clicksThrottled(addButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object ignored) {
                presenter.showAddKktDialog();
            }
        }));
        addDisposable(ClickObservables.itemClicksThrottled(listView).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer position) {
                // The clicked position is read into a KkmInfoDto before the presenter is called.
                presenter.openKktMenu(readKkm(position));
            }
        }));
    }

    @Override
    protected String getTitle() {
        return getString(R.string.settings_kkt);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Only the register list gets this menu.
        if (v.getId() == R.id.list) {
            getActivity().getMenuInflater().inflate(R.menu.menu_kkm, menu);
            // The row under the long press is read so the menu can match its current default
            // state.
            KkmInfoDto kkm = readKkm(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
            // Only the toggle that changes the row's state is offered.
            menu.removeItem(kkm.isDefault() ? R.id.make_default : R.id.make_not_default);
            if (PermissionChecker.isDenied(Permission.KKM_EDIT)) {
                // Without KKM_EDIT only delete is removed. The default toggle stays available.
                menu.removeItem(R.id.delete);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The row is read once before the switch, so every case acts on the same register.
        KkmInfoDto kkm = readKkm(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        KkmInfoDao dao = new KkmInfoDao();
        switch (item.getItemId()) {
            case R.id.delete:
                // Deletion goes to the presenter with just the register id. The default cases
                // below write to the DAO themselves.
                presenter.onKkmDeleteRequested(kkm.getId());
                return true;
            case R.id.make_default:
                dao.setDefault(kkm.getId());
                return true;
            case R.id.make_not_default:
                // clearDefault is called without the row's id, unlike setDefault.
                dao.clearDefault();
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Moves the adapter's shared cursor to the row and reads it there, leaving the cursor at that
     * position. The result of moveToPosition is not checked, so the position must lie within the
     * cursor's rows.
     */
    private KkmInfoDto readKkm(int position) {
        Cursor cursor = adapter.getCursor();
        cursor.moveToPosition(position);
        return new KkmInfoDao().readKkmInfo(cursor);
    }

    /**
     * The calls made from this fragment: the add button calls showAddKktDialog, a row click calls
     * openKktMenu, and the delete entry calls onKkmDeleteRequested.
     */
    public interface KktListListener {
        void showAddKktDialog();

        void openKktMenu(KkmInfoDto kkmInfo);

        void onKkmDeleteRequested(String kkmId);

        void onKktListAction();
    }
}
