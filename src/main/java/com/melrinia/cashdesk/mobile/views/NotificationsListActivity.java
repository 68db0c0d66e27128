/*
 * Lists notifications in a RecyclerView with dividers and opens NotificationViewActivity for the
 * tapped one. The list is requested again in every onResume, so it is reloaded when the user
 * returns from the detail screen. The result arrives as an EventBus list event that replaces the
 * adapter items and switches between the list and an empty view.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melrinia.cashdesk.client.bean.NotificationDto;
import com.melrinia.cashdesk.mobile.binding.AbstractRecyclerTextBinding;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.notifications.NotificationAdapter;
import com.melrinia.cashdesk.mobile.views.tasks.NotificationsTask;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationsListActivity extends AbstractActivityWithDrawer {
    
    private AbstractRecyclerTextBinding binding;
    private NotificationAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        binding = (AbstractRecyclerTextBinding) DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.inflate_notifications_list, (ViewGroup) findViewById(R.id.frame), true);
        setupDrawer(setupToolbar(getString(R.string.notifications_activity_title)), null);
        setupRecyclerView();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Loading happens on each resume rather than once in onCreate, so the content is fetched
        // again each time the screen comes back.
        new NotificationsTask().executeAsync();
    }
    
    private void setupRecyclerView() {
        adapter = new NotificationAdapter();
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        binding.recyclerView.addItemDecoration(itemDecoration);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new NotificationAdapter.OnNotificationClickListener() {
            @Override
            public void onNotificationClick(NotificationDto notification) {
                // The id is cast to int for the extra. The detail screen looks this id up in its
                // own freshly loaded list.
                startActivity(NotificationViewActivity.createIntent(NotificationsListActivity.this,
                        (int) notification.getId()));
            }
        });
    }
    
    @Override
    protected NavigationItem getCurrentNavigationItem() {
        return null;
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationsLoaded(List<NotificationDto> notifications) {
        // Any sticky copy of the list is cleared, even though this subscription is not sticky.
        EventBus.getDefault().removeStickyEvent(notifications);
        adapter.setItems(notifications);
        // Both branches set both views, so a list hidden by an earlier empty result becomes
        // visible again once items arrive.
        if(notifications.isEmpty()) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);
        }
        
        for(int i = 0; i < notifications.size(); i++) {
            notifications.get(i).isRead();
        }
    }
    
}
