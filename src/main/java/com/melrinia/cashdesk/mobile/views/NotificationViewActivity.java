/*
 * Shows notifications one per page in a ViewPager, opening at the one whose id came in the intent.
 * onCreate builds the pager with an empty adapter and starts NotificationsTask. The loaded list
 * arrives as an EventBus event, fills the adapter and moves the pager to the requested page. The
 * opening notification and each page selected afterwards are marked read for the current user, and
 * their header becomes the toolbar title.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.melrinia.cashdesk.client.bean.NotificationDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.binding.AbstractViewPagerBinding;
import com.melrinia.cashdesk.mobile.db.dao.ReadNotificationDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.adapters.NotificationPagerAdapter;
import com.melrinia.cashdesk.mobile.views.tasks.NotificationsTask;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationViewActivity extends BaseActivity {
    
    private AbstractViewPagerBinding binding;
    private NotificationPagerAdapter pagerAdapter;
    
    /**
     * Extra key shared by createIntent and onNotificationsLoaded, which reads it back with -1 as
     * the default when it is missing.
     */
    private static String KEY_NOTIFICATION_ID = "KEY_NOTIFICATION_ID";
    
    public static Intent createIntent(Context context, Integer id) {
        return new Intent(context, NotificationViewActivity.class).putExtra(KEY_NOTIFICATION_ID, id);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        binding = (AbstractViewPagerBinding) DataBindingUtil.inflate(getLayoutInflater(), R.layout.inflate_notification_view,
                (ViewGroup) findViewById(R.id.frame), true);
        setupToolbarWithSubtitle("", null, true);
        setupPager();
        new NotificationsTask().executeAsync();
    }
    
    private void setupPager() {
        pagerAdapter = new NotificationPagerAdapter(getSupportFragmentManager());
        binding.pager.setAdapter(pagerAdapter);
        binding.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Title and read mark are set only when an action bar exists. position indexes the
                // adapter's list, so this works only after setNotifications has filled it.
                if(getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(pagerAdapter.getNotification(position).getHeader());
                    new ReadNotificationDao().markRead((int) pagerAdapter.getNotification(position).getId(),
                            String.valueOf(App.getInstance().getCurrentUser().getId()));
                }
            }
        });
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationsLoaded(List<NotificationDto> notifications) {
        // Any sticky copy of the list is cleared as well, even though this subscription itself is
        // not sticky.
        EventBus.getDefault().removeStickyEvent(notifications);
        int notificationId = getIntent().getIntExtra(KEY_NOTIFICATION_ID, -1);
        // Linear search for the requested id. With ids 5, 8 and 9 and a request for 8, position
        // becomes 1.
        int position = -1;
        for(int i = 0; i < notifications.size(); i++) {
            if(notifications.get(i).getId() == notificationId) {
                position = i;
                break;
            }
        }
        // If no id was passed, or the id is not in the loaded list, the activity closes without
        // showing anything.
        if(notificationId != -1 && position != -1) {
            new ReadNotificationDao().markRead((int) notifications.get(position).getId(),
                    String.valueOf(App.getInstance().getCurrentUser().getId()));
            if(getSupportActionBar() != null) {
                getSupportActionBar().setTitle(notifications.get(position).getHeader());
            }
            // The adapter is filled before setCurrentItem, so the requested position exists when
            // the pager moves to it.
            pagerAdapter.setNotifications(notifications);
            pagerAdapter.notifyDataSetChanged();
            binding.pager.setCurrentItem(position);
        } else {
            finish();
        }
    }
    
}
