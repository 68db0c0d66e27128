/*
 * Lets the user choose a date interval type and, for a custom period, a from date and a to date.
 * On OK it writes the interval type, dateFrom and dateTo into the hosting StatisticsActivity and
 * then calls onFilterApplied. onViewCreated runs its setup steps in a fixed order: it binds the
 * views, builds the interval selector and seeds it from the activity, and only then attaches
 * listeners to it. Choosing an interval type goes through applyDateInterval, which either computes
 * both dates or shows the date fields. A date field opens a DatePickerFragment and records the
 * tapped field in currentEditText, so the later onDateSelected call knows which date to update.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.DateIntervalTypeConverter;
import com.melrinia.cashdesk.mobile.enums.DateIntervalType;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DateUtils;
import com.melrinia.cashdesk.mobile.views.StatisticsActivity;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.BaseDialogFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.DatePickerFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.Calendar;

public class SalesFilterFragment extends BaseDialogFragment {

    private TextInputLayout dateIntervalLayout;
    private TextInputLayout dateFromLayout;
    private TextInputLayout dateToLayout;

    private View okButton;
    private View cancelButton;

    /**
     * Created in initValues and null before it runs.
     */
    private ItemPopupSelector<DateIntervalType> intervalSelector;
    private StatisticsActivity statisticsActivity;
    /**
     * The working range for this dialog; it reaches the activity only through the setters in the
     * OK handler.
     */
    private Calendar dateFrom;
    private Calendar dateTo;
    /**
     * The text field of the last date field tapped; showDatePicker sets it and onDateSelected
     * reads it, so it stays null until a picker has been opened.
     */
    private EditText currentEditText;
    private FilterAppliedListener filterListener;

    public static SalesFilterFragment newInstance() {
        return new SalesFilterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sales_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both casts require the host to be a StatisticsActivity that implements
        // FilterAppliedListener; any other host throws ClassCastException here.
        statisticsActivity = (StatisticsActivity) getActivity();
        filterListener = (FilterAppliedListener) getActivity();

        bindViews(view);
        // initValues must run before setupListeners, which dereferences the intervalSelector that
        // initValues creates; bindViews comes first because both of them read the layouts.
        initValues();
        setupListeners();
        setupDateFieldClicks();
    }

    private void bindViews(View rootView) {
        dateIntervalLayout = rootView.findViewById(R.id.text_input_date_interval_type);
        // The inner text fields are made non-focusable so a tap does not start text entry; their
        // text is only set in code.
        dateIntervalLayout.getEditText().setFocusable(false);
        dateFromLayout = rootView.findViewById(R.id.text_input_date_from);
        dateFromLayout.getEditText().setFocusable(false);
        dateToLayout = rootView.findViewById(R.id.text_input_date_to);
        dateToLayout.getEditText().setFocusable(false);
        okButton = rootView.findViewById(R.id.button_ok);
        cancelButton = rootView.findViewById(R.id.button_cancel);
    }

    private void setupListeners() {
        // Each pick runs applyDateInterval again, so picking a preset replaces dateFrom and dateTo
        // at once; they still reach the activity only if OK is tapped.
        intervalSelector.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener<DateIntervalType>() {
            @Override
            public void onItemSelected(DateIntervalType dateIntervalType) {
                applyDateInterval(dateIntervalType);
            }
        });

        addDisposable(ClickObservables.clicksThrottled(cancelButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                dismiss();
            }
        }));
        addDisposable(ClickObservables.clicksThrottled(okButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // The fields are read after dismiss, and the listener runs only after all three
                // values are on the activity, so onFilterApplied sees the new range.
                dismiss();
                statisticsActivity.setIntervalType(intervalSelector.getSelected());
                statisticsActivity.setDateFrom(dateFrom);
                statisticsActivity.setDateTo(dateTo);
                if (filterListener != null) {
                    filterListener.onFilterApplied();
                }
            }
        }));
    }

    /**
     * SELECT_PERIOD keeps the current dateFrom and dateTo, shows them in the fields and shows the fields. The preset
     * cases replace both with fresh Calendar instances and hide the fields. A type with no case
     * here changes nothing.
     */
    private void applyDateInterval(DateIntervalType dateIntervalType) {
        switch (dateIntervalType) {
            case SELECT_PERIOD:
                if (dateFrom != null && dateTo != null) {
                    dateFromLayout.getEditText().setText(DateUtils.formatDate(dateFrom));
                    dateToLayout.getEditText().setText(DateUtils.formatDate(dateTo));
                }
                dateFromLayout.setVisibility(View.VISIBLE);
                dateToLayout.setVisibility(View.VISIBLE);
                break;
            case TODAY:
                // The range runs from the start of today up to the current moment.
                dateFrom = DateUtils.startOfDay(Calendar.getInstance());
                dateTo = Calendar.getInstance();
                dateFromLayout.setVisibility(View.GONE);
                dateToLayout.setVisibility(View.GONE);
                break;
            case YESTERDAY:
                // Example: at Wednesday 15:30 this gives the start of Tuesday to the start of
                // Wednesday, so the range ends where today begins.
                Calendar from = DateUtils.startOfDay(Calendar.getInstance());
                from.add(Calendar.DAY_OF_MONTH, -1);
                dateFrom = from;
                dateTo = DateUtils.startOfDay(Calendar.getInstance());
                dateFromLayout.setVisibility(View.GONE);
                dateToLayout.setVisibility(View.GONE);
                break;
            case WEEK:
                Calendar weekStart = DateUtils.startOfDay(Calendar.getInstance());
                // Setting DAY_OF_WEEK moves to the first day of the current week for the default
                // locale while keeping the time fields from startOfDay. Example: on a Thursday
                // with a Monday-first locale it lands on that week's Monday.
                weekStart.set(Calendar.DAY_OF_WEEK, Calendar.getInstance().getFirstDayOfWeek());
                dateFrom = weekStart;
                dateTo = Calendar.getInstance();
                dateFromLayout.setVisibility(View.GONE);
                dateToLayout.setVisibility(View.GONE);
                break;
            case MONTH:
                Calendar monthStart = DateUtils.startOfDay(Calendar.getInstance());
                // Day 1 of the current month, so the 18th becomes the 1st; the range runs from
                // there to now.
                monthStart.set(Calendar.DAY_OF_MONTH, 1);
                dateFrom = monthStart;
                dateTo = Calendar.getInstance();
                dateFromLayout.setVisibility(View.GONE);
                dateToLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void setupDateFieldClicks() {
        final Consumer<Object> fromListener = new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                showDatePicker(dateFromLayout);
            }
        };

        final Consumer<Object> toListener = new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                showDatePicker(dateToLayout);
            }
        };

        // The layout and its inner text field each get a subscription, so a tap on either one
        // opens the same picker.
        addDisposable(ClickObservables.clicksThrottled(dateFromLayout).subscribe(fromListener));
        addDisposable(ClickObservables.clicksThrottled(dateFromLayout.getEditText()).subscribe(fromListener));
        addDisposable(ClickObservables.clicksThrottled(dateToLayout).subscribe(toListener));
        addDisposable(ClickObservables.clicksThrottled(dateToLayout.getEditText()).subscribe(toListener));
    }

    private void initValues() {
        // The selector offers every DateIntervalType value, each labelled through
        // DateIntervalTypeConverter.
        intervalSelector = new ItemPopupSelector<>(Arrays.asList(DateIntervalType.values()), dateIntervalLayout, new DateIntervalTypeConverter());
        intervalSelector.setSelected(statisticsActivity.getIntervalType());
        // This call matters here for field visibility, because the next two lines replace any
        // preset dates with the range stored on the activity. For SELECT_PERIOD both dates are
        // still null at this point, so that branch skips setting the text, and the lines below set
        // it instead.
        applyDateInterval(statisticsActivity.getIntervalType());
        dateFrom = statisticsActivity.getDateFrom();
        dateTo = statisticsActivity.getDateTo();
        dateFromLayout.getEditText().setText(DateUtils.formatDate(dateFrom));
        dateToLayout.getEditText().setText(DateUtils.formatDate(dateTo));
    }

    public void onDateSelected(Calendar date) {
        // Requires an earlier showDatePicker call; without one currentEditText is null and this
        // throws. The field is matched by reference, the from date goes through
        // DateUtils.startOfDay, and the to date is kept as given.
        currentEditText.setText(DateUtils.formatDate(date));
        if (currentEditText == dateFromLayout.getEditText()) {
            dateFrom = DateUtils.startOfDay(date);
        } else if (currentEditText == dateToLayout.getEditText()) {
            dateTo = date;
        }
    }

    private void showDatePicker(TextInputLayout selected) {
        currentEditText = selected.getEditText();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        boolean isFrom = selected == dateFromLayout;
        boolean isTo = selected == dateToLayout;
        // When CommonUtils.isPresent accepts the to field's text, the from picker receives
        // dateTo's milliseconds as its max date, so from cannot be picked later than to; the to
        // picker gets no such bound.
        if (isFrom && CommonUtils.isPresent(dateToLayout.getEditText().getText().toString())) {
            DatePickerFragment.newInstanceWithMaxDate(dateFrom, dateTo.getTimeInMillis()).show(manager, DatePickerFragment.class.getName());
        } else if (isFrom) {
            DatePickerFragment.newInstanceWithDate(dateFrom).show(manager, DatePickerFragment.class.getName());
        } else if (isTo) {
            DatePickerFragment.newInstanceWithDate(dateTo).show(manager, DatePickerFragment.class.getName());
        }
    }

    /**
     * Implemented by the host activity and called once for each OK tap, after the interval and
     * both dates are set on StatisticsActivity.
     */
    public interface FilterAppliedListener {

        void onFilterApplied();

    }
}
