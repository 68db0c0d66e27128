/*
 * Shows a 24-hour TimePickerDialog set to the time that was passed in, or to the current time, and
 * sends the picked hour and minute to the host activity. newInstanceWithTime stores each value as
 * a string argument. onCreateDialog parses those strings back, and onTimeSet delivers the result
 * through TimePickerListener.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.melrinia.cashdesk.mobile.horeca.R;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements
        TimePickerDialog.OnTimeSetListener {

    public static String HOURS_KEY = "HOURS";
    public static String MINUTES_KEY = "MINUTES";

    public static TimePickerFragment newInstance() {
        return new TimePickerFragment();
    }

    public static TimePickerFragment newInstanceWithTime(Long hours, Long minutes) {
        TimePickerFragment frg = new TimePickerFragment();
        Bundle args = new Bundle();
        // A null value is simply not stored, which makes onCreateDialog fall back to the current
        // time.
        if (hours != null) {
            args.putString(HOURS_KEY, String.valueOf(hours));
        }
        if (minutes != null) {
            args.putString(MINUTES_KEY, String.valueOf(minutes));
        }
        frg.setArguments(args);
        return frg;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();

        if (getArguments() != null) {
            // Both keys must be present: newInstanceWithTime(9L, null) stores only the hour, so
            // the picker opens at the current time.
            if (getArguments().containsKey(HOURS_KEY) && getArguments().containsKey(MINUTES_KEY)) {
                int hours = Integer.valueOf(getArguments().getString(HOURS_KEY));
                int minutes = Integer.valueOf(getArguments().getString(MINUTES_KEY));

                // Calendar is lenient by default, so out-of-range values roll over; for example,
                // hours 25 becomes 1 on the next day.
                c.set(Calendar.HOUR_OF_DAY, hours);
                c.set(Calendar.MINUTE, minutes);
            }
        }

        // The hour and minute are read back from the Calendar, so rolled-over values reach the
        // dialog already normalized.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), R.style.CustomTimePicker, this, hour, minute,
                true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {

        // The result reaches the activity only when no target fragment is set and the activity
        // implements TimePickerListener; otherwise this method delivers nothing.
        if (getTargetFragment() == null) {
            if (getActivity() instanceof TimePickerListener) {
                ((TimePickerListener) getActivity()).onTimeChosen(hour, minute);
            }
        }
    }

    public interface TimePickerListener {
        void onTimeChosen(int hours, int minutes);
    }
}
