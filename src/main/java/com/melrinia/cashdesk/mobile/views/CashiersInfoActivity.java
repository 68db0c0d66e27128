/*
 * Starts ListCashiersTask for the register id taken from the intent and keeps an information
 * message on screen while the task runs. The sticky result is handled on the main thread. A
 * non-null list replaces the message with a CashierAdapter list, and a null value leaves only the
 * message visible.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.CashierInfo;
import com.melrinia.cashdesk.mobile.views.adapters.CashierAdapter;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;
import com.melrinia.cashdesk.mobile.views.tasks.ListCashiersTask;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reads the cashiers stored in the KKT of the "id" extra and lists them.
 */
public class CashiersInfoActivity extends BaseActivity {

    private TextView messageView;
    private RecyclerView cashiersView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        setupToolbarWithSubtitle(getString(R.string.cashiers_title), null, true);
        getLayoutInflater().inflate(R.layout.cashiers_info_layout, (ViewGroup) findViewById(R.id.frame));

        messageView = (TextView) findViewById(R.id.text_message_info);
        cashiersView = (RecyclerView) findViewById(R.id.recycler_view_cashiers);
        cashiersView.setLayoutManager(new LinearLayoutManager(this));

        // The message shows while loading and stays if no list arrives.
        messageView.setVisibility(View.VISIBLE);
        new ListCashiersTask(getIntent().getStringExtra("id")).executeAsync();
    }

    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoadedKkmInfo(KkmTask.TaskResult<List<CashierInfo>> result) {
        // Removing the sticky event keeps a later registration from receiving the same list again.
        EventBus.getDefault().removeStickyEvent(result);
        // A null value leaves the list without an adapter and keeps the message showing.
        if (result.getValue() != null) {
            cashiersView.setAdapter(new CashierAdapter(result.getValue()));
            messageView.setVisibility(View.GONE);
        }
    }
}
