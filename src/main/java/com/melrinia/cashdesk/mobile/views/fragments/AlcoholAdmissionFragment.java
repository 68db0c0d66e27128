/*
 * Lists received documents and offers an update action in the toolbar. In onCreateView the hosting
 * context is checked for two optional interfaces. One receives the update menu click. The other is
 * handed to every new adapter so that taps on list items reach the host. showItems either clears
 * the list and shows the empty text, or swaps in a new adapter and hides it.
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
import com.melrinia.cashdesk.mobile.views.adapters.TtnAdapter;
import com.melrinia.cashdesk.mobile.views.custom_views.PaddingDividerDecoration;

import java.util.List;

public class AlcoholAdmissionFragment extends BaseToolbarFragment {

    private AlcoholAdmissionListener listener;
    private TtnAdapter adapter;
    private TtnAdapter.TtnItemClickListener itemListener;
    private TextView emptyText;
    private RecyclerView recyclerView;

    public static AlcoholAdmissionFragment newInstance() {
        return new AlcoholAdmissionFragment();
    }

    /**
     * Either listener stays null when the context does not implement its interface. Update clicks
     * are then ignored, and adapters are given a null click listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        final Context context = getContext();

        if (context instanceof AlcoholAdmissionListener) {
            this.listener = (AlcoholAdmissionListener) context;
        }

        if (context instanceof TtnAdapter.TtnItemClickListener) {
            this.itemListener = (TtnAdapter.TtnItemClickListener) context;
        }

        return inflater.inflate(R.layout.fragment_alcohol_admission, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bindViews(view);
        this.setupToolbar();
    }

    /**
     * The update item is forwarded only when a listener is present. Every item still reaches the
     * super call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_update && this.listener != null) {
            this.listener.onUpdate();
        }
        return super.onOptionsItemSelected(item);
    }

    private void bindViews(View view) {
        this.recyclerView = view.findViewById(R.id.recycler);
        this.emptyText = view.findViewById(R.id.text_empty);
    }

    private void setupToolbar() {
        this.getToolbar().setTitle(AlcoholAdmissionFragment.this.getString(R.string.utm_alcohol_admission_description));
        this.getToolbar().inflateMenu(R.menu.menu_alcohol_admission);
    }

    public void showItems(List<Object> ttns) {

        // ttns must not be null. An empty list clears the shown items and shows the empty text.
        if (ttns.isEmpty()) {
            // Detaching the adapter removes the previous rows so they do not stay visible behind
            // the empty text.
            this.recyclerView.setAdapter(null);
            this.emptyText.setVisibility(View.VISIBLE);
            return;
        }

        // Each call creates a new adapter, so the item click listener has to be set on it again
        // every time.
        this.adapter = new TtnAdapter(ttns);
        this.adapter.setItemClickListener(this.itemListener);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // This guard keeps repeated calls from adding one more divider each time.
        if (this.recyclerView.getItemDecorationCount() == 0) {
            this.recyclerView.addItemDecoration(new PaddingDividerDecoration(this.getContext()));
        }
        this.recyclerView.setAdapter(this.adapter);

        this.emptyText.setVisibility(View.GONE);
    }

    /**
     * Implemented by the hosting context. onUpdate fires when the update menu item is selected.
     */
    public interface AlcoholAdmissionListener {
        void onUpdate();
    }
}
