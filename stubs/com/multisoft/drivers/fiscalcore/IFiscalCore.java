// Stand-in for the AIDL interface of the fiscal-core host program (MSPOS terminals) that the
// MSPOS KKT driver and the fiscal-core printer bind to. The host program is not here: asInterface
// hands back only an IFiscalCore living in this process, so without it the driver stays unbound.
package com.multisoft.drivers.fiscalcore;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IFiscalCore extends IInterface {

    boolean IsReady() throws RemoteException;
    String GetTransferOperatorName(IExceptionCallback ec) throws RemoteException;
    String GetTransferOperatorTaxId(IExceptionCallback ec) throws RemoteException;
    String GetTransferOperatorTelNum(IExceptionCallback ec) throws RemoteException;
    String GetTransferOperatorAddress(IExceptionCallback ec) throws RemoteException;
    String GetPaymentAgentTelNum(IExceptionCallback ec) throws RemoteException;
    String GetPaymentAgentOperation(IExceptionCallback ec) throws RemoteException;
    String GetCommissionAgentTelNum(IExceptionCallback ec) throws RemoteException;
    String GetContractorTelNum(IExceptionCallback ec) throws RemoteException;
    String FNGetSoftwareVersion(IExceptionCallback ec) throws RemoteException;
    String FNGetLifetime(IExceptionCallback ec) throws RemoteException;
    String FNGetNumber(IExceptionCallback ec) throws RemoteException;
    String GetAppVersion(IExceptionCallback ec) throws RemoteException;
    String GetSerial(IExceptionCallback ec) throws RemoteException;
    String GetRegNum(IExceptionCallback ec) throws RemoteException;
    String GetTaxId(IExceptionCallback ec) throws RemoteException;
    String FNGetLastDocDateTime(IExceptionCallback ec) throws RemoteException;
    String FNGetLastFiscalSign(IExceptionCallback ec) throws RemoteException;
    String GetDayOpenDateTime(IExceptionCallback ec) throws RemoteException;
    String GetOfdName(IExceptionCallback ec) throws RemoteException;
    String GetOfdTaxId(IExceptionCallback ec) throws RemoteException;
    String GetOfdHost(IExceptionCallback ec) throws RemoteException;
    String GetOfdPort(IExceptionCallback ec) throws RemoteException;
    int FNGetState(IExceptionCallback ec) throws RemoteException;
    int GetDayNumber(IExceptionCallback ec) throws RemoteException;
    int GetDayLastReceiptNumber(IExceptionCallback ec) throws RemoteException;
    int GetDayState(IExceptionCallback ec) throws RemoteException;
    int FNGetLastFDNum(IExceptionCallback ec) throws RemoteException;
    int FNGetRegistrationsMade(IExceptionCallback ec) throws RemoteException;
    int GetTaxation(IExceptionCallback ec) throws RemoteException;
    int GetAgentTag(IExceptionCallback ec) throws RemoteException;
    String GetRegistrationParameter(int registrationNumber, int tag, IExceptionCallback ec) throws RemoteException;
    int FNGetOpModeByNum(int registrationNumber, IExceptionCallback ec) throws RemoteException;
    String GetDayPayTotal(int payType, IExceptionCallback ec) throws RemoteException;
    String GetPayTotal(int payType, IExceptionCallback ec) throws RemoteException;
    void DirectIO(int command, String data, IAuth auth, IExceptionCallback ec) throws RemoteException;
    void Register(String cashier, String taxId, String regNum, int taxation, int opMode, boolean gambling, boolean lottery, int agentTag, IExceptionCallback ec) throws RemoteException;
    void CorrectRegistration(int reason, String cashier, String taxId, String regNum, int taxation, int opMode, boolean gambling, boolean lottery, int agentTag, IExceptionCallback ec) throws RemoteException;
    void FNMakeCorrectionRec(int correctionType, String cash, String cashless, String prepayment, String credit, String consideration, int tax, int reason, String reasonName, String reasonNumber, String reasonDate, IExceptionCallback ec) throws RemoteException;
    void PrintRecItem(String quantity, String price, String name, String unit, IExceptionCallback ec) throws RemoteException;
    void PrintRecItemPay(int payType, String amount, String text, IExceptionCallback ec) throws RemoteException;
    void PrintBarCode(int type, int align, String code, IExceptionCallback ec) throws RemoteException;
    void PrintQRCode(String code, int align, IExceptionCallback ec) throws RemoteException;
    void PrintLine(int align, String text, IExceptionCallback ec) throws RemoteException;
    void PrintLineAligned(String left, String right, IExceptionCallback ec) throws RemoteException;
    void SetTagAttribute(int tag, String value, IExceptionCallback ec) throws RemoteException;
    void SetTagByteAttribute(int tag, byte[] value, IExceptionCallback ec) throws RemoteException;
    void SetFont(int font, IExceptionCallback ec) throws RemoteException;
    void OpenRec(int recType, IExceptionCallback ec) throws RemoteException;
    void FNPrintDocFromArchive(int docNumber, IExceptionCallback ec) throws RemoteException;
    void ForcePrintForm(boolean force, IExceptionCallback ec) throws RemoteException;
    void SetDayCloseAutoPayOut(boolean autoPayOut, IExceptionCallback ec) throws RemoteException;
    void SetShowTaxes(boolean show, IExceptionCallback ec) throws RemoteException;
    void SetTaxationUsing(int taxation, IExceptionCallback ec) throws RemoteException;
    void SetItemTaxes(int tax, IExceptionCallback ec) throws RemoteException;
    void PrintRaster(byte[] image, IExceptionCallback ec) throws RemoteException;
    void SetHeaderLines(List<String> lines, IExceptionCallback ec) throws RemoteException;
    void SetTrailerLines(List<String> lines, IExceptionCallback ec) throws RemoteException;
    void CloseFiscalMode(IExceptionCallback ec) throws RemoteException;
    void PrintXReport(IExceptionCallback ec) throws RemoteException;
    void CloseRec(IExceptionCallback ec) throws RemoteException;
    void PrintRecTotal(IExceptionCallback ec) throws RemoteException;
    void OpenDrawer(IExceptionCallback ec) throws RemoteException;
    void RecVoid(IExceptionCallback ec) throws RemoteException;
    void SetTransferOperatorName(String value, IExceptionCallback ec) throws RemoteException;
    void SetTransferOperatorTaxId(String value, IExceptionCallback ec) throws RemoteException;
    void SetTransferOperatorTelNum(String value, IExceptionCallback ec) throws RemoteException;
    void SetTransferOperatorAddress(String value, IExceptionCallback ec) throws RemoteException;
    void SetPaymentAgentTelNum(String value, IExceptionCallback ec) throws RemoteException;
    void SetPaymentAgentOperation(String value, IExceptionCallback ec) throws RemoteException;
    void SetCommissionAgentTelNum(String value, IExceptionCallback ec) throws RemoteException;
    void SetContractorTelNum(String value, IExceptionCallback ec) throws RemoteException;
    void SetUserName(String value, IExceptionCallback ec) throws RemoteException;
    void OpenDay(String value, IExceptionCallback ec) throws RemoteException;
    void CloseDay(String value, IExceptionCallback ec) throws RemoteException;
    void SetCashierTaxId(String value, IExceptionCallback ec) throws RemoteException;
    void SendClientAddress(String value, IExceptionCallback ec) throws RemoteException;
    void PrintRecTotalRound(String value, IExceptionCallback ec) throws RemoteException;
    void SetOfdName(String value, IExceptionCallback ec) throws RemoteException;
    void SetOfdTaxId(String value, IExceptionCallback ec) throws RemoteException;
    void SetOfdHost(String value, IExceptionCallback ec) throws RemoteException;
    void SetOfdPort(String value, IExceptionCallback ec) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IFiscalCore {
        private static final String DESCRIPTOR = "com.multisoft.drivers.fiscalcore.IFiscalCore";

        public static IFiscalCore asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IFiscalCore ? (IFiscalCore) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
