package com.melrinia.cashdesk.mobile.common.loaders;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Общий для приложения класс загрузчика данных из курсора с автоматическим обновлением данных
 */
public abstract class ObserverCursorLoader extends androidx.loader.content.CursorLoader {
    /**
     * Задание наблюдателя
     */
    private final ForceLoadContentObserver observer = new ForceLoadContentObserver();

    /**
     * Переопределение метода загрузки данных, возвращающего сформированный курсор
     */
    @Override
    public Cursor onLoadInBackground() {
        // Delegates to loadInBackground(), so subclasses supply data only through queryCursor.
        return loadInBackground();
    }

    /**
     * Конструктор класса
     *
     * @param context - контекст
     * @param uri - адрес ресурса, откуда запращиваются данные
     */
    public ObserverCursorLoader(Context context, Uri uri) {
        super(context);
        setUri(uri);
    }

    /**
     * Переопределение метода формирования курсора результата загрузки данных
     */
    @Override
    public Cursor loadInBackground() {
        // A null cursor is returned unchanged, with no observer registered and no notification URI
        // set.
        Cursor cursor = queryCursor();
        if (cursor != null) {
            // The same observer field is registered on every cursor this loader returns.
            cursor.registerContentObserver(observer);
            cursor.setNotificationUri(getContext().getContentResolver(), getUri());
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
