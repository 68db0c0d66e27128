package ru.elsatra.PMCore.Update;

import android.content.SharedPreferences;

/**
 * Stand-in for the PayMe SDK's update check source interface (outside SDK, not in the first
 * commit).
 */
public interface UpdateManagerDataSource {
    void checkUpdates(String serial, boolean isPublic, SharedPreferences database);
}
