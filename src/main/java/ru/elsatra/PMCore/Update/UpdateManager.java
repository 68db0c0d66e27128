/*
 * Coordinates update checks and reader updates for the connected reader, keyed by the serial
 * number from PMEngine.getReaderSn(). Remote checks go through ManagerDataSource, per-reader flags
 * are kept in SharedPreferences through a DatabaseManager, and the update itself runs through the
 * Updater obtained from the UpdaterFabric. Every reader-specific action first requires a non-null
 * reader: without one, checkUpdatesFor and updateReader report error -1, the boolean queries other
 * than getUpdatesFor return false, and the remaining actions do nothing.
 */
package ru.elsatra.PMCore.Update;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.elsatra.PMCore.Devices.Readers.Welbera.Vi218;
import ru.elsatra.PMCore.PMEngine;

public final class UpdateManager {
    @NotNull
    public static final String databaseName = "ru.elsatra.PMCore.updater";
    public static final Companion Companion = new Companion(null);
    @NotNull
    private final ManagerDataSource source;
    private final SharedPreferences database;
    @NotNull
    private Context context;
    @Nullable
    private Vi218 reader;
    /**
     * Chosen once in the constructor by the fabric; its update call performs the actual reader
     * update.
     */
    private WelberaUpdater updater;
    /**
     * Built over the same SharedPreferences object that checkUpdatesFor passes to
     * source.checkUpdates.
     */
    private DatabaseManager dataMan;

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @NotNull
    public final ManagerDataSource getSource() {
        return this.source;
    }

    public final void setContext(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "<set-?>");
        this.context = context;
    }

    @Nullable
    public final Vi218 getReader() {
        return this.reader;
    }

    public final void setReader(@Nullable Vi218 reader) {
        this.reader = reader;
    }

    public UpdateManager(
            @NotNull UpdaterFabric fabric,
            @NotNull ManagerDataSource source,
            @NotNull SharedPreferences database,
            @Nullable Vi218 reader,
            @NotNull Context context
    ) {
        super();
        // reader is the only argument allowed to be null; it gates most methods below.
        Intrinsics.checkParameterIsNotNull(fabric, "fabric");
        Intrinsics.checkParameterIsNotNull(source, "source");
        Intrinsics.checkParameterIsNotNull(database, "database");
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.source = source;
        this.database = database;
        this.context = context;
        this.reader = reader;
        this.updater = fabric.getUpdaterForReader();
        this.dataMan = new DatabaseManager(this.database);
    }

    public final void checkUpdatesFor(boolean force) {
        // The reader object is only tested for null; the serial used comes from PMEngine, not from
        // reader.
        if (this.reader != null) {
            ManagerDataSource source = this.source;
            String readerSn = PMEngine.getReaderSn();
            Intrinsics.checkExpressionValueIsNotNull(readerSn, "PMEngine.getReaderSn()");
            source.checkUpdates(readerSn, force, this.database);
        } else {
            // Reported to updaterEvents, whereas updateReader reports the same condition to
            // readerUpdateEvents.
            PMEngine.updaterEvents.errorOccured(-1, "Нет подключения к ридеру.");
        }
    }

    public final boolean getUpdatesFor() {
        // Not gated on reader; returns whatever need-update flag source currently holds.
        return this.source.getNeedUpdate();
    }

    public final void updateReader(@NotNull String url, @NotNull BluetoothDevice device, @NotNull String token) throws InterruptedException {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(device, "device");
        Intrinsics.checkParameterIsNotNull(token, "token");
        if (this.reader != null) {
            DatabaseManager dataMan = this.dataMan;
            String readerSn = PMEngine.getReaderSn();
            Intrinsics.checkExpressionValueIsNotNull(readerSn, "PMEngine.getReaderSn()");
            // The reader is recorded in the database before the update starts, so the record stays
            // even if update later fails or throws InterruptedException.
            dataMan.updateReader(readerSn);
            this.updater.update(url, device, this.context, token);
        } else {
            PMEngine.readerUpdateEvents.errorOccured(-1, "Нет подключения к ридеру.");
        }
    }

    public final boolean checkUpdateSuccess() {
        // Without a reader this returns false, the same value a failed update gives.
        return this.reader != null ? this.updater.checkUpdatesStatus() : false;
    }

    public final void ignoreUpdate() {
        if (this.reader != null) {
            DatabaseManager dataMan = this.dataMan;
            String readerSn = PMEngine.getReaderSn();
            Intrinsics.checkExpressionValueIsNotNull(readerSn, "PMEngine.getReaderSn()");
            dataMan.ignoreUpdate(readerSn);
        }
    }

    public final void refuseUpdate() {
        if (this.reader != null) {
            DatabaseManager dataMan = this.dataMan;
            String readerSn = PMEngine.getReaderSn();
            Intrinsics.checkExpressionValueIsNotNull(readerSn, "PMEngine.getReaderSn()");
            dataMan.refuseUpdate(readerSn);
        }
    }

    public final boolean isUpdateRequired() {
        // These two queries pass the serial straight to DatabaseManager, without the not-null
        // check the other methods make.
        return this.reader != null ? this.dataMan.isUpdateRequired(PMEngine.getReaderSn()) : false;
    }

    public final boolean hasUpdate() {
        return this.reader != null ? this.dataMan.hasUpdate(PMEngine.getReaderSn()) : false;
    }

    public final void setUpdates(boolean variable) {
        if (this.reader != null) {
            DatabaseManager dataMan = this.dataMan;
            String readerSn = PMEngine.getReaderSn();
            Intrinsics.checkExpressionValueIsNotNull(readerSn, "PMEngine.getReaderSn()");
            dataMan.setUpdates(variable, readerSn);
        }
    }

    /**
     * Empty holder; the DefaultConstructorMarker overload lets the static field above be
     * initialised with a null argument.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
