package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;

import com.melrinia.cashdesk.mobile.enums.DateIntervalType;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.fragments.DocumentsFragment;
import com.melrinia.cashdesk.mobile.views.fragments.SalesFilterFragment;
import com.melrinia.cashdesk.mobile.views.fragments.SalesListFragment;

import java.util.Calendar;

/**
 * Holds the statistics period that DocumentsFragment and SalesListFragment read and
 * SalesFilterFragment writes; an applied filter reloads whichever of the two is shown. The period
 * starts unset, so the screens stay empty until one is chosen.
 */
public class StatisticsActivity extends BaseActivity implements SalesFilterFragment.FilterAppliedListener {

    private DateIntervalType intervalType;
    private Calendar dateFrom;
    private Calendar dateTo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        if (savedInstanceState == null) {
            showFragmentOptional(DocumentsFragment.newInstance(), R.id.frame, false);
        }
    }

    @Override
    public void onFilterApplied() {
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
