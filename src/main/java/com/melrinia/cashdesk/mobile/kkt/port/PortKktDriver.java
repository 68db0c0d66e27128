/*
 * Drives a fiscal register over a Bluetooth or TCP/IP transport, turning each driver call into one
 * or more device commands sent through port.execute. The constructor opens the link, ends any
 * document left open, registers the cashier, reads the print width, builds the VAT table and
 * clears pending fiscal data, and later methods rely on that state. Fiscal receipts follow a fixed
 * order: write fiscal data, open the check, register items or the correction, total, close, and on
 * failure send a cancel. Non-fiscal printing goes through printNonfiscalLines and showMessage,
 * which wrap lines in an open/close pair and cut them to printColumns.
 */
package com.melrinia.cashdesk.mobile.kkt.port;

import com.melrinia.cashdesk.client.bean.DiscountType;
import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.egais.simplexml.Cheque;
import com.melrinia.cashdesk.egais.simplexml.ChequeResponse;
import com.melrinia.cashdesk.hardware.port.command.ReportXCommand;
import com.melrinia.cashdesk.hardware.port.command.ReportZCommand;
import com.melrinia.cashdesk.hardware.port.command.CloseNonfiscalCheckCommand;
import com.melrinia.cashdesk.hardware.port.command.CorrectionCommand;
import com.melrinia.cashdesk.hardware.port.command.DepositCommand;
import com.melrinia.cashdesk.hardware.port.command.OpenNonfiscalCheckCommand;
import com.melrinia.cashdesk.hardware.port.command.PayoutCommand;
import com.melrinia.cashdesk.hardware.port.command.PrintBarcodeCommand;
import com.melrinia.cashdesk.hardware.port.command.PrintDividingLineCommand;
import com.melrinia.cashdesk.hardware.port.command.PrintNonfiscalTextCommand;
import com.melrinia.cashdesk.hardware.port.command.ProgrammingRequest;
import com.melrinia.cashdesk.hardware.port.command.ReadInnRequest;
import com.melrinia.cashdesk.hardware.port.command.SaleRegistrationRequest;
import com.melrinia.cashdesk.hardware.port.command.TotalRequest;
import com.melrinia.cashdesk.hardware.port.command.WriteFiscalCheckDataRequest;
import com.melrinia.cashdesk.hardware.port.command.CheckStatusCommand;
import com.melrinia.cashdesk.hardware.port.command.CloseFiscalCheckCommand;
import com.melrinia.cashdesk.hardware.port.command.DiagnosticInfoCommand;
import com.melrinia.cashdesk.hardware.port.command.FnOfdConnectionStatusCommand;
import com.melrinia.cashdesk.hardware.port.command.GetFnInfoCommand;
import com.melrinia.cashdesk.hardware.port.command.CancelFiscalCheckCommand;
import com.melrinia.cashdesk.hardware.port.command.CashierRegistrationCommand;
import com.melrinia.cashdesk.hardware.port.command.OpenFiscalCheckCommand;
import com.melrinia.cashdesk.hardware.port.command.PaperFeedCommand;
import com.melrinia.cashdesk.hardware.port.response.CheckStatusResponse;
import com.melrinia.cashdesk.hardware.port.response.CloseFiscalCheckResponse;
import com.melrinia.cashdesk.hardware.port.response.DiagnosticInfoResponse;
import com.melrinia.cashdesk.hardware.port.response.Programming;
import com.melrinia.cashdesk.hardware.port.response.FnStatusOfdConnectionResponse;
import com.melrinia.cashdesk.hardware.port.response.GetFnInfoResponse;
import com.melrinia.cashdesk.hardware.port.common.CheckDataType;
import com.melrinia.cashdesk.hardware.port.common.CheckType;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.CashierInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktDeviceInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.port.PortConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.port.PortConnectionType;
import com.melrinia.cashdesk.mobile.kkt.receipts.SlipPrinter;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.EnumVat;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;
import com.melrinia.cashdesk.mobile.models.UtmRegistration;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DateFormats;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Each method sends its commands synchronously through the single transport held in port, so calls
 * on one instance depend on the device state left by the previous call.
 */
public class PortKktDriver implements KktDriver {
	private PortConnectionSettings portSettings;
	/**
	 * Chosen in the constructor from the connection type and shared by every method; disconnect()
	 * closes it.
	 */
	private KktTransport port;
	/**
	 * Used both as the cashier code and password at registration and as the operator code when
	 * opening fiscal checks.
	 */
	private static String defaultCode = "30";
	/**
	 * Translates the application's calculation-method code into the device's payment-subject code,
	 * e.g. 0 becomes 4 and 4 becomes 5. A code outside 0 to 6 gets null from the map.
	 */
	private static final Map<Integer, Integer> calcMethodCodes = new HashMap<Integer, Integer>() {{
		put(0, 4);
		put(1, 1);
		put(2, 2);
		put(3, 3);
		put(4, 5);
		put(5, 6);
		put(6, 7);
	}};
	/**
	 * Read from the device's PrintColumns setting at construction. getLineWidth returns
	 * it, and every printed line is centred or cut to this width.
	 */
	private int printColumns;
	/**
	 * Maps a whole-number VAT rate to the device department number used in sale registration and
	 * correction. The null key is allowed by HashMap and catches items with no VAT value. A rate
	 * with no entry makes the receipt methods throw.
	 */
	private Map<Integer, Integer> vatCodes;

	/**
	 * Construction needs a live device: it connects immediately and runs the whole setup sequence,
	 * so a failure here leaves no usable driver.
	 */
	public PortKktDriver(KktProfile profile) throws IOException {

		// The profile's settings string is JSON and decides both the transport type and its
		// address.
		portSettings = JsonUtils.fromJson(profile.getSettings(), PortConnectionSettings.class);

		if (portSettings.getConnectionType() == PortConnectionType.BLUETOOTH) {
			port = new BluetoothTransport(portSettings.getDevice());
		} else if (portSettings.getConnectionType() == PortConnectionType.TCP_IP) {
			port = new SocketTransport(portSettings.getHost(), portSettings.getPort());
		}
		port.connect();
		// Any RuntimeException from the setup steps disconnects the transport before it is
		// rethrown, so a failed construction does not leave the link open.
		try {

		// A document is still open: state 9 is closed as non-fiscal, anything else is cancelled
		CheckStatusResponse status = port.execute(new CheckStatusCommand());
		// Session state 0 means nothing is open, so no close or cancel is sent.
		if (status.getSessionState() > 0) {
			if (status.getSessionState() == 9)
				port.execute(new CloseNonfiscalCheckCommand());
			else
				port.execute(new CancelFiscalCheckCommand());
		}

		// Writes the current application cashier's name into operator slot 29 before the cashier
		// registration below.
		port.execute(new ProgrammingRequest("OperName", "29", App.getInstance().getCashierName()));
		Programming printColumnsReply = port.execute(new ProgrammingRequest("PrintColumns", "0"));
		String printColumnsText = printColumnsReply.getValue();
		// A non-numeric PrintColumns reply throws NumberFormatException here, which the catch
		// turns into a disconnect and rethrow.
		printColumns = Integer.valueOf(printColumnsText);
		port.execute(new CashierRegistrationCommand(defaultCode, defaultCode));

		String ni = port.execute(new ProgrammingRequest("NetInterfaceToUse", "0")).getValue();
		// Only an interface value of "3" triggers the flush; any other value leaves the transport
		// buffer alone.
		if (ni.equals("3")) {
			port.flush();
		}
		vatCodes = new HashMap<>();
		vatCodes.put(20, 1);
		vatCodes.put(10, 2);
		vatCodes.put(0, 3);
		vatCodes.put(null, 4);
		vatCodes.put(120, 5);
		vatCodes.put(110, 6);
		vatCodes.put(18, 7);
		vatCodes.put(118, 8);

		// Clears any fiscal check data left on the device so the first receipt starts without
		// stale contact or correction fields.
		port.execute(new WriteFiscalCheckDataRequest(CheckDataType.DELETE_DATA, "0"));
		} catch (RuntimeException e) {
			port.disconnect();
			throw e;
		}
	}

	@Override
	public Integer getLineWidth() {
		return printColumns;
	}

	@Override
	public AdditionalRequisites getAdditionalRequisites() {
		throw new RuntimeException("Операция не поддерживается");
	}

	@Override
	public AdditionalRequisites setAdditionalRequisites(AdditionalRequisites additionalRequisites) {
		throw new RuntimeException("Операция не поддерживается");
	}

	@Override
	public void closeShift() {
		throw new RuntimeException("Операция не поддерживается");
	}

	@Override
	public void openCashDrawer() {
		port.execute(new ReportXCommand());
	}

	@Override
	public void connect() {
		port.execute(new OpenFiscalCheckCommand(defaultCode, CheckType.SHIFT_OPEN));
	}


	@Override
	public void openShift() {
		port.execute(new ReportZCommand());
	}

	@Override
	public TrailingInfo getTrailingInfo() {
		List<String> header = new ArrayList<>();
		List<String> footer = new ArrayList<>();
		TrailingInfo trailingInfo = new TrailingInfo(header, footer, getLineWidth());
// Header:
		header.add (port.execute(new ProgrammingRequest("Header","0")).getValue());
		header.add (port.execute(new ProgrammingRequest("Header","1")).getValue());
//Footer:
		for (int i = 0; i < 10; i++) {
			footer.add (port.execute(new ProgrammingRequest("Footer", Integer.toString(i))).getValue());
		}
		return trailingInfo;
	}

	@Override
	public void setTrailingInfo(TrailingInfo trailingInfo) {
// Header:
		port.execute(new ProgrammingRequest("Header","0",trailingInfo.getRowsListHeader().get(0)));
		port.execute(new ProgrammingRequest("Header","1",trailingInfo.getRowsListHeader().get(1)));
//Footer:
		for (int i = 0; i < 10; i++) {
			port.execute(new ProgrammingRequest("Footer", Integer.toString(i),trailingInfo.getRowsListFooter().get(i)));
		}
	}

	@Override
	public List<CashierInfo> findCashiers(String query) {
		List<CashierInfo> result = new ArrayList<>();
		// Reads operator-name slots 0 to 29 and returns all thirty, each paired with its slot
		// index.
		for (int i = 0; i < 30; i++) {
			result.add(new CashierInfo(port.execute(new ProgrammingRequest("OperName", Integer.toString(i))).getValue(),i));
		}
		return result;
	}

	@Override
	public CashierInfo updateCashier(CashierInfo cashierInfo) {
		throw new RuntimeException("Операция не поддерживается");
	}

	@Override
	public void reset() {
		throw new RuntimeException("Операция не поддерживается");
	}

	@Override
	public FnInfo getFnInfo() {
		FnInfo fnInfo = new FnInfo();
		GetFnInfoResponse getFnInfoResponse = port.execute(new GetFnInfoCommand());
		// fnNumber stays unset when the response field is empty; a non-numeric value makes
		// Long.valueOf throw.
		if (!CommonUtils.isEmpty3(getFnInfoResponse.getFnVersion())) {
			fnInfo.setFnNumber(Long.valueOf(getFnInfoResponse.getFnVersion()));
		}
		return fnInfo;
	}

	@Override
	public KktInfo getKktInfo() {
		KktInfo kktInfo = new KktInfo();
		DiagnosticInfoResponse diagnosticInfoResponse = port.execute(new DiagnosticInfoCommand());
		kktInfo.setModel(diagnosticInfoResponse.getDeviceModel());
		kktInfo.setFactoryNumber(diagnosticInfoResponse.getOfdVersion());
		// The INN takes a separate request after the diagnostic info.
		kktInfo.setInn(port.execute(new ReadInnRequest()).getInn());
		return kktInfo;
	}

	@Override
	public boolean checkShiftDate(Date date, boolean openIfCurrent) {
		throw new RuntimeException("Операция не поддерживается");
	}

	@Override
	public ShiftState getShiftState() {
		GetFnInfoResponse i = port.execute(new GetFnInfoCommand());
		return new ShiftState (i.getFnDocumentCount().intValue()>0, (long) i.getFnValidityDays().intValue(), (long) i.getFnRemainingCount().intValue());
	}

	@Override
	public void setOperationMode(int mode) {
		throw new RuntimeException("Операция не поддерживается");
	}

	@Override
	public void addNomenclature(NomenclatureDto nomenclature) {
		// Prints a price label as one non-fiscal document: trade object name, item name, barcode,
		// price and a dividing line, all between the open and close commands.
		port.execute(new OpenNonfiscalCheckCommand(true));
		printText(App.getInstance().getCurrentTradeObject().getName());
		printText(nomenclature.getName());
		port.execute(new PrintBarcodeCommand(2, nomenclature.getBarcode()));
		printText("Цена, руб.");
		printText( MoneyFormat.formatMoneyWithCurrency(nomenclature.getSellingPrice(), ""));
		port.execute(new PrintDividingLineCommand(1));
		port.execute(new CloseNonfiscalCheckCommand());
	}

	@Override
	@SneakyThrows
	public ClosedReceiptInfo printReceipt(List<ReceiptItemDto> receiptItems, ReceiptDto receiptInfo, boolean eklzOnly) {
		// The receipt id as a string keys both the block check and the rounding lookup.
		String documentInfo = String.valueOf(receiptInfo.getId());

		CommonUtils.ensureNotBlocked(documentInfo);

		// Не пробиваем чек, если после округления остался остаток
		ReceiptItemDao itemDao = new ReceiptItemDao();
		BigDecimal roundingDifference = itemDao.roundingDifference(documentInfo);
		// compareTo is used so that a difference of 0.00 counts as zero; equals would treat 0 and
		// 0.00 as different.
		if (BigDecimal.ZERO.compareTo(roundingDifference) != 0) {
			throw new Exception(App.getInstance().getString(R.string.rounding_not_support));
		}

		// connect() opens the shift on this device
		if (!getShiftState().isOpen()) {
			connect();
		}
		try {
			ReceiptDtoType receiptDtoType = ReceiptDtoType.fromCode(receiptInfo.getReceiptType().getCode());
			// Получение типа чека
			CheckType checkType = null;
			switch (receiptDtoType) {
				case SALE:
					checkType= CheckType.SALES;
					break;
				case SALE_RETURN:
					checkType= CheckType.RETURN_SALES;
					break;
				case PURCHASE:
					checkType= CheckType.PURCHASES;
					break;
				case PURCHASE_RETURN:
					checkType= CheckType.RETURN_PURCHASES;
					break;
			}
			String contact = "";
			// Clearing fiscal data first stops a contact written for an earlier receipt from being
			// attached to this one.
			port.execute(new WriteFiscalCheckDataRequest(CheckDataType.DELETE_DATA, "0"));
			// Email wins over phone: only one contact is written to the device, and only the email
			// when both are present.
			if (!CommonUtils.isNullOrBlank(receiptInfo.getEmailNotificationAddress())) {
				contact = receiptInfo.getEmailNotificationAddress();
				port.execute(new WriteFiscalCheckDataRequest(CheckDataType.EMAIL, contact));
			} else if (!CommonUtils.isNullOrBlank(receiptInfo.getPhoneNotificationAddress())) {
				contact = receiptInfo.getPhoneNotificationAddress();
				port.execute(new WriteFiscalCheckDataRequest(CheckDataType.GSM_NUMBER, contact));
			}
			if (CommonUtils.isNullOrBlank(contact)) contact = "";
			port.execute(new OpenFiscalCheckCommand(defaultCode, checkType, contact, receiptInfo.getTaxSystem().getValueForKkt(), receiptInfo.getCashierName(), receiptInfo.getCashierInn()));
			for (ReceiptItemDto item : receiptItems) {
				// The VAT value is cut to an int before lookup, e.g. 20 resolves to department 1
				// and a null VAT to 4. A rate such as 5 has no entry and throws, which the catch
				// below answers with a cancel.
				Integer resolvedVAT = vatCodes.get(item.getVatValue() == null ? null : item.getVatValue().intValue());
				if (resolvedVAT == null) {
					throw new Exception(App.getInstance().getString(R.string.vat_error));
				}
				SaleRegistrationRequest sr = new SaleRegistrationRequest();
				sr.setArticleCode(item.getDescription());
				sr.setDepartment(resolvedVAT);
				sr.setQuantity(item.getQuantity());
				sr.setPrice(item.getPriceDiscounted());
				sr.setSurcharge(item.getPriceForAllDiscounted());
				sr.setItemTypeCode(item.getPaymentSubject().getCode());
				sr.setPaymentSubjectCode(calcMethodCodes.get(item.getCalculationMethod().getCode()));
				// Only percentage discounts send the discount fields; other discount types
				// register the item with discounted price and sum alone.
				if (item.getDiscountType() == DiscountType.PERCENT) {
					sr.setPaymentType(2);
					sr.setDiscount(item.getDiscount());
					sr.setSum(item.getDiscountForAllItems());
				}
				// Marked goods carry their GTIN and serial in the unit-name and comment fields of
				// the same registration.
				if (item.isMarkType()) {
					sr.setTaxRateCode(17485);
					sr.setUnitName(item.getGtin());
					sr.setComment(item.getSerial());
				}
				port.execute(sr);
			}
			BigDecimal total = null;
			// One total command is sent per payment description, each mapped to the device payment
			// code.
			for (String s : receiptInfo.getPaymentAmountsInfo().keySet()) {
				total = port.execute(new TotalRequest(PaymentType.fromDescription(s).getCode(), receiptInfo.getPaymentAmountsInfo().get(s))).getAmount();
			}
			CloseFiscalCheckResponse closeFiscalCheckResponse = port.execute(new CloseFiscalCheckCommand());
			// Fiscal data is cleared again after closing so this receipt's contact is not left for
			// the next document.
			port.execute(new WriteFiscalCheckDataRequest(CheckDataType.DELETE_DATA, "0"));
			return new ClosedReceiptInfo(Long.valueOf(closeFiscalCheckResponse.getShiftNumber()), total,
					Long.valueOf(closeFiscalCheckResponse.getCheckAmount()), Long.valueOf(closeFiscalCheckResponse.getShiftNumber()), 0L, Long.valueOf(closeFiscalCheckResponse.getFiscalSign()), Calendar.getInstance());
		} catch (Exception e) {
			// Any failure after the shift check sends a cancel so the device is not left with a
			// half-built check. The original exception is rethrown whether or not the cancel
			// succeeds.
			try {
				port.execute(new CancelFiscalCheckCommand());
			} catch (Exception e1) {
				Logger2.logError(e);
			}
			throw e;
		}
	}

	@Override
	public ClosedReceiptInfo depositCash(String firstHeader, String secondHeader, BigDecimal amount) {
		// The deposit is registered first. Text is printed only when either string is non-empty,
		// secondHeader before firstHeader.
		port.execute(new DepositCommand(amount));
		// Если переданы какие-то строки текста, печатаем нефискально
		if (!CommonUtils.isEmpty3(firstHeader) || !CommonUtils.isEmpty3(secondHeader)) {
			port.execute( new OpenNonfiscalCheckCommand(true));
			port.execute(new PrintNonfiscalTextCommand(secondHeader));
			port.execute(new PrintNonfiscalTextCommand(firstHeader));
			port.execute(new CloseNonfiscalCheckCommand());
		}

		// Returns an empty result; the device reply to the deposit is not read.
		return new ClosedReceiptInfo();
	}

	@Override
	public ClosedReceiptInfo payOutCash(String firstHeader, String secondHeader, BigDecimal amount) {
		// The payout is registered first. Text is printed only when either string is non-empty,
		// secondHeader before firstHeader.
		port.execute(new PayoutCommand(amount));

		// Если переданы какие-то строки текста, печатаем нефискально
		if (!CommonUtils.isEmpty3(firstHeader) || !CommonUtils.isEmpty3(secondHeader)) {
			port.execute( new OpenNonfiscalCheckCommand(true));
			port.execute(new PrintNonfiscalTextCommand(secondHeader));
			port.execute(new PrintNonfiscalTextCommand(firstHeader));
			port.execute(new CloseNonfiscalCheckCommand());
		}


		// Returns an empty result; the device reply to the payout is not read.
		return new ClosedReceiptInfo();
	}

	@Override
	@SneakyThrows
	public ClosedReceiptInfo printCorrectionReceipt(BigDecimal amount, ReceiptDtoType type,
			CorrectionPaymentType paymentType, EnumVat vat,
			CorrectionReason reason, String description, long documentDate,
			String documentNumber, TaxSystemCodeDto taxSystemCode, boolean print) {
		// Only the two correction types map to a check type; every other type is rejected before
		// anything is sent to the device.
		CheckType checkType = null;
		switch (type) {
			case CORRECTION_SALE:
				checkType = CheckType.SALES_CORRECTION;
				break;

			case CORRECTION_PURCHASE:
				checkType = CheckType.PURCHASES_CORRECTION;
				break;
		}

		if (checkType == null) {
			throw new Exception("Неподдерживаемый тип коррекции");
		}
		try {
			// Correction fields are written before the check is opened, in the order reason,
			// description, date, number.
			port.execute(new WriteFiscalCheckDataRequest(CheckDataType.CORRECTION, String.valueOf(reason.getValue())));
			// The description is split at 128 characters: 200 characters become 128 in the first
			// field and 72 in the second. Exactly 128 characters go to the else branch and send an
			// empty second field.
			if (description.length()<128) {
				port.execute(new WriteFiscalCheckDataRequest(CheckDataType.CORRECTION_DESC1, description));
			} else {
				port.execute(new WriteFiscalCheckDataRequest(CheckDataType.CORRECTION_DESC1, description.substring(0,128)));
				port.execute(new WriteFiscalCheckDataRequest(CheckDataType.CORRECTION_DESC2, description.substring(128)));
			}
			// The document date is epoch milliseconds, formatted in the device's default time zone
			// as day-month-two-digit-year.
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yy");
			port.execute(new WriteFiscalCheckDataRequest(CheckDataType.DOCUMENT_DATE, formatter.format(new Date(documentDate))));
			port.execute(new WriteFiscalCheckDataRequest(CheckDataType.DOCUMENT_NUMBER, documentNumber));

			// Открываем чек
			port.execute(new OpenFiscalCheckCommand(defaultCode, checkType, "", taxSystemCode.getValueForKkt(), App.getInstance().getCashierName(), App.getInstance().getInn()));

			// Same lookup as in printReceipt: a null VAT value uses the null key, and a rate
			// without an entry aborts and cancels the open check.
			Integer resolvedVAT = vatCodes.get(vat.getValue() != null ? vat.getValue().intValue() : null);
			if (resolvedVAT == null) {
				throw new Exception(App.getInstance().getString(R.string.vat_error));
			}

			CorrectionCommand sr = new CorrectionCommand();
			// Any payment type other than CARD is sent as 0.
			sr.setCorrectionType(paymentType == CorrectionPaymentType.CARD ? 1 : 0);
			sr.setTotal(amount);

			BigDecimal vatAmount = CommonUtils.getVatAmount(vat.getValue(), amount);
			switch (vat) {
				case VAT_120:
					sr.setCreditSum(vatAmount);
					break;
				case VAT_20:
					sr.setCashSum(vatAmount);
					break;
				case VAT_110:
					sr.setOtherSum(vatAmount);
					break;
				case VAT_10:
					sr.setCardSum(vatAmount);
					break;
				case VAT_0:
					sr.setPrepaymentSum(vatAmount);
					break;
				case VAT_NOT:
					sr.setPostpaymentSum(vatAmount);
					break;
			}
			port.execute(sr);

			// Закрываем чек
			CloseFiscalCheckResponse response = port.execute(new CloseFiscalCheckCommand());

			return new ClosedReceiptInfo(Long.valueOf(response.getShiftNumber()), null, Long.valueOf(response.getCheckAmount()), Long.valueOf(response.getShiftNumber()), 0L, Long.valueOf(response.getFiscalSign()), Calendar.getInstance());
		} catch (Exception e) {
			try {
				port.execute(new CancelFiscalCheckCommand());
			} catch (Exception e1) {
				Logger2.logError(e);
			}
			throw e;
		}
	}

	@Override
	public void printSlipContent(String slipContent, String header) {
		// The -1 limit keeps trailing empty lines, which are printed as paper feeds. header is
		// not sent.
		printFooter(Arrays.asList(slipContent.split("\n", -1)));
	}

	@Override
	public OfdSettings getOfdSettings() {
		// Each OFD field is a separate programming read, so four round trips are made.
		String ofdName = port.execute(new ProgrammingRequest("DtOFD","0")).getValue();
		String serverAddress = port.execute(new ProgrammingRequest("DtServerAddress","0")).getValue();
		String serverPort = port.execute(new ProgrammingRequest("DtServerPort","0")).getValue();
		// An empty port value gives 0; a non-numeric value throws NumberFormatException.
		int ofdPort = CommonUtils.isEmpty3(serverPort) ? 0 : Integer.valueOf(serverPort);
		String ofdInn = port.execute(new ProgrammingRequest("DtINNOFD","0")).getValue();
		return new OfdSettings(ofdName, ofdInn, serverAddress, ofdPort);
	}

	@Override
	public void setOfdSettings(OfdSettings ofdSettings) {
		throw new RuntimeException("Операция не поддерживается");
	}

	@Override
	public void cancelReceipt() {
		// Builds a non-fiscal report from the FN connection status: a centred title, a blank feed,
		// the date line only when a last-message date exists, two counter lines and a closing
		// blank.
		FnStatusOfdConnectionResponse fnStatusOfdConnectionResponse = port.execute(new FnOfdConnectionStatusCommand());
		List<String> footer = new ArrayList<>();
		footer.add(CommonUtils.center("Связь с ОФД", getLineWidth()));
		footer.add("");
		if (fnStatusOfdConnectionResponse.getLastMessageDate() != null) {
			footer.add("ФД НЕ ПЕРЕДАНЫ С " + new SimpleDateFormat("dd.MM.yy").format(fnStatusOfdConnectionResponse.getLastMessageDate()));
		}
		footer.add("ПЕРВЫЙ ФД: " + fnStatusOfdConnectionResponse.getOfdMessagesCount());
		footer.add("НЕПЕРЕДАННЫХ ФД: " + fnStatusOfdConnectionResponse.getOfdConnectionStatus());
		footer.add("");
		printNonfiscalLines(footer);
	}

	/**
	 * A null or empty list sends nothing, not even the open and close commands.
	 */
	private void printNonfiscalLines(List<String> lines) {
		if (lines == null || lines.isEmpty()) {
			return;
		}

		port.execute( new OpenNonfiscalCheckCommand(true));
		// Each line goes through showMessage, so blank lines become one-line paper feeds and long
		// lines are cut to the print width.
		for (String line : lines) {
			showMessage(line);
		}
		port.execute(new CloseNonfiscalCheckCommand());
	}

	@Override
	public void printSlip(Slip slip, boolean printSecondCopy, long secondCopyDelay) throws InterruptedException {
		// Prints once. With printSecondCopy it waits secondCopyDelay milliseconds and then prints the
		// same slip again.
		printFooter(SlipPrinter.buildSlipLines(slip, getLineWidth(), false));
		if (printSecondCopy) {
			// The sleep runs between the two copies and blocks the calling thread for
			// secondCopyDelay milliseconds.
			if (printSecondCopy) {
				Thread.sleep(secondCopyDelay);
			}
			// The slip lines are rebuilt for the second copy rather than reused from the first
			// print.
			printFooter(SlipPrinter.buildSlipLines(slip, getLineWidth(), false));
		}
	}

	@Override
	public void printDocument(ReceiptDto receiptDto) {
	}

	@Override
	public void disconnect() {
		port.disconnect();
	}

	@Override
	public void printDocumentCopy(int documentNumber) {
	}

	@Override
	public KktDeviceInfo getDeviceInfo() {
		return null;
	}

	@Override
	public String getSerialNumber() {
		return null;
	}

	@Override
	public String getFirmwareVersion() {
		return "ПОРТ";
	}

	@Override
	public void printLines(List<String> list) {
		printNonfiscalLines(list);
	}

	@Override
	public void showMessage(String message) {
		// Null or blank text feeds one line instead of printing. Other text is cut to the width,
		// e.g. a 40-character line at width 32 prints its first 32 characters.
		if (CommonUtils.isNullOrBlank(message)) {
			port.execute(new PaperFeedCommand(1));
		} else {
			port.execute(new PrintNonfiscalTextCommand(message.length() > getLineWidth() ? message.substring(0, getLineWidth()) : message));
		}
	}

	@Override
	public void printText(String text) {
		// The text is centred to the width first, so showMessage only cuts it when it is already
		// wider than the line.
		showMessage(CommonUtils.center(text, getLineWidth()));
	}

	@Override
	public void printFooter(List<String> list) {
		printNonfiscalLines(list);
	}

	@Override
	public void setRegistrationInfo(KktRegistrationInfo kktRegistrationInfo) {
	}

	@Override
	public void updateRegistration(KktRegistrationInfo kktRegistrationInfo) {
	}

	@Override
	@SneakyThrows
	public void setUtmRegistration(UtmRegistration registration) {
		// Everything from here to the close command prints inside one non-fiscal document;
		// printText and showMessage do not open their own.
		port.execute(new OpenNonfiscalCheckCommand(true));
		Cheque cheque = registration.getCheque();
		ChequeResponse response = registration.getChequeResponse();
		printText(cheque.getName());
		feedLines(1);
		showMessage(String.format("ИНН: %s", cheque.getInn()));
		showMessage(String.format("КПП: %s", CommonUtils.isPresent(cheque.getKpp()) ? cheque.getKpp() : "-"));
		showMessage(String.format("Касса: %s", cheque.getKassa()));
		showMessage(String.format("Чек: %s", cheque.getNumber()));
		showMessage(String.format("Смена: %s", cheque.getShift()));
		// The stored compact date-time is parsed and reprinted in the display format; a
		// ParseException escapes undeclared through SneakyThrows.
		showMessage(String.format("Дата: %s", DateFormats.dateTimeFormat().format(DateFormats.dateTimeCompactFormat().parse(cheque.getDatetime()))));
		feedLines(1);
		port.execute(new PrintBarcodeCommand(4, response.getUrl()));
		feedLines(1);
		// The signature passes through insertEvery with a space and step 2 before printing, and is
		// cut to the line width like any other message.
		showMessage(CommonUtils.insertEvery(response.getSign(), ' ', 2));
		feedLines(4);
		port.execute(new CloseNonfiscalCheckCommand());
	}

	@Override
	public void feedLines(int count) {
		port.execute(new PaperFeedCommand(count));
	}

	@Override
	public KkmConnectionTypeDto getConnectionType() {
		// Maps the stored transport type to the client enum; any other type returns null.
		if (portSettings.getConnectionType() == PortConnectionType.BLUETOOTH) {
			return KkmConnectionTypeDto.BLUETOOTH;
		}
		else if (portSettings.getConnectionType() == PortConnectionType.TCP_IP) {
			return KkmConnectionTypeDto.SOCKET;
		}
		return null;
	}
}
