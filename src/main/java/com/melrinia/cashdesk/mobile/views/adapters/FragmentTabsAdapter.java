/*
 * Supplies pager pages from two parallel lists, fragments and their titles, filled in pairs by
 * addFragment. Pages appear in the order they were added.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabsAdapter extends FragmentPagerAdapter {

    /**
     * The same index in both lists describes one page. addFragment is the only writer, which keeps
     * the two sizes equal.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FragmentTabsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(final int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return titles.get(position);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }
}
