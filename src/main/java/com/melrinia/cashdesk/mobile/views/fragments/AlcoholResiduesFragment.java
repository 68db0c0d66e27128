/*
 * A tabbed container that pages between the stock residue list and the shop residue list.
 * setupPager builds two fragments and two titles in matching order and hands them to a pager
 * adapter. setupTabs then links the tab strip to the pager, so the adapter's page titles become
 * the tab labels. The pager needs its adapter before the tabs are linked, which onViewCreated
 * ensures by calling setupPager first.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AlcoholResiduesFragment extends BaseToolbarFragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    public static AlcoholResiduesFragment newInstance() {
        return new AlcoholResiduesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alcohol_residues, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bindViews(view);
        this.setupPager();
        this.setupTabs();
    }

    private void bindViews(View view) {
        this.viewPager = view.findViewById(R.id.view_pager);
        this.tabLayout = view.findViewById(R.id.tab_layout);
    }

    /**
     * Index 0 is the stock page and index 1 is the shop page. The titles must be added in the same
     * order, because getPageTitle and getItem read their lists by the same index.
     */
    private void setupPager() {

        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(AlcoholResidueStockFragment.newInstance());
        fragments.add(AlcoholResidueShopFragment.newInstance());

        List<String> titles = new ArrayList<>();
        titles.add(this.getString(R.string.alcohol_residue_stock));
        titles.add(this.getString(R.string.alcohol_residue_shop));

        // The adapter adds the page fragments through the fragment manager passed in here.
        final AlcoholResiduesPagerAdapter adapter = new AlcoholResiduesPagerAdapter(this.getSupportFragmentManager(), fragments, titles);
        this.viewPager.setAdapter(adapter);
    }

    private void setupTabs() {
        this.getToolbar().setTitle(this.getString(R.string.utm_show_residual));
        // setupWithViewPager creates one tab per page and takes each label from the adapter's
        // getPageTitle.
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    /**
     * Serves fragments and titles from two parallel lists. The page count follows the fragment
     * list alone.
     */
    private class AlcoholResiduesPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        private List<Fragment> fragments;
        private List<String> titles;

        AlcoholResiduesPagerAdapter(final FragmentManager fm,
                final List<Fragment> fragments,
                final List<String> titles) {
            super(fm);
            // A null list becomes empty, so getCount reports 0 pages instead of throwing.
            this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
            this.titles = titles == null ? new ArrayList<String>() : titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment at the given index; an index outside 0..getCount()-1 throws.
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        /**
         * Titles are indexed in the same way as fragments, so a title list shorter than the
         * fragment list throws for the positions it lacks.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }
}
