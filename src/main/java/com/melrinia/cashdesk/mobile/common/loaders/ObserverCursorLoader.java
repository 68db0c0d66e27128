package com.melrinia.cashdesk.mobile.common.loaders;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Общий для приложения класс загрузчика данных из курсора с автоматическим обновлением данных
 */
public abstract class ObserverCursorLoader extends androidx.loader.content.b_2 {
    /**
     * Задание наблюдателя
     */
    private final androidx.loader.content.c_2<Cursor>.a_2 observer = new androidx.loader.content.c_2.a_2();

    /**
     * Переопределение метода загрузки данных, возвращающего сформированный курсор
     */
    @Override
    public Object d() {
        // Delegates to h(), so subclasses supply data only through queryCursor.
        return h();
    }

    /**
     * Конструктор класса
     *
     * @param context - контекст
     * @param uri - адрес ресурса, откуда запращиваются данные
     */
    public ObserverCursorLoader(Context context, Uri uri) {
        super(context);
        a(uri);
    }

    /**
     * Переопределение метода формирования курсора результата загрузки данных
     */
    @Override
    public Cursor h() {
        // A null cursor is returned unchanged, with no observer registered and no notification URI
        // set.
        Cursor cursor = queryCursor();
        if (cursor != null) {
            // The same observer field is registered on every cursor this loader returns.
            cursor.registerContentObserver(observer);
            cursor.setNotificationUri(n().getContentResolver(), l());
        }
        return cursor;
    }

    /**
     * Метод запроса курсора на загрузку данных
     *
     * @return - сформированный курсор
     */
    protected abstract Cursor queryCursor();
}
