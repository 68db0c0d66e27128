package ru.elsatra.PMCore.Helpers;

import android.os.Build;

/**
 * Stand-in for the PayMe SDK's client description headers (outside SDK, not in the first commit).
 */
public class ClientParams {
    public static String phoneId = "";

    public String get_client_os() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public String get_client_app_version() {
        return "1.0";
    }

    public String get_client_device_name() {
        return Build.MODEL;
    }
}
