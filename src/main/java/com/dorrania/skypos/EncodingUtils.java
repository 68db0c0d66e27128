/*
 * Wraps Android Base64 without line wrapping, and joins separate date and time strings into one
 * Date, returning null when either part is null or fails to parse.
 */
package com.dorrania.skypos;

import android.util.Base64;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EncodingUtils {
    static String toBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    static byte[] fromBase64(String value) {
        return Base64.decode(value, Base64.NO_WRAP);
    }

    static Date parseDateTime(String date, String time) {
        if (date == null || time == null) return null;
        //date: YYYY-MM-DD
        //time: HH:mm:ss
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.getDefault());
        try {
            return dateFormat.parse(date + time);
        } catch (ParseException e) {
            app.logging.LogFactory.tag("Utils").debug(e);
        }
        return null;
    }
}
