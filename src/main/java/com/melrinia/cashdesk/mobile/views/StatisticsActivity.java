/*
 * Holds the statistics period in three fields. The child fragments read them through the getters,
 * and SalesFilterFragment writes them through the setters. Both list fragments are added only on
 * first creation, so after a recreation the copies restored by the fragment manager are used. When
 * the filter reports it was applied, each fragment found by its class-name tag is reloaded, and a
 * fragment that is not found is skipped. Nothing in this class writes the period to the saved
 * state.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.melrinia.cashdesk.mobile.enums.DateIntervalType;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.DateUtils;
import com.melrinia.cashdesk.mobile.views.fragments.DocumentsFragment;
import com.melrinia.cashdesk.mobile.views.fragments.SalesFilterFragment;
import com.melrinia.cashdesk.mobile.views.fragments.SalesListFragment;

import java.util.Calendar;

/**
 * Holds the statistics period that DocumentsFragment and SalesListFragment read and
 * SalesFilterFragment (opened from the toolbar) writes; an applied filter reloads both. The period
 * starts as today, which the filter shows first.
 */
public class StatisticsActivity extends BaseActivity implements SalesFilterFragment.FilterAppliedListener {

    /**
     * dateFrom is today's calendar passed through DateUtils.startOfDay. dateTo is the moment the
     * activity object is created.
     */
    private DateIntervalType intervalType = DateIntervalType.TODAY;
    private Calendar dateFrom = DateUtils.startOfDay(Calendar.getInstance());
    private Calendar dateTo = Calendar.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        setupToolbar("Статистика");
        // Skipped on recreation so that restored fragments are not added a second time.
        if (savedInstanceState == null) {
            showFragmentOptional(DocumentsFragment.newInstance(), R.id.frame, false);
            showFragmentOptional(SalesListFragment.newInstance(), R.id.frame_sales, false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_statistics, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_filter) {
            // The dialog is tagged with its class name.
            SalesFilterFragment.newInstance().show(getSupportFragmentManager(), SalesFilterFragment.class.getName());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFilterApplied() {
        // These tags must match the ones the fragments were added with. A null lookup skips that
        // reload.
        DocumentsFragment documents = (DocumentsFragment) getSupportFragmentManager().findFragmentByTag(DocumentsFragment.class.getName());
        if (documents != null) {
            documents.reloadStatistics();
        }
        SalesListFragment sales = (SalesListFragment) getSupportFragmentManager().findFragmentByTag(SalesListFragment.class.getName());
        if (sales != null) {
            sales.loadSales();
        }
    }

    public DateIntervalType getIntervalType() {
        return intervalType;
    }

    public void setIntervalType(DateIntervalType intervalType) {
        this.intervalType = intervalType;
    }

    public Calendar getDateFrom() {
        return dateFrom;
    }

    /**
     * The calendar is stored by reference, not copied. Later changes to it by the caller, or by
     * any reader of getDateFrom, change the period too.
     */
    public void setDateFrom(Calendar dateFrom) {
        this.dateFrom = dateFrom;
    }

    public Calendar getDateTo() {
        return dateTo;
    }

    public void setDateTo(Calendar dateTo) {
        this.dateTo = dateTo;
    }
}
