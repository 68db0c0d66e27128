/*
 * Shows the stock residue positions from a reply supplied by the hosting activity. onViewCreated
 * reads the listener and the reply together, binds the views, then runs updateEmptyState and
 * setupList. Both methods treat a missing reply, a null list or an empty list as nothing to show.
 * In that case the group name header is hidden and no adapter is set. Otherwise the empty text is
 * hidden and the positions fill the list.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.egais.simplexml.replyrests_v2.ReplyRestsResponseV2;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.adapters.StockAdapter;
import com.melrinia.cashdesk.mobile.views.custom_views.PaddingDividerDecoration;

public class AlcoholResidueStockFragment extends BaseToolbarFragment {

    private AlcoholResidueStockFragment.StockResidueListener listener;
    private ReplyRestsResponseV2 stockReply;
    private TextView groupNameText;
    private StockAdapter adapter;
    private RecyclerView recyclerView;
    private TextView emptyText;

    public static AlcoholResidueStockFragment newInstance() {
        return new AlcoholResidueStockFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alcohol_residue_show, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Activity activity = this.getActivity();

        // The reply is fetched only when the activity implements the listener. Otherwise
        // stockReply stays null and the empty state is shown.
        if (activity instanceof StockResidueListener) {
            this.listener = (StockResidueListener) activity;
            this.stockReply = this.listener.getStockReply();
        }

        this.bindViews(view);
        this.updateEmptyState();
        this.setupList();
    }

    private void bindViews(View view) {
        this.recyclerView = view.findViewById(R.id.recycler);
        this.emptyText = view.findViewById(R.id.text_empty);
        this.groupNameText = view.findViewById(R.id.text_group_name);
    }

    /**
     * In the empty case this hides the group name header and leaves the list view visible but
     * without an adapter. Every step up to getProducts must return non-null, or this line throws.
     */
    private void updateEmptyState() {

        if (this.stockReply == null ||
                this.stockReply.getDocument().getReplyRests().getProducts().getStockPosition() == null ||
                this.stockReply.getDocument().getReplyRests().getProducts().getStockPosition().isEmpty()) {
            this.groupNameText.setVisibility(View.GONE);
        } else {
            this.emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter is built only when positions exist, and it is kept in a field.
     */
    private void setupList() {

        if (this.stockReply == null ||
                this.stockReply.getDocument().getReplyRests().getProducts().getStockPosition() == null ||
                this.stockReply.getDocument().getReplyRests().getProducts().getStockPosition().isEmpty()) {
            return;
        }

        this.adapter = new StockAdapter(this.stockReply.getDocument().getReplyRests().getProducts().getStockPosition());

        // This runs once per created view, so each build of the view gets one layout manager and
        // one divider.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.recyclerView.addItemDecoration(new PaddingDividerDecoration(this.getContext()));
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Implemented by the hosting activity. A null return leads to the empty state.
     */
    public interface StockResidueListener {
        ReplyRestsResponseV2 getStockReply();
    }
}
