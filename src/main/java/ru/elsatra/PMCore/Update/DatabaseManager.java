/*
 * Keeps per-device update state in SharedPreferences under keys built from the serial. The boolean
 * "hasUpdate_" key is the same one the update check and its error handler write. The
 * "ignoreCounter_" key counts how often an update was put off.
 */
package ru.elsatra.PMCore.Update;

import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

public final class DatabaseManager {
    private final int ignoreLimit = 5;
    @NotNull()
    private final SharedPreferences database;

    public final int getIgnoreLimit() {
        return this.ignoreLimit;
    }

    /**
     * updateReader and refuseUpdate make the same two writes: the counter goes back to 0 and the
     * flag is cleared, each with its own apply.
     */
    public final void updateReader(@NotNull()
    java.lang.String serial) {
        database.edit().putInt("ignoreCounter_" + serial, 0).apply();
        database.edit().putBoolean("hasUpdate_" + serial, false).apply();
    }

    public final void refuseUpdate(@NotNull()
    java.lang.String serial) {
        database.edit().putInt("ignoreCounter_" + serial, 0).apply();
        database.edit().putBoolean("hasUpdate_" + serial, false).apply();
    }

    public final void ignoreUpdate(@NotNull()
    java.lang.String serial) {
        // A missing entry reads as 0. The read and the write are separate steps, so two concurrent
        // calls can both read the same count.
        int count = database.getInt("ignoreCounter_" + serial, 0);
        database.edit().putInt("ignoreCounter_" + serial, count + 1).apply();
    }

    public final boolean isUpdateRequired(@NotNull()
    java.lang.String serial) {
        // Becomes true once the counter reaches ignoreLimit. Starting from no entry, five
        // ignoreUpdate calls give 5 >= 5.
        return database.getInt("ignoreCounter_" + serial, 0) >= ignoreLimit;
    }

    public final boolean hasUpdate(@NotNull()
    java.lang.String serial) {
        return database.getBoolean("hasUpdate_" + serial, false);
    }

    public final void setUpdates(boolean value, @NotNull()
    java.lang.String serial) {
        database.edit().putBoolean("hasUpdate_" + serial, value).apply();
    }

    @NotNull()
    public final SharedPreferences getDatabase() {
        return this.database;
    }

    public DatabaseManager(@NotNull()
    SharedPreferences database) {
        super();
        this.database = database;
    }
}
