/*
 * Shows the trade objects of one organization in a vertical list and forwards user actions to the
 * presenter of type TradeObjectActions. The organization arrives as JSON in the arguments and is
 * parsed once in onCreate. It then feeds the list query, the permission check for the add button,
 * the subtitle and both presenter calls. onViewCreated wires things in a fixed order: views are
 * bound first, the adapter must exist before setupListeners attaches its row listener, and
 * loadTradeObjects runs last because it writes to the empty text and the adapter. loadTradeObjects
 * is public, so it can be called again to refresh the list once the view exists.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.TradeObjectTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.views.PermissionChecker;
import com.melrinia.cashdesk.mobile.views.adapters.TradeObjectAdapter;
import com.melrinia.cashdesk.mobile.views.custom_views.PaddingDividerDecoration;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class TradeObjectsFragment extends BaseFragment<TradeObjectsFragment.TradeObjectActions> {

    /**
     * Callbacks to the presenter; both carry the organization this fragment was built for, so the
     * receiver does not have to track it.
     */
    public interface TradeObjectActions {
        void onTradeObjectSelected(OrganizationDto organizationDto, TradeObjectDto tradeObjectDto);
        void onAddTradeObject(OrganizationDto organizationDto);
    }

    private TradeObjectAdapter adapter;
    private RecyclerView recyclerView;
    private OrganizationDto organization;
    private TextView emptyText;
    private View addButton;

    /**
     * The arguments keep the organization, as JSON, for a fragment the system recreates;
     * setRetainInstance(true) keeps this instance, and so the field, across configuration changes.
     */
    public static TradeObjectsFragment newInstance(OrganizationDto organizationDto) {
        TradeObjectsFragment fragment = new TradeObjectsFragment();
        Bundle args = new Bundle();
        args.putString("ORGANIZATION", JsonUtils.toJson(organizationDto));
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the ORGANIZATION argument written by newInstance; onCreate runs before
        // onViewCreated, so organization is set before any view setup reads it.
        organization = JsonUtils.fromJson(getArguments().getString("ORGANIZATION"), OrganizationDto.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared fragment_menu layout is the shell, and the trade-object content is inflated
        // into its frame container; root itself is returned unattached (attachToRoot false) so the
        // framework adds it to container.
        View root = inflater.inflate(R.layout.fragment_menu, container, false);
        ViewGroup frame = root.findViewById(R.id.frame);
        inflater.inflate(R.layout.fragment_trade_objects, frame);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupAdapter();
        setupListeners();
        setupLayoutManager();
        loadTradeObjects();
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recycler);
        emptyText = view.findViewById(R.id.text_empty);
        addButton = view.findViewById(R.id.fab_add);
    }

    private void setupAdapter() {
        adapter = new TradeObjectAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void setupListeners() {
        // Throttled clicks on the add button ask the presenter to add a trade object for this
        // organization; the subscription is handed to addDisposable instead of being kept here.
        Disposable sub = ClickObservables.clicksThrottled(addButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                presenter.onAddTradeObject(organization);
            }
        });
        addDisposable(sub);

        // A row tap reports only the trade object; the fragment adds its organization before
        // passing both to the presenter.
        adapter.setListener(new TradeObjectAdapter.TradeObjectSelectListener() {
            @Override
            public void onTradeObjectSelected(TradeObjectDto tradeObjectDto) {
                presenter.onTradeObjectSelected(organization, tradeObjectDto);
            }
        });
    }

    private void setupLayoutManager() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new PaddingDividerDecoration(getContext()));

        // Only users allowed to edit the organization may add trade objects
        boolean hasPermission = PermissionChecker.isAllowedFor(App.getInstance().getCurrentUser().getId(),
                organization.getId(), Permission.TO_EDIT);
        // GONE rather than INVISIBLE, so the button takes no space when the user lacks TO_EDIT on
        // this organization.
        addButton.setVisibility(hasPermission ? View.VISIBLE : View.GONE);
    }

    public void loadTradeObjects() {
        TradeObjectTable table = new TradeObjectTable();
        // A new table object is made on each call, and the query is keyed by the organization's
        // id.
        List<TradeObjectDto> objects = table.findForCurrentUser(organization.getId());
        // A null result is treated like an empty list: 0 objects make the empty text VISIBLE and 3
        // objects make it GONE, and the list, even when null, is still handed to the adapter.
        emptyText.setVisibility(objects == null || objects.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setTradeObjects(objects);
        // Asks the RecyclerView to rebind every row for the new list.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.trade_objects);
    }

    @Override
    protected String getSubtitle() {
        // Relies on onCreate having parsed organization.
        return organization.getName();
    }
}
