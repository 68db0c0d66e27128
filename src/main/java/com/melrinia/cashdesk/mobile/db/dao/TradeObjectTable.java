/*
 * Maps trade objects to rows of the trade_objects table, packing their tax systems into one
 * integer column, tax_system_mask. dtoToValues builds the mask from the tax system codes, and
 * readTradeObject rebuilds the list by testing bit positions for each TaxSystemCodeDto ordinal
 * range. findForCurrentUser restricts results to objects linked to the user currently held by App
 * through user_trade_object_link.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.util.ByteUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeObjectTable extends BaseDao<TradeObjectDto> {

	@Override
	protected ContentValues toContentValues(TradeObjectDto o) {
		TradeObjectDto tradeObjectDto = o;
		return dtoToValues(tradeObjectDto);
	}

	@Override
	public TradeObjectDto fromCursor(Cursor cursor) {
		return readTradeObject(cursor);
	}

	@Override
	protected Map<String, String> getColumns() {
		Map<String, String> columns = new HashMap<String, String>() {
			{
				put("_id", "TEXT PRIMARY KEY");
				put("name", "TEXT");
				put("organization_id", "TEXT");
				put("address", "TEXT");
				put("tax_system_mask", "INTEGER");
			}
		};
		return columns;
	}

	@Override
	protected String getTableName() {
		return "trade_objects";
	}

	/*
	 * custom queries
	 */

	public List<TradeObjectDto> findByOrganization(String orgId) {
		Cursor c = null;
		try {
			c = queryByColumn("organization_id", orgId);
			return readAll(c);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Needs App to hold a current user, whose id filters the link table. Only objects of the given
	 * organization are returned, sorted by name.
	 */
	public List<TradeObjectDto> findForCurrentUser(String orgId) {
		Cursor c = null;
		try {
			Long currentUserId = App.getInstance().getCurrentUser().getId();
			c = getHelper()
					.getReadableDatabase()
					.rawQuery(
							"SELECT trade_objects.* FROM trade_objects "
									+ "JOIN user_trade_object_link link ON trade_objects._id = link.trade_object_id "
									+ "WHERE link.user_id = ? AND trade_objects.organization_id = ? "
									+ "ORDER BY trade_objects.name",
							new String[] { String.valueOf(currentUserId),
									orgId });
			return readAll(c);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/*
	 * read-write
	 */

	protected ContentValues dtoToValues(TradeObjectDto dto) {
		ContentValues values = new ContentValues();
		values.put("_id", dto.getId());
		values.put("name", dto.getName());
		values.put("address", dto.getAddress());
		values.put("organization_id", dto.getOrganizationId());

		// The mask starts at 0 and adds ByteUtils2.setBit(0, code) for each listed tax system. An
		// empty list stores 0, while a null list stores Integer.MAX_VALUE, whose 31 low bits are
		// all set.
		Integer taxSystemsMask = 0;

		if (dto.getTaxSystemList() != null) {
			for (TaxSystemCodeDto taxSystem : dto.getTaxSystemList()) {
				taxSystemsMask += ByteUtils2.setBit(0, taxSystem.getCode());
			}
			values.put("tax_system_mask", taxSystemsMask);
		} else {
			values.put("tax_system_mask", Integer.MAX_VALUE);
		}
		return values;
	}

	public TradeObjectDto readTradeObject(Cursor cursor) {
		TradeObjectDto dto = new TradeObjectDto();
		dto.setId(readString(cursor, "_id"));
		dto.setName(readString(cursor, "name"));
		dto.setOrganizationId(readString(cursor, "organization_id"));
		dto.setAddress(readString(cursor, "address"));

		List<TaxSystemCodeDto> taxSystemList = new ArrayList<TaxSystemCodeDto>();
		Integer taxSystemMask = readInt(cursor, "tax_system_mask");
		// Bit positions 0 through values().length - 1 are tested, and each position that is set is
		// passed to TaxSystemCodeDto.fromCode as a code.
		for (int i = 0; i < TaxSystemCodeDto.values().length; i++) {
			if (ByteUtils2.testBit(taxSystemMask, i)) {
				taxSystemList.add(TaxSystemCodeDto.fromCode(i));
			}
		}
		dto.setTaxSystemList(taxSystemList);

		return dto;
	}
}
