/*
 * Shows the positions of one admission document chosen by index, with toolbar actions to accept or
 * decline the whole document. onCreateView captures the hosting context as the listener if it
 * implements the interface. onViewCreated then asks that listener for the position at the index
 * stored in the arguments. showItems is the public entry through which a list of positions is
 * displayed. The accept-all and decline-all menu items go to the same listener, and every listener
 * call is skipped when the context does not implement the interface.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.adapters.PositionAdapter;
import com.melrinia.cashdesk.mobile.views.custom_views.PaddingDividerDecoration;

import java.util.List;

public class AlcoholAdmissionDetailFragment extends BaseToolbarFragment {

    private AlcoholAdmissionDetailFragment.AlcoholAdmissionDetailListener listener;
    private PositionAdapter adapter;
    private TextView emptyText;
    private RecyclerView recyclerView;

    /**
     * The index is stored under the "position" key, which onViewCreated reads back with getInt.
     */
    public static AlcoholAdmissionDetailFragment newInstance(int ttnIndex) {
        AlcoholAdmissionDetailFragment fragment = new AlcoholAdmissionDetailFragment();
        Bundle args = new Bundle();
        args.putInt("position", ttnIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The listener has to be captured here because onViewCreated, which runs after this method,
     * uses it to request the position.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        final Context context = getContext();

        if (context instanceof AlcoholAdmissionDetailListener) {
            AlcoholAdmissionDetailFragment.this.listener = (AlcoholAdmissionDetailListener) context;
        }

        return inflater.inflate(R.layout.fragment_alcohol_admission_detail, container, false);
    }

    /**
     * A menu click is forwarded only when a listener was captured. Every item still reaches the
     * super call, and its result is what this method returns.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.menu_item_accept_fully:
                if (AlcoholAdmissionDetailFragment.this.listener != null)
                    AlcoholAdmissionDetailFragment.this.listener.onAcceptAll();
                break;

            case R.id.menu_item_decline_fully:
                if (AlcoholAdmissionDetailFragment.this.listener != null)
                    AlcoholAdmissionDetailFragment.this.listener.onDeclineAll();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The toolbar is set up before the position is requested. The request is made only when both a
     * listener and arguments exist, so without either the list is never filled.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bindViews(view);
        this.setupToolbar();
        if (this.listener != null) {
            if (AlcoholAdmissionDetailFragment.this.getArguments() != null) {
                final int index = this.getArguments().getInt("position");
                this.listener.showPosition(index);
            }
        }
    }

    private void bindViews(View view) {
        this.recyclerView = view.findViewById(R.id.recycler);
        this.emptyText = view.findViewById(R.id.text_empty);
    }

    private void setupToolbar() {
        this.getToolbar().setTitle(AlcoholAdmissionDetailFragment.this.getString(R.string.alcohol_admission_detail_title));
        this.getToolbar().inflateMenu(R.menu.manu_alcohol_admission_detail);
    }

    /**
     * A null or empty list returns at once and leaves any earlier adapter and the empty text as
     * they were. Any other list builds a fresh adapter that replaces the previous one.
     */
    public void showItems(List<?> positions) {

        if (positions == null || positions.isEmpty()) {
            return;
        }

        this.adapter = new PositionAdapter(positions);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // The divider is added only when none is present yet, so repeated calls do not stack a
        // second divider.
        if (this.recyclerView.getItemDecorationCount() == 0)
            this.recyclerView.addItemDecoration(new PaddingDividerDecoration(this.getContext()));
        this.recyclerView.setAdapter(this.adapter);

        this.emptyText.setVisibility(View.GONE);
    }

    /**
     * Implemented by the hosting context. showPosition receives the index given to newInstance.
     */
    public interface AlcoholAdmissionDetailListener {
        void showPosition(int index);

        void onAcceptAll();

        void onDeclineAll();
    }
}
