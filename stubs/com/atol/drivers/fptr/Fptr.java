// Stand-in for the Atol fiscal-register driver library and the register behind it
// (com.atol.drivers.fptr.Fptr): a plain register kept in memory. Properties put before a method
// are its input; the methods run the register's rules (shift, receipt with its positions and
// payments, cash in and out, X and Z reports, registers, captions and values tables, printed
// text) and leave their results for the get_ methods. An error returns -1 and leaves its code and
// text in get_ResultCode and get_ResultDescription.
package com.atol.drivers.fptr;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fptr implements IFptr {

    private static final String SETTINGS = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><settings>"
            + "<value name=\"Model\">63</value><value name=\"Port\">USB</value><value name=\"Protocol\">2</value>"
            + "<value name=\"OfdPort\">NONE</value><value name=\"UserPassword\">30</value><value name=\"AccessPassword\">0</value>"
            + "</settings>";

    /** What was put before the next method. */
    private final Map<String, Object> in = new HashMap<>();
    /** Every printed line, in order. */
    public final List<String> printed = new ArrayList<>();

    private final Map<Integer, String> captions = new HashMap<>();
    private final Map<Integer, Double> values = new HashMap<>();
    private String deviceSettings = SETTINGS;
    private boolean enabled;
    private int mode;
    private boolean sessionOpened;
    private int session;
    private int checkState;
    private int checkNumber;
    private int docNumber;
    private double total;
    private double paid;
    private double paidCash;
    private double cash;
    private double earnings;

    private int resultCode;
    private String resultDescription = "Ошибок нет";
    private double change;
    private double summ;
    private double value;
    private String caption;
    private int count;
    private String serialNumber = "00106700000001";


    /**
     * Does nothing and keeps no Context here, while the driver's create sets up the driver
     * instance it needs; an instance of this stub works without it.
     */
    @Override
    public int create(Context context) {
        return 0;
    }

    @Override
    public int destroy() {
        enabled = false;
        return 0;
    }

    @Override
    public int put_Alignment(int value) {
        in.put("Alignment", value);
        return 0;
    }

    @Override
    public int put_Barcode(String value) {
        in.put("Barcode", value);
        return 0;
    }

    @Override
    public int put_BarcodeControlCode(boolean value) {
        in.put("BarcodeControlCode", value);
        return 0;
    }

    @Override
    public int put_BarcodePrintType(int value) {
        in.put("BarcodePrintType", value);
        return 0;
    }

    @Override
    public int put_BarcodeType(int value) {
        in.put("BarcodeType", value);
        return 0;
    }

    @Override
    public int put_BottomMargin(int value) {
        in.put("BottomMargin", value);
        return 0;
    }

    @Override
    public int put_Caption(String value) {
        in.put("Caption", value);
        return 0;
    }

    @Override
    public int put_CaptionPurpose(int value) {
        in.put("CaptionPurpose", value);
        return 0;
    }

    @Override
    public int put_CheckType(int value) {
        in.put("CheckType", value);
        return 0;
    }

    @Override
    public int put_CommandBuffer(String value) {
        in.put("CommandBuffer", value);
        return 0;
    }

    @Override
    public int put_Date(Date value) {
        in.put("Date", value);
        return 0;
    }

    @Override
    public int put_DeviceEnabled(boolean value) {
        in.put("DeviceEnabled", value);
        enabled = value;
        return 0;
    }

    @Override
    public int put_DeviceSettings(String value) {
        in.put("DeviceSettings", value);
        deviceSettings = value;
        return 0;
    }

    @Override
    public int put_DiscountType(int value) {
        in.put("DiscountType", value);
        return 0;
    }

    @Override
    public int put_DocNumber(int value) {
        in.put("DocNumber", value);
        return 0;
    }

    @Override
    public int put_EnableCheckSumm(boolean value) {
        in.put("EnableCheckSumm", value);
        return 0;
    }

    @Override
    public int put_FiscalPropertyNumber(int value) {
        in.put("FiscalPropertyNumber", value);
        return 0;
    }

    @Override
    public int put_FiscalPropertyPrint(boolean value) {
        in.put("FiscalPropertyPrint", value);
        return 0;
    }

    @Override
    public int put_FiscalPropertyType(int value) {
        in.put("FiscalPropertyType", value);
        return 0;
    }

    @Override
    public int put_FiscalPropertyUser(boolean value) {
        in.put("FiscalPropertyUser", value);
        return 0;
    }

    @Override
    public int put_FiscalPropertyValue(String value) {
        in.put("FiscalPropertyValue", value);
        return 0;
    }

    @Override
    public int put_FontBold(boolean value) {
        in.put("FontBold", value);
        return 0;
    }

    @Override
    public int put_FontDblHeight(boolean value) {
        in.put("FontDblHeight", value);
        return 0;
    }

    @Override
    public int put_FontDblWidth(boolean value) {
        in.put("FontDblWidth", value);
        return 0;
    }

    @Override
    public int put_Height(int value) {
        in.put("Height", value);
        return 0;
    }

    @Override
    public int put_Mode(int value) {
        in.put("Mode", value);
        return 0;
    }

    @Override
    public int put_Name(String value) {
        in.put("Name", value);
        return 0;
    }

    @Override
    public int put_PictureNumber(int value) {
        in.put("PictureNumber", value);
        return 0;
    }

    @Override
    public int put_PositionPaymentType(int value) {
        in.put("PositionPaymentType", value);
        return 0;
    }

    @Override
    public int put_PositionSum(double value) {
        in.put("PositionSum", value);
        return 0;
    }

    @Override
    public int put_PositionType(int value) {
        in.put("PositionType", value);
        return 0;
    }

    @Override
    public int put_Price(double value) {
        in.put("Price", value);
        return 0;
    }

    @Override
    public int put_PrintBarcodeText(boolean value) {
        in.put("PrintBarcodeText", value);
        return 0;
    }

    @Override
    public int put_PrintCheck(boolean value) {
        in.put("PrintCheck", value);
        return 0;
    }

    @Override
    public int put_Quantity(double value) {
        in.put("Quantity", value);
        return 0;
    }

    @Override
    public int put_ReceiptFont(int value) {
        in.put("ReceiptFont", value);
        return 0;
    }

    @Override
    public int put_ReceiptFontHeight(int value) {
        in.put("ReceiptFontHeight", value);
        return 0;
    }

    @Override
    public int put_ReceiptLinespacing(int value) {
        in.put("ReceiptLinespacing", value);
        return 0;
    }

    @Override
    public int put_RegisterNumber(int value) {
        in.put("RegisterNumber", value);
        return 0;
    }

    @Override
    public int put_ReportType(int value) {
        in.put("ReportType", value);
        return 0;
    }

    @Override
    public int put_Scale(double value) {
        in.put("Scale", value);
        return 0;
    }

    @Override
    public int put_Summ(double value) {
        in.put("Summ", value);
        return 0;
    }

    @Override
    public int put_TaxNumber(int value) {
        in.put("TaxNumber", value);
        return 0;
    }

    @Override
    public int put_TestMode(boolean value) {
        in.put("TestMode", value);
        return 0;
    }

    @Override
    public int put_TextWrap(int value) {
        in.put("TextWrap", value);
        return 0;
    }

    @Override
    public int put_Time(Date value) {
        in.put("Time", value);
        return 0;
    }

    @Override
    public int put_TypeClose(int value) {
        in.put("TypeClose", value);
        return 0;
    }

    @Override
    public int put_UserPassword(String value) {
        in.put("UserPassword", value);
        return 0;
    }

    @Override
    public int put_Value(double value) {
        in.put("Value", value);
        return 0;
    }

    @Override
    public int put_ValuePurpose(int value) {
        in.put("ValuePurpose", value);
        return 0;
    }

    /**
     * get_AdvancedMode and the getters below that return a constant (battery, paper, cover,
     * drawer, fiscal flag, logical and machine number, power supply, INN, OFD error) give fixed
     * values here, whatever state the stub is in, while the driver returns what the connected
     * register reported.
     */
    @Override
    public int get_AdvancedMode() {
        return 0;
    }

    @Override
    public String get_BadParamDescription() {
        return "";
    }

    @Override
    public int get_BatteryCharge() {
        return 100;
    }

    @Override
    public boolean get_BatteryLow() {
        return false;
    }

    @Override
    public String get_Caption() {
        return caption;
    }

    @Override
    public double get_Change() {
        return change;
    }

    @Override
    public int get_CheckNumber() {
        return checkNumber;
    }

    @Override
    public boolean get_CheckPaperPresent() {
        return true;
    }

    @Override
    public int get_CheckState() {
        return checkState;
    }

    @Override
    public boolean get_ControlPaperPresent() {
        return true;
    }

    @Override
    public boolean get_CoverOpened() {
        return false;
    }

    /**
     * Date and time come from the clock of the device running the app, not from the register's
     * clock as with the driver, so SetDate and SetTime have no effect on them.
     */
    @Override
    public Date get_Date() {
        return new Date();
    }

    @Override
    public String get_DeviceSettings() {
        return deviceSettings;
    }

    @Override
    public int get_DocNumber() {
        return docNumber;
    }

    @Override
    public boolean get_DrawerOpened() {
        return false;
    }

    @Override
    public boolean get_Fiscal() {
        return true;
    }

    @Override
    public int get_LogicalNumber() {
        return 1;
    }

    @Override
    public String get_MachineNumber() {
        return "0000000001012345";
    }

    @Override
    public int get_Mode() {
        return mode;
    }

    /**
     * Reads the pending UserPassword input, so it gives 30 once any method has cleared the input;
     * the driver gives the operator the register reported.
     */
    @Override
    public int get_Operator() {
        return intIn("UserPassword", 30);
    }

    @Override
    public int get_PowerSupplyState() {
        return 0;
    }

    @Override
    public int get_ResultCode() {
        return resultCode;
    }

    @Override
    public String get_ResultDescription() {
        return resultDescription;
    }

    @Override
    public String get_SerialNumber() {
        return serialNumber;
    }

    @Override
    public int get_Session() {
        return session;
    }

    @Override
    public boolean get_SessionOpened() {
        return sessionOpened;
    }

    @Override
    public Date get_Time() {
        return new Date();
    }

    @Override
    public double get_Value() {
        return value;
    }

    @Override
    public String get_Version() {
        return "3.0.8204";
    }

    @Override
    public double get_Summ() {
        return summ;
    }

    @Override
    public String get_INN() {
        return "7700000000";
    }

    @Override
    public double get_PowerSupplyValue() {
        return 12.0;
    }

    @Override
    public int get_OFDError() {
        return 0;
    }

    @Override
    public int get_Count() {
        return count;
    }

    private int ok() {
        resultCode = 0;
        resultDescription = "Ошибок нет";
        in.clear();
        return 0;
    }

    private int error(int code, String description) {
        resultCode = code;
        resultDescription = description;
        in.clear();
        return -1;
    }

    private double doubleIn(String name) {
        Object v = in.get(name);
        return v == null ? 0 : ((Number) v).doubleValue();
    }

    private int intIn(String name, int otherwise) {
        Object v = in.get(name);
        return v == null ? otherwise : ((Number) v).intValue();
    }

    private String stringIn(String name) {
        Object v = in.get(name);
        return v == null ? "" : String.valueOf(v);
    }

    /**
     * Only OpenSession, OpenCheck and GetStatus check this here, so every other method also
     * succeeds with the device disabled, while the driver fails a command when there is no link to
     * the register.
     */
    private boolean ready() {
        return enabled;
    }

    @Override
    public int OpenSession() {
        if (!ready()) return error(-1, "Нет связи");
        if (sessionOpened) return error(-3822, "Смена открыта - операция невозможна");
        sessionOpened = true;
        session++;
        docNumber++;
        return ok();
    }

    @Override
    public int OpenCheck() {
        if (!ready()) return error(-1, "Нет связи");
        if (checkState != 0) return error(-3801, "Чек уже открыт");
        if (!sessionOpened) {
            sessionOpened = true;
            session++;
            docNumber++;
        }
        checkState = intIn("CheckType", 1);
        total = 0;
        paid = 0;
        paidCash = 0;
        change = 0;
        return ok();
    }

    private int position() {
        if (checkState == 0) return error(-3800, "Чек не открыт");
        double sum = in.containsKey("PositionSum") ? doubleIn("PositionSum") : doubleIn("Price") * doubleIn("Quantity");
        total += Math.round(sum * 100) / 100.0;
        printed.add(stringIn("Name") + " " + doubleIn("Quantity") + " x " + doubleIn("Price"));
        return ok();
    }

    @Override
    public int Registration() {
        return position();
    }

    @Override
    public int Return() {
        return position();
    }

    @Override
    public int Buy() {
        return position();
    }

    @Override
    public int BuyReturn() {
        return position();
    }

    @Override
    public int Discount() {
        if (checkState == 0) return error(-3800, "Чек не открыт");
        total -= doubleIn("Summ");
        return ok();
    }

    @Override
    public int Payment() {
        if (checkState == 0) return error(-3800, "Чек не открыт");
        double sum = doubleIn("Summ");
        paid += sum;
        if (intIn("TypeClose", 0) == 0) paidCash += sum;
        change = Math.max(0, Math.round((paid - total) * 100) / 100.0);
        return ok();
    }

    @Override
    public int CloseCheck() {
        if (checkState == 0) return error(-3800, "Чек не открыт");
        if (paid < total) {
            // the rest is paid by the closing payment type
            double rest = total - paid;
            paid = total;
            if (intIn("TypeClose", 0) == 0) paidCash += rest;
        }
        boolean income = checkState == 1 || checkState == 5;
        double cashPart = paidCash - change;
        if (!income && cashPart > cash) return error(-3836, "Недостаточно наличности в кассе");
        cash += income ? cashPart : -cashPart;
        if (income) earnings += total;
        checkNumber++;
        docNumber++;
        checkState = 0;
        printed.add("ИТОГ " + total);
        return ok();
    }

    @Override
    public int CancelCheck() {
        checkState = 0;
        return ok();
    }

    @Override
    public int CashIncome() {
        if (!sessionOpened) return error(-3822, "Смена закрыта - операция невозможна");
        cash += doubleIn("Summ");
        docNumber++;
        return ok();
    }

    @Override
    public int CashOutcome() {
        if (!sessionOpened) return error(-3822, "Смена закрыта - операция невозможна");
        double sum = doubleIn("Summ");
        if (sum > cash) return error(-3836, "Недостаточно наличности в кассе");
        cash -= sum;
        docNumber++;
        return ok();
    }

    @Override
    public int Report() {
        int type = intIn("ReportType", 2);
        if (type == 1) {
            if (!sessionOpened) return error(-3822, "Смена закрыта - операция невозможна");
            sessionOpened = false;
            checkNumber = 0;
            printed.add("Z-ОТЧЕТ СМЕНА " + session);
        } else {
            printed.add("ОТЧЕТ " + type + " СМЕНА " + session);
        }
        docNumber++;
        return ok();
    }

    @Override
    public int Correction() {
        if (!sessionOpened) return error(-3822, "Смена закрыта - операция невозможна");
        docNumber++;
        return ok();
    }

    @Override
    public int BuyCorrection() {
        return Correction();
    }

    /**
     * Only register numbers 10, 11, 44 and 47 change anything here. Any other number succeeds and
     * leaves summ, count and the serial number as they were, while the driver reads the requested
     * register from the device.
     */
    @Override
    public int GetRegister() {
        int register = intIn("RegisterNumber", 0);
        switch (register) {
            case 10: summ = cash; break;
            case 11: summ = earnings; break;
            case 44: count = 0; break;
            case 47: serialNumber = "9999078900012345"; break;
            default: break;
        }
        return ok();
    }

    @Override
    public int GetStatus() {
        if (!ready()) return error(-1, "Нет связи");
        serialNumber = "00106700000001";
        return ok();
    }

    @Override
    public int SetMode() {
        mode = intIn("Mode", 0);
        return ok();
    }

    @Override
    public int GetCaption() {
        caption = captions.get(intIn("CaptionPurpose", 0));
        if (caption == null) caption = "";
        return ok();
    }

    @Override
    public int SetCaption() {
        captions.put(intIn("CaptionPurpose", 0), stringIn("Caption"));
        return ok();
    }

    @Override
    public int GetValue() {
        Double v = values.get(intIn("ValuePurpose", 0));
        value = v == null ? 0 : v;
        return ok();
    }

    @Override
    public int SetValue() {
        values.put(intIn("ValuePurpose", 0), doubleIn("Value"));
        return ok();
    }

    @Override
    public int PrintString() {
        printed.add(stringIn("Caption"));
        return ok();
    }

    @Override
    public int PrintFormattedText() {
        printed.add(stringIn("Caption"));
        return ok();
    }

    @Override
    public int PrintBarcode() {
        printed.add("[" + stringIn("Barcode") + "]");
        return ok();
    }

    /**
     * This method and each one below it only clear the input and report success here, while the
     * driver sends each of them to the register, which prints, cuts, beeps, sets its clock, writes
     * the property or runs the command.
     */
    @Override
    public int PrintHeader() {
        return ok();
    }

    @Override
    public int PrintFooter() {
        return ok();
    }

    @Override
    public int PrintPictureByNumber() {
        return ok();
    }

    @Override
    public int FullCut() {
        return ok();
    }

    @Override
    public int Beep() {
        return ok();
    }

    @Override
    public int SetDate() {
        return ok();
    }

    @Override
    public int SetTime() {
        return ok();
    }

    @Override
    public int WriteFiscalProperty() {
        return ok();
    }

    @Override
    public int AddFiscalProperty() {
        return ok();
    }

    @Override
    public int RunCommand() {
        return ok();
    }

    @Override
    public int EKLZCloseArchive() {
        return ok();
    }
}
