package com.melrinia.cashdesk.mobile.util;

import android.content.Context;

import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;

import java.util.Calendar;

/**
 * Decides whether the shift-close reminder is due before a payment: the reminder is switched on,
 * today's reminder time ("HH:mm") has passed, and the reminder was not put off past now
 * (ExpiredSessionDialogFragment.postponeDialog).
 */
public class SessionCloseChecker {

    public boolean shouldShowSessionCloseAlarm(Context context) {
        if (!PreferenceStore.getBool(BoolPref.SESSION_CLOSE_ALARM)) {
            return false;
        }
        String alarmTime = PreferenceStore.getString(StringPref.SESSION_CLOSE_TIME_ALARM);
        if (CommonUtils.isEmpty(alarmTime) || !alarmTime.matches("\\d{1,2}:\\d{2}")) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar alarm = Calendar.getInstance();
        String[] parts = alarmTime.split(":");
        alarm.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        alarm.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        alarm.set(Calendar.SECOND, 0);
        alarm.set(Calendar.MILLISECOND, 0);
        if (now.before(alarm)) {
            return false;
        }
        String postponedUntil = PreferenceStore.getString(StringPref.EXPIRED_DIALOG_LAST_TIME_SHOW);
        return CommonUtils.isEmpty(postponedUntil) || now.getTimeInMillis() >= Long.parseLong(postponedUntil);
    }
}
