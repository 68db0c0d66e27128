package ru.elsatra.PMCore.Update;

import ru.elsatra.PMCore.PMEngine;

/**
 * Класс который реализует обработку ошибки запроса обновления
 */
final class CheckUpdatesErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {
    /**
     * Has no isPublic flag, so on error the online PIN is always set to false.
     */
    final android.content.SharedPreferences database;
    final java.lang.String serial;

    /**
     * Если при запросе обновления возникла ошибка, то информация об этом записывается в БД и об этом оповещаются подписчики ивента
     */
    @java.lang.Override()
    public final void accept(Throwable it) {
        // On any request error the stored flag is cleared and subscribers are told there is no
        // update, so a failure looks the same as "no update available".
        database.edit().putBoolean("hasUpdate_" + serial, false).apply();
        PMEngine.updaterEvents.checkUpdates(false);
        PMEngine.onlinePINEvents.setOnlinePIN(false);
    }

    CheckUpdatesErrorConsumer(android.content.SharedPreferences database, java.lang.String serial) {
        super();
        this.database = database;
        this.serial = serial;
    }
}
