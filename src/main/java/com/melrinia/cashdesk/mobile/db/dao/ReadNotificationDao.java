/*
 * Keeps one row per notification and user pair to record that the user has read that notification.
 * findNotification looks up a pair with a query and returns null when there is no helper or no
 * match. markRead reads every row and inserts the pair only if it is not already present.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.melrinia.cashdesk.mobile.models.ReadNotification;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Stores the ids of notifications that a user has read
public class ReadNotificationDao extends BaseDao {


	public ReadNotificationDao() {}

	@Override
	protected ContentValues toContentValues(Object object) {
		return toValues((ReadNotification) object);
	}

	@Override
	protected Object fromCursor(Cursor cursor) {
		return readNotification(cursor);
	}

	@Override
	protected String getTableName() {
		return "READ_NOTIFICATIONS_TABLE";
	}

	@Override
	protected Map<String, String> getColumns() {
		return new HashMap<String, String>() {
			{
				put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
				put("NOTIFICATION_ID", "INTEGER");
				put("USER_ID", "TEXT");
			}
		};
	}

	protected ReadNotification readNotification(Cursor cursor) {
		ReadNotification notification = new ReadNotification();
		// The model's id is the notification id, not the row's _id, so getId in markRead compares
		// notification ids.
		notification.setId(readInt(cursor, "NOTIFICATION_ID"));
		notification.setUserId(readString(cursor, "USER_ID"));
		return notification;
	}

	protected ContentValues toValues(ReadNotification notification) {
		ContentValues values = new ContentValues();
		// _id is left out, so AUTOINCREMENT assigns a new row id on each insert.
		values.put("NOTIFICATION_ID", notification.getId());
		values.put("USER_ID", notification.getUserId());
		return values;
	}

	public ReadNotification findNotification(Integer notificationId, String userId) {
		if (getHelper() != null) {
			Cursor cursor = getHelper().getReadableDatabase().query(
					getTableName(),
					null,
					String.format("%s = ? AND %s = ?", "NOTIFICATION_ID", "USER_ID"),
					new String[]{Integer.toString(notificationId), userId},
					null,
					null,
					null);
			try {
				if (cursor.moveToNext()) {
					return readNotification(cursor);
				}
			} finally {
				cursor.close();
			}
		} else {
			return null;
		}
		return null;
	}

	public void markRead(Integer notificationId, String userId) {
		List<ReadNotification> allNotifications = getAll();
		// An empty table skips the scan and the pair is inserted straight away.
		if (!allNotifications.isEmpty()) {
			boolean alreadyRead = false;
			for (ReadNotification that : allNotifications) {
				// Both fields must match, so the same notification read by another user gets its
				// own row.
				if (that.getId().equals(notificationId) && that.getUserId().equals(userId)) {
					alreadyRead = true;
					break;
				}
			}
			if (!alreadyRead) {
				insert(new ReadNotification(notificationId, userId));
			}
		} else insert(new ReadNotification(notificationId, userId));
	}
}
