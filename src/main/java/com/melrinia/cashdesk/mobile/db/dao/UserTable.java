/*
 * Stores user accounts in the "user" table keyed by user id, converting UserInfoDto through
 * readUser and userToValues. queryAll is narrowed to skip rows whose login equals one fixed value.
 * Lookups by device token or by any column share the same pattern of reading one row and closing
 * the cursor. findUnique also refuses to pick a row when several match. deleteByLogin notifies the
 * table's URI and invalidates the cache after a successful delete.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.application.App;

import java.util.HashMap;
import java.util.Map;

public class UserTable extends BaseDao<UserInfoDto> {

	@Override
	protected ContentValues toContentValues(UserInfoDto o) {
		return userToValues(o);
	}

	@Override
	public UserInfoDto fromCursor(Cursor cursor) {
		return readUser(cursor);
	}

	@Override
	protected Map<String, String> getColumns() {
		Map<String, String> columns = new HashMap<String, String>() {
			{
				put("_id", "TEXT PRIMARY KEY");
				put("login", "TEXT");
				put("password", "TEXT");
				put("first_name", "TEXT");
				put("last_name", "TEXT");
				put("patronymic", "TEXT");
				put("birthday", "INTEGER");
				put("picture", "TEXT");
				put("device_token", "TEXT");
				put("inn", "TEXT");
				put("encrypted", "TEXT");
			}
		};
		return columns;
	}

	public UserInfoDto readUser(Cursor cursor) {
		UserInfoDto result = new UserInfoDto();
		result.setId(readLong(cursor, "_id"));
		result.setLogin(readString(cursor, "login"));
		result.setPassword(readString(cursor, "password"));
		result.setFirstName(readString(cursor, "first_name"));
		result.setLastName(readString(cursor, "last_name"));
		result.setPatronymic(readString(cursor, "patronymic"));
		result.setPictureId(readString(cursor, "picture"));
		result.setInn(readString(cursor, "inn"));
		result.setDeviceToken(readString(cursor, "device_token"));
		// The encrypted flag is written through booleanToInt in userToValues and read back here
		// with readBoolean.
		result.setEncrypted(readBoolean(cursor, "encrypted"));
		return result;
	}

	protected ContentValues userToValues(UserInfoDto user) {
		ContentValues values = new ContentValues();
		values.put("_id", user.getId());
		values.put("login", user.getLogin());
		values.put("password", user.getPassword());
		values.put("first_name", user.getFirstName());
		values.put("last_name", user.getLastName());
		values.put("patronymic", user.getPatronymic());
		values.put("picture", user.getPictureId());
		values.put("inn", user.getInn());
		values.put("device_token", user.getDeviceToken());
		values.put("encrypted", booleanToInt(user.isEncrypted()));
		return values;
	}

	/**
	 * Returns every user except the row whose login equals the fixed string. Rows with a NULL
	 * login are also excluded, because != against NULL is never true in SQL.
	 */
	@Override
	public Cursor queryAll() {
		return queryWhere(String.format("%s != ?", "login"),
				new String[] { "70000000000" });
	}

	/*
	 * custom queries
	 */

	public UserInfoDto findByDeviceToken(String login) {
		Cursor c = null;
		UserInfoDto result = null;
		try {
			c = queryByColumn("device_token", login);
			if (c.moveToNext()) {
				result = readUser(c);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return result;
	}

	/**
	 * Works for any column. If more than one row matches, it throws a RuntimeException before
	 * reading any row. No match returns null, and exactly one match returns that user.
	 */
	public UserInfoDto findUnique(String columnName, String value) {
		Cursor c = null;
		UserInfoDto result = null;
		try {
			c = queryByColumn(columnName, value);
			if (c.getCount() > 1) {
				throw new RuntimeException(
						"В БД присутствует несколько пользователей с одним номером телефона");
			}
			if (c.moveToNext()) {
				result = readUser(c);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return result;
	}

	/**
	 * Removes every row with this login.
	 */
	public void deleteByLogin(String login) {
		SQLiteOpenHelper sqLiteHelper = getHelper();
		long rows = sqLiteHelper.getWritableDatabase().delete(getTableName(),
				String.format("%s = ?", "login"),
				new String[] { login });
		// Notification and cache invalidation happen only when at least one row was deleted;
		// deleting zero rows triggers neither.
		if (rows > 0) {
			App.notifyUriChanged(getNotifyUri());
			invalidateCache();
		}
	}

	/*
	 * table meta
	 */

	@Override
	protected String getTableName() {
		return "user";
	}

}
