/*
 * Shows a date picker dialog whose start date and optional upper limit come from the arguments,
 * and passes the picked date on as a Calendar. onCreateDialog opens on the default date, or on the
 * limit when the default lies past it. onDateSet keeps the current time for today and moves other
 * days to their start. It then delivers the result to the hosting activity or to a
 * RegistrationInfoFragment target.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.DateUtils;
import com.melrinia.cashdesk.mobile.views.fragments.RegistrationInfoFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public static DatePickerFragment newInstance() {
        return new DatePickerFragment();
    }

    /**
     * Argument keys; both hold epoch milliseconds stored with putLong.
     */
    public static String maxDateArg = "max_date";
    public static String defaultDateArg = "default_date";

    public static DatePickerFragment newInstanceWithDate(Calendar defaultDate) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putLong(DatePickerFragment.defaultDateArg, defaultDate.getTimeInMillis());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * maxDate is in epoch milliseconds. It becomes the picker's upper bound and, when the default
     * date is later, also its start date.
     */
    public static DatePickerFragment newInstanceWithMaxDate(Calendar defaultDate, long maxDate) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putLong(DatePickerFragment.defaultDateArg, defaultDate.getTimeInMillis());
        args.putLong(DatePickerFragment.maxDateArg, maxDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a default date argument, as with newInstance, the picker opens on today.
        Calendar calendar = Calendar.getInstance();
        if (getArguments() != null && getArguments().containsKey(defaultDateArg)) {
            calendar.setTimeInMillis(getArguments().getLong(defaultDateArg));
        }

        Calendar maxDate = null;
        if (getArguments() != null && getArguments().containsKey(maxDateArg)) {
            maxDate = Calendar.getInstance();
            maxDate.setTimeInMillis(getArguments().getLong(maxDateArg));
        }

        DatePickerDialog pickerDialog;
        // Example: a default of the 10th with a limit of the 5th opens the picker on the 5th, so
        // it never starts past the limit.
        if (maxDate != null && calendar.after(maxDate)) {
            pickerDialog = new DatePickerDialog(getActivity(), R.style.CustomDatePicker,
                this, maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DAY_OF_MONTH));
        } else {
            pickerDialog = new DatePickerDialog(getActivity(), R.style.CustomDatePicker,
                this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }

        if (maxDate != null) {
            pickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        }

        return pickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Calendar.getInstance carries the current time of day, and only year, month and day are
        // replaced, so picking today keeps the current time.
        Calendar date = Calendar.getInstance();
        date.set(Calendar.YEAR, year);
        date.set(Calendar.MONTH, month);
        date.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // today keeps the current time, other days are normalized
        if (!isToday(date)) {
            date = DateUtils.startOfDay(date);
        }

        // Without a target fragment, the activity receives the date if it implements
        // DateSelectedListener. With a target, only a RegistrationInfoFragment receives it, and
        // any other target gets nothing.
        if (getTargetFragment() == null) {
            if (getActivity() instanceof DateSelectedListener) {
                ((DateSelectedListener) getActivity()).onDateSelected(date);
            }
        } else if (getTargetFragment() instanceof RegistrationInfoFragment) {
            ((DateSelectedListener) getTargetFragment()).onDateSelected(date);
        }
    }

    /**
     * True when other falls on the same calendar day as now.
     */
    private boolean isToday(Calendar other) {
        Calendar now = Calendar.getInstance();
        now = DateUtils.startOfDay(now);
        other = DateUtils.startOfDay(other);

        // Both dates are cut to start of day first. Rounded division by 86,400,000 ms gives 0 for
        // the same day, and for example 3 for a date three days back.
        long diff = now.getTimeInMillis() - other.getTimeInMillis();
        return Math.round(diff / (24.0 * 60 * 60 * 1000)) == 0;
    }

    public interface DateSelectedListener {
        void onDateSelected(Calendar date);
    }
}
