/*
 * Shows the halls of the current trade object in a RecyclerView and passes the hall the user taps
 * to the presenter's onHallSelected. The toolbar's back arrow pops the fragment back stack. The
 * hall list is read once, when the view is created.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.HallDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.adapters.HallAdapter;

public class SelectHallFragment extends BaseFragment<SelectHallFragment.HallSelectListener> {

    private RecyclerView hallList;
    private HallAdapter hallAdapter;

    private Toolbar toolbar;

    public static SelectHallFragment newInstance() {
        return new SelectHallFragment();
    }

    @Override
    protected String getTitle() {
        return "Выбор зала";
    }

    @Override
    protected boolean isNavigationEnabled() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_hall, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = (Toolbar) findView(R.id.toolbar);
        hallList = view.findViewById(R.id.recycler);

        // Requires App to have a current trade object; the halls are queried by its id and are not
        // reloaded while this view exists.
        hallAdapter = new HallAdapter(new HallDao().findByTradeObjectId(App.getInstance().getCurrentTradeObject().getId()));
        hallAdapter.setSelectListener(this::onHallSelected);

        hallList.setLayoutManager(new LinearLayoutManager(getContext()));
        hallList.setAdapter(hallAdapter);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The back arrow icon and its handler are set on the toolbar directly here.
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    private void onHallSelected(HallDto hallDto) {
        // presenter comes from BaseFragment, and this method only forwards the tapped hall to it.
        presenter.onHallSelected(hallDto);
    }

    private void onNavigationClick(View v) {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Receives the hall the user picked from the list.
     */
    public interface HallSelectListener {
        void onHallSelected(HallDto hallDto);
    }

}
