/*
 * Persists purchase order documents and keeps their item rows in step through
 * PurchaseOrderItemDao. loadCache creates a local draft. saveDocuments and saveDocumentsWithSync
 * replace every document flagged as sent with the received containers, inserting each document and
 * then its items under the new row id. Deleting a document by id also deletes its items. The sync
 * never removes unsent documents, so local drafts survive it.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.client.bean.PurchaseDocumentContainer;
import com.melrinia.cashdesk.client.bean.PurchaseOrderDocument;
import com.melrinia.cashdesk.client.bean.PurchaseOrderDocumentStatus;
import com.melrinia.cashdesk.client.bean.PurchaseOrderItem;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.CashdeskDatabaseHelper;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseOrderDocumentDao extends AppDao<PurchaseOrderDocument> {
	
	public PurchaseOrderDocumentDao() { }
	
	public PurchaseOrderDocumentDao(SQLiteOpenHelper helper) {
		super(helper);
	}

	@Override
	protected String getTableName() {
		return "purchase_order_document";
	}
	
	@Override
	protected Map<String, String> getColumns() {
		Map<String, String> result = new HashMap<String, String>();
		result.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
		result.put("organization_id", "TEXT");
		result.put("trade_object_id", "TEXT");
		result.put("document_number", "TEXT");
		result.put("document_date", "INTEGER");
		result.put("status", "TEXT");
		result.put("responsible_user_id", "INTEGER");
		result.put("responsible_person", "TEXT");
		result.put("amount", "TEXT");
		result.put("is_sent", "INTEGER");
		result.put("visible", "INTEGER");
		result.put("created", "INTEGER");
		result.put("changed", "INTEGER");
		return result;
	}
	
	public PurchaseOrderDocument readDocument(Cursor cursor) {
		PurchaseOrderDocument result = new PurchaseOrderDocument();
		result.setId(readLong(cursor, "_id"));
		result.setOrganizationId(readString(cursor, "organization_id"));
		result.setTradeObjectId(readString(cursor, "trade_object_id"));
		
		String documentNumber = readString(cursor, "document_number");
		// document_number is a TEXT column. toValues stores the Long as digits, which are parsed
		// back here, and a null column gives a null number.
		result.setDocumentNumber(documentNumber != null ? Long.valueOf(documentNumber) : null);
		
		result.setDocumentDate(readLong(cursor, "document_date"));
		// status holds an enum constant name written by toValues with name(). Any other text makes
		// valueOf throw IllegalArgumentException, and a null column makes it throw as well.
		result.setStatus(PurchaseOrderDocumentStatus.valueOf(readString(cursor, "status")));
		result.setResponsibleUserId(readLong(cursor, "responsible_user_id"));
		result.setResponsiblePerson(readString(cursor, "responsible_person"));
		result.setAmount(readDecimal(cursor, "amount"));
		result.setSent(readBoolean(cursor, "is_sent"));
		result.setVisible(readBoolean(cursor, "visible"));
		result.setCreated(readLong(cursor, "created"));
		result.setChanged(readLong(cursor, "changed"));
		return result;
	}
	
	protected ContentValues toValues(PurchaseOrderDocument order) {
		ContentValues values = new ContentValues();
		// _id comes from the document. A null id lets SQLite pick the row id, and a set id becomes
		// the row id.
		values.put("_id", order.getId());
		values.put("organization_id", order.getOrganizationId());
		values.put("trade_object_id", order.getTradeObjectId());
		values.put("document_number", order.getDocumentNumber());
		values.put("document_date", order.getDocumentDate());
		// getStatus must be non-null here, since name() is called on it.
		values.put("status", order.getStatus().name());
		values.put("responsible_user_id", order.getResponsibleUserId());
		values.put("responsible_person", order.getResponsiblePerson());
		putDecimal(values, "amount", order.getAmount());
		values.put("is_sent", order.isSent());
		values.put("visible", order.isVisible());
		values.put("created", order.getCreated());
		values.put("changed", order.getChanged());
		return values;
	}

	@Override
	protected ContentValues toContentValues(PurchaseOrderDocument object) {
		return toValues(object);
	}

	@Override
	public PurchaseOrderDocument fromCursor(Cursor cursor) {
		return readDocument(cursor);
	}
	
	/**
	 * Inserts a new empty draft document: amount 0, the current trade object and its organization, and
	 * the current time as the date. Returns the new row id from insert.
	 */
	public Long loadCache() {
		PurchaseOrderDocument document = new PurchaseOrderDocument();
		document.setAmount(BigDecimal.ZERO);
		document.setStatus(PurchaseOrderDocumentStatus.DRAFT);
		document.setTradeObjectId(App.getInstance().getCurrentTradeObject().getId());
		document.setOrganizationId(App.getInstance().getCurrentTradeObject().getOrganizationId());
		document.setDocumentDate(Calendar.getInstance().getTimeInMillis());
		document.setStatus(PurchaseOrderDocumentStatus.DRAFT);
		return insert(document);
	}
	
	public void saveDocumentsWithSync(List<PurchaseDocumentContainer> containers, CashdeskDatabaseHelper helper) {
		// Differs from saveDocuments only in that this item DAO is built on the given helper
		// rather than with its no-argument constructor.
		PurchaseOrderItemDao itemDao = new PurchaseOrderItemDao(helper);
		syncItems(itemDao, containers);
	}
	
	public void saveDocuments(List<PurchaseDocumentContainer> containers) {
		PurchaseOrderItemDao itemDao = new PurchaseOrderItemDao();
		syncItems(itemDao, containers);
	}

	private void syncItems(PurchaseOrderItemDao itemDao, List<PurchaseDocumentContainer> containers) {
		// Sent rows are removed first, so the documents inserted below, all flagged as sent, are
		// not removed in the same pass.
		List<PurchaseOrderDocument> all = getAll();
		for(PurchaseOrderDocument document : all) {
			if(document.isSent()) {
				itemDao.deleteByDocumentId(document.getId());
				// Calling super skips the override below, whose item delete would repeat the one
				// itemDao has just done.
				super.deleteById(String.valueOf(document.getId()));
			}
		}
		for(PurchaseDocumentContainer container : containers) {
			long documentId = saveAsSent(container.getDocument());
			for(PurchaseOrderItem item : container.getItems()) {
				// Each item is rebound to the row id of its freshly inserted document, so item
				// rows follow the local ids.
				item.setDocumentId(documentId);
				itemDao.insert(item);
			}
		}
	}
	
	private Long saveAsSent(PurchaseOrderDocument document) {
		// Sets the flag on the caller's own object before inserting it, so the next sync treats
		// this row as replaceable.
		document.setSent(true);
		return insert(document);
	}
	
	@Override
	public void deleteById(String id) {
		super.deleteById(id);
		
		// Items are removed after the document, through an item DAO built with its no-argument
		// constructor. id must be a decimal number for Long.valueOf to accept it.
		PurchaseOrderItemDao itemDao = new PurchaseOrderItemDao();
		itemDao.deleteByDocumentId(Long.valueOf(id));
	}
}
