/*
 * Lists the places of one hall through a cursor loader keyed by the hall id stored in the fragment
 * arguments, and passes selection, creation, editing and deletion to the presenter as HallListener
 * calls. The loader delivers cursors to showCursor, which hands them to the adapter; an item click
 * reads the place row at that position to get its id. The loader is restarted on each resume, so
 * returning to the screen reloads the list.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.mobile.db.dao.PlaceDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.loader.BaseCursorLoader;
import com.melrinia.cashdesk.mobile.loader.ReceiptByIdCursorLoader;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.views.adapters.PlaceAdapter;

public class HallFragment extends BaseFragment<HallFragment.HallListener> {

    private RecyclerView recyclerView;
    private View addButton;

    private PlaceAdapter adapter;

    private BaseCursorLoader cursorLoader;
    /**
     * Reads a place from the cursor's current row, so callers must position the cursor first.
     */
    private PlaceDao mapper = new PlaceDao();

    public static HallFragment newInstance(Long hallId) {
        HallFragment fragment = new HallFragment();
        Bundle args = new Bundle();
        // The id is kept as text; a null hallId becomes the string "null", which Long.valueOf
        // cannot parse when the view is created, so callers must pass a real id.
        args.putString("HALL_FRAGMENT_HALL_ID", String.valueOf(hallId));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hall, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onViewCreated runs before onResume, so even the first resume restarts the loader that
        // initLoader has just started.
        if (cursorLoader != null) {
            LoaderManager.getInstance(this).restartLoader(0, null, cursorLoader);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        addButton = view.findViewById(R.id.fab_create_place);

        adapter = new PlaceAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // Tablets get a six-column grid; phones get a single list with nested scrolling turned
        // off.
        if (getResources().getBoolean(R.bool.isTablet)) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setNestedScrollingEnabled(false);
        }
        registerForContextMenu(recyclerView);

        cursorLoader = new ReceiptByIdCursorLoader(null,
                getActivity(),
                Long.valueOf(getArguments().getString("HALL_FRAGMENT_HALL_ID")));
        cursorLoader.setListener(cursor -> showCursor(cursor));
        adapter.setOnItemClickListener((cursor, position) -> onPlaceClicked(cursor, position));
        LoaderManager.getInstance(this).initLoader(0, null, cursorLoader);

        addDisposable(ClickObservables.clicksThrottled(addButton).subscribe(v -> onCreateClicked(v)));
    }

    private void showCursor(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        // Resets the cursor, which onPlaceClicked may have moved, to before the first row before
        // handing it to the adapter.
        cursor.moveToPosition(-1);
        adapter.swapCursor(cursor);
    }

    private void onPlaceClicked(Cursor cursor, int position) {
        // The cursor is moved to the clicked position before the place is read from it.
        cursor.moveToPosition(position);
        presenter.onPlaceSelected(
                Long.valueOf(getArguments().getString("HALL_FRAGMENT_HALL_ID")),
                mapper.readPlace(cursor).getId());
    }

    private void onCreateClicked(Object view) {
        presenter.onCreatePlace(null);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_edit:
                // The place id comes from the menu item's group id, so the code that builds the
                // context menu must store each place's id there; the int is widened to long.
                presenter.onEditPlace((long) item.getGroupId());
                return true;
            case R.id.menu_item_delete:
                presenter.onDeletePlace((long) item.getGroupId());
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    public PlaceAdapter getAdapter() {
        return adapter;
    }

    public interface HallListener {
        void onEditPlace(Long placeId);
        void onPlaceSelected(Long hallId, Long placeId);
        void onDeletePlace(Long placeId);
        void onCreatePlace(Long hallId);
    }
}
