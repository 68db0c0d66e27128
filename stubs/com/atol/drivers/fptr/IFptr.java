// Stand-in for the interface of the Atol fiscal-register driver library (com.atol.drivers.fptr.IFptr):
// properties are put before a method and read after it; every method returns 0 or, on an error,
// a negative value whose code and text get_ResultCode and get_ResultDescription give.
package com.atol.drivers.fptr;

import android.content.Context;

import java.util.Date;

public interface IFptr {

    int create(Context context);

    int destroy();

    int put_Alignment(int value);
    int put_Barcode(String value);
    int put_BarcodeControlCode(boolean value);
    int put_BarcodePrintType(int value);
    int put_BarcodeType(int value);
    int put_BottomMargin(int value);
    int put_Caption(String value);
    int put_CaptionPurpose(int value);
    int put_CheckType(int value);
    int put_CommandBuffer(String value);
    int put_Date(Date value);
    int put_DeviceEnabled(boolean value);
    int put_DeviceSettings(String value);
    int put_DiscountType(int value);
    int put_DocNumber(int value);
    int put_EnableCheckSumm(boolean value);
    int put_FiscalPropertyNumber(int value);
    int put_FiscalPropertyPrint(boolean value);
    int put_FiscalPropertyType(int value);
    int put_FiscalPropertyUser(boolean value);
    int put_FiscalPropertyValue(String value);
    int put_FontBold(boolean value);
    int put_FontDblHeight(boolean value);
    int put_FontDblWidth(boolean value);
    int put_Height(int value);
    int put_Mode(int value);
    int put_Name(String value);
    int put_PictureNumber(int value);
    int put_PositionPaymentType(int value);
    int put_PositionSum(double value);
    int put_PositionType(int value);
    int put_Price(double value);
    int put_PrintBarcodeText(boolean value);
    int put_PrintCheck(boolean value);
    int put_Quantity(double value);
    int put_ReceiptFont(int value);
    int put_ReceiptFontHeight(int value);
    int put_ReceiptLinespacing(int value);
    int put_RegisterNumber(int value);
    int put_ReportType(int value);
    int put_Scale(double value);
    int put_Summ(double value);
    int put_TaxNumber(int value);
    int put_TestMode(boolean value);
    int put_TextWrap(int value);
    int put_Time(Date value);
    int put_TypeClose(int value);
    int put_UserPassword(String value);
    int put_Value(double value);
    int put_ValuePurpose(int value);

    int get_AdvancedMode();
    String get_BadParamDescription();
    int get_BatteryCharge();
    boolean get_BatteryLow();
    String get_Caption();
    double get_Change();
    int get_CheckNumber();
    boolean get_CheckPaperPresent();
    int get_CheckState();
    boolean get_ControlPaperPresent();
    boolean get_CoverOpened();
    Date get_Date();
    String get_DeviceSettings();
    int get_DocNumber();
    boolean get_DrawerOpened();
    boolean get_Fiscal();
    int get_LogicalNumber();
    String get_MachineNumber();
    int get_Mode();
    int get_Operator();
    int get_PowerSupplyState();
    int get_ResultCode();
    String get_ResultDescription();
    String get_SerialNumber();
    int get_Session();
    boolean get_SessionOpened();
    Date get_Time();
    double get_Value();
    String get_Version();
    double get_Summ();
    String get_INN();
    double get_PowerSupplyValue();
    int get_OFDError();
    int get_Count();

    int AddFiscalProperty();
    int Beep();
    int Buy();
    int BuyCorrection();
    int BuyReturn();
    int CancelCheck();
    int CashIncome();
    int CashOutcome();
    int CloseCheck();
    int Correction();
    int Discount();
    int EKLZCloseArchive();
    int FullCut();
    int GetCaption();
    int GetRegister();
    int GetStatus();
    int GetValue();
    int OpenCheck();
    int OpenSession();
    int Payment();
    int PrintBarcode();
    int PrintFooter();
    int PrintFormattedText();
    int PrintHeader();
    int PrintPictureByNumber();
    int PrintString();
    int Registration();
    int Report();
    int Return();
    int RunCommand();
    int SetCaption();
    int SetDate();
    int SetMode();
    int SetTime();
    int SetValue();
    int WriteFiscalProperty();
}
