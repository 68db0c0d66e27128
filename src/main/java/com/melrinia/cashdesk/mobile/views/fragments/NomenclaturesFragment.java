/*
 * Lets the user browse goods by nested groups and search within the current group, passing each
 * picked non-group item to the presenter. A stack of NomenclatureGroup entries records the path
 * from the root to the open group, each with its own search text. openGroup updates that stack,
 * pushes the group id and query into the cursor loader and restarts it, and each new cursor is
 * shown scrolled to the top. Inside a subgroup the first row acts as a link back to the parent
 * group. The stack survives recreation as JSON in the saved state.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.loader.GoodsSearchCursorLoader;
import com.melrinia.cashdesk.mobile.models.Visitor;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.views.adapters.CursorRecyclerAdapter;
import com.melrinia.cashdesk.mobile.views.adapters.ReceiptSelectionAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class NomenclaturesFragment extends BaseFragment<NomenclaturesFragment.NomenclatureListener>{

    private RecyclerView recyclerView;
    private SearchView searchView;
    private Toolbar toolbar;

    private GoodsSearchCursorLoader cursorLoader;
    private ReceiptSelectionAdapter adapter;
    private Visitor visitor;
    private NomenclatureDao mapper = new NomenclatureDao();

    /**
     * Path of open groups: index 0 holds the root, whose id is null, and the last entry is the
     * group on screen.
     */
    private List<NomenclatureGroup> groupStack;

    public static NomenclaturesFragment newInstance(Visitor visitor) {
        NomenclaturesFragment fragment = new NomenclaturesFragment();
        Bundle args = new Bundle();

        if (visitor != null) {
            // The visitor travels as JSON in the arguments and is parsed back in onCreate; without
            // one, the adapter gets null foods.
            args.putString("SELECTED_VISITOR_HORECA_NOMENCLATURES", JsonUtils.toJson(visitor));
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String visitorJson = getArguments().getString("SELECTED_VISITOR_HORECA_NOMENCLATURES");
        if (null != visitorJson) {
            visitor = JsonUtils.fromJson(visitorJson, Visitor.class);
        }

        groupStack = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nomenclatures, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupAdapter();
        setupListeners();
        setupLoader();
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) findView(R.id.recycler);
        toolbar = (Toolbar) findView(R.id.toolbar);

        if (getResources().getBoolean(R.bool.isTablet)) {
            searchView = (SearchView) findView(R.id.search_view);
        } else {
            toolbar.inflateMenu(R.menu.menu_nomenclatures);
            searchView = (SearchView) view.findViewById(R.id.search_view);
        }
    }

    private void setupAdapter() {
        adapter = new ReceiptSelectionAdapter(getActivity(), visitor != null ? visitor.getFoods() : null, false, null);

        if (getResources().getBoolean(R.bool.isTablet)) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        }

        recyclerView.setAdapter(adapter);
        // Every new view starts at the root group; a saved path replaces it later in
        // onViewStateRestored, which runs after onViewCreated.
        groupStack.clear();
        groupStack.add(new NomenclatureGroup(getString(R.string.primary)));
    }

    private void setupListeners() {
        adapter.setOnItemClickListener(new CursorRecyclerAdapter.CursorItemClickListener() {
            private long lastClickTime = 0;

            @Override
            public void onItemClickListener(Cursor cursor, int position) {
                long now = System.currentTimeMillis();
                // Clicks 400 ms or less after the last accepted one are dropped: with an accepted
                // click at 1000 ms, one at 1300 ms is ignored and one at 1401 ms goes through.
                // lastClickTime only moves on accepted clicks, and its start of 0 lets the first
                // click pass.
                if ((now - lastClickTime) > 400L) {
                    onItemClicked(position, cursor);
                    lastClickTime = now;
                }
            }
        });

        adapter.setOnItemLongClickListener(new CursorRecyclerAdapter.CursorItemLongClickListener() {
            @Override
            public void onItemLongClickListener(Cursor cursor, int position) {
                // Long clicks skip the 400 ms check and otherwise act like a normal click.
                onItemClicked(position, cursor);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit and every text change both go through onQueryChanged, so each keystroke
                // restarts the loader; returning false leaves SearchView's default handling in
                // place.
                onQueryChanged(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                onQueryChanged(newText);
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search clears the current group's query.
                onQueryChanged(null);
                return false;
            }
        });
    }

    private void setupLoader() {
        cursorLoader = new GoodsSearchCursorLoader(null, getContext());
        cursorLoader.setListener(cursor -> showCursor(cursor));
        LoaderManager.getInstance(this).initLoader(0, null, cursorLoader);
    }

    private void showCursor(Cursor cursor) {
        adapter.swapCursor(cursor);
        recyclerView.scrollToPosition(0);
    }

    private void onItemClicked(int position, Cursor cursor) {
        // Position 0 of a subgroup is the back row: with stack [root, A, B], clicking it opens A,
        // and openGroup trims the stack to [root, A].
        if (position == 0 && groupStack.size() > 1) {
            openGroup(groupStack.get(groupStack.size() - 2));
        } else {
            cursor.moveToPosition(position);
            openNomenclature(mapper.readNomenclature(cursor));
        }
    }

    private void openNomenclature(NomenclatureDto nomenclature) {
        if (nomenclature.getGrouped()) {
            openGroup(new NomenclatureGroup(String.valueOf(nomenclature.getId()), nomenclature.getName()));
        } else {
            // Non-group items add one unit to the adapter's count for that id before the presenter
            // is told.
            adapter.addQuantity(nomenclature.getId(), BigDecimal.ONE);
            presenter.onNomenclatureSelected(nomenclature);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // The key is absent when only the root was open, and then the fresh root from setupAdapter
        // stays.
        if (savedInstanceState != null && savedInstanceState.containsKey("NOMENCLATURES_GROUP")) {
            groupStack.clear();
            groupStack.addAll(JsonUtils.fromJsonList(savedInstanceState.getString("NOMENCLATURES_GROUP"), NomenclatureGroup.class));
            // Reopening the restored last group sets the loader, search box and selection mode to
            // match it; since that exact object is in the stack, nothing is trimmed.
            openGroup(groupStack.get(groupStack.size() - 1));
        }
    }

    @Override
    protected String getTitle() {
        if (getResources().getBoolean(R.bool.isTablet)) {
            return super.getTitle();
        }
        return "Выбор товаров";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (groupStack.size() != 1) {
            outState.putString("NOMENCLATURES_GROUP", JsonUtils.toJson(groupStack));
        }
        super.onSaveInstanceState(outState);
    }

    private void onQueryChanged(String query) {
        // Stores the query on the open group, so returning to that group later restores the same
        // search.
        groupStack.get(groupStack.size() - 1).setQuery(query);
        cursorLoader.setSearchText(query);
        reloadData();
    }

    public void openGroup(NomenclatureGroup group) {
        // contains and indexOf compare by identity because NomenclatureGroup does not override
        // equals, so a group built from a clicked item is always pushed, while an entry taken from
        // the stack drops everything above it.
        if (groupStack.contains(group)) {
            int indexOf = groupStack.indexOf(group);
            while (groupStack.size() > indexOf + 1) {
                groupStack.remove(groupStack.size() - 1);
            }
        } else {
            groupStack.add(group);
        }
        cursorLoader.setCode(group.getId());
        cursorLoader.setSearchText(group.getQuery());
        searchView.setQuery(group.getQuery(), false);
        // A null or empty query collapses the search view to its icon.
        searchView.setIconified(group.getQuery() == null || group.getQuery().isEmpty());
        adapter.setSelectionMode(groupStack.size() > 1);
        reloadData();
    }

    private void reloadData() {
        // Restarting drops the current load and queries again with the code and search text last
        // set on the loader.
        LoaderManager.getInstance(this).restartLoader(0, null, cursorLoader);
    }

    /**
     * Held in the stack and written to saved state as JSON; the root has only a name, and
     * subgroups also carry the nomenclature id as text.
     */
    private class NomenclatureGroup {
        private String id;
        private String name;
        private String query;

        NomenclatureGroup(String name) {
            this.name = name;
        }

        NomenclatureGroup(String id, String name) {
            this(name);
            this.id = id;
        }

        String getId() {
            return id;
        }

        String getQuery() {
            return query;
        }

        void setQuery(String query) {
            this.query = query;
        }
    }

    /**
     * Listener notified when a nomenclature is selected
     */
    public interface NomenclatureListener {
        void onNomenclatureSelected(NomenclatureDto nomenclatureDto);
    }
}
