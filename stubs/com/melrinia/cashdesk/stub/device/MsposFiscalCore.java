// Stand-in for the fiscal-core host program of the MSPOS terminals: the program on the device that holds the
// fiscal core and answers IFiscalCore (MsposKktDriver and the fiscal-core printer bind to it by the action
// com.multisoft.drivers.fiscalcore.IFiscalCore). It keeps the register in memory: the FN's state (ready for
// registration, fiscal mode, closed) and its registrations, the shift (open, closed, number, opening time),
// the open document (receipt, cash in/out, correction, non-fiscal text) with its items, payments and tags,
// receipt and fiscal-document numbers and their archive, cash in the drawer, payment totals per shift and
// for all time, OFD settings, header and trailer lines, and the text of every document printed. What its
// state does not allow is refused through the caller's IExceptionCallback (code, message, code, function)
// and the call does nothing else.
package com.melrinia.cashdesk.stub.device;

import android.os.RemoteException;

import com.multisoft.drivers.fiscalcore.IAuth;
import com.multisoft.drivers.fiscalcore.IExceptionCallback;
import com.multisoft.drivers.fiscalcore.IFiscalCore;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class MsposFiscalCore extends IFiscalCore.Stub {

    public static final int FN_READY = 1, FN_FISCAL = 3, FN_CLOSED = 7;
    public static final int UNFISCAL = 0, SELL = 1, SELL_REFUND = 2, BUY = 3, BUY_REFUND = 4, PAY_IN = 5, PAY_OUT = 6, CORRECTION = 7;
    public static final int E_FN_STATE = 2, E_DAY_OPEN = 3, E_DAY_CLOSED = 4, E_DAY_EXPIRED = 5, E_DOC_OPEN = 6,
            E_NO_DOC = 7, E_UNPAID = 8, E_PARAM = 9, E_NO_CASH = 10, E_NOT_IN_ARCHIVE = 11, E_COMMAND = 12;
    private static final String[] DOC_NAMES = {"", "КАССОВЫЙ ЧЕК ПРИХОД", "КАССОВЫЙ ЧЕК ВОЗВРАТ ПРИХОДА",
            "КАССОВЫЙ ЧЕК РАСХОД", "КАССОВЫЙ ЧЕК ВОЗВРАТ РАСХОДА", "ВНЕСЕНИЕ", "ВЫПЛАТА", "ЧЕК КОРРЕКЦИИ"};

    private final String serial;
    private final String fnNumber;
    /**
     * The FN's end of life is fixed as 400 days after this object is built, whereas a real fiscal
     * drive reports a validity date held by the drive itself.
     */
    private final Date fnLifetime = new Date(System.currentTimeMillis() + 400L * 24 * 3600 * 1000);
    private int fnState = FN_READY;
    /** Each registration's parameters by tag (1018 INN, 1037 reg. number, 1021 cashier, 1062 taxation, ...). */
    private final List<Map<Integer, String>> registrations = new ArrayList<>();
    private final Map<Integer, String> pendingTags = new HashMap<>();
    private final Map<String, String> settings = new HashMap<>();
    private List<String> header = new ArrayList<>();
    private List<String> trailer = new ArrayList<>();

    private boolean dayOpen;
    private int dayNumber;
    private long dayOpenedAt;
    private int dayReceipts;
    private long lastFd;
    private long lastFiscalSign;
    private long lastDocTime;
    private final Map<Long, String> archive = new HashMap<>();
    private BigDecimal cash = BigDecimal.ZERO;
    private final Map<Integer, BigDecimal> dayTotals = new HashMap<>();
    private final Map<Integer, BigDecimal> totals = new HashMap<>();
    private String userName = "";
    private String userInn = "";
    private int taxation;
    private int itemTax = 5;
    private boolean printForm = true;
    private boolean autoPayOut;
    public int drawerOpenings;

    /** The open document: its type (-1 for none), text, sum of items, payments by type. */
    private int docType = -1;
    private int correctionType;
    private StringBuilder doc;
    private BigDecimal docTotal;
    private final Map<Integer, BigDecimal> payments = new LinkedHashMap<>();
    /** The text of every document printed, in order. */
    public final List<String> printed = new ArrayList<>();

    public MsposFiscalCore(String serial, String fnNumber) {
        this.serial = serial;
        this.fnNumber = fnNumber;
        attachInterface(this, "com.multisoft.drivers.fiscalcore.IFiscalCore");
    }

    public synchronized boolean isDayOpen() {
        return dayOpen;
    }

    public synchronized BigDecimal cash() {
        return cash;
    }

    public synchronized int fnState() {
        return fnState;
    }

    private static boolean refuse(IExceptionCallback ec, int code, String message, String function) {
        try {
            ec.HandleException(code, message, code, function);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        return false;
    }

    private static String time(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Map<Integer, String> registration() {
        return registrations.isEmpty() ? new HashMap<>() : registrations.get(registrations.size() - 1);
    }

    private boolean fiscal(IExceptionCallback ec, String function) {
        return fnState == FN_FISCAL || refuse(ec, E_FN_STATE, "ФН не в фискальном режиме", function);
    }

    private boolean noDocument(IExceptionCallback ec, String function) {
        return docType < 0 || refuse(ec, E_DOC_OPEN, "Документ уже открыт", function);
    }

    private boolean inDocument(IExceptionCallback ec, String function) {
        return docType >= 0 || refuse(ec, E_NO_DOC, "Документ не открыт", function);
    }

    /** A fiscal document: numbered, signed, kept in the archive and printed unless asked not to. */
    private void fiscalDocument(String text) {
        lastFd++;
        lastDocTime = System.currentTimeMillis();
        // The fiscal sign here is only a hash of the document text, its number and the FN number,
        // with no key involved, unlike a real fiscal drive, which computes the sign
        // cryptographically with a key held inside the drive.
        lastFiscalSign = (Math.abs((long) (text + lastFd + fnNumber).hashCode()) % 4000000000L) + 1;
        String full = text + "\nФД " + lastFd + " ФП " + lastFiscalSign + "\nФН " + fnNumber;
        archive.put(lastFd, full);
        if (printForm) printed.add(full);
        printForm = true;
    }

    private void line(String text) {
        if (docType >= 0) doc.append('\n').append(text);
        else printed.add(text);
    }

    private void count(Map<Integer, BigDecimal> totals, int payType, BigDecimal sum) {
        totals.put(payType, totals.getOrDefault(payType, BigDecimal.ZERO).add(sum));
    }

    // ---------------------------------------------------------------- state and information

    @Override
    public boolean IsReady() {
        return true;
    }

    @Override
    public synchronized int FNGetState(IExceptionCallback ec) {
        return fnState;
    }

    @Override
    public synchronized int GetDayState(IExceptionCallback ec) {
        return dayOpen ? 1 : 0;
    }

    @Override
    public synchronized int GetDayNumber(IExceptionCallback ec) {
        return dayNumber;
    }

    @Override
    public synchronized int GetDayLastReceiptNumber(IExceptionCallback ec) {
        return dayReceipts;
    }

    @Override
    public synchronized String GetDayOpenDateTime(IExceptionCallback ec) {
        return time(dayOpenedAt);
    }

    @Override
    public synchronized long FNGetLastFDNum(IExceptionCallback ec) {
        return lastFd;
    }

    @Override
    public synchronized String FNGetLastFiscalSign(IExceptionCallback ec) {
        return String.valueOf(lastFiscalSign);
    }

    @Override
    public synchronized String FNGetLastDocDateTime(IExceptionCallback ec) {
        return time(lastDocTime);
    }

    @Override
    public String FNGetNumber(IExceptionCallback ec) {
        return fnNumber;
    }

    @Override
    public String FNGetLifetime(IExceptionCallback ec) {
        return time(fnLifetime.getTime());
    }

    @Override
    public String FNGetSoftwareVersion(IExceptionCallback ec) {
        return "fn v 2.0";
    }

    @Override
    public String GetAppVersion(IExceptionCallback ec) {
        return "1.0";
    }

    @Override
    public String GetSerial(IExceptionCallback ec) {
        return serial;
    }

    @Override
    public synchronized String GetRegNum(IExceptionCallback ec) {
        return registration().getOrDefault(1037, "");
    }

    @Override
    public synchronized String GetTaxId(IExceptionCallback ec) {
        return registration().getOrDefault(1018, "");
    }

    @Override
    public synchronized int FNGetRegistrationsMade(IExceptionCallback ec) {
        return registrations.size();
    }

    /** Registrations are numbered from 1; a number without one, or a tag it lacks, reads as empty. */
    @Override
    public synchronized String GetRegistrationParameter(int registrationNumber, int tag, IExceptionCallback ec) {
        if (registrationNumber < 1 || registrationNumber > registrations.size()) return "";
        return registrations.get(registrationNumber - 1).getOrDefault(tag, "");
    }

    @Override
    public synchronized int FNGetOpModeByNum(int registrationNumber, IExceptionCallback ec) {
        String opMode = GetRegistrationParameter(registrationNumber, 1001, ec);
        return opMode.isEmpty() ? 0 : Integer.parseInt(opMode);
    }

    @Override
    public synchronized int GetTaxation(IExceptionCallback ec) {
        return Integer.parseInt(registration().getOrDefault(1062, "0"));
    }

    @Override
    public synchronized int GetAgentTag(IExceptionCallback ec) {
        return Integer.parseInt(registration().getOrDefault(1057, "0"));
    }

    @Override
    public synchronized String GetDayPayTotal(int payType, IExceptionCallback ec) {
        return money(dayTotals.getOrDefault(payType, BigDecimal.ZERO));
    }

    @Override
    public synchronized String GetPayTotal(int payType, IExceptionCallback ec) {
        return money(totals.getOrDefault(payType, BigDecimal.ZERO));
    }

    /** Command -1 reports the data-transfer mode through the caller's IAuth: 0 with an OFD, 1 autonomous. */
    @Override
    public synchronized void DirectIO(int command, String data, IAuth auth, IExceptionCallback ec) {
        if (command != -1) {
            refuse(ec, E_COMMAND, "Неизвестная команда", "DirectIO");
            return;
        }
        try {
            auth.Result((FNGetOpModeByNum(registrations.size(), ec) & 0x02) != 0 ? 1 : 0);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- registration and the FN

    private boolean registrationValid(String cashier, String taxId, String regNum, int taxation, IExceptionCallback ec, String function) {
        if (taxId == null || !taxId.matches("\\d{10}|\\d{12}")) return refuse(ec, E_PARAM, "Неверный ИНН пользователя", function);
        if (regNum == null || !regNum.matches("\\d{16}")) return refuse(ec, E_PARAM, "Неверный регистрационный номер ККТ", function);
        if (cashier == null || cashier.isEmpty()) return refuse(ec, E_PARAM, "Не указан кассир", function);
        return taxation > 0 || refuse(ec, E_PARAM, "Не указана система налогообложения", function);
    }

    private void register(String title, String cashier, String taxId, String regNum, int taxation, int opMode,
                          boolean gambling, boolean lottery, int agentTag) {
        Map<Integer, String> registration = new HashMap<>(pendingTags);
        pendingTags.clear();
        registration.put(1021, cashier);
        registration.put(1018, taxId);
        registration.put(1037, regNum);
        registration.put(1062, String.valueOf(taxation));
        registration.put(1001, String.valueOf(opMode));
        registration.put(1057, String.valueOf(agentTag));
        registration.put(1193, gambling ? "1" : "0");
        registration.put(1126, lottery ? "1" : "0");
        registrations.add(registration);
        fnState = FN_FISCAL;
        fiscalDocument(title + "\nИНН " + taxId + "\nРН ККТ " + regNum + "\nКАССИР " + cashier);
    }

    @Override
    public synchronized void Register(String cashier, String taxId, String regNum, int taxation, int opMode, boolean gambling,
                                      boolean lottery, int agentTag, IExceptionCallback ec) {
        if (fnState != FN_READY) {
            refuse(ec, E_FN_STATE, "ФН не готов к регистрации", "Register");
            return;
        }
        if (registrationValid(cashier, taxId, regNum, taxation, ec, "Register"))
            register("ОТЧЕТ О РЕГИСТРАЦИИ", cashier, taxId, regNum, taxation, opMode, gambling, lottery, agentTag);
    }

    @Override
    public synchronized void CorrectRegistration(int reason, String cashier, String taxId, String regNum, int taxation, int opMode,
                                                 boolean gambling, boolean lottery, int agentTag, IExceptionCallback ec) {
        if (!fiscal(ec, "CorrectRegistration")) return;
        if (dayOpen) {
            refuse(ec, E_DAY_OPEN, "Смена открыта", "CorrectRegistration");
            return;
        }
        if (registrationValid(cashier, taxId, regNum, taxation, ec, "CorrectRegistration"))
            register("ОТЧЕТ ОБ ИЗМЕНЕНИИ ПАРАМЕТРОВ РЕГИСТРАЦИИ\nПРИЧИНА " + reason, cashier, taxId, regNum, taxation, opMode,
                    gambling, lottery, agentTag);
    }

    @Override
    public synchronized void CloseFiscalMode(IExceptionCallback ec) {
        if (!fiscal(ec, "CloseFiscalMode") || !noDocument(ec, "CloseFiscalMode")) return;
        if (dayOpen) {
            refuse(ec, E_DAY_OPEN, "Смена открыта", "CloseFiscalMode");
            return;
        }
        fnState = FN_CLOSED;
        fiscalDocument("ОТЧЕТ О ЗАКРЫТИИ ФН\nРН ККТ " + registration().get(1037));
    }

    @Override
    public synchronized void FNPrintDocFromArchive(int docNumber, IExceptionCallback ec) {
        if (!archive.containsKey((long) docNumber)) {
            refuse(ec, E_NOT_IN_ARCHIVE, "Документ не найден в архиве ФН", "FNPrintDocFromArchive");
            return;
        }
        printed.add(archive.get((long) docNumber));
    }

    // ---------------------------------------------------------------- shift

    @Override
    public synchronized void OpenDay(String value, IExceptionCallback ec) {
        if (!fiscal(ec, "OpenDay") || !noDocument(ec, "OpenDay")) return;
        if (dayOpen) {
            refuse(ec, E_DAY_OPEN, "Смена уже открыта", "OpenDay");
            return;
        }
        dayOpen = true;
        dayNumber++;
        dayReceipts = 0;
        dayTotals.clear();
        dayOpenedAt = System.currentTimeMillis();
        fiscalDocument("ОТЧЕТ ОБ ОТКРЫТИИ СМЕНЫ " + dayNumber + "\nКАССИР " + value);
    }

    @Override
    public synchronized void CloseDay(String value, IExceptionCallback ec) {
        if (!fiscal(ec, "CloseDay") || !noDocument(ec, "CloseDay")) return;
        if (!dayOpen) {
            refuse(ec, E_DAY_CLOSED, "Смена не открыта", "CloseDay");
            return;
        }
        if (autoPayOut && cash.signum() > 0) {
            printed.add("ВЫПЛАТА " + money(cash));
            cash = BigDecimal.ZERO;
        }
        dayOpen = false;
        fiscalDocument("ОТЧЕТ О ЗАКРЫТИИ СМЕНЫ " + dayNumber + "\nКАССИР " + value + "\nЧЕКОВ ЗА СМЕНУ " + dayReceipts
                + "\nНАЛИЧНЫМИ " + GetDayPayTotal(0, ec) + "\nБЕЗНАЛИЧНЫМИ " + GetDayPayTotal(1, ec));
    }

    @Override
    public synchronized void PrintXReport(IExceptionCallback ec) {
        if (!fiscal(ec, "PrintXReport") || !noDocument(ec, "PrintXReport")) return;
        printed.add("X-ОТЧЕТ\nСМЕНА " + dayNumber + (dayOpen ? " ОТКРЫТА" : " ЗАКРЫТА") + "\nКАССИР " + userName
                + "\nЧЕКОВ ЗА СМЕНУ " + dayReceipts + "\nНАЛИЧНЫМИ " + GetDayPayTotal(0, ec)
                + "\nБЕЗНАЛИЧНЫМИ " + GetDayPayTotal(1, ec) + "\nНАЛИЧНЫХ В КАССЕ " + money(cash));
    }

    @Override
    public synchronized void SetDayCloseAutoPayOut(boolean autoPayOut, IExceptionCallback ec) {
        this.autoPayOut = autoPayOut;
    }

    // ---------------------------------------------------------------- documents

    @Override
    public synchronized void OpenRec(int recType, IExceptionCallback ec) {
        if (!noDocument(ec, "OpenRec")) return;
        if (recType < UNFISCAL || recType > CORRECTION) {
            refuse(ec, E_PARAM, "Неверный тип документа", "OpenRec");
            return;
        }
        if (recType != UNFISCAL) {
            if (!fiscal(ec, "OpenRec")) return;
            if (!dayOpen) {
                refuse(ec, E_DAY_CLOSED, "Смена не открыта", "OpenRec");
                return;
            }
            if (System.currentTimeMillis() - dayOpenedAt >= 24L * 3600 * 1000) {
                refuse(ec, E_DAY_EXPIRED, "Смена превысила 24 часа", "OpenRec");
                return;
            }
        }
        docType = recType;
        doc = new StringBuilder(DOC_NAMES[recType]);
        docTotal = BigDecimal.ZERO;
        correctionType = 0;
        payments.clear();
        if (recType != UNFISCAL) {
            for (String text : header) doc.append('\n').append(text);
            doc.append("\nКАССИР ").append(userName).append(userInn.isEmpty() ? "" : " ИНН " + userInn);
        }
    }

    @Override
    public synchronized void PrintRecItem(String quantity, String price, String name, String unit, IExceptionCallback ec) {
        if (!inDocument(ec, "PrintRecItem")) return;
        BigDecimal q = amount(quantity), p = amount(price);
        if (docType == UNFISCAL || docType == CORRECTION || q == null || p == null || q.signum() <= 0 || p.signum() < 0) {
            refuse(ec, E_PARAM, "Неверные параметры позиции", "PrintRecItem");
            return;
        }
        BigDecimal sum = q.multiply(p).setScale(2, RoundingMode.HALF_UP);
        docTotal = docTotal.add(sum);
        doc.append('\n').append(name).append(' ').append(q.stripTrailingZeros().toPlainString()).append(" x ")
                .append(money(p)).append(" = ").append(money(sum));
        if (pendingTags.containsKey(1214)) doc.append(" [1214=").append(pendingTags.get(1214)).append(']');
        doc.append(" НДС ").append(itemTax);
        pendingTags.clear();
    }

    @Override
    public synchronized void PrintRecTotal(IExceptionCallback ec) {
        if (!inDocument(ec, "PrintRecTotal")) return;
        doc.append("\nИТОГ ").append(money(docTotal));
    }

    /** The total rounded to the given amount, which may differ from the items' sum by less than a rouble. */
    @Override
    public synchronized void PrintRecTotalRound(String value, IExceptionCallback ec) {
        if (!inDocument(ec, "PrintRecTotalRound")) return;
        BigDecimal rounded = amount(value);
        if (rounded == null || rounded.signum() < 0 || rounded.subtract(docTotal).abs().compareTo(BigDecimal.ONE) >= 0) {
            refuse(ec, E_PARAM, "Неверная сумма округления", "PrintRecTotalRound");
            return;
        }
        docTotal = rounded;
        PrintRecTotal(ec);
    }

    /** A payment line; lines of one type add up, so a negative cash line takes back cash paid over the total. */
    @Override
    public synchronized void PrintRecItemPay(int payType, String amount, String text, IExceptionCallback ec) {
        if (!inDocument(ec, "PrintRecItemPay")) return;
        BigDecimal sum = amount(amount);
        if (docType == UNFISCAL || payType < 0 || payType > 4 || sum == null) {
            refuse(ec, E_PARAM, "Неверные параметры оплаты", "PrintRecItemPay");
            return;
        }
        count(payments, payType, sum);
        doc.append('\n').append(text).append(' ').append(money(sum));
    }

    @Override
    public synchronized void FNMakeCorrectionRec(int correctionType, String cash, String cashless, String prepayment, String credit,
                                                 String consideration, int tax, int reason, String reasonName, String reasonDate,
                                                 String reasonNumber, IExceptionCallback ec) {
        if (!inDocument(ec, "FNMakeCorrectionRec")) return;
        String[] sums = {cash, cashless, prepayment, credit, consideration};
        if (docType != CORRECTION || correctionType < 1 || correctionType > 4) {
            refuse(ec, E_PARAM, "Неверные параметры коррекции", "FNMakeCorrectionRec");
            return;
        }
        for (int i = 0; i < sums.length; i++) {
            BigDecimal sum = amount(sums[i]);
            if (sum == null || sum.signum() < 0) {
                refuse(ec, E_PARAM, "Неверная сумма коррекции", "FNMakeCorrectionRec");
                return;
            }
        }
        for (int i = 0; i < sums.length; i++) {
            BigDecimal sum = amount(sums[i]);
            if (sum.signum() > 0) count(payments, i, sum);
            docTotal = docTotal.add(sum);
        }
        this.correctionType = correctionType;
        doc.append("\n").append(DOC_NAMES[correctionType]).append("\nОСНОВАНИЕ ").append(reason == 1 ? "ПО ПРЕДПИСАНИЮ" : "САМОСТОЯТЕЛЬНО")
                .append(' ').append(reasonName).append(" N ").append(reasonNumber).append(" ОТ ").append(reasonDate)
                .append("\nНДС ").append(tax).append("\nИТОГ ").append(money(docTotal));
    }

    @Override
    public synchronized void CloseRec(IExceptionCallback ec) {
        if (!inDocument(ec, "CloseRec")) return;
        if (docType == UNFISCAL) {
            printed.add(doc.toString());
            docType = -1;
            return;
        }
        BigDecimal paid = BigDecimal.ZERO;
        for (BigDecimal sum : payments.values()) paid = paid.add(sum);
        BigDecimal cashPaid = payments.getOrDefault(0, BigDecimal.ZERO);
        BigDecimal change = paid.subtract(docTotal);
        if (docType == CORRECTION ? correctionType == 0 : docTotal.signum() == 0) {
            refuse(ec, E_PARAM, docType == CORRECTION ? "Нет данных коррекции" : "В документе нет позиций", "CloseRec");
            return;
        }
        if (change.signum() < 0) {
            refuse(ec, E_UNPAID, "Сумма оплаты меньше суммы чека", "CloseRec");
            return;
        }
        if (change.compareTo(cashPaid.max(BigDecimal.ZERO)) > 0) {
            refuse(ec, E_PARAM, "Сумма безналичной оплаты больше суммы чека", "CloseRec");
            return;
        }
        BigDecimal cashMoved = cashPaid.subtract(change);
        int type = docType == CORRECTION ? correctionType : docType;
        boolean cashOut = type == SELL_REFUND || type == BUY || type == PAY_OUT;
        if (cashOut && cash.compareTo(cashMoved) < 0) {
            refuse(ec, E_NO_CASH, "Недостаточно наличных в кассе", "CloseRec");
            return;
        }
        cash = cashOut ? cash.subtract(cashMoved) : cash.add(cashMoved);
        if (change.signum() > 0) doc.append("\nСДАЧА ").append(money(change));
        for (String text : trailer) doc.append('\n').append(text);
        String text = doc.toString();
        docType = -1;
        if (type == PAY_IN || type == PAY_OUT) {
            printed.add(text);
            printForm = true;
            return;
        }
        dayReceipts++;
        payments.put(0, cashMoved);
        for (Map.Entry<Integer, BigDecimal> payment : payments.entrySet()) {
            BigDecimal sum = cashOut ? payment.getValue().negate() : payment.getValue();
            count(dayTotals, payment.getKey(), sum);
            count(totals, payment.getKey(), sum);
        }
        fiscalDocument(text + "\nЧЕК " + dayReceipts + " СМЕНА " + dayNumber);
    }

    /** Drops the open document, if any. */
    @Override
    public synchronized void RecVoid(IExceptionCallback ec) {
        if (docType >= 0 && docType != UNFISCAL) printed.add(DOC_NAMES[docType] + "\nЧЕК АННУЛИРОВАН");
        docType = -1;
        pendingTags.clear();
        printForm = true;
    }

    @Override
    public synchronized void ForcePrintForm(boolean force, IExceptionCallback ec) {
        printForm = force;
    }

    @Override
    public synchronized void SetTagAttribute(int tag, String value, IExceptionCallback ec) {
        if (value == null) {
            refuse(ec, E_PARAM, "Не задано значение реквизита " + tag, "SetTagAttribute");
            return;
        }
        if (docType >= 0 && tag != 1214 && tag != 1212) doc.append("\n[").append(tag).append("] ").append(value);
        else pendingTags.put(tag, value);
    }

    @Override
    public synchronized void SetTagByteAttribute(int tag, byte[] value, IExceptionCallback ec) {
        if (!inDocument(ec, "SetTagByteAttribute")) return;
        doc.append("\n[").append(tag).append("] ").append(value.length).append(" байт");
    }

    @Override
    public synchronized void SendClientAddress(String value, IExceptionCallback ec) {
        if (inDocument(ec, "SendClientAddress")) doc.append("\nАДРЕС ПОКУПАТЕЛЯ ").append(value);
    }

    @Override
    public synchronized void SetItemTaxes(int tax, IExceptionCallback ec) {
        if (tax < 0 || tax > 5) refuse(ec, E_PARAM, "Неверная ставка НДС", "SetItemTaxes");
        else itemTax = tax;
    }

    @Override
    public void SetShowTaxes(boolean show, IExceptionCallback ec) {
    }

    /** One of the taxation systems of the registration, as its bit. */
    @Override
    public synchronized void SetTaxationUsing(int taxation, IExceptionCallback ec) {
        if (Integer.bitCount(taxation) != 1 || (GetTaxation(ec) & taxation) == 0)
            refuse(ec, E_PARAM, "Система налогообложения не задана при регистрации", "SetTaxationUsing");
        else this.taxation = taxation;
    }

    @Override
    public synchronized void SetUserName(String value, IExceptionCallback ec) {
        userName = value == null ? "" : value;
    }

    @Override
    public synchronized void SetCashierTaxId(String value, IExceptionCallback ec) {
        if (value != null && !value.matches("\\d{12}")) refuse(ec, E_PARAM, "Неверный ИНН кассира", "SetCashierTaxId");
        else userInn = value == null ? "" : value;
    }

    @Override
    public synchronized void OpenDrawer(IExceptionCallback ec) {
        drawerOpenings++;
    }

    // ---------------------------------------------------------------- printing

    @Override
    public synchronized void PrintLine(int align, String text, IExceptionCallback ec) {
        line(text);
    }

    @Override
    public synchronized void PrintLineAligned(String left, String right, IExceptionCallback ec) {
        line(left + " " + right);
    }

    @Override
    public synchronized void PrintBarCode(int type, int align, String code, IExceptionCallback ec) {
        if (code == null || !code.matches("\\d{12,13}")) refuse(ec, E_PARAM, "Неверный штрихкод", "PrintBarCode");
        else line("[ШК " + code + "]");
    }

    @Override
    public synchronized void PrintQRCode(String code, int align, IExceptionCallback ec) {
        line("[QR " + code + "]");
    }

    @Override
    public synchronized void PrintRaster(byte[] image, IExceptionCallback ec) {
        line("[изображение " + image.length + " байт]");
    }

    @Override
    public void SetFont(int font, IExceptionCallback ec) {
    }

    @Override
    public synchronized void SetHeaderLines(List<String> lines, IExceptionCallback ec) {
        header = new ArrayList<>(lines);
    }

    @Override
    public synchronized void SetTrailerLines(List<String> lines, IExceptionCallback ec) {
        trailer = new ArrayList<>(lines);
    }

    // ---------------------------------------------------------------- settings kept for reading back

    private synchronized String setting(String name) {
        return settings.getOrDefault(name, "");
    }

    private synchronized void setting(String name, String value) {
        settings.put(name, value);
    }

    @Override
    public String GetTransferOperatorName(IExceptionCallback ec) {
        return setting("1026");
    }

    @Override
    public String GetTransferOperatorTaxId(IExceptionCallback ec) {
        return setting("1016");
    }

    @Override
    public String GetTransferOperatorTelNum(IExceptionCallback ec) {
        return setting("1075");
    }

    @Override
    public String GetTransferOperatorAddress(IExceptionCallback ec) {
        return setting("1005");
    }

    @Override
    public String GetPaymentAgentTelNum(IExceptionCallback ec) {
        return setting("1073");
    }

    @Override
    public String GetPaymentAgentOperation(IExceptionCallback ec) {
        return setting("1044");
    }

    @Override
    public String GetCommissionAgentTelNum(IExceptionCallback ec) {
        return setting("1074");
    }

    @Override
    public String GetContractorTelNum(IExceptionCallback ec) {
        return setting("1171");
    }

    @Override
    public void SetTransferOperatorName(String value, IExceptionCallback ec) {
        setting("1026", value);
    }

    @Override
    public void SetTransferOperatorTaxId(String value, IExceptionCallback ec) {
        setting("1016", value);
    }

    @Override
    public void SetTransferOperatorTelNum(String value, IExceptionCallback ec) {
        setting("1075", value);
    }

    @Override
    public void SetTransferOperatorAddress(String value, IExceptionCallback ec) {
        setting("1005", value);
    }

    @Override
    public void SetPaymentAgentTelNum(String value, IExceptionCallback ec) {
        setting("1073", value);
    }

    @Override
    public void SetPaymentAgentOperation(String value, IExceptionCallback ec) {
        setting("1044", value);
    }

    @Override
    public void SetCommissionAgentTelNum(String value, IExceptionCallback ec) {
        setting("1074", value);
    }

    @Override
    public void SetContractorTelNum(String value, IExceptionCallback ec) {
        setting("1171", value);
    }

    @Override
    public String GetOfdName(IExceptionCallback ec) {
        return setting("ofdName");
    }

    @Override
    public String GetOfdTaxId(IExceptionCallback ec) {
        return setting("ofdTaxId");
    }

    @Override
    public String GetOfdHost(IExceptionCallback ec) {
        return setting("ofdHost");
    }

    @Override
    public int GetOfdPort(IExceptionCallback ec) {
        return Integer.parseInt(setting("ofdPort").isEmpty() ? "0" : setting("ofdPort"));
    }

    @Override
    public void SetOfdName(String value, IExceptionCallback ec) {
        setting("ofdName", value);
    }

    @Override
    public void SetOfdTaxId(String value, IExceptionCallback ec) {
        if (value == null || !value.matches("\\d{10}")) refuse(ec, E_PARAM, "Неверный ИНН ОФД", "SetOfdTaxId");
        else setting("ofdTaxId", value);
    }

    @Override
    public void SetOfdHost(String value, IExceptionCallback ec) {
        setting("ofdHost", value);
    }

    @Override
    public void SetOfdPort(int value, IExceptionCallback ec) {
        if (value < 1 || value > 65535) refuse(ec, E_PARAM, "Неверный порт ОФД", "SetOfdPort");
        else setting("ofdPort", String.valueOf(value));
    }
}
