/*
 * Base for DAOs that default to App's trade-object database instead of the main one; the
 * no-argument form turns caching off.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.mobile.application.App;

public abstract class AppDao<Type> extends BaseDao<Type> {

    AppDao() {
        this(false);
    }

    AppDao(boolean cacheEnabled) {
        super(cacheEnabled, App.getInstance().getTradeObjectDatabase());
    }

    public AppDao(SQLiteOpenHelper helper) {
        super(false, helper);
    }
}
