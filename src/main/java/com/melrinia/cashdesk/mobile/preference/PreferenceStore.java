/*
 * Reads and writes app settings in the default SharedPreferences of the App instance. Each setting
 * is keyed by the string a BoolPref, IntPref or StringPref constant carries, and a read falls back
 * to that constant's default. The store is fetched lazily and cached in a static field that every
 * accessor goes through. Each setter writes with commit, so the value is stored by the time the
 * call returns.
 */
package com.melrinia.cashdesk.mobile.preference;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.util.CommonUtils;

public class PreferenceStore {
    private static SharedPreferences prefs;

    private static SharedPreferences getPrefs() {
        // Fetches the store only on the first call, so App.getInstance() must already be available
        // then.
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        }

        return prefs;
    }

    public static boolean getBool(BoolPref key) {
        return getPrefs().getBoolean(key.key, key.defaultValue);
    }

    public static int getInt(IntPref key) {
        int result;
        try {
            result = getPrefs().getInt(key.key, key.defaultValue);
        } catch (Exception ex) {
            // the value may have been stored as a string
            Logger2.logError(ex);
            // SharedPreferences.getInt throws when the key holds another type, so the raw string
            // is read instead. A stored "10" yields 10, while "" or an unset key yields the
            // constant's default, as does "abc" after its parse error is logged.
            String value = getStringByKey(key.key);
            if (CommonUtils.isEmpty3((Object) value)) {
                result = key.defaultValue;
            } else {
                try {
                    result = Integer.parseInt(value);
                } catch (Exception iex) {
                    Logger2.logError(iex);
                    result = key.defaultValue;
                }
            }
        }
        return result;
    }

    public static String getString(StringPref key) {
        return getPrefs().getString(key.key, key.defaultValue);
    }

    /**
     * Returns "" for an unset key, which getInt treats as empty.
     */
    public static String getStringByKey(String key) {
        return getPrefs().getString(key, "");
    }

    public static void setInt(IntPref key, int value) {
        getPrefs().edit().putInt(key.key, value).commit();
    }

    public static void setString(StringPref key, String value) {
        setStringByKey(key.key, value);
    }

    public static void setStringByKey(String key, String value) {
        getPrefs().edit().putString(key, value).commit();
    }

    public static void setBool(BoolPref key, boolean value) {
        getPrefs().edit().putBoolean(key.key, value).commit();
    }
}
