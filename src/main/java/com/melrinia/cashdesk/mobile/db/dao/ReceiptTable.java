/*
 * Stores cash-desk receipts in a SQLite table and moves them through their life: creation,
 * discount edits, status changes, soft and hard deletion, and export for sync. Each write path
 * that goes through updateReceipt or the create methods also adds an entry to the receipt history
 * table. Deleting or replacing a receipt also cleans related receipt items, history rows and the
 * recreated-receipt link on another receipt. Most queries are limited to the current trade object
 * from App, and they return null when there is none. toValues and readReceipt must stay in step
 * with getColumns, because together they define the row layout.
 */
package com.melrinia.cashdesk.mobile.db.dao;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.melrinia.cashdesk.client.bean.AddReceiptRequest;
import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.DiscountType;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.ReceiptActionType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptHistoryDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDtoStatus;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.models.ReceiptBundle;
import com.melrinia.cashdesk.mobile.models.SyncStatus;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

public class ReceiptTable extends AppDao<ReceiptDto> {

	@Override
	protected ContentValues toContentValues(ReceiptDto bean) {
		return toValues(bean);
	}

	@Override
	public ReceiptDto fromCursor(final Cursor cursor) {
		return readReceipt(cursor);
	}

	/**
	 * Routes the generic DAO update through updateReceipt, so callers of the base API get history
	 * logging and main-receipt cleanup. Inside this class, super.update is called directly where
	 * those side effects are not wanted.
	 */
	@Override
	public void update(ReceiptDto bean) {
		updateReceipt(bean);
	}

	/**
	 * Binds the table to the application's trade-object database, so instances made this way share
	 * that helper rather than one passed in.
	 */
	public ReceiptTable() {
		this(App.getInstance().getTradeObjectDatabase());
	}

	public ReceiptTable(final SQLiteOpenHelper helper) {
		super(helper);
	}

	/**
	 * The enum code is bound as a string parameter, because selection arguments are always
	 * strings.
	 */
	public Cursor queryBySyncStatus(SyncStatus syncStatus) {
		return queryByColumn(SYNC_STATUS, Integer.toString(syncStatus.code));
	}

	/**
	 * Returns a cursor over receipts of the current trade object, newest status time first, or
	 * null if no trade object is selected. The caller must close the cursor.
	 */
	public Cursor search(final List<ReceiptDtoType> receiptDtoTypes,
			final String receiptNumber,
			final List<ReceiptDtoStatus> receiptDtoStatuses,
			final List<SyncStatus> syncStatuses) {

		// The where clause and params grow together, so each "?" added to the text must be matched
		// by exactly one params.add in the same order.
		String where = String.format("%s = ?", TRADE_OBJECT_ID);
		TradeObjectDto tradeObject = App.getInstance().getCurrentTradeObject();
		if (tradeObject == null)
			return null;

		List<String> params = new ArrayList<>();
		params.add(tradeObject.getId());

		// Builds an OR group over the requested types. For example, two types give
		// "trade_object_id = ? AND (receipt_type = ? OR receipt_type = ?)", with params
		// [tradeObjectId, code1, code2].
		if (receiptDtoTypes != null && !receiptDtoTypes.isEmpty()) {
			String line = "";
			for (int i = 0; i < receiptDtoTypes.size(); i++) {
				params.add(Integer.toString(receiptDtoTypes.get(i).code));
				if (i == 0)
					line = String.format("%s = ?", RECEIPT_TYPE);
				else
					line = String.format("%s OR %s = ?", line, RECEIPT_TYPE);
			}

			where = String.format("%s AND (%s)", where, line);
		} else {
			where = String.format("%s AND %s = ?", where, RECEIPT_TYPE);
			// A null or empty type list binds -1, so the clause matches only rows whose type
			// column holds -1, rather than dropping the filter.
			params.add("-1");
		}

		// The search text is matched as a substring against both the receipt number and the total
		// amount. For example, "12" matches number 5120 and also a total of 12.50.
		if (CommonUtils.isPresent(receiptNumber)) {
			where = String.format("%s AND (%s LIKE ? OR %s LIKE ?)", where,
					RECEIPT_NUMBER, TOTAL_AMOUNT);
			params.add('%' + receiptNumber + '%');
			params.add('%' + receiptNumber + '%');
		}

		if (receiptDtoStatuses != null && !receiptDtoStatuses.isEmpty()) {
			String line = "";
			for (int i = 0; i < receiptDtoStatuses.size(); i++) {
				params.add(Integer.toString(receiptDtoStatuses.get(i).code));
				if (i == 0)
					line = String.format("%s = ?", STATUS);
				else
					line = String.format("%s OR %s = ?", line, STATUS);
			}

			where = String.format("%s AND (%s)", where, line);
		} else {
			where = String.format("%s AND %s = ?", where, STATUS);
			// As with types, an empty status list binds -1 instead of leaving the status
			// unfiltered.
			params.add("-1");
		}

		if (syncStatuses != null && !syncStatuses.isEmpty()) {
			String line = "";
			for (int i = 0; i < syncStatuses.size(); i++) {
				params.add(Integer.toString(syncStatuses.get(i).code));
				if (i == 0)
					line = String.format("%s = ?", SYNC_STATUS);
				else
					line = String.format("%s OR %s = ?", line, SYNC_STATUS);
			}
			where = String.format("%s AND (%s)", where, line);

		} else {
			where = String.format("%s AND %s = ?", where, SYNC_STATUS);
			// The same -1 rule applies to sync status, so a caller that wants results must pass at
			// least one value in each of the three lists.
			params.add("-1");
		}

		return getHelper().getReadableDatabase().query(getTableName(), null,
				where, params.toArray(new String[params.size()]), null, null,
				String.format("%s DESC", STATUS_TIME));
	}

	/**
	 * Closes the cursor after reading. queryByColumn must return a non-null cursor here, or the
	 * finally block fails.
	 */
	public List<ReceiptDto> listBySyncStatus(SyncStatus syncStatus) {
		Cursor cur = queryBySyncStatus(syncStatus);
		try {
			return readAll(cur);
		}  finally {
			cur.close();
		}
	}

	/**
	 * Returns CLOSED receipts of the current trade object whose status time lies strictly between
	 * start and end. Both bounds are exclusive, so a receipt stamped exactly at start or end is
	 * left out. Returns null when there is no helper or trade object.
	 */
	public List<ReceiptDto> findClosedBetween(final Long start, final Long end) {
		TradeObjectDto tradeObject = App.getInstance().getCurrentTradeObject();
		if (getHelper() != null && tradeObject != null) {
			Cursor cur = getHelper().getReadableDatabase().query(getTableName(),
					null,
					String.format("%s = ? AND %s = ? AND %s > ? AND %s < ?",
							TRADE_OBJECT_ID, STATUS, STATUS_TIME, STATUS_TIME),
					new String[] { tradeObject.getId(),
							Integer.toString(ReceiptDtoStatus.CLOSED.code),
							String.valueOf(start), String.valueOf(end) }, null,
					null, null);
			try {
				return readAll(cur);
			}  finally {
				cur.close();
			}
		} else {
			return null;
		}
	}

	/**
	 * Same as findClosedBetween, with one more equality filter on receipt type. The type must be
	 * non-null because its code is read directly.
	 */
	public List<ReceiptDto> findClosedBetweenByType(final Long start,
			final Long end, ReceiptDtoType type) {
		TradeObjectDto tradeObject = App.getInstance().getCurrentTradeObject();
		if (getHelper() != null && tradeObject != null) {
			Cursor cur = getHelper().getReadableDatabase().query(getTableName(),
					null,
					String.format("%s = ? AND %s = ? AND %s > ? AND %s < ? AND %s = ?",
							TRADE_OBJECT_ID, STATUS, STATUS_TIME, STATUS_TIME, RECEIPT_TYPE),
					new String[] { tradeObject.getId(),
							Integer.toString(ReceiptDtoStatus.CLOSED.code),
							String.valueOf(start), String.valueOf(end),
							Integer.toString(type.code) },
					null, null, null);
			try {
				return readAll(cur);
			}  finally {
				cur.close();
			}
		} else {
			return null;
		}
	}


	/**
	 * Saves a receipt with its side effects. When the receipt reaches QUEUE, ON_REGISTRATION or
	 * CLOSED and points to a main receipt, that main receipt is hard-deleted first, together with
	 * its items and history. The stored row is then read back so the history entry can describe
	 * the status change before super.update overwrites it.
	 */
	public void updateReceipt(ReceiptDto receiptDto) {
		if ((receiptDto.getStatus() == ReceiptDtoStatus.QUEUE
				|| receiptDto.getStatus() == ReceiptDtoStatus.ON_REGISTRATION
				|| receiptDto.getStatus() == ReceiptDtoStatus.CLOSED)
			&& receiptDto.getMainReceiptId() != null) {
			removeReceipt(receiptDto.getMainReceiptId());
		}

		// The old row must exist and have a status, because describeStatusChange reads
		// oldValue.getStatus() without a check.
		ReceiptDto oldValue = findById(String.valueOf(receiptDto.getId()));

		ReceiptHistoryDao hDao = new ReceiptHistoryDao(getHelper());
		// Logs an UPDATE history entry. Its text is empty when the status did not change.
		hDao.addAction(String.valueOf(receiptDto.getId()),
				ReceiptActionType.UPDATE,
				describeStatusChange(oldValue, receiptDto));

		super.update(receiptDto);
	}

	/**
	 * Sets only the slip-printed flag and writes it with super.update, so no history entry is
	 * added. The receipt must exist, or setSlipPrinted is called on null.
	 */
	public void markSlipPrinted(String receiptId) {
		ReceiptDto receiptDto = this.findById(receiptId);
		receiptDto.setSlipPrinted(true);
		super.update(receiptDto);
	}

	/**
	 * Records the card operation as JSON in the history before saving. It skips updateReceipt, so
	 * no status-change entry is written and no main receipt is removed.
	 */
	public void updateWithCardAction(ReceiptDto receiptDto,
			CardPayAction action) {

		ReceiptHistoryDao hDao = new ReceiptHistoryDao(getHelper());
		hDao.addAction(String.valueOf(receiptDto.getId()),
				ReceiptActionType.CARD_ACTION, JsonUtils.toJson(action));

		super.update(receiptDto);
	}

	/**
	 * Writes the receipt as it is, without history entries or main-receipt removal.
	 */
	public void saveRaw(ReceiptDto receiptDto) {
		super.update(receiptDto);
	}

	/**
	 * Column names of the receipt table. getColumns, toValues and readReceipt must all use the
	 * same set.
	 */
	public static final String RECEIPT_NUMBER = "receipt_number";

	public static final String RECEIPT_TYPE = "receipt_type";

	public static final String STATUS = "status";

	public static final String STATUS_TIME = "status_time";

	public static final String TOTAL_AMOUNT = "total_amount";

	public static final String CASH_AMOUNT = "cash_amount";

	public static final String CARD_AMOUNT = "card_amount";

	public static final String DISCOUNT = "discount";

	public static final String DISCOUNT_TYPE = "discount_type";

	public static final String URL_LINK = "url_link";

	public static final String TRADE_OBJECT_ID = "trade_object_id";

	public static final String CHANGE = "change";

	public static final String KKM_ID = "kkm_id";

	public static final String SYNC_STATUS = "sync_status";

	public static final String SIGNATURE = "signature";

	public static final String EMAIL_NOTIFICATION_ADDRESS = "email_notification_address";

	public static final String PHONE_NOTIFICATION_ADDRESS = "phone_notification_address";

	public static final String CUSTOMER_NAME = "customer_name";

	public static final String CUSTOMER_ADDRESS = "customer_address";

	public static final String CUSTOMER_NOTE = "customer_note";

	public static final String CUSTOMER_INN = "customer_INN";

	public static final String SHIFT_NUMBER = "shift_number";

	public static final String CARD_TRANSACTION_ID = "card_transaction_id";

	public static final String CARD_READER_PROVIDER = "card_reader_provider";

	public static final String LOCATION = "location";

	public static final String PAYMENT_AMOUNTS_INFO = "payment_amounts_info";

	public static final String EXTERNAL_ID = "external_id";

	public static final String RECEIPT_PRINTED = "receipt_printed";

	public static final String SLIP_PRINTED = "slip_printed";

	public static final String HEADERS = "headers";

	public static final String FOOTERS = "footers";

	public static final String FISCAL_DOCUMENT_NUMBER = "fiscal_document_number";

	public static final String FISCAL_DRIVE_NUMBER = "fiscal_drive_number";

	public static final String FISCAL_RECEIPT_TIME = "fiscal_receipt_time";

	public static final String FISCAL_SIGN = "fiscal_sign";

	public static final String TAX_SYSTEM_CODE = "tax_system_code";

	public static final String ONLINE_ORDER_ID = "online_order_id";

	public static final String LOYALTY_CLIENT_ID = "loyalty_client_id";

	public static final String LOYALTY_POINTS = "loyalty_points";

	public static final String LOYALTY_INFO = "loyalty_info";

	public static final String CUSTOMER_PASSPORT = "customer_passport";

	public static final String DEVICE_TOKEN = "device_token";

	public static final String CASHOUT_AMOUNT = "cashout_amount";

	public static final String FP_ID = "fp_id";

	public static final String RECREATED_RECEIPT_ID  = "recreated_receipt_id";

	public static final String MAIN_RECEIPT_ID = "main_receipt_id";

	public static final String ERROR = "error";

	public static final String LOCAL_RECEIPT_NUMBER = "local_receipt_number";

	public static final String RECEIPT_CODE = "receipt_code";

	public static final String CASHIER_NAME = "cashier_name";

	public static final String CASHIER_INN = "cashier_inn";

	/**
	 * Soft-deletes every OPEN receipt that holds an open item of the given nomenclature. The ids
	 * list makes each receipt be looked up once even when it has several matching items. For
	 * example, items in receipts 5, 5 and 7 lead to two lookups. Receipts in any other status are
	 * left alone.
	 */
	public void deleteOpenReceiptsOfItems(Long nomenclatureId) {
		ReceiptItemDao dao = new ReceiptItemDao();
		List<ReceiptItemDto> receiptItemDtos = dao
				.findOpenByNomenclature(nomenclatureId);
		List<String> ids = new ArrayList<>();
		for (ReceiptItemDto item : receiptItemDtos) {
			if (!ids.contains(String.valueOf(item.getReceiptId()))) {
				ids.add(String.valueOf(item.getReceiptId()));
				ReceiptDto receiptDto = findById(String
						.valueOf(item.getReceiptId()));
				// deleteById here is this class's override, so matching receipts are marked
				// DELETED rather than removed from the table.
				if (receiptDto != null
						&& CommonUtils.isEqualSafe(receiptDto.getStatus(),
								ReceiptDtoStatus.OPEN))
					deleteById(String.valueOf(item.getReceiptId()));
			}
		}
	}

	/**
	 * Applies one discount to every open item of the receipt and to the receipt itself. Passing
	 * null for both type and amount clears the discount and also the loyalty points. The id must
	 * be numeric, because Long.valueOf parses it. A null id returns without doing anything.
	 */
	public void applyDiscount(String receiptId, DiscountType discountType,
			BigDecimal amount) {
		if (receiptId == null)
			return;
		ReceiptItemDao dao = new ReceiptItemDao();
		List<ReceiptItemDto> cur = dao.listOpenByReceiptId(Long
						.valueOf(receiptId));
		ReceiptDto receipt = findById(receiptId);
		for (ReceiptItemDto item : cur) {
			item.setDiscount(amount);
			item.setDiscountType(discountType);
			// Each item is saved one by one through the item DAO, before the receipt is saved.
			dao.update(item);
		}
		receipt.setDiscount(amount);
		receipt.setDiscountType(discountType);

		if (discountType == null && amount == null) {
			receipt.setLoyaltyPoints(null);
		}
		// Saves through updateReceipt so the change is logged in history.
		updateReceipt(receipt);
	}

	/**
	 * Soft delete: the row stays in the table with status DELETED and the current time. It throws
	 * if the id is not found.
	 */
	@Override
	public void deleteById(String id) {
		ReceiptDto receiptItem = findById(id);
		if (receiptItem == null)
			throw new RuntimeException(
					"Невозможно удалить чек, который не найден");

		// проверяем, что в чеке остались позиции
		List<ReceiptItemDto> cur = new ReceiptItemDao()
				.listOpenItems(id);
		// When open items remain, the total is recomputed as the sum of their discounted prices.
		// For example, items at 100 and 49.90 give 149.90. With no open items, the stored total is
		// left unchanged.
		if (!cur.isEmpty()) {
			// получаем сумму всех позиций в чеке
			BigDecimal sum = BigDecimal.ZERO;
			for (ReceiptItemDto item : cur) {
				sum = MoneyUtils.sum(sum, item.getPriceForAllDiscounted());
			}
			receiptItem.setTotalAmount(sum);
		}

		receiptItem.setStatus(ReceiptDtoStatus.DELETED);
		receiptItem.setStatusTime(Calendar.getInstance().getTimeInMillis());
		// Uses super.update so that only the DELETE entry below is written, not an UPDATE entry
		// from updateReceipt.
		super.update(receiptItem);
		new ReceiptHistoryDao().addAction(id, ReceiptActionType.DELETE,
				getActionTitle(ReceiptActionType.DELETE.getCode()));

		// Detaches any receipt that was recreated from this one, so it no longer points to a
		// deleted receipt.
		clearRecreatedReceiptId(id);
	}

	/**
	 * Hard delete: removes the receipt's items and history, clears the recreated link pointing to
	 * it, then deletes the row. It returns without doing anything when the id is not found.
	 * Dependent rows go first, so none are left without their receipt.
	 */
	public void removeReceipt(String id) {
		ReceiptDto receipt = findById(id);
		if (receipt == null) {
			return;
		}
		new ReceiptItemDao().deleteByReceipt(Long.valueOf(id));
		new ReceiptHistoryDao().deleteByReceipt(Long.valueOf(id));
		clearRecreatedReceiptId(id);
		super.deleteById(id);
	}

	/**
	 * Finds the receipt whose recreated-receipt id equals id and nulls that link. It saves through
	 * updateReceipt, so that receipt also gets a history entry, and its own main receipt may be
	 * removed if its status calls for it.
	 */
	private void clearRecreatedReceiptId(String id) {
		ReceiptDto recreatedReceipt = findByRecreatedId(id);
		if (recreatedReceipt != null) {
			recreatedReceipt.setRecreatedReceiptId(null);
			updateReceipt(recreatedReceipt);
		}
	}

	/**
	 * Maps each column to its SQL type for table creation. Money amounts are stored as TEXT so
	 * decimal values keep their exact digits. HashMap gives no column order.
	 */
	@Override
	protected Map<String, String> getColumns() {
		Map<String, String> map = new HashMap<>();
		map.put(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		map.put(RECEIPT_NUMBER, "INTEGER");
		map.put(RECEIPT_TYPE, "INTEGER");
		map.put(TOTAL_AMOUNT, "TEXT");
		map.put(CASH_AMOUNT, "TEXT");
		map.put(CARD_AMOUNT, "TEXT");
		map.put(DISCOUNT, "INTEGER");
		map.put(DISCOUNT_TYPE, "INTEGER");
		map.put(STATUS, "INTEGER");
		map.put(STATUS_TIME, "INTEGER");
		map.put(URL_LINK, "TEXT");
		map.put(TRADE_OBJECT_ID, "TEXT");
		map.put(CHANGE, "TEXT");
		map.put(KKM_ID, "TEXT");
		map.put(SYNC_STATUS, "INTEGER");
		map.put(SIGNATURE, "TEXT");
		map.put(EMAIL_NOTIFICATION_ADDRESS, "TEXT");
		map.put(PHONE_NOTIFICATION_ADDRESS, "TEXT");
		map.put(CUSTOMER_NAME, "TEXT");
		map.put(CUSTOMER_ADDRESS, "TEXT");
		map.put(CUSTOMER_NOTE, "TEXT");
		map.put(CUSTOMER_INN, "TEXT");
		map.put(SHIFT_NUMBER, "INTEGER");
		map.put(CARD_TRANSACTION_ID, "TEXT");
		map.put(CARD_READER_PROVIDER, "INTEGER");
		map.put(LOCATION, "TEXT");
		map.put(PAYMENT_AMOUNTS_INFO, "TEXT");
		map.put(EXTERNAL_ID, "TEXT");
		map.put(RECEIPT_PRINTED, "INTEGER");
		map.put(SLIP_PRINTED, "INTEGER");
		map.put(HEADERS, "TEXT");
		map.put(FOOTERS, "TEXT");
		map.put(FISCAL_DOCUMENT_NUMBER, "INTEGER");
		map.put(FISCAL_DRIVE_NUMBER, "INTEGER");
		map.put(FISCAL_RECEIPT_TIME, "INTEGER");
		map.put(FISCAL_SIGN, "INTEGER");
		map.put(TAX_SYSTEM_CODE, "INTEGER");
		map.put(ONLINE_ORDER_ID, "TEXT");
		map.put(LOYALTY_CLIENT_ID, "TEXT");
		map.put(LOYALTY_POINTS, "INTEGER");
		map.put(LOYALTY_INFO, "TEXT");
		map.put(CUSTOMER_PASSPORT, "TEXT");
		map.put(DEVICE_TOKEN, "TEXT");
		map.put(CASHOUT_AMOUNT, "TEXT");
		map.put(FP_ID, "INTEGER");
		map.put(RECREATED_RECEIPT_ID, "TEXT");
		map.put(MAIN_RECEIPT_ID, "TEXT");
		map.put(ERROR, "TEXT");
		map.put(LOCAL_RECEIPT_NUMBER, "INTEGER");
		map.put(RECEIPT_CODE, "TEXT");
		map.put(CASHIER_NAME, "TEXT");
		map.put(CASHIER_INN, "TEXT");
		return map;
	}

	/**
	 * Builds a ReceiptDto from the cursor's current row. The cursor must already be positioned on
	 * a row. Enum columns are checked with isNull first, so a NULL stays a null field instead of
	 * being decoded from a default number.
	 */
	public ReceiptDto readReceipt(Cursor cur) {
		ReceiptDto receipt = new ReceiptDto();

		receipt.setId(readLong(cur, BaseColumns._ID));
		receipt.setReceiptNumber(readString(cur, RECEIPT_NUMBER));
		receipt.setReceiptType(ReceiptDtoType.fromCode(readInt(cur, RECEIPT_TYPE)));
		receipt.setTotalAmount(readDecimal(cur, TOTAL_AMOUNT));
		receipt.setCashAmount(readDecimal(cur, CASH_AMOUNT));
		receipt.setCardAmount(readDecimal(cur, CARD_AMOUNT));
		receipt.setCashOutAmount(readDecimal(cur, CASHOUT_AMOUNT));
		receipt.setDiscount(readDecimal(cur, DISCOUNT));
		if (!cur.isNull(cur.getColumnIndex(DISCOUNT_TYPE)))
			receipt.setDiscountType(DiscountType.fromCode(readInt(cur,
					DISCOUNT_TYPE)));
		if (!cur.isNull(cur.getColumnIndex(STATUS)))
			receipt.setStatus(ReceiptDtoStatus.fromCode(readInt(cur, STATUS)));
		receipt.setStatusTime(readLong(cur, STATUS_TIME));
		receipt.setUrl(readString(cur, URL_LINK));
		receipt.setTradeObjectId(readString(cur, TRADE_OBJECT_ID));
		receipt.setChange(readDecimal(cur, CHANGE));
		receipt.setKkmId(readString(cur, KKM_ID));
		receipt.setSyncStatus(readInt(cur, SYNC_STATUS));
		receipt.setPhoneNotificationAddress(readString(cur,
				PHONE_NOTIFICATION_ADDRESS));
		receipt.setEmailNotificationAddress(readString(cur,
				EMAIL_NOTIFICATION_ADDRESS));
		receipt.setCustomerName(readString(cur, CUSTOMER_NAME));
		receipt.setCustomerAddress(readString(cur, CUSTOMER_ADDRESS));
		receipt.setCustomerNote(readString(cur, CUSTOMER_NOTE));
		receipt.setCustomerInn(readString(cur, CUSTOMER_INN));
		receipt.setShiftNumber(readLong(cur, SHIFT_NUMBER));
		receipt.setCardTransactionId(readString(cur, CARD_TRANSACTION_ID));
		if (!cur.isNull(cur.getColumnIndex(CARD_READER_PROVIDER)))
			receipt.setCardReaderProvider(CardProviderDtoType.fromCode(readInt(cur,
					CARD_READER_PROVIDER)));
		receipt.setLocation(readString(cur, LOCATION));
		// Payment amounts are stored as a JSON map and read back into a TreeMap, so keys come out
		// in sorted order, the same form toValues writes.
		String map = readString(cur, PAYMENT_AMOUNTS_INFO);
		if (map != null) {
			receipt.setPaymentAmountsInfo(new TreeMap<>(JsonUtils.fromJsonMap(map,
					String.class, BigDecimal.class)));
		}
		receipt.setExternalId(readString(cur, EXTERNAL_ID));
		receipt.setReceiptPrinted(readBoolean(cur, RECEIPT_PRINTED));
		receipt.setSlipPrinted(readBoolean(cur, SLIP_PRINTED));
		receipt.setHeaders(readStringList(cur, HEADERS));
		receipt.setFooters(readStringList(cur, FOOTERS));
		receipt.setFiscalDocumentNumber(readLong(cur, FISCAL_DOCUMENT_NUMBER));
		receipt.setFiscalDriveNumber(readLong(cur, FISCAL_DRIVE_NUMBER));
		receipt.setFiscalSign(readLong(cur, FISCAL_SIGN));
		receipt.setFiscalReceiptTime(readLong(cur, FISCAL_RECEIPT_TIME));
		if (!cur.isNull(cur.getColumnIndex(TAX_SYSTEM_CODE)))
			receipt.setTaxSystem(TaxSystemCodeDto.fromCode(readInt(cur, TAX_SYSTEM_CODE)));
		Long onlineOrderId = readLong(cur, ONLINE_ORDER_ID);
		// A stored 0 is turned into null, so an online order id of 0 cannot be told apart from a
		// missing one.
		receipt.setOnlineOrderId(onlineOrderId == 0L ? null : onlineOrderId);
		receipt.setLoyaltyClientId(readString(cur, LOYALTY_CLIENT_ID));
		receipt.setLoyaltyPoints(readLong(cur, LOYALTY_POINTS));
		receipt.setLoyaltyInfo(readString(cur, LOYALTY_INFO));
		receipt.setCustomerPassport(readString(cur, CUSTOMER_PASSPORT));
		receipt.setDeviceToken(readString(cur, DEVICE_TOKEN));
		receipt.setFpId(readLong(cur, FP_ID));
		receipt.setRecreatedReceiptId(readString(cur, RECREATED_RECEIPT_ID));
		receipt.setMainReceiptId(readString(cur, MAIN_RECEIPT_ID));
		receipt.setError(readString(cur, ERROR));
		Long localReceiptNumber = readLong(cur, LOCAL_RECEIPT_NUMBER);
		// The same 0-to-null rule applies to the local receipt number.
		receipt.setLocalReceiptNumber(localReceiptNumber == 0L ? null : localReceiptNumber);
		receipt.setReceiptCode(readString(cur, RECEIPT_CODE));
		receipt.setCashierName(readString(cur, CASHIER_NAME));
		receipt.setCashierInn(readString(cur, CASHIER_INN));
		return receipt;
	}

	/**
	 * Returns a cursor over OPEN receipts of the given type in the current trade object, highest
	 * id first, or null without a helper or trade object. The caller closes it.
	 */
	public Cursor queryOpenByType(ReceiptDtoType type) {
		TradeObjectDto tradeObject = App.getInstance().getCurrentTradeObject();
		if (getHelper() != null && tradeObject != null) {
			return getHelper().getReadableDatabase().query(getTableName(), null,
					String.format("%s = ? AND %s = ? AND %s = ?", STATUS,
							TRADE_OBJECT_ID, RECEIPT_TYPE),
					new String[] { Integer.toString(ReceiptDtoStatus.OPEN.code),
							tradeObject.getId(), Integer.toString(type.code) },
					null, null, String.format("%s DESC", BaseColumns._ID));
		} else {
			return null;
		}
	}

	/**
	 * Like queryOpenByType, but it also includes POSTPONED receipts. The status pair is bracketed
	 * so the OR does not bind to the trade object and type conditions.
	 */
	public Cursor queryOpenOrPostponedByType(ReceiptDtoType type) {
		TradeObjectDto tradeObject = App.getInstance().getCurrentTradeObject();
		if (getHelper() != null && tradeObject != null) {
			return getHelper().getReadableDatabase().query(getTableName(),
					null,
					String.format("(%s = ? OR %s = ?) AND %s = ? AND %s = ?",
							STATUS, STATUS, TRADE_OBJECT_ID, RECEIPT_TYPE),
					new String[] { Integer.toString(ReceiptDtoStatus.OPEN.code),
							Integer.toString(ReceiptDtoStatus.POSTPONED.code),
							tradeObject.getId(),
							Integer.toString(type.code) }, null, null,
					String.format("%s DESC", BaseColumns._ID));
		} else {
			return null;
		}
	}

	/**
	 * Loads all OPEN receipts of the current trade object. A current trade object must be set,
	 * because its id is read without a null check. The cursor is closed even if the query or read
	 * fails.
	 */
	public List<ReceiptDto> loadCache() {
		Cursor cur = null;
		try {
			cur = getHelper().getReadableDatabase().query(getTableName(), null,
					String.format("%s = ? AND %s = ?", STATUS, TRADE_OBJECT_ID),
					new String[] {
							Integer.toString(ReceiptDtoStatus.OPEN.code),
							App.getInstance().getCurrentTradeObject().getId() },
					null, null, null);
			return readAll(cur);
		}
		finally {
			if (cur != null) {
				cur.close();
			}
		}
	}
	/**
	 * Lists receipts in ON_REGISTRATION across all trade objects, because there is no trade-object
	 * filter.
	 */
	public List<ReceiptDto> listOnRegistration()
	{
		Cursor cur = queryWhere(String.format("%s = ?", STATUS),
				new String[] { String.valueOf(ReceiptDtoStatus.ON_REGISTRATION.code) });
		try {
			return readAll(cur);
		}
		finally {
			cur.close();
		}
	}

	/**
	 * Lists queued receipts across all trade objects.
	 */
	public List<ReceiptDto> listQueued()
	{
		Cursor cur = queryWhere(String.format("%s = ?", STATUS),
				new String[] { String.valueOf(ReceiptDtoStatus.QUEUE.code) });
		try {
			return readAll(cur);
		}
		finally {
			cur.close();
		}
	}

	/**
	 * Returns only the first receipt whose recreated-receipt id equals id, or null when none
	 * matches.
	 */
	private ReceiptDto findByRecreatedId(String id) {
		Cursor cur = queryWhere(String.format("%s = ?", RECREATED_RECEIPT_ID),
				new String[] { id});
		try {
			ReceiptDto receipt = null;
			if (cur.moveToNext()) {
				receipt = readReceipt(cur);
			}
			return receipt;
		}
		finally {
			if (cur != null) {
				cur.close();
			}
		}
	}

	/**
	 * Inserts a new OPEN receipt, logs CREATE, and returns the row read back by its new id. The
	 * result carries the generated database id and the values as stored.
	 */
	public ReceiptDto createReceipt(ReceiptDtoType type, String cashierName, String cashierInn) {
		ReceiptDto tempReceipt = buildReceipt(type, cashierName, cashierInn);
		ReceiptHistoryDao hDao = new ReceiptHistoryDao();

		long id = insert(tempReceipt);
		hDao.addAction(Long.toString(id), ReceiptActionType.CREATE,
				getActionTitle(ReceiptActionType.CREATE.getCode()));
		tempReceipt = findById(Long.toString(id));
		return tempReceipt;
	}

	/**
	 * Clears the id and assigns a new external id, OPEN status, the current trade object and
	 * NOT_READY, so the row is inserted as a new local receipt. The passed object is changed in
	 * place.
	 */
	public ReceiptDto createFromDto(ReceiptDto receipt)
	{
		receipt.setId(null);
		receipt.setExternalId(UUID.randomUUID().toString());
		receipt.setStatus(ReceiptDtoStatus.OPEN);
		receipt.setTradeObjectId(App.getInstance().getCurrentTradeObject().getId());
		receipt.setSyncStatus(SyncStatus.NOT_READY.code);
		long id = insert(receipt);
		ReceiptHistoryDao hDao = new ReceiptHistoryDao();
		hDao.addAction(Long.toString(id), ReceiptActionType.CREATE,
				getActionTitle(ReceiptActionType.CREATE.getCode()));
		return findById(Long.toString(id));
	}

	/**
	 * Creates a new receipt that carries over the error entries of receiptId's history with their
	 * original times. It then adds an entry for the new error, followed by CREATE. The source
	 * receipt itself is not changed.
	 */
	public ReceiptDto createWithError(Long receiptId, ReceiptDtoType type, String cashierName, String cashierInn, String error) {
		ReceiptHistoryDao hDao = new ReceiptHistoryDao();
		ReceiptDto tempReceipt = buildReceipt(type, cashierName, cashierInn);
		long id = insert(tempReceipt);
		List<ReceiptHistoryDto> list = hDao.listErrors(String.valueOf(receiptId));
		for (ReceiptHistoryDto action: list) {
			hDao.addActionAt(String.valueOf(id), ReceiptActionType.ERROR, action.getActionDescription(), action.getActionTime());
		}
		hDao.addAction(String.valueOf(id), ReceiptActionType.ERROR, "Ошибка (" + error + ")");
		hDao.addAction(String.valueOf(id), ReceiptActionType.CREATE,
				getActionTitle(ReceiptActionType.CREATE.getCode()));
		tempReceipt = findById(Long.toString(id));
		return tempReceipt;
	}

	/**
	 * Fills a new unsaved receipt with a random external id, a local number from App and a
	 * four-digit code. On a fiscal register it also fills the notification email: the default
	 * customer email preference wins, then the organization's email, and the result is null when
	 * neither is filled.
	 */
	private ReceiptDto buildReceipt(ReceiptDtoType type, String cashierName, String cashierInn) {
		ReceiptDto tempReceipt = new ReceiptDto();
		tempReceipt.setExternalId(UUID.randomUUID().toString());
		tempReceipt.setStatus(ReceiptDtoStatus.OPEN);
		tempReceipt.setTradeObjectId(App.getInstance().getCurrentTradeObject().getId());
		tempReceipt.setSyncStatus(SyncStatus.NOT_READY.code);
		tempReceipt.setReceiptType(type);
		tempReceipt.setDeviceToken(App.getInstance().getDeviceToken());
		tempReceipt.setLocalReceiptNumber(App.nextReceiptNumber());
		tempReceipt.setReceiptCode(generateReceiptCode());
		tempReceipt.setCashierName(cashierName);
		tempReceipt.setCashierInn(cashierInn);

		if (CommonUtils.isFiscalKkt()) {
			OrganizationDao orgDao = new OrganizationDao();
			OrganizationDto org = orgDao.findById(App
					.getInstance().getCurrentTradeObject().getOrganizationId());
			String customerEmail;
			if (!CommonUtils.isEmpty3(PreferenceStore
					.getString(StringPref.DEFAULT_CUSTOMER_EMAIL)))
				customerEmail = PreferenceStore
						.getString(StringPref.DEFAULT_CUSTOMER_EMAIL);
			else
				customerEmail = org.getEmail();
			tempReceipt.setEmailNotificationAddress(CommonUtils
					.isEmpty3(customerEmail) ? null : customerEmail);
		}
		return tempReceipt;
	}

	/**
	 * Returns four random decimal digits, keeping leading zeros, for example "0472". There are
	 * only 10000 possible codes, so two receipts can share one.
	 */
	private String generateReceiptCode() {
		Random rnd = new Random();
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			code.append(rnd.nextInt(10));
		}
		return code.toString();
	}

	private static final String TABLE_NAME = "receipt_table";

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	/**
	 * Converts a receipt into column values. The id is put only when set, so an insert without an
	 * id lets SQLite assign it. The receipt type must be non-null, because its code is read
	 * without a check.
	 */
	protected ContentValues toValues(ReceiptDto receipt) {
		ContentValues cv = new ContentValues();
		if (receipt.getId() != null)
			cv.put(BaseColumns._ID, receipt.getId());
		cv.put(RECEIPT_NUMBER, receipt.getReceiptNumber());
		cv.put(RECEIPT_TYPE, receipt.getReceiptType().getCode());
		putDecimal(cv, TOTAL_AMOUNT, receipt.getTotalAmount());
		putDecimal(cv, CASH_AMOUNT, receipt.getCashAmount());
		putDecimal(cv, CARD_AMOUNT, receipt.getCardAmount());
		putDecimal(cv, CASHOUT_AMOUNT, receipt.getCashOutAmount());
		putDecimal(cv, DISCOUNT, receipt.getDiscount());
		cv.put(DISCOUNT_TYPE,
				receipt.getDiscountType() != null ? receipt.getDiscountType().getCode() : null);
		cv.put(STATUS, receipt.getStatus() != null ? receipt.getStatus().getCode() : null);
		cv.put(STATUS_TIME, receipt.getStatusTime());
		cv.put(URL_LINK, receipt.getUrl());
		cv.put(TRADE_OBJECT_ID, receipt.getTradeObjectId());
		putDecimal(cv, CHANGE, receipt.getChange());
		cv.put(KKM_ID, receipt.getKkmId());
		cv.put(SYNC_STATUS, receipt.getSyncStatus());
		cv.put(EMAIL_NOTIFICATION_ADDRESS, receipt.getEmailNotificationAddress());
		cv.put(PHONE_NOTIFICATION_ADDRESS, receipt.getPhoneNotificationAddress());
		cv.put(CUSTOMER_NAME, receipt.getCustomerName());
		cv.put(CUSTOMER_ADDRESS, receipt.getCustomerAddress());
		cv.put(CUSTOMER_NOTE, receipt.getCustomerNote());
		cv.put(CUSTOMER_INN, receipt.getCustomerInn());
		cv.put(SHIFT_NUMBER, receipt.getShiftNumber());
		cv.put(CARD_TRANSACTION_ID, receipt.getCardTransactionId());
		cv.put(CARD_READER_PROVIDER,
				receipt.getCardReaderProvider() != null ? receipt.getCardReaderProvider().code : null);
		cv.put(LOCATION, receipt.getLocation());
		// Replaces a non-sorted payment map with a TreeMap before serializing, so the JSON keys
		// follow sorted order. This also changes the field on the passed receipt.
		if (receipt.getPaymentAmountsInfo() != null && !(receipt.getPaymentAmountsInfo() instanceof TreeMap)) {
			receipt.setPaymentAmountsInfo(new TreeMap<>(receipt.getPaymentAmountsInfo()));
		}
		cv.put(PAYMENT_AMOUNTS_INFO,
				JsonUtils.toJson(receipt.getPaymentAmountsInfo()));
		cv.put(EXTERNAL_ID, receipt.getExternalId());
		cv.put(SLIP_PRINTED, booleanToInt(receipt.isSlipPrinted()));
		cv.put(RECEIPT_PRINTED, booleanToInt(receipt.isReceiptPrinted()));
		cv.put(HEADERS, toJsonArray(receipt.getHeaders()));
		cv.put(FOOTERS, toJsonArray(receipt.getFooters()));
		cv.put(FISCAL_SIGN, receipt.getFiscalSign());
		cv.put(FISCAL_DOCUMENT_NUMBER, receipt.getFiscalDocumentNumber());
		cv.put(FISCAL_DRIVE_NUMBER, receipt.getFiscalDriveNumber());
		cv.put(FISCAL_RECEIPT_TIME, receipt.getFiscalReceiptTime());
		// When the tax system is null, the key is left out entirely instead of being written as
		// NULL.
		if (receipt.getTaxSystem() != null)
			cv.put(TAX_SYSTEM_CODE, receipt.getTaxSystem().getCode());
		cv.put(ONLINE_ORDER_ID, receipt.getOnlineOrderId());
		cv.put(LOYALTY_CLIENT_ID, receipt.getLoyaltyClientId());
		cv.put(LOYALTY_POINTS, receipt.getLoyaltyPoints());
		cv.put(LOYALTY_INFO, receipt.getLoyaltyInfo());
		cv.put(CUSTOMER_PASSPORT, receipt.getCustomerPassport());
		cv.put(DEVICE_TOKEN, receipt.getDeviceToken());
		cv.put(FP_ID, receipt.getFpId());
		cv.put(RECREATED_RECEIPT_ID, receipt.getRecreatedReceiptId());
		cv.put(MAIN_RECEIPT_ID, receipt.getMainReceiptId());
		cv.put(ERROR, receipt.getError());
		cv.put(LOCAL_RECEIPT_NUMBER, receipt.getLocalReceiptNumber());
		cv.put(RECEIPT_CODE, receipt.getReceiptCode());
		cv.put(CASHIER_NAME, receipt.getCashierName());
		cv.put(CASHIER_INN, receipt.getCashierInn());
		return cv;
	}

	/**
	 * Returns the new status description when the status changed, and "" otherwise. The text is
	 * built as ", <description>" and the leading ", " is then removed. For example, a change to
	 * CLOSED yields CLOSED's description alone. CLOUD uses a fixed text instead of its enum
	 * description.
	 */
	private String describeStatusChange(ReceiptDto oldValue, ReceiptDto newValue) {
		String action = "";
		if(!oldValue.getStatus().equals( newValue.getStatus())){
			action = String.format("%s, %s", action, (newValue.getStatus() == ReceiptDtoStatus.CLOUD ?"готов к выгрузке на фискальный процессинг":newValue.getStatus().description));
		}

		return action.replaceFirst(", ", "");
	}

	/**
	 * Bundles the receipt with its full history and its open items for sending. The items are
	 * freshly loaded objects, so removing data-matrix values here does not change the stored
	 * items.
	 */
	public AddReceiptRequest buildAddRequest(ReceiptDto receipt) {
		ReceiptItemDao iDao = new ReceiptItemDao(getHelper());
		ReceiptHistoryDao hDao = new ReceiptHistoryDao(getHelper());

		List<ReceiptHistoryDto> history = hDao.listHistory(String
				.valueOf(receipt.getId()));

		List<ReceiptItemDto> items = iDao.listOpenItems(String.valueOf(receipt
				.getId()));

		if (!PreferenceStore.getBool(BoolPref.MARKING_CONTROL)) {
			// если контроль маркированной продукции отключен - удаляем данные датаматрикса
			for (ReceiptItemDto item : items) {
				item.setDataMatrix(null);
			}
		}

		// Clears the sync status on the caller's receipt object only. This is not written to the
		// table.
		receipt.setSyncStatus(null);

		return new AddReceiptRequest(receipt, items, history);
	}

	/**
	 * Stores a received receipt with its items, and returns the new receipt or null. Receipts with
	 * no type, ENTRY_CASH or PAY_CASH are skipped. The receipt is inserted through a new
	 * ReceiptTable on the application database, not through this instance's helper.
	 */
	public ReceiptDto saveBundle(ReceiptBundle bundle) {
		try {
			ReceiptDtoType receiptType = bundle.getReceipt().getReceiptType();
			if (receiptType == null || receiptType == ReceiptDtoType.ENTRY_CASH || receiptType == ReceiptDtoType.PAY_CASH) {
				// такие чеки не создаем
				return null;
			}

			ReceiptItemDao iDao = new ReceiptItemDao();
			ReceiptDto tempReceipt = new ReceiptTable().createFromDto(bundle.getReceipt());

			// Each item is linked to the new id and opened before insert. A failing item is
			// reported and logged, and the loop moves on, so the receipt can be saved with fewer
			// items than the bundle had.
			for (ReceiptItemDto item : bundle.getReceiptItems())
			{
				try
				{
					item.setReceiptId(tempReceipt.getId());
					item.setStatus(ReceiptItemDtoStatus.OPEN);
					iDao.insert(item);
				}
				catch (Exception e) {
					AppUtils.showBigTextNotification("Ошибка при добавлении позиции", e.getMessage() + "\n" + item.getDescription());
					Logger2.logError(e);
				}
			}
			return tempReceipt;

		}
		catch (Throwable e)
		{
			AppUtils.showNotification("Ошибка при добавлении чека", e.getMessage());
			Logger2.logError(e);
			return null;
		}
	}

	/**
	 * Maps an action code to its localized history title. Codes other than CREATE, UPDATE, DELETE
	 * and CARD_ACTION give "".
	 */
	private String getActionTitle(int action){
		Resources resources =  App.getInstance().getApplicationContext().getResources();
		if (action == ReceiptActionType.CREATE.getCode())
			return resources.getString(R.string.receipt_history_receipt_created);
		if (action == ReceiptActionType.UPDATE.getCode())
			return resources.getString(R.string.receipt_history_receipt_updated);
		if (action == ReceiptActionType.DELETE.getCode())
			return resources.getString(R.string.receipt_history_receipt_deleted);
		if (action == ReceiptActionType.CARD_ACTION.getCode())
			return resources.getString(R.string.receipt_history_receipt_card_action);
		return "";
	}

	/**
	 * Lists synchronized receipts across all trade objects.
	 */
	public List<ReceiptDto> listSynchronized()
	{
		Cursor cur = queryWhere(String.format("%s = ?", SYNC_STATUS), new String[] { String.valueOf(SyncStatus.SYNCHRONIZED.code) });
		try {
			return readAll(cur);
		}
		finally {
			cur.close();
		}
	}

	/**
	 * Deletes all synchronized rows in one statement. Unlike removeReceipt, it does not touch
	 * their items, history or recreated links. It then notifies the table URI so observers reload.
	 */
	public void clearSynchronized()
	{
		getHelper().getWritableDatabase().delete(getTableName(), String.format("%s = ?", SYNC_STATUS), new String[] { String.valueOf(SyncStatus.SYNCHRONIZED.code) });
		App.notifyUriChanged(getNotifyUri());
	}
}
