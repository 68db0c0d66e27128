/*
 * Shows a receipt's customer contacts as two tabs, each a child fragment built with the same
 * receipt id. The id comes from the arguments or saved state and is saved again in
 * `onSaveInstanceState`. The starting tab comes from the `CONTACT_TAB` preference. After
 * confirmation, the clear menu item sends all-null contact info to the callback.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.preference.IntPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.views.adapters.FragmentTabsAdapter;
import com.google.android.material.tabs.TabLayout;

/**
 * Customer contact info with tabs for an individual and a legal entity.
 */
public class CustomerContactsFragment extends BaseFragment<ContactInfoCallback> {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private String receiptId;

    private NaturalContactInfoFragment individualFragment;
    private LegalContactInfoFragment legalFragment;

    private MenuItem clearMenuItem;
    /**
     * The tab layout's first child, cast to a `LinearLayout`; assigned in `onViewCreated`.
     */
    LinearLayout tabStrip;

    public static CustomerContactsFragment newInstance(String receiptId) {
        CustomerContactsFragment fragment = new CustomerContactsFragment();
        Bundle args = new Bundle();
        args.putString("receipt_id", receiptId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // `receiptId` is set here, before `onViewCreated`, because `setupViewPager` builds both
        // child fragments from it.
        String receiptId = (savedInstanceState == null ? getArguments() : savedInstanceState).getString("receipt_id");
        this.receiptId = receiptId;
        return inflater.inflate(R.layout.fragment_customer_contact_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.viewpager);
        // The adapter is attached before `setupWithViewPager`, so the tabs are created from the
        // adapter's page titles.
        setupViewPager(viewPager);
        tabLayout = view.findViewById(R.id.tablayout);

        tabLayout.setupWithViewPager(viewPager);
        tabStrip = (LinearLayout) tabLayout.getChildAt(0);

        receiptId = (savedInstanceState == null ? getArguments() : savedInstanceState).getString("receipt_id");
        // The preference value is a page index; from the add order, 0 is the individual tab and 1
        // the legal-entity tab.
        viewPager.setCurrentItem(PreferenceStore.getInt(IntPref.CONTACT_TAB));
    }

    @Override
    protected int getMenuRes() {
        return R.menu.menu_simple_clear_white_24dp;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.client_contacts_header);
    }

    @Override
    protected void setupMenu(Menu menu) {
        super.setupMenu(menu);
        clearMenuItem = menu.findItem(R.id.menu_item_clear_white_24dp);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The item is matched by identity with the one cached in `setupMenu`. Confirming passes
        // six nulls to `saveContactInfo`; "No" does nothing.
        if (item == clearMenuItem) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getString(R.string.ask_clear_data_title));
            builder.setMessage(getString(R.string.ask_clear_customer_data_message));
            builder.setNegativeButton(getString(R.string.no), null);
            builder.setPositiveButton(getString(R.string.yes), new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    presenter.saveContactInfo(null, null, null, null, null, null);
                }
            });
            builder.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupViewPager(ViewPager viewPager) {
        FragmentTabsAdapter adapter = new FragmentTabsAdapter(getSupportFragmentManager());

        individualFragment = NaturalContactInfoFragment.newInstance(receiptId);
        legalFragment = LegalContactInfoFragment.newInstance(receiptId);
        // The order of `addFragment` calls sets the tab order and the page indices.
        adapter.addFragment(individualFragment, "ФИЗ. ЛИЦО");
        adapter.addFragment(legalFragment, "ЮР. ЛИЦО");

        viewPager.setAdapter(adapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated fragment reads the same receipt id in `onCreateView` and
        // `onViewCreated`.
        outState.putString("receipt_id", receiptId);
    }

}
