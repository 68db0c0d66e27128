// Stand-in for the AIDL interface of the fiscal-core host program (not shipped with the app; the
// program runs on the cash register itself). Arguments and answers are the SDK's JSON; an answer that
// parses to an ErrorResult with a code is a refusal. Stub.asInterface hands back only an in-process
// implementation, as no host program runs here.
package ru.telrotor.cashbox.core.fiscal.aidl.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICashboxAidlInterface extends IInterface {

    void init() throws RemoteException;

    String processRegister(String registerData) throws RemoteException;

    String processOpenSession(String operatorName, String operatorInn) throws RemoteException;

    String processCloseSession(String operatorName, String operatorInn) throws RemoteException;

    String processPrintCheck(String checkData, String checkItems) throws RemoteException;

    String processCalculationReport() throws RemoteException;

    String processPrintCheckCorrection(String checkData, String checkItems, String correctionInfo) throws RemoteException;

    String processCorrection(String date, String number, int documentNumber, int taxModel, String correctionInfo,
                             String correctionMoney) throws RemoteException;

    String getDeviceInfo() throws RemoteException;

    String getRegisterData() throws RemoteException;

    String processCloseFiscalDocument(String date, String number) throws RemoteException;

    String processOfdTicketFiscalDocument(Long number) throws RemoteException;

    String processAnyReportFiscalDocument(Long number, boolean isSent) throws RemoteException;

    String readSettings() throws RemoteException;

    String saveSettings(String settings) throws RemoteException;

    String processClearFiscal() throws RemoteException;

    String diagnosticReport() throws RemoteException;

    String continuePrinting() throws RemoteException;

    String printFragments(String printFrags) throws RemoteException;

    abstract class Stub {
        public static ICashboxAidlInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(ICashboxAidlInterface.class.getName());
            return local instanceof ICashboxAidlInterface ? (ICashboxAidlInterface) local : null;
        }
    }
}
