/*
 * Opens one SQLite database per prefix and creates its schema by running each DAO's CREATE TABLE
 * statement, then migrates older files one version at a time. SQLiteOpenHelper calls onCreate once
 * for a new file. It calls onUpgrade when the stored version is below DATABASE_VERSION. A fresh
 * install and an upgraded install must therefore end with the same tables and columns.
 */
package com.melrinia.cashdesk.mobile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.mobile.db.dao.BookingDao;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.db.dao.CompositeGoodDao;
import com.melrinia.cashdesk.mobile.db.dao.ContractorDao;
import com.melrinia.cashdesk.mobile.db.dao.DocumentRegistrationResultDao;
import com.melrinia.cashdesk.mobile.db.dao.HallDao;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureBarcodeDao;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceOrderDao;
import com.melrinia.cashdesk.mobile.db.dao.PurchaseOrderDocumentDao;
import com.melrinia.cashdesk.mobile.db.dao.PurchaseOrderItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptHistoryDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.db.dao.RefsTable;
import com.melrinia.cashdesk.mobile.db.dao.TradeObjectNomenclatureTable;
import com.melrinia.cashdesk.mobile.db.dao.UnitTable;
import com.melrinia.cashdesk.mobile.db.dao.UtmDao;

/**
 * Основная база. Содержит чеки, номенклатуры и т.д.
 * Имя файла базы строится из переданного префикса.
 */
public class CashdeskDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Версия БД.
     */
    private static final int DATABASE_VERSION = 4;

    /**
     * Each prefix gets its own file, so prefix shop1 opens shop1_database.db and different
     * prefixes never share tables.
     */
    public CashdeskDatabaseHelper(Context context, String prefix) {
        super(context, String.format("%s_database.db", prefix), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only for a brand-new file, so each DAO's getColumns must already hold every column
        // that onUpgrade adds; otherwise a fresh install would lack that column.
        db.execSQL(new NomenclatureDao().getCreateTableSql());
        db.execSQL(new NomenclatureDao().resetUsage());
        db.execSQL(new NomenclatureBarcodeDao().getCreateTableSql());
        db.execSQL(new ReceiptTable().getCreateTableSql());
        db.execSQL(new ReceiptItemDao().getCreateTableSql());
        db.execSQL(new ReceiptHistoryDao().getCreateTableSql());
        db.execSQL(new KkmInfoDao().getCreateTableSql());
        db.execSQL(new RefsTable().getCreateTableSql());
        db.execSQL(new UnitTable().getCreateTableSql());
        db.execSQL(new UtmDao().getCreateTableSql());
        db.execSQL(new CardPaySystemDao().getCreateTableSql());
        db.execSQL(new ContractorDao().getCreateTableSql());
        db.execSQL(new TradeObjectNomenclatureTable().getCreateTableSql());
        db.execSQL(new DocumentRegistrationResultDao().getCreateTableSql());
        db.execSQL(new CompositeGoodDao().getCreateTableSql());
        db.execSQL(new PurchaseOrderDocumentDao().getCreateTableSql());
        db.execSQL(new PurchaseOrderItemDao().getCreateTableSql());
        db.execSQL(new PlaceDao().getCreateTableSql());
        db.execSQL(new HallDao().getCreateTableSql());
        db.execSQL(new PlaceOrderDao().getCreateTableSql());
        db.execSQL(new BookingDao().getCreateTableSql());
    }

    /**
     * В этом методе должна быть описана логика обновления структуры таблиц БД
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps chain on i rather than on oldVersion. Each applied step raises i, so a file at
        // version 1 runs all three steps, a file at 2 runs the last two, and a file at 3 runs only
        // the last.
        int i = oldVersion;

        if (i == 1) {
            // Step from version 1 to 2, using the statement PlaceOrderDao supplies for it.
            db.execSQL(new PlaceOrderDao().getUpgradeToVersion2Sql());
            i++;
        }
        if (i == 2) {
            // Step from version 2 to 3: runs the statement that
            // CardPaySystemDao.organizationIdColumn returns.
            db.execSQL(new CardPaySystemDao().organizationIdColumn());
            i++;
        }
        // Final step, 3 to 4, so i is not raised after it; any later step would chain from i == 4
        // with its own increment.
        if (i == 3) {
            db.execSQL(new CardPaySystemDao().deleteType4());
        }
    }
}
