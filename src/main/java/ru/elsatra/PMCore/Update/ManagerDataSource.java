/*
 * Asks the server through PMEngine.isNeedUpdates whether the device with the given serial has an
 * update. It stores the answer in SharedPreferences and announces it through PMEngine's event
 * objects. The request is subscribed on the io scheduler. Errors go to CheckUpdatesErrorConsumer,
 * which clears the stored flag and sends false events.
 */
package ru.elsatra.PMCore.Update;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

import ru.elsatra.PMCore.Logger;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.CheckUpdatesResponse;
import ru.elsatra.PMCore.PMEngine;

/**
 * <p>
 *     Класс который реализует проверку на наличие обновлений
 * </p>
 */
public final class ManagerDataSource implements UpdateManagerDataSource {
    /**
     * Holds the last "available" value received. It is written from the thread the subscriber runs
     * on.
     */
    private boolean needUpdate;

    public final boolean getNeedUpdate() {
        return this.needUpdate;
    }

    public final void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    /**
     * The Disposable from subscribe is neither kept nor disposed, which is why the CheckResult
     * lint warning is suppressed.
     */
    @SuppressLint(value = {"CheckResult"})
    @java.lang.Override()
    public void checkUpdates(@NotNull()
    final java.lang.String serial, final boolean isPublic, @NotNull()
    final SharedPreferences database) {
        PMEngine.isNeedUpdates(serial).subscribeOn(Schedulers.io()).subscribe(new Consumer<Object>() {
            @Override
            public final void accept(Object o) {
                // A result that is not a CheckUpdatesResponse is ignored, and no event is sent for
                // it.
                if (o instanceof CheckUpdatesResponse) {
                    CheckUpdatesResponse response = (CheckUpdatesResponse) o;
                    ManagerDataSource.this.setNeedUpdate(response.getAvailable());
                    Logger.Companion.d("ru.elsatra.PMCore.Update", o.toString());
                    Boolean versionSupported = PMEngine.checkVersion(response.getMin_android_version());
                    if (versionSupported) {
                        database.edit().putBoolean("hasUpdate_" + serial, ManagerDataSource.this.getNeedUpdate())
                                .apply();
                        if (!isPublic) {
                            PMEngine.onlinePINEvents.setOnlinePIN(response.getOnline_pin());
                        }
                        PMEngine.updaterEvents.checkUpdates(ManagerDataSource.this.getNeedUpdate());
                        Logger.Companion.d("online_pin", String.valueOf(response.getOnline_pin()));
                    } else {
                        PMEngine.checkversionEvents.checkVersion(false);
                        if (!isPublic) {
                            PMEngine.onlinePINEvents.setOnlinePIN(false);
                        }
                    }
                }
            }
        }, new CheckUpdatesErrorConsumer(database, serial));
    }
}
