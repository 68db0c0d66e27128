// Stand-in for the fiscal-register vendor's "classic interface" driver (a native library with a
// property-style Java facade) that the SRRA KKT driver and the classic printer use. Properties are
// kept as set; Connect() finds the register plugged in at the ConnectionURI's address
// (com.melrinia.cashdesk.stub.device.ObnolorRegister) and each device command hands the properties
// to it, the results coming back in them. With no register there, Connect() and every command
// answer "no connection" (NO_CONNECTION). ReadLastErrorDescription() puts the last code's text into
// ErrorDescription.
package ru.obnolor_m.fr_drv_ng.classic_interface;

import com.melrinia.cashdesk.stub.device.ObnolorRegister;

import java.util.HashMap;
import java.util.Map;
import java.util.function.ToIntBiFunction;

/**
 * Holds every driver property as a plain field behind its Get_/Set_ pair, and sends device
 * commands through run(), which passes this object to the connected ObnolorRegister so that the
 * register can read its inputs from these fields and write its results back. lastError keeps the
 * code of the latest command, and both Connect() and ReadLastErrorDescription() rely on it.
 * Several commands share one register handler: FNSendTag and FNSendTagOperation, PrintBarCode and
 * PrintBarcodeLine, and PrintString and PrintStringWithFont.
 */
public class classic_interface {

    public static final int NO_CONNECTION = -1;

    public enum TBarcodeAlignment {
        baCenter,
        baLeft,
        baRight
    }

    /**
     * Maps each result code to its text for ReadLastErrorDescription(). Any code that is missing
     * here gives a null ErrorDescription.
     */
    private static final Map<Integer, String> ERRORS = new HashMap<>();

    static {
        ERRORS.put(0, "Ошибок нет");
        ERRORS.put(NO_CONNECTION, "Нет связи с устройством");
        ERRORS.put(ObnolorRegister.NO_DATA, "ФН: Нет запрошенных данных");
        ERRORS.put(ObnolorRegister.PAYMENT_BELOW_TOTAL, "Сумма всех типов оплаты меньше итога чека");
        ERRORS.put(ObnolorRegister.NOT_ENOUGH_CASH, "Не хватает наличности в кассе");
        ERRORS.put(ObnolorRegister.RECEIPT_OPEN, "Открыт чек - операция невозможна");
        ERRORS.put(ObnolorRegister.NON_CASH_ABOVE_TOTAL, "Вносимая безналичной оплатой сумма больше суммы чека");
        ERRORS.put(ObnolorRegister.SHIFT_OVER_24H, "Смена превысила 24 часа");
        ERRORS.put(ObnolorRegister.WRONG_PASSWORD, "Неверный пароль");
        ERRORS.put(ObnolorRegister.RECEIPT_CLOSED, "Чек закрыт - операция невозможна");
        ERRORS.put(ObnolorRegister.WRONG_MODE, "Команда не поддерживается в данном режиме");
    }

    private int lastError;
    private boolean connected;
    private ObnolorRegister register;

    private long Change;
    private long ContentsOfCashRegister;
    private long DocumentNumber;
    private long Password;
    private long Price;
    private int ContentsOfOperationRegister;
    private int ECRMode;
    private int InfoExchangeStatus;
    private int MessageCount;
    private int OpenDocumentNumber;
    private int SessionNumber;
    private int ValueOfFieldInteger;
    private int BarWidth;
    private int BarcodeDataLength;
    private int BarcodeParameter1;
    private int BarcodeParameter2;
    private int BarcodeParameter3;
    private int BarcodeParameter5;
    private int BarcodeType;
    private int CalculationSign;
    private int CheckType;
    private int CorrectionType;
    private int FieldNumber;
    private int LineNumber;
    private int MarkingType;
    private int PaymentItemSign;
    private int PaymentTypeSign;
    private int PrintBarcodeText;
    private int RegisterNumber;
    private int RoundingSumm;
    private int RowNumber;
    private int StringQuantity;
    private int SwapBytesMode;
    private int TableNumber;
    private int TagID;
    private int TagNumber;
    private int TagType;
    private int Tax1;
    private int TaxType;
    private java.util.Date Date;
    private java.util.Date Time;
    private java.util.Date TagValueDateTime;
    private String ErrorDescription;
    private String FiscalSignAsString;
    private String INN;
    private String KKTRegistrationNumber;
    private String SerialNumber;
    private String StringForPrinting;
    private String UDescription;
    private String ValueOfFieldString;
    private String BarCode;
    private String BarcodeHex;
    private String BlockDataHex;
    private String ConnectionURI;
    private String GTIN;
    private String TagValueStr;
    private double PowerSourceVoltage;
    private double Quantity;
    private boolean AutoEoD;
    private boolean DelayedPrint;
    private boolean LineSwapBytes;
    private boolean SkipPrint;
    private boolean Summ1Enabled;
    private boolean TaxValue1Enabled;
    private java.math.BigInteger TagValueInt;
    private TBarcodeAlignment BarcodeAlignment;
    private long Summ1;
    private long Summ2;
    private long Summ3;
    private long Summ4;
    private long Summ5;
    private long Summ6;
    private long Summ7;
    private long Summ8;
    private long Summ9;
    private long Summ10;
    private long Summ11;
    private long Summ12;
    private long Summ13;
    private long Summ14;
    private long Summ15;
    private long Summ16;
    private long TaxValue1;
    private long TaxValue2;
    private long TaxValue3;
    private long TaxValue4;
    private long TaxValue5;
    private long TaxValue6;

    /**
     * connected has to be set from the register lookup before run() is called, because run()
     * reaches the register only when connected is true. With no register at ConnectionURI, run()
     * records NO_CONNECTION (-1) and Connect() returns -1. With a register there, the connection
     * holds only if its short status answers 0.
     */
    public int Connect() {
        register = ObnolorRegister.at(ConnectionURI);
        connected = register != null;
        connected = run(ObnolorRegister::getShortStatus) == 0;
        return lastError;
    }

    /**
     * The register found by Connect() stays in place, yet every later command answers
     * NO_CONNECTION until Connect() runs again.
     */
    public int Disconnect() {
        connected = false;
        return 0;
    }

    /**
     * Describes only the most recent command, because each run() and each Connect() overwrites
     * lastError.
     */
    public int ReadLastErrorDescription() {
        ErrorDescription = ERRORS.get(lastError);
        return 0;
    }

    /**
     * Stores the outcome in lastError as well as returning it, so ReadLastErrorDescription() can
     * later describe this command.
     */
    private int run(ToIntBiFunction<ObnolorRegister, classic_interface> command) {
        lastError = connected ? register.run(this, command) : NO_CONNECTION;
        return lastError;
    }

    public int FNBuildCorrectionReceipt2() {
        return run(ObnolorRegister::buildCorrection);
    }

    public int Print2DBarcode() {
        return run(ObnolorRegister::print2DBarcode);
    }

    public int LoadAndPrint2DBarcode() {
        return run(ObnolorRegister::loadAndPrint2DBarcode);
    }

    public int CancelCheck() {
        return run(ObnolorRegister::cancelCheck);
    }

    public int CashIncome() {
        return run(ObnolorRegister::cashIncome);
    }

    public int CashOutcome() {
        return run(ObnolorRegister::cashOutcome);
    }

    public int CutCheck() {
        return run(ObnolorRegister::cut);
    }

    public int Draw() {
        return run(ObnolorRegister::draw);
    }

    public int FNAddTag() {
        return run(ObnolorRegister::addStlv);
    }

    public int FNBeginCorrectionReceipt() {
        return run(ObnolorRegister::beginCorrection);
    }

    public int FNBeginSTLVTag() {
        return run(ObnolorRegister::beginStlv);
    }

    public int FNCancelDocument() {
        return run(ObnolorRegister::cancelDocument);
    }

    public int FNCloseCheckEx() {
        return run(ObnolorRegister::closeCheck);
    }

    public int FNFindDocument() {
        return run(ObnolorRegister::findDocument);
    }

    public int FNGetCurrentSessionParams() {
        return run(ObnolorRegister::getSessionParams);
    }

    public int FNGetDocumentAsString() {
        return run(ObnolorRegister::documentAsString);
    }

    public int FNGetFiscalizationResult() {
        return run(ObnolorRegister::getFiscalizationResult);
    }

    public int FNGetInfoExchangeStatus() {
        return run(ObnolorRegister::getExchangeStatus);
    }

    public int FNGetSerial() {
        return run(ObnolorRegister::getFnSerial);
    }

    public int FNOperation() {
        return run(ObnolorRegister::operation);
    }

    public int FNSendItemCodeData() {
        return run(ObnolorRegister::sendItemCode);
    }

    public int FNSendSTLVTagOperation() {
        return run(ObnolorRegister::sendStlv);
    }

    public int FNSendTag() {
        return run(ObnolorRegister::sendTag);
    }

    public int FNSendTagOperation() {
        return run(ObnolorRegister::sendTag);
    }

    public int FeedDocument() {
        return run(ObnolorRegister::feed);
    }

    public int GetCashReg() {
        return run(ObnolorRegister::getCashRegister);
    }

    public int GetDeviceMetrics() {
        return run(ObnolorRegister::getDeviceMetrics);
    }

    public int GetECRStatus() {
        return run(ObnolorRegister::getStatus);
    }

    public int GetOperationReg() {
        return run(ObnolorRegister::getOperationRegister);
    }

    public int GetShortECRStatus() {
        return run(ObnolorRegister::getShortStatus);
    }

    public int LoadBlockData() {
        return run(ObnolorRegister::loadBlock);
    }

    public int OpenCheck() {
        return run(ObnolorRegister::openCheck);
    }

    public int OpenSession() {
        return run(ObnolorRegister::openSession);
    }

    public int PrintBarCode() {
        return run(ObnolorRegister::printBarcode);
    }

    public int PrintBarcodeLine() {
        return run(ObnolorRegister::printBarcode);
    }

    public int PrintReportWithCleaning() {
        return run(ObnolorRegister::reportWithCleaning);
    }

    public int PrintReportWithoutCleaning() {
        return run(ObnolorRegister::reportWithoutCleaning);
    }

    public int PrintString() {
        return run(ObnolorRegister::printString);
    }

    public int PrintStringWithFont() {
        return run(ObnolorRegister::printString);
    }

    public int RebootKKT() {
        return run(ObnolorRegister::reboot);
    }

    public int WaitForPrinting() {
        return run(ObnolorRegister::waitForPrinting);
    }

    public int ReadTable() {
        return run(ObnolorRegister::readTable);
    }

    public int WriteTable() {
        return run(ObnolorRegister::writeTable);
    }

    public long Get_Change() {
        return Change;
    }

    public void Set_Change(long value) {
        Change = value;
    }

    public long Get_ContentsOfCashRegister() {
        return ContentsOfCashRegister;
    }

    public void Set_ContentsOfCashRegister(long value) {
        ContentsOfCashRegister = value;
    }

    public long Get_DocumentNumber() {
        return DocumentNumber;
    }

    public void Set_DocumentNumber(long value) {
        DocumentNumber = value;
    }

    public long Get_Password() {
        return Password;
    }

    public void Set_Password(long value) {
        Password = value;
    }

    public long Get_Price() {
        return Price;
    }

    public void Set_Price(long value) {
        Price = value;
    }

    public int Get_ContentsOfOperationRegister() {
        return ContentsOfOperationRegister;
    }

    public void Set_ContentsOfOperationRegister(int value) {
        ContentsOfOperationRegister = value;
    }

    public int Get_ECRMode() {
        return ECRMode;
    }

    public void Set_ECRMode(int value) {
        ECRMode = value;
    }

    public int Get_InfoExchangeStatus() {
        return InfoExchangeStatus;
    }

    public void Set_InfoExchangeStatus(int value) {
        InfoExchangeStatus = value;
    }

    public int Get_MessageCount() {
        return MessageCount;
    }

    public void Set_MessageCount(int value) {
        MessageCount = value;
    }

    public int Get_OpenDocumentNumber() {
        return OpenDocumentNumber;
    }

    public void Set_OpenDocumentNumber(int value) {
        OpenDocumentNumber = value;
    }

    public int Get_SessionNumber() {
        return SessionNumber;
    }

    public void Set_SessionNumber(int value) {
        SessionNumber = value;
    }

    public int Get_ValueOfFieldInteger() {
        return ValueOfFieldInteger;
    }

    public void Set_ValueOfFieldInteger(int value) {
        ValueOfFieldInteger = value;
    }

    public int Get_BarWidth() {
        return BarWidth;
    }

    public void Set_BarWidth(int value) {
        BarWidth = value;
    }

    public int Get_BarcodeDataLength() {
        return BarcodeDataLength;
    }

    public void Set_BarcodeDataLength(int value) {
        BarcodeDataLength = value;
    }

    public int Get_BarcodeParameter1() {
        return BarcodeParameter1;
    }

    public void Set_BarcodeParameter1(int value) {
        BarcodeParameter1 = value;
    }

    public int Get_BarcodeParameter2() {
        return BarcodeParameter2;
    }

    public void Set_BarcodeParameter2(int value) {
        BarcodeParameter2 = value;
    }

    public int Get_BarcodeParameter3() {
        return BarcodeParameter3;
    }

    public void Set_BarcodeParameter3(int value) {
        BarcodeParameter3 = value;
    }

    public int Get_BarcodeParameter5() {
        return BarcodeParameter5;
    }

    public void Set_BarcodeParameter5(int value) {
        BarcodeParameter5 = value;
    }

    public int Get_BarcodeType() {
        return BarcodeType;
    }

    public void Set_BarcodeType(int value) {
        BarcodeType = value;
    }

    public int Get_CalculationSign() {
        return CalculationSign;
    }

    public void Set_CalculationSign(int value) {
        CalculationSign = value;
    }

    public int Get_CheckType() {
        return CheckType;
    }

    public void Set_CheckType(int value) {
        CheckType = value;
    }

    public int Get_CorrectionType() {
        return CorrectionType;
    }

    public void Set_CorrectionType(int value) {
        CorrectionType = value;
    }

    public int Get_FieldNumber() {
        return FieldNumber;
    }

    public void Set_FieldNumber(int value) {
        FieldNumber = value;
    }

    public int Get_LineNumber() {
        return LineNumber;
    }

    public void Set_LineNumber(int value) {
        LineNumber = value;
    }

    public int Get_MarkingType() {
        return MarkingType;
    }

    public void Set_MarkingType(int value) {
        MarkingType = value;
    }

    public int Get_PaymentItemSign() {
        return PaymentItemSign;
    }

    public void Set_PaymentItemSign(int value) {
        PaymentItemSign = value;
    }

    public int Get_PaymentTypeSign() {
        return PaymentTypeSign;
    }

    public void Set_PaymentTypeSign(int value) {
        PaymentTypeSign = value;
    }

    public int Get_PrintBarcodeText() {
        return PrintBarcodeText;
    }

    public void Set_PrintBarcodeText(int value) {
        PrintBarcodeText = value;
    }

    public int Get_RegisterNumber() {
        return RegisterNumber;
    }

    public void Set_RegisterNumber(int value) {
        RegisterNumber = value;
    }

    public int Get_RoundingSumm() {
        return RoundingSumm;
    }

    public void Set_RoundingSumm(int value) {
        RoundingSumm = value;
    }

    public int Get_RowNumber() {
        return RowNumber;
    }

    public void Set_RowNumber(int value) {
        RowNumber = value;
    }

    public int Get_StringQuantity() {
        return StringQuantity;
    }

    public void Set_StringQuantity(int value) {
        StringQuantity = value;
    }

    public int Get_SwapBytesMode() {
        return SwapBytesMode;
    }

    public void Set_SwapBytesMode(int value) {
        SwapBytesMode = value;
    }

    public int Get_TableNumber() {
        return TableNumber;
    }

    public void Set_TableNumber(int value) {
        TableNumber = value;
    }

    public int Get_TagID() {
        return TagID;
    }

    public void Set_TagID(int value) {
        TagID = value;
    }

    public int Get_TagNumber() {
        return TagNumber;
    }

    public void Set_TagNumber(int value) {
        TagNumber = value;
    }

    public int Get_TagType() {
        return TagType;
    }

    public void Set_TagType(int value) {
        TagType = value;
    }

    public int Get_Tax1() {
        return Tax1;
    }

    public void Set_Tax1(int value) {
        Tax1 = value;
    }

    public int Get_TaxType() {
        return TaxType;
    }

    public void Set_TaxType(int value) {
        TaxType = value;
    }

    public java.util.Date Get_Date() {
        return Date;
    }

    public void Set_Date(java.util.Date value) {
        Date = value;
    }

    public java.util.Date Get_Time() {
        return Time;
    }

    public void Set_Time(java.util.Date value) {
        Time = value;
    }

    public java.util.Date Get_TagValueDateTime() {
        return TagValueDateTime;
    }

    public void Set_TagValueDateTime(java.util.Date value) {
        TagValueDateTime = value;
    }

    public String Get_ErrorDescription() {
        return ErrorDescription;
    }

    public void Set_ErrorDescription(String value) {
        ErrorDescription = value;
    }

    public String Get_FiscalSignAsString() {
        return FiscalSignAsString;
    }

    public void Set_FiscalSignAsString(String value) {
        FiscalSignAsString = value;
    }

    public String Get_INN() {
        return INN;
    }

    public void Set_INN(String value) {
        INN = value;
    }

    public String Get_KKTRegistrationNumber() {
        return KKTRegistrationNumber;
    }

    public void Set_KKTRegistrationNumber(String value) {
        KKTRegistrationNumber = value;
    }

    public String Get_SerialNumber() {
        return SerialNumber;
    }

    public void Set_SerialNumber(String value) {
        SerialNumber = value;
    }

    public String Get_StringForPrinting() {
        return StringForPrinting;
    }

    public void Set_StringForPrinting(String value) {
        StringForPrinting = value;
    }

    public String Get_UDescription() {
        return UDescription;
    }

    public void Set_UDescription(String value) {
        UDescription = value;
    }

    public String Get_ValueOfFieldString() {
        return ValueOfFieldString;
    }

    public void Set_ValueOfFieldString(String value) {
        ValueOfFieldString = value;
    }

    public String Get_BarCode() {
        return BarCode;
    }

    public void Set_BarCode(String value) {
        BarCode = value;
    }

    public String Get_BarcodeHex() {
        return BarcodeHex;
    }

    public void Set_BarcodeHex(String value) {
        BarcodeHex = value;
    }

    public String Get_BlockDataHex() {
        return BlockDataHex;
    }

    public void Set_BlockDataHex(String value) {
        BlockDataHex = value;
    }

    public String Get_ConnectionURI() {
        return ConnectionURI;
    }

    public void Set_ConnectionURI(String value) {
        ConnectionURI = value;
    }

    public String Get_GTIN() {
        return GTIN;
    }

    public void Set_GTIN(String value) {
        GTIN = value;
    }

    public String Get_TagValueStr() {
        return TagValueStr;
    }

    public void Set_TagValueStr(String value) {
        TagValueStr = value;
    }

    public double Get_PowerSourceVoltage() {
        return PowerSourceVoltage;
    }

    public void Set_PowerSourceVoltage(double value) {
        PowerSourceVoltage = value;
    }

    public double Get_Quantity() {
        return Quantity;
    }

    public void Set_Quantity(double value) {
        Quantity = value;
    }

    public boolean Get_AutoEoD() {
        return AutoEoD;
    }

    public void Set_AutoEoD(boolean value) {
        AutoEoD = value;
    }

    public boolean Get_DelayedPrint() {
        return DelayedPrint;
    }

    public void Set_DelayedPrint(boolean value) {
        DelayedPrint = value;
    }

    public boolean Get_LineSwapBytes() {
        return LineSwapBytes;
    }

    public void Set_LineSwapBytes(boolean value) {
        LineSwapBytes = value;
    }

    public boolean Get_SkipPrint() {
        return SkipPrint;
    }

    public void Set_SkipPrint(boolean value) {
        SkipPrint = value;
    }

    public boolean Get_Summ1Enabled() {
        return Summ1Enabled;
    }

    public void Set_Summ1Enabled(boolean value) {
        Summ1Enabled = value;
    }

    public boolean Get_TaxValue1Enabled() {
        return TaxValue1Enabled;
    }

    public void Set_TaxValue1Enabled(boolean value) {
        TaxValue1Enabled = value;
    }

    public java.math.BigInteger Get_TagValueInt() {
        return TagValueInt;
    }

    public void Set_TagValueInt(java.math.BigInteger value) {
        TagValueInt = value;
    }

    public TBarcodeAlignment Get_BarcodeAlignment() {
        return BarcodeAlignment;
    }

    public void Set_BarcodeAlignment(TBarcodeAlignment value) {
        BarcodeAlignment = value;
    }

    public long Get_Summ1() {
        return Summ1;
    }

    public void Set_Summ1(long value) {
        Summ1 = value;
    }

    public long Get_Summ2() {
        return Summ2;
    }

    public void Set_Summ2(long value) {
        Summ2 = value;
    }

    public long Get_Summ3() {
        return Summ3;
    }

    public void Set_Summ3(long value) {
        Summ3 = value;
    }

    public long Get_Summ4() {
        return Summ4;
    }

    public void Set_Summ4(long value) {
        Summ4 = value;
    }

    public long Get_Summ5() {
        return Summ5;
    }

    public void Set_Summ5(long value) {
        Summ5 = value;
    }

    public long Get_Summ6() {
        return Summ6;
    }

    public void Set_Summ6(long value) {
        Summ6 = value;
    }

    public long Get_Summ7() {
        return Summ7;
    }

    public void Set_Summ7(long value) {
        Summ7 = value;
    }

    public long Get_Summ8() {
        return Summ8;
    }

    public void Set_Summ8(long value) {
        Summ8 = value;
    }

    public long Get_Summ9() {
        return Summ9;
    }

    public void Set_Summ9(long value) {
        Summ9 = value;
    }

    public long Get_Summ10() {
        return Summ10;
    }

    public void Set_Summ10(long value) {
        Summ10 = value;
    }

    public long Get_Summ11() {
        return Summ11;
    }

    public void Set_Summ11(long value) {
        Summ11 = value;
    }

    public long Get_Summ12() {
        return Summ12;
    }

    public void Set_Summ12(long value) {
        Summ12 = value;
    }

    public long Get_Summ13() {
        return Summ13;
    }

    public void Set_Summ13(long value) {
        Summ13 = value;
    }

    public long Get_Summ14() {
        return Summ14;
    }

    public void Set_Summ14(long value) {
        Summ14 = value;
    }

    public long Get_Summ15() {
        return Summ15;
    }

    public void Set_Summ15(long value) {
        Summ15 = value;
    }

    public long Get_Summ16() {
        return Summ16;
    }

    public void Set_Summ16(long value) {
        Summ16 = value;
    }

    public long Get_TaxValue1() {
        return TaxValue1;
    }

    public void Set_TaxValue1(long value) {
        TaxValue1 = value;
    }

    public long Get_TaxValue2() {
        return TaxValue2;
    }

    public void Set_TaxValue2(long value) {
        TaxValue2 = value;
    }

    public long Get_TaxValue3() {
        return TaxValue3;
    }

    public void Set_TaxValue3(long value) {
        TaxValue3 = value;
    }

    public long Get_TaxValue4() {
        return TaxValue4;
    }

    public void Set_TaxValue4(long value) {
        TaxValue4 = value;
    }

    public long Get_TaxValue5() {
        return TaxValue5;
    }

    public void Set_TaxValue5(long value) {
        TaxValue5 = value;
    }

    public long Get_TaxValue6() {
        return TaxValue6;
    }

    public void Set_TaxValue6(long value) {
        TaxValue6 = value;
    }

}
