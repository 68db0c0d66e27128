/*
 * Opens the shared database.db and creates its six tables from the DAOs' CREATE TABLE statements.
 * It also fixes the base content URI; BaseDao.getNotifyUri appends a table name to that URI to
 * announce changes to each table.
 */
package com.melrinia.cashdesk.mobile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.mobile.db.dao.OrganizationDao;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationMemberTable;
import com.melrinia.cashdesk.mobile.db.dao.ReadNotificationDao;
import com.melrinia.cashdesk.mobile.db.dao.TradeObjectTable;
import com.melrinia.cashdesk.mobile.db.dao.UserTable;
import com.melrinia.cashdesk.mobile.db.dao.UserTradeObjectLinkDao;
import com.melrinia.cashdesk.mobile.util.CommonUtils;

/**
 * Общая база. Содержит пользователей, организации, торговые объекты и т.д.
 */
public class CommonDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Версия БД.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Chosen once, when the class loads, from CommonUtils.isPartnerBuild(). Every DAO's change URI
     * is this prefix plus its table name, so observers must listen under the same prefix.
     */
    public static final String CONTENT_URI = CommonUtils.isPartnerBuild() ?
            "content://com.melrinia.cashdesk.mobile.horeca.rncb.db/" :
            "content://com.melrinia.cashdesk.mobile.horeca.db/";

    private Context context;

    public CommonDatabaseHelper(Context context) {
        // The file name is fixed, unlike the per-prefix main database, so every caller opens the
        // same file.
        super(context, "database.db", null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(new UserTable().getCreateTableSql());
        db.execSQL(new OrganizationDao().getCreateTableSql());
        db.execSQL(new OrganizationMemberTable().getCreateTableSql());
        db.execSQL(new UserTradeObjectLinkDao().getCreateTableSql());
        db.execSQL(new TradeObjectTable().getCreateTableSql());
        db.execSQL(new ReadNotificationDao().getCreateTableSql());
    }

    /**
     * В этом методе должна быть описана логика обновления структуры таблиц БД
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
