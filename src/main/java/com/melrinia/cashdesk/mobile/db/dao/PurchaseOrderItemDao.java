/*
 * Stores the lines of purchase order documents, one row per document and nomenclature pair, and
 * keeps each document's amount in step. addNomenclature adds one unit of a nomenclature, either
 * creating the line or increasing it, then adds the selling price to the document total.
 * updateQuantity sets or removes a line and then recomputes the document total from all of its
 * lines. The document is read and written through a PurchaseOrderDocumentDao built with its
 * no-argument constructor.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.client.bean.MathUtils;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PurchaseOrderDocument;
import com.melrinia.cashdesk.client.bean.PurchaseOrderItem;
import com.melrinia.cashdesk.mobile.application.App;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseOrderItemDao extends AppDao {
	
	public PurchaseOrderItemDao() { }
	
	public PurchaseOrderItemDao(SQLiteOpenHelper helper) {
		super(helper);
	}

	@Override
	protected String getTableName() {
		return "purchase_order_item";
	}
	
	@Override
	protected Map<String, String> getColumns() {
		Map<String, String> result = new HashMap<String, String>();
		result.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
		// document_id and nomenclature_id are TEXT columns, so Long values are stored as their
		// digits. Queries pass ids through String.valueOf so they match, and readItem parses them
		// back. For example, 42 is stored as the text 42 and read back as 42L.
		result.put("document_id", "TEXT");
		result.put("nomenclature_id", "TEXT");
		result.put("name", "TEXT");
		result.put("vendor_code", "TEXT");
		result.put("barcode", "TEXT");
		result.put("unit_code", "INTEGER");
		result.put("selling_price", "TEXT");
		result.put("quantity", "TEXT");
		result.put("amount", "TEXT");
		return result;
	}
	
	public PurchaseOrderItem readItem(Cursor cursor) {
		PurchaseOrderItem result = new PurchaseOrderItem();
		result.setId(readLong(cursor, "_id"));
		String documentId = readString(cursor, "document_id");
		result.setDocumentId(documentId != null ? Long.valueOf(documentId) : null);
		String nomenclatureId = readString(cursor, "nomenclature_id");
		result.setNomenclatureId(nomenclatureId != null ? Long.valueOf(nomenclatureId) : null);
		result.setName(readString(cursor, "name"));
		result.setVendorCode(readString(cursor, "vendor_code"));
		result.setBarcode(readString(cursor, "barcode"));
		result.setUnitCode(readLong(cursor, "unit_code"));
		// The purchase price lives in the selling_price column, and toValues writes it there too.
		result.setPurchasePrice(readDecimal(cursor, "selling_price"));
		result.setQuantity(readDecimal(cursor, "quantity"));
		result.setAmount(readDecimal(cursor, "amount"));
		return result;
	}
	
	protected ContentValues toValues(PurchaseOrderItem item) {
		ContentValues values = new ContentValues();
		values.put("_id", item.getId());
		values.put("document_id", item.getDocumentId());
		values.put("nomenclature_id", item.getNomenclatureId());
		values.put("name", item.getName());
		values.put("vendor_code", item.getVendorCode());
		values.put("barcode", item.getBarcode());
		values.put("unit_code", item.getUnitCode());
		putDecimal(values, "selling_price", item.getPurchasePrice());
		putDecimal(values, "quantity", item.getQuantity());
		putDecimal(values, "amount", item.getAmount());
		return values;
	}

	@Override
	protected ContentValues toContentValues(Object object) {
		return toValues((PurchaseOrderItem) object);
	}

	@Override
	public Object fromCursor(Cursor cursor) {
		return readItem(cursor);
	}
	
	public Cursor queryByDocumentId(Long documentId) {
		if(getHelper() != null) {
			return getHelper().getReadableDatabase().query(
					getTableName(),
					null,
					String.format("%s = ?", "document_id"),
					new String[] {String.valueOf(documentId)},
					null,
					null,
					null);
		}
		return null;
	}
	
	public Cursor queryByDocumentAndNomenclature(Long documentId, Long nomenclatureId) {
		if(getHelper() != null) {
			return getHelper().getReadableDatabase().query(
					getTableName(),
					null,
					String.format("%s = ? AND %s = ?", "document_id", "nomenclature_id"),
					new String[] {String.valueOf(documentId), String.valueOf(nomenclatureId)},
					null,
					null,
					null);
		}
		return null;
	}
	
	public List<PurchaseOrderItem> findByDocumentId(Long documentId) {
		Cursor cursor = queryByDocumentId(documentId);
		try {
			// The cursor is closed after readAll returns, even if reading fails.
			return readAll(cursor);
		} finally {
			cursor.close();
		}
	}
	
	public void addNomenclature(Long documentId, NomenclatureDto nomenclature) {
		Cursor cursor = queryByDocumentAndNomenclature(documentId, nomenclature.getId());
		PurchaseOrderItem item;
		try {
			// Only the first matching line is used. A new line is inserted only when none exists
			// yet for this document and nomenclature.
			item = cursor.moveToNext() ? readItem(cursor) : null;
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		if(item == null) {
			item = new PurchaseOrderItem();
			item.setDocumentId(documentId);
			item.setNomenclatureId(nomenclature.getId());
			item.setName(nomenclature.getName());
			item.setVendorCode(nomenclature.getVendorCode());
			item.setBarcode(nomenclature.getBarcode());
			item.setUnitCode(nomenclature.getUnitCode());
			item.setPurchasePrice(nomenclature.getSellingPrice());
			item.setQuantity(BigDecimal.ONE);
			item.setAmount(nomenclature.getSellingPrice());
			insert(item);
		} else {
			// An existing line grows by one unit and by one purchase price. For example, quantity
			// 2 and amount 100 at price 50 become 3 and 150.
			item.setQuantity(MathUtils.sum(
					item.getQuantity(), BigDecimal.ONE));
			item.setAmount(MathUtils.sum(
					item.getAmount(), item.getPurchasePrice()));
			update(item);
		}
		
		PurchaseOrderDocumentDao documentDao = new PurchaseOrderDocumentDao();
		PurchaseOrderDocument document = documentDao.findById(String.valueOf(documentId));
		// The document total rises by the nomenclature's selling price, so 230 plus 50 gives 280.
		// findById must return the document, because its amount is read straight away.
		document.setAmount(MathUtils.sum(
				document.getAmount(), nomenclature.getSellingPrice()));
		documentDao.update(document);
	}
	
	public void updateQuantity(Long documentId, Long nomenclatureId, BigDecimal quantity) {
		Cursor cursor = queryByDocumentAndNomenclature(documentId, nomenclatureId);
		PurchaseOrderItem item;
		try {
			item = cursor.moveToNext() ? readItem(cursor) : null;
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		if(item != null) {
			// A null or zero quantity removes the line through the inherited deleteById. compareTo
			// is used so that both 0 and 0.00 count as zero.
			if(quantity == null || quantity.compareTo(BigDecimal.ZERO) == 0) {
				deleteById(String.valueOf(item.getId()));
			} else {
				item.setQuantity(quantity);
				// The amount is recalculated from the new quantity and the stored purchase price
				// rather than added to the old amount.
				item.setAmount(MathUtils.multiply(2, quantity, item.getPurchasePrice()));
				update(item);
			}
		}
		
		// The total is rebuilt from every remaining line, so lines of 150 and 40 give 190. This
		// runs even when no line matched.
		List<PurchaseOrderItem> items = findByDocumentId(documentId);
		BigDecimal amount = BigDecimal.ZERO;
		for(PurchaseOrderItem i : items) {
			amount = MathUtils.sum(amount, i.getAmount());
		}
		PurchaseOrderDocumentDao documentDao = new PurchaseOrderDocumentDao();
		PurchaseOrderDocument document = documentDao.findById(String.valueOf(documentId));
		document.setAmount(amount);
		documentDao.update(document);
	}
	
	public void deleteByDocumentId(Long documentId) {
		getHelper().getWritableDatabase().delete(
				getTableName(),
				String.format("%s = ?", "document_id"),
				new String[] {String.valueOf(documentId)});
		// Observers of the notify URI are told only after the rows are deleted.
		App.notifyUriChanged(getNotifyUri());
	}
}
