/*
 * Maps organization membership records to rows of the user_organization_link table. The base class
 * supplies insert, queryByColumn and database access through the overridden hooks toContentValues,
 * fromCursor, getColumns and getTableName. memberToValues and readMember are inverse conversions:
 * permissions are stored as the decimal text of a BigInteger, and the invitation status as its
 * integer code. Lookups filter by user and organization, and both delete methods notify the
 * table's URI only when rows were actually removed. queryLinksForUser joins links with the
 * organizations table, and activeOrganizationIdsForUser builds on it to leave out declined
 * invitations.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.client.bean.InvitationStatusDto;
import com.melrinia.cashdesk.client.bean.OrganizationMemberDto;
import com.melrinia.cashdesk.mobile.application.App;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class OrganizationMemberTable extends BaseDao {

	@Override
	protected ContentValues toContentValues(Object o) {
		return memberToValues((OrganizationMemberDto) o);
	}

	@Override
	public Object fromCursor(Cursor cursor) {
		return readMember(cursor);
	}

	/**
	 * Returns an open cursor that the caller must close. It joins each link row with its
	 * organization row and drops links whose status equals the DECLINED code, which is passed as a
	 * string parameter. Rows are ordered by status code, then by organization shortName. A link
	 * whose organization row is missing is excluded by the join.
	 */
	public Cursor queryLinksForUser(String userId) {
		SQLiteOpenHelper sqLiteHelper = getHelper();
		return sqLiteHelper
				.getReadableDatabase()
				.rawQuery(
						"SELECT * FROM user_organization_link,organizations WHERE organizations._id=organization_id"
								+ " AND user_id=?"
								+ " AND INVITATION_STATUS!=?"
								+ " ORDER BY INVITATION_STATUS, shortName",
						new String[] { userId,
								Integer.toString(InvitationStatusDto.DECLINED
										.getCode()) });
	}

	/**
	 * _id is an autoincrementing integer key, while user_id and organization_id are TEXT columns;
	 * readMember nevertheless reads user_id back with readLong.
	 */
	@Override
	protected Map<String, String> getColumns() {
		Map<String, String> columns = new HashMap<String, String>();
		columns.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
		columns.put("user_id", "TEXT");
		columns.put("organization_id", "TEXT");
		columns.put("INVITATION_STATUS", "INTEGER");
		columns.put("role_perms", "TEXT");
		columns.put("role_name", "TEXT");
		columns.put("position", "TEXT");
		columns.put("first_name", "TEXT");
		columns.put("last_name", "TEXT");
		columns.put("patronymic", "TEXT");
		columns.put("inn", "TEXT");

		return columns;
	}

	/**
	 * NULL columns are handled per field. A missing role_perms becomes BigInteger.ZERO rather than
	 * null; for example, a stored "12" becomes BigInteger 12. A NULL status leaves
	 * invitationStatus unset, and the optional name, position and inn fields are only assigned
	 * when they are non-null, so the DTO keeps its own defaults otherwise.
	 */
	public OrganizationMemberDto readMember(Cursor cursor) {
		OrganizationMemberDto dto = new OrganizationMemberDto();
		dto.setId(readInt(cursor, "_id").toString());
		dto.setUserId(readLong(cursor, "user_id"));
		dto.setOrganizationId(readString(cursor, "organization_id"));
		dto.setUserRole(readString(cursor, "role_name"));
		if (readString(cursor, "role_perms") != null) {
			dto.setPermissions(new BigInteger(readString(cursor,
					"role_perms")));
		} else {
			dto.setPermissions(BigInteger.ZERO);
		}
		Integer code = readInt(cursor, "INVITATION_STATUS");
		if (code != null) {
			dto.setInvitationStatus(InvitationStatusDto.fromCode(code));
		}
		if (readString(cursor, "position") != null) {
			dto.setPosition(readString(cursor, "position"));
		}
		if (readString(cursor, "first_name") != null) {
			dto.setFirstName(readString(cursor, "first_name"));
		}
		if (readString(cursor, "last_name") != null) {
			dto.setLastName(readString(cursor, "last_name"));
		}
		if (readString(cursor, "patronymic") != null) {
			dto.setPatronymic(readString(cursor, "patronymic"));
		}
		if (readString(cursor, "inn") != null) {
			dto.setInn(readString(cursor, "inn"));
		}
		return dto;
	}

	/**
	 * Permissions are written as decimal text, so BigInteger 255 is stored as "255", which
	 * readMember parses back. When permissions or status is null, that column is left out of the
	 * values, so an insert leaves it NULL and a later read yields ZERO or no status.
	 */
	protected ContentValues memberToValues(OrganizationMemberDto dto) {
		ContentValues values = new ContentValues();
		values.put("_id", dto.getId());
		values.put("user_id", dto.getUserId());
		values.put("organization_id", dto.getOrganizationId());
		if (dto.getPermissions() != null) {
			values.put("role_perms", dto.getPermissions()
					.toString());
		}
		values.put("role_name", dto.getUserRole());
		if (dto.getInvitationStatus() != null) {
			values.put("INVITATION_STATUS", dto.getInvitationStatus()
					.getCode());
		}
		values.put("position", dto.getPosition());
		values.put("first_name", dto.getFirstName());
		values.put("last_name", dto.getLastName());
		values.put("patronymic", dto.getPatronymic());
		values.put("inn", dto.getInn());

		return values;
	}

	/*
	 * custom queries
	 */

	public OrganizationMemberDto findMember(Long userId, String orgId) {
		OrganizationMemberDto result = null;
		Cursor c = null;
		try {
			c = getHelper().getReadableDatabase().query(
					getTableName(),
					null,
					String.format("%s = ? AND %s = ?", "user_id",
							"organization_id"),
					new String[] { String.valueOf(userId), orgId }, null, null,
					null);

			if (c.moveToNext()) {
				result = readMember(c);
			}
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}

	/**
	 * Builds a DTO with no id and delegates to the inherited insert. Long.valueOf throws
	 * NumberFormatException for a non-numeric userId before anything is written.
	 */
	public void insertMember(String userId, String organizationId,
			InvitationStatusDto status, String organizationRole,
			BigInteger permissions, String firstName, String lastName,
			String patronymic, String inn) {

		OrganizationMemberDto userOrgLink = new OrganizationMemberDto();
		userOrgLink.setUserId(Long.valueOf(userId));
		userOrgLink.setOrganizationId(organizationId);
		userOrgLink.setInvitationStatus(status);
		userOrgLink.setUserRole(organizationRole);
		userOrgLink.setPermissions(permissions);
		userOrgLink.setFirstName(firstName);
		userOrgLink.setLastName(lastName);
		userOrgLink.setPatronymic(patronymic);
		userOrgLink.setInn(inn);

		insert(userOrgLink);
	}

	/**
	 * Removes every link of the user, whatever its organization or status; the URI is notified
	 * only if at least one row went.
	 */
	public void deleteByUser(Long userId) {
		SQLiteOpenHelper sqLiteHelper = getHelper();
		long rows = sqLiteHelper.getWritableDatabase().delete(getTableName(),
				String.format("%s = ?", "user_id"),
				new String[] { String.valueOf(userId) });
		if (rows > 0) {
			App.notifyUriChanged(getNotifyUri());
		}
	}

	/**
	 * Removes only the link between this user and this organization; a zero-row delete sends no
	 * notification.
	 */
	public void deleteByUserAndOrg(Long userId, String orgId) {
		SQLiteOpenHelper sqLiteHelper = getHelper();
		long rows = sqLiteHelper.getWritableDatabase().delete(
				getTableName(),
				String.format("%s = ? AND %s = ?", "user_id",
						"organization_id"),
				new String[] { String.valueOf(userId), orgId });
		if (rows > 0) {
			App.notifyUriChanged(getNotifyUri());
		}
	}

	/**
	 * Collects organization ids from all of the user's links, including declined ones. The HashSet
	 * collapses duplicates and does not keep any order.
	 */
	public Set<String> organizationIdsForUser(Long userId) {
		Set<String> result = new HashSet<String>();
		Cursor cureOrgLink = null;
		try {
			cureOrgLink = queryByColumn("user_id",
					String.valueOf(userId));
			while (cureOrgLink.moveToNext()) {
				String orgId = cureOrgLink.getString(cureOrgLink
						.getColumnIndex("organization_id"));
				result.add(orgId);
			}
		} finally {
			if (cureOrgLink != null) {
				cureOrgLink.close();
			}
		}
		return result;
	}

	/**
	 * Unlike organizationIdsForUser, this goes through queryLinksForUser, so declined links and
	 * links without an organization row are left out.
	 */
	public Set<String> activeOrganizationIdsForUser(Long userId) {
		Set<String> result = new HashSet<String>();
		Cursor cureOrgLink = null;
		try {
			cureOrgLink = queryLinksForUser(String.valueOf(userId));
			while (cureOrgLink.moveToNext()) {
				String orgId = cureOrgLink.getString(cureOrgLink
						.getColumnIndex("organization_id"));
				result.add(orgId);
			}
		} finally {
			if (cureOrgLink != null) {
				cureOrgLink.close();
			}
		}
		return result;
	}

	/**
	 * queryLinksForUser hardcodes this same table name in its raw SQL, so both must change
	 * together.
	 */
	@Override
	public String getTableName() {
		return "user_organization_link";
	}

}
