/*
 * Shows the shop-level residue positions from a reply object supplied by the hosting context.
 * onCreateView captures the listener, and onViewCreated reads the reply once. updateEmptyState
 * then hides either the list or the empty text, and setupList fills the list when there are
 * positions. Both methods share one test for "nothing to show": no reply, a null position list or
 * an empty one.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.egais.simplexml.replyrestsshop_v2.ReplyRestsShopResponseV2;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.adapters.ShopStockAdapter;
import com.melrinia.cashdesk.mobile.views.custom_views.PaddingDividerDecoration;

public class AlcoholResidueShopFragment extends BaseToolbarFragment {

    private AlcoholResidueShopFragment.ShopResidueListener listener;
    private ReplyRestsShopResponseV2 shopReply;
    private RecyclerView recyclerView;
    private TextView emptyText;

    public static AlcoholResidueShopFragment newInstance() {
        return new AlcoholResidueShopFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        final Context context = getContext();

        if (context instanceof ShopResidueListener) {
            this.listener = (ShopResidueListener) context;
        }

        return inflater.inflate(R.layout.fragment_alcohol_residue_shop_show, container, false);
    }

    /**
     * The reply is read only when the view is created. A reply that becomes available later is not
     * shown until the view is created again.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (this.listener != null) {
            this.shopReply = this.listener.getShopReply();
        }

        this.bindViews(view);
        this.updateEmptyState();
        this.setupList();
    }

    private void bindViews(View view) {
        this.emptyText = view.findViewById(R.id.text_empty);
        this.recyclerView = view.findViewById(R.id.recycler);
    }

    /**
     * Exactly one of the two views gets hidden: the list when nothing can be shown, the empty text
     * otherwise. Precondition: every step up to getProducts returns non-null, or this line throws
     * a NullPointerException.
     */
    private void updateEmptyState() {
        if (this.shopReply == null ||
                this.shopReply.getDocument().getReplyRests().getProducts().getShopPosition() == null ||
                this.shopReply.getDocument().getReplyRests().getProducts().getShopPosition().isEmpty()) {
            this.recyclerView.setVisibility(View.GONE);
        } else {
            this.emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * The emptiness test is repeated here so that no adapter is built for a missing or empty list.
     */
    private void setupList() {

        if (this.shopReply == null ||
                this.shopReply.getDocument().getReplyRests().getProducts().getShopPosition() == null ||
                this.shopReply.getDocument().getReplyRests().getProducts().getShopPosition().isEmpty()) {
            return;
        }

        final ShopStockAdapter adapter = new ShopStockAdapter(this.shopReply.getDocument().getReplyRests().getProducts().getShopPosition());

        // This runs once per created view, so each build of the view gets one layout manager and
        // one divider.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.recyclerView.addItemDecoration(new PaddingDividerDecoration(this.getContext()));
        this.recyclerView.setAdapter(adapter);
    }

    /**
     * Implemented by the hosting context. A null return leads to the empty state.
     */
    public interface ShopResidueListener {
        ReplyRestsShopResponseV2 getShopReply();
    }
}
