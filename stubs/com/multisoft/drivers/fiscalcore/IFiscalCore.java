// Stand-in for the AIDL interface of the fiscal-core host program (MSPOS terminals) that the
// MSPOS KKT driver and the fiscal-core printer bind to. The host program is not here: asInterface
// hands back only an IFiscalCore living in this process, so without it the driver stays unbound.
package com.multisoft.drivers.fiscalcore;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Declares the fiscal-core calls: queries of device, storage, shift, operator and OFD data,
 * receipt and report printing, and setters; every method but IsReady takes an IExceptionCallback.
 * Unlike AIDL-generated interfaces, these methods do not declare RemoteException.
 */
public interface IFiscalCore extends IInterface {

    boolean IsReady();
    String GetTransferOperatorName(IExceptionCallback ec);
    String GetTransferOperatorTaxId(IExceptionCallback ec);
    String GetTransferOperatorTelNum(IExceptionCallback ec);
    String GetTransferOperatorAddress(IExceptionCallback ec);
    String GetPaymentAgentTelNum(IExceptionCallback ec);
    String GetPaymentAgentOperation(IExceptionCallback ec);
    String GetCommissionAgentTelNum(IExceptionCallback ec);
    String GetContractorTelNum(IExceptionCallback ec);
    String FNGetSoftwareVersion(IExceptionCallback ec);
    String FNGetLifetime(IExceptionCallback ec);
    String FNGetNumber(IExceptionCallback ec);
    String GetAppVersion(IExceptionCallback ec);
    String GetSerial(IExceptionCallback ec);
    String GetRegNum(IExceptionCallback ec);
    String GetTaxId(IExceptionCallback ec);
    String FNGetLastDocDateTime(IExceptionCallback ec);
    String FNGetLastFiscalSign(IExceptionCallback ec);
    String GetDayOpenDateTime(IExceptionCallback ec);
    String GetOfdName(IExceptionCallback ec);
    String GetOfdTaxId(IExceptionCallback ec);
    String GetOfdHost(IExceptionCallback ec);
    int GetOfdPort(IExceptionCallback ec);
    int FNGetState(IExceptionCallback ec);
    int GetDayNumber(IExceptionCallback ec);
    int GetDayLastReceiptNumber(IExceptionCallback ec);
    int GetDayState(IExceptionCallback ec);
    long FNGetLastFDNum(IExceptionCallback ec);
    int FNGetRegistrationsMade(IExceptionCallback ec);
    int GetTaxation(IExceptionCallback ec);
    int GetAgentTag(IExceptionCallback ec);
    String GetRegistrationParameter(int registrationNumber, int tag, IExceptionCallback ec);
    int FNGetOpModeByNum(int registrationNumber, IExceptionCallback ec);
    String GetDayPayTotal(int payType, IExceptionCallback ec);
    String GetPayTotal(int payType, IExceptionCallback ec);
    void DirectIO(int command, String data, IAuth auth, IExceptionCallback ec);
    void Register(String cashier, String taxId, String regNum, int taxation, int opMode, boolean gambling, boolean lottery, int agentTag, IExceptionCallback ec);
    void CorrectRegistration(int reason, String cashier, String taxId, String regNum, int taxation, int opMode, boolean gambling, boolean lottery, int agentTag, IExceptionCallback ec);
    void FNMakeCorrectionRec(int correctionType, String cash, String cashless, String prepayment, String credit, String consideration, int tax, int reason, String reasonName, String reasonDate, String reasonNumber, IExceptionCallback ec);
    void PrintRecItem(String quantity, String price, String name, String unit, IExceptionCallback ec);
    void PrintRecItemPay(int payType, String amount, String text, IExceptionCallback ec);
    void PrintBarCode(int type, int align, String code, IExceptionCallback ec);
    void PrintQRCode(String code, int align, IExceptionCallback ec);
    void PrintLine(int align, String text, IExceptionCallback ec);
    void PrintLineAligned(String left, String right, IExceptionCallback ec);
    void SetTagAttribute(int tag, String value, IExceptionCallback ec);
    void SetTagByteAttribute(int tag, byte[] value, IExceptionCallback ec);
    void SetFont(int font, IExceptionCallback ec);
    void OpenRec(int recType, IExceptionCallback ec);
    void FNPrintDocFromArchive(int docNumber, IExceptionCallback ec);
    void ForcePrintForm(boolean force, IExceptionCallback ec);
    void SetDayCloseAutoPayOut(boolean autoPayOut, IExceptionCallback ec);
    void SetShowTaxes(boolean show, IExceptionCallback ec);
    void SetTaxationUsing(int taxation, IExceptionCallback ec);
    void SetItemTaxes(int tax, IExceptionCallback ec);
    void PrintRaster(byte[] image, IExceptionCallback ec);
    void SetHeaderLines(List<String> lines, IExceptionCallback ec);
    void SetTrailerLines(List<String> lines, IExceptionCallback ec);
    void CloseFiscalMode(IExceptionCallback ec);
    void PrintXReport(IExceptionCallback ec);
    void CloseRec(IExceptionCallback ec);
    void PrintRecTotal(IExceptionCallback ec);
    void OpenDrawer(IExceptionCallback ec);
    void RecVoid(IExceptionCallback ec);
    void SetTransferOperatorName(String value, IExceptionCallback ec);
    void SetTransferOperatorTaxId(String value, IExceptionCallback ec);
    void SetTransferOperatorTelNum(String value, IExceptionCallback ec);
    void SetTransferOperatorAddress(String value, IExceptionCallback ec);
    void SetPaymentAgentTelNum(String value, IExceptionCallback ec);
    void SetPaymentAgentOperation(String value, IExceptionCallback ec);
    void SetCommissionAgentTelNum(String value, IExceptionCallback ec);
    void SetContractorTelNum(String value, IExceptionCallback ec);
    void SetUserName(String value, IExceptionCallback ec);
    void OpenDay(String value, IExceptionCallback ec);
    void CloseDay(String value, IExceptionCallback ec);
    void SetCashierTaxId(String value, IExceptionCallback ec);
    void SendClientAddress(String value, IExceptionCallback ec);
    void PrintRecTotalRound(String value, IExceptionCallback ec);
    void SetOfdName(String value, IExceptionCallback ec);
    void SetOfdTaxId(String value, IExceptionCallback ec);
    void SetOfdHost(String value, IExceptionCallback ec);
    void SetOfdPort(int value, IExceptionCallback ec);

    /**
     * Unlike an AIDL-generated Stub, this one has no constructor calling attachInterface and no
     * onTransact. So unless a subclass attaches itself, queryLocalInterface does not find an
     * instance of it under DESCRIPTOR, and incoming transactions are not dispatched to its
     * methods.
     */
    abstract class Stub extends android.os.Binder implements IFiscalCore {
        private static final String DESCRIPTOR = "com.multisoft.drivers.fiscalcore.IFiscalCore";

        public static IFiscalCore asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // AIDL-generated code wraps a binder from another process in a proxy; here such a
            // binder yields null.
            return local instanceof IFiscalCore ? (IFiscalCore) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
