/*
 * Lists the modifiers of composite goods for one receipt and passes the adapter's chosen totals to
 * the ModifiersListener presenter when the done button is tapped. The receipt id, receipt type and
 * goods list travel in the arguments and are read back in onCreate. The type decides the toolbar,
 * background and button colours. The views are bound first, then the adapter, the done button and
 * the recycler's layout, because the adapter and the click handler use fields set in bindViews.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.CompositeGood;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.views.adapters.NomenclatureAdapter;
import com.melrinia.cashdesk.mobile.views.custom_views.PaddingDividerDecoration;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModifiersFragment extends BaseFragment<ModifiersFragment.ModifiersListener> {

    private View doneButton;

    /**
     * A Long from the arguments; it is passed back unchanged with the confirmed modifiers.
     */
    private Long receiptId;
    private List<CompositeGood> compositeGoods;
    private ReceiptDtoType receiptType;
    private RecyclerView recyclerView;
    private NomenclatureAdapter adapter;
    private Toolbar toolbar;

    /**
     * The inputs are kept in the arguments, so a fragment the framework recreates with the empty
     * constructor reads them back in onCreate. setRetainInstance(true) keeps this instance across
     * configuration changes.
     */
    public static ModifiersFragment newInstance(Long receiptId, ReceiptDtoType receiptType, List<CompositeGood> compositeGoods) {
        ModifiersFragment fragment = new ModifiersFragment();
        Bundle args = new Bundle();
        args.putSerializable("RECEIPT_ID", receiptId);
        args.putSerializable("RECEIPT_TYPE", receiptType);
        // The list is copied into an ArrayList because putSerializable needs a Serializable value,
        // which ArrayList is. A null list would throw here.
        args.putSerializable("COMPOSITE_GOODS", new ArrayList<>(compositeGoods));
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are always set by newInstance. With the instance retained, these fields are
        // kept across configuration changes.
        receiptId = (Long) getArguments().getSerializable("RECEIPT_ID");
        receiptType = (ReceiptDtoType) getArguments().getSerializable("RECEIPT_TYPE");
        compositeGoods = (List<CompositeGood>) getArguments().getSerializable("COMPOSITE_GOODS");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_menu,
                parent,
                false
        );

        ViewGroup content = (ViewGroup) rootView.findViewById(R.id.frame);
        inflater.inflate(R.layout.fragment_modifiers, content);
        return rootView;
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        bindViews(root);
        setupAdapter();
        setupDoneButton();
        setupRecycler();
    }

    private void bindViews(View root) {
        recyclerView = (RecyclerView)root.findViewById(R.id.recycler_view_modifiers);
        doneButton = root.findViewById(R.id.fab_done);
        toolbar = (Toolbar) findView(R.id.toolbar);
        // Type colours are applied only when CommonUtils.isFiscalKkt() returns false; otherwise
        // the layout's colours stay.
        if (!CommonUtils.isFiscalKkt())
        applyTypeColors(receiptType);
    }

    private void setupAdapter() {
        adapter = new NomenclatureAdapter(getContext());
        // The adapter gets the same list read from the arguments; its state later supplies
        // getTotals.
        adapter.setGoods(compositeGoods);
        recyclerView.setAdapter(adapter);
    }

    private void setupDoneButton() {
        addDisposable(ClickObservables.clicksThrottled(doneButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // The receipt id goes back with the adapter's totals, a map keyed by Long with
                // BigDecimal values, at the moment of the tap.
                presenter.onModifiersConfirmed(receiptId, adapter.getTotals());
            }
        }));
    }

    private void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider decoration is added once per view creation, along with the vertical linear
        // layout.
        recyclerView.addItemDecoration(new PaddingDividerDecoration(getContext()));
    }

    @Override
    protected String getTitle() {
        return getString(R.string.modifiers);
    }

    /**
     * A null type, SALE, ENTRY_CASH and PAY_CASH keep the layout's default colours.
     */
    private void applyTypeColors(ReceiptDtoType type) {
        if (type == null) {
            return;
        }

        switch (type) {
            case PURCHASE:
                // Purchase receipts get a grey toolbar and background with a light-green done
                // button.
                toolbar.setBackground(getResources().getDrawable(R.color.gray_700));
                rootView.setBackground(getResources().getDrawable(R.color.gray_700));
                // setBackgroundTintList needs API 21, so on older devices the done button keeps
                // its default tint while the other colours still change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    doneButton.setBackgroundTintList((getResources().getColorStateList(R.color.lite_green)));
                }
                break;
            case PURCHASE_RETURN:
                toolbar.setBackground(getResources().getDrawable(R.color.lite_green));
                rootView.setBackground(getResources().getDrawable(R.color.lite_green));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    doneButton.setBackgroundTintList(getResources().getColorStateList(R.color.gray_700));
                }
                break;
            case SALE:
                break;
            case SALE_RETURN:
                // Sale returns get a deep-orange toolbar and background with the primary colour on
                // the done button.
                toolbar.setBackground(getResources().getDrawable(R.color.orange_deep));
                rootView.setBackground(getResources().getDrawable(R.color.orange_deep));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    doneButton.setBackgroundTintList((getResources().getColorStateList(R.color.primary)));
                }
                break;
            case ENTRY_CASH:
                break;
            case PAY_CASH:
                break;
        }
    }


    /**
     * Implemented by the presenter that receives the confirmed modifiers for the receipt.
     */
    public interface ModifiersListener {
        void onModifiersConfirmed(Long receiptId, Map<Long, BigDecimal> modifiers);
    }
}
