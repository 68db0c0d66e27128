/*
 * Pages through a list of notifications, building one fragment per NotificationDto through
 * NotificationFragmentFactory. FragmentStatePagerAdapter may destroy off-screen fragments and keep
 * their saved state, calling getItem again when a page returns. The list starts empty, so getCount
 * is zero until setNotifications. That method only replaces the reference and doesn't notify the
 * pager itself.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melrinia.cashdesk.client.bean.NotificationDto;
import com.melrinia.cashdesk.mobile.views.fragments.NotificationFragmentFactory;

import java.util.ArrayList;
import java.util.List;

public class NotificationPagerAdapter extends FragmentStatePagerAdapter {

    private List<NotificationDto> notifications = new ArrayList<>();

    public NotificationPagerAdapter(FragmentManager fm) {

        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        return NotificationFragmentFactory.newInstance(notifications.get(position));
    }

    @Override
    public int getCount() {

        return notifications.size();
    }

    public void setNotifications(List<NotificationDto> notifications) {

        this.notifications = notifications;
    }

    public NotificationDto getNotification(int position) {

        return notifications.get(position);
    }
}
