/*
 * Routes card detection, configuration and transaction steps to one of two kernels: EmvKernelLogic
 * for contact chip cards, or PayPassApi for contactless cards. It then turns the callbacks of both
 * kernels into Hashtable events for a single EmvKernelListener. All kernel and listener references
 * are static, so every instance shares the kernels and the listener set by the first construction.
 * The expected order is: construct, load terminal parameters, AIDs and CAPKs, then call checkCard.
 * When a card is found, call processEmvKernel and answer each kernel request with the matching
 * import method. The iCardType value, set by the find-card callbacks, decides which kernel
 * receives abort, PIN and online-response calls.
 */
package com.selderix.i9000s.api.emvkernel;

import android.text.TextUtils;

import com.selderix.i9000s.api.Encrypt.Ped;
import com.selderix.i9000s.api.nfc.paypass.AidData;
import com.selderix.i9000s.api.nfc.paypass.CapkData;
import com.selderix.i9000s.api.nfc.paypass.PayPassApi;
import com.selderix.i9000s.api.nfc.paypass.PayPassListener;
import com.selderix.i9000s.api.nfc.paypass.TermParaData;
import com.selderix.i9000s.api.nfc.paypass.TransData;

import java.util.Arrays;
import java.util.Hashtable;

import selderix.jniABCPEExport.HexUtil;
import selderix.jniABCPEExport.LogUtil;

/**
 * Implements both kernel listener interfaces, so either kernel can report back to this object, and
 * it forwards each event to mEmvKernelListener.
 */
public class EmvKernelApi implements EmvListener, PayPassListener {

    private static EmvKernelLogic mEmvKernelLogic;
    private static EmvKernelListener mEmvKernelListener;
    /**
     * Set to 0 by onFindICCard and to 1 by onFindRFCard; before any card is found it stays 0, so
     * abort, PIN and online calls go to the contact kernel.
     */
    private static int iCardType;

    private static PayPassApi mPayPassApi;
    /**
     * Passed to the PayPassApi constructor as the folder for the contactless kernel's
     * configuration files.
     */
    private final static String strPayPassPath = "/sdcard/PayPass/";//存放配置文件路径


    /**
     * Constructor EmvKernelApi with a parameter EmvKernelListener
     * Constructor EmvkernelApi , carry a parameter EmvKernelListener
     *
     * @param emvKernelListener Listener event interface
     */
    public EmvKernelApi(EmvKernelListener emvKernelListener) {

        // The kernel and listener are created only once per process; a later instance built with a
        // different listener does not replace the first listener.
        if (mEmvKernelLogic == null) {
            synchronized (EmvKernelApi.class) {
                if (mEmvKernelLogic == null) {
                    mEmvKernelLogic = new EmvKernelLogic(this);
                    mEmvKernelListener = emvKernelListener;
                }
            }
        }
        if (mPayPassApi == null) {
            synchronized (EmvKernelApi.class) {
                if (mPayPassApi == null) {
                    // The contactless kernel starts with a default TermParaData applied, so it has
                    // terminal parameters before any setter is called.
                    mPayPassApi = new PayPassApi(1, strPayPassPath);
                    TermParaData term_para = new TermParaData();
                    mPayPassApi.setTermPara(term_para);
                }
            }
        }


    }


    /**
     * Set the terminal capacity to ic card to bit format because the terminal capacity value and ic card
     * service capacity are both bit formats
     * <p>
     * 设置终端对IC卡的能力，为位格式，因为终端能力值，和 IC卡对服务的能力，都是都是位格式
     *
     * @param terminalCapabilities
     * @return
     */
    public boolean setTerminalCapabilities9F33ForIc(String terminalCapabilities) {

        // Terminal Capabilities (tag 9F33) are three bytes, so six hex characters are required;
        // any other length is rejected without touching the kernel.
        if (terminalCapabilities.length() != 6) {
            return false;
        }

        mEmvKernelLogic.setTerminalCapabilities9F33ForIc(terminalCapabilities);
        return true;

    }

    public boolean setTerminalCapabilities9F33ForVisaCard(String terminalCapabilities) {

        if (terminalCapabilities.length() != 6) {
            return false;
        }
        // A fresh TermParaData with only 9F33 set replaces the previously applied parameters, so
        // other fields go back to whatever defaults the new object holds.
        TermParaData termParaData = new TermParaData();
        termParaData.setTermCap_9F33(terminalCapabilities);
        mPayPassApi.setTermPara(termParaData);
        return true;
    }


    /**
     * Set the terminal country code, transaction currency code and terminal capabilities for Ic Card Service
     *
     * @param map
     */
    public void setTerminalPara(Hashtable<String, Object> map) {

        // Each key is read as a String and passed on as is; a missing key sends null, and the
        // capabilities value here gets no six-character length check.
        String terminalCountryCode = (String) map.get("TerminalCountryCode");
        mEmvKernelLogic.setTerminalCountryCode9F1AforIc(terminalCountryCode);

        String transactionCurrencyCode = (String) map.get("TransactionCurrencyCode");
        mEmvKernelLogic.setTransactionCurrencyCode5F2AforIc(transactionCurrencyCode);

        String terminalCapabilities = (String) map.get("TerminalCapabilities");
        mEmvKernelLogic.setTerminalCapabilities9F33ForIc(terminalCapabilities);

    }

    public boolean setTSC9F41(String str9f41tsc) {

        return mEmvKernelLogic.setTSC9F41(str9f41tsc);

    }


    public void checkCard(Hashtable<String, Object> map) {
        // If the PED reports tampering, an "errorMessage" event is sent and the map is never read,
        // so no card search starts.
        if (Ped.getInstance().IsDeviceAttacked()) {

            Hashtable<String, Object> map_err = new Hashtable<>();
            map_err.put("errorMessage", "device attacked");
            mEmvKernelListener.onError(map_err);
            return;
        }

        boolean isSupportMagCard = false;
        boolean isSupportIcCard = false;
        boolean isSupportRfCard = false;

        // The three support keys must all be present, or equals throws NullPointerException; only
        // the exact text "true" enables an interface, so "TRUE" or "1" disable it.
        String supportMag = (String) map.get("supportMag");
        isSupportMagCard = supportMag.equals("true");

        String supportIC = (String) map.get("supportIC");
        isSupportIcCard = supportIC.equals("true");

        String supportRF = (String) map.get("supportRF");
        isSupportRfCard = supportRF.equals("true");


        // The value 3000 is used when "timeout" is absent or empty; a non-numeric value throws
        // NumberFormatException from parseInt.
        int iTimeOutSecond = 3000;
        String timeout = (String) map.get("timeout");
        if (!TextUtils.isEmpty(timeout)) {

            iTimeOutSecond = Integer.parseInt(timeout);
        }

        mEmvKernelLogic.checkCard(isSupportMagCard, isSupportIcCard, isSupportRfCard, iTimeOutSecond);

    }

    /**
     * Cancellation search card
     * <p>
     * 取消搜卡
     */
    public void cancelCheckCard() {
        mEmvKernelLogic.cancelCheckCard();
    }

    /**
     * Open the Ic card to solve the process of transaction
     * <p>
     * 启动IC卡解决交易的流程
     *
     * @param map
     */
    public void processEmvKernel(Hashtable<String, Object> map) {
        if (Ped.getInstance().IsDeviceAttacked()) {
            Hashtable<String, Object> map_err = new Hashtable<>();
            map_err.put("errorMessage", "device attacked");
            mEmvKernelListener.onError(map_err);
            return;
        }

        String cardType = (String) map.get("cardType");

        // "cardType" must be present, and "Amount" must be stored as an Integer, because the (int)
        // cast unboxes it and throws for a String.
        if (cardType.equals("IcCard")) {
            EmvTransData transData = new EmvTransData();
            // The contact flow always uses transaction type 1 and skips the card-number
            // confirmation step, whatever the caller's map contains.
            transData.setTranstype((byte) 1);
            transData.setConfirmCardNo(false);
            transData.setRequestAmtPosition((int) map.get("Amount"));

            mEmvKernelLogic.processEmv(transData);
        } else if (cardType.equals("NfcCard")) {
            TransData transData = new TransData();

            // Transaction type and currency code are fixed here rather than read from the map;
            // only amounts, account type and the optional fields come from the caller.
            transData.setbTranstype(0x00);
            transData.setTransCurrCode(0x0643);
            transData.setiAmount((int) map.get("Amount"));

            // "AountBack" and "AccountType" are required Integer entries, while the four fields
            // below are set only when their key exists.
            transData.setiAountBack((int) map.get("AountBack"));
            transData.setAccountType((int) map.get("AccountType"));
            if (map.containsKey("balanceBeforeGac"))
                transData.setBalanceBeforeGac((int) map.get("balanceBeforeGac"));
            if (map.containsKey("balanceAferGac"))
                transData.setBalanceAferGac((int) map.get("balanceAferGac"));
            if (map.containsKey("transCategoryCode"))
                transData.setTransCategoryCode((int) map.get("transCategoryCode"));
            if (map.containsKey("transCurrExp"))
                transData.setTransCurrExp((int) map.get("transCurrExp"));

            // Passing this as the listener makes contactless callbacks (the *Nfc methods) come
            // back through this class.
            mPayPassApi.processPayPassKernel(transData, this);
        } else {
            // Any other cardType value, including "NfcCardMasterCard", is reported as an error and
            // no kernel is started.
            Hashtable<String, Object> map_err = new Hashtable<>();
            map_err.put("errorMessage", "card type err " + cardType);
            mEmvKernelListener.onError(map_err);
        }


    }


    public void abortEmvKernel() {
        // Any nonzero iCardType goes to the contactless kernel; the choice depends on the last
        // find-card callback, not on the cardType given to processEmvKernel.
        if (iCardType == 0) {
            mEmvKernelLogic.abortPBOC();
        } else {
            mPayPassApi.abortPayPass();
        }


    }


    public boolean importAidSelectRes(int position) {

        return mEmvKernelLogic.importAidSelectRes(position);

    }

    public boolean importConfirmCardInfoRes(boolean isConfirm) {
        return mEmvKernelLogic.importConfirmCardInfoRes(isConfirm);
    }


    public boolean importPin(Hashtable<String, Object> mapPin) {
        boolean ret = false;

        // Under tampering, false is returned without passing the encrypted PIN block to either
        // kernel.
        if (Ped.getInstance().IsDeviceAttacked()) {
            return ret;
        }

        String strEpb = (String) mapPin.get("epb");

        // The encrypted PIN block under "epb" goes to the kernel matching the detected card; any
        // other iCardType leaves ret false.
        if (iCardType == 0) {
            ret = mEmvKernelLogic.importPin(strEpb);
        } else if (iCardType == 1) {
            ret = mPayPassApi.importPin(strEpb);
        }
        return ret;

    }

    /**
     * Import user authentication results
     * <p>
     * 导入 用户鉴别结果
     *
     * @param isAuth
     * @return
     */
    public boolean importUserAuthRes(boolean isAuth) {
        return mEmvKernelLogic.importUserAuthRes(isAuth);
    }

    /**
     * Import server return  results and continue with the flow of stop reader
     * </p>
     * 导入 服务器返回结果，并且继续读卡器的流程
     *
     * @param isOnlineSuccess -true 在线成功
     *                        -false 在线失败
     * @param strAuthcode     -服务器返回响应码
     * @param strField55      -服务器返回 55域数据
     */
    public void importOnlineResp(boolean isOnlineSuccess, String strAuthcode, String strField55) {
        if (iCardType == 0) {
            mEmvKernelLogic.importOnlineResp(isOnlineSuccess, strAuthcode, strField55);
        } else if (iCardType == 1) {
            // The contactless kernel takes the online result as an int, so true becomes 1 and
            // false becomes 0.
            mPayPassApi.importOnlineResp(isOnlineSuccess ? 1 : 0, strAuthcode, strField55);
        }

    }


    public boolean updateAID(Hashtable<String, Object> map) {

        // Three AID types are accepted here: "IcCard", "NfcCardMasterCard" and "NfcCardVisaCard".
        // Both contactless brands are stored through the same PayPassApi.
        String cardType = (String) map.get("CardType");
        boolean ret = false;
        if (cardType.equals("IcCard")) {
            EmvAidData aidData = new EmvAidData();
            aidData.setStrApplicationIdentifier_9F06((String) map.get("ApplicationIdentifier"));
            aidData.setStrApplicationSelectionIndicator_DF01((String) map.get("ApplicationSelectionIndicator"));
            aidData.setStrtTACDefault_DF11((String) map.get("TACDefault"));
            aidData.setStrtTACOnline_DF12((String) map.get("TACOnline"));
            aidData.setStrTACDeny_DF13((String) map.get("TACDeny"));
            aidData.setStrTerminalFloorLimit_9F1B((String) map.get("TerminalFloorLimit"));
            aidData.setStrBiasRandomSelectionThreshold_DF15((String) map.get("BiasRandomSelectionThreshold"));
            aidData.setStrMaximumTargetPercentage_DF16((String) map.get("MaximumTargetPercentage"));

            aidData.setStrTargetpPercentage_DF17((String) map.get("TargetpPercentage"));
            aidData.setStrDefaultDDOL_DF14((String) map.get("DefaultDDOL"));

            aidData.setStrAidOnlineCapability_DF18((String) map.get("AidOnlineCapability"));
            aidData.setStrTerminalElectronicCashTransactionLimit_9F7B((String) map.get("TerminalElectronicCashTransactionLimit"));
            aidData.setStrNfcOffLineFloorLimit_DF19((String) map.get("NfcOffLineFloorLimit"));
            aidData.setStrNfcFloorLimit_DF20((String) map.get("NfcFloorLimit"));
            aidData.setStrNfcCVMLimit_DF21((String) map.get("NfcCVMLimit"));
            aidData.setStrApplicationVersionNumber_9F09((String) map.get("ApplicationVersionNumber"));
            // This branch reads capabilities from the key "StrTerminalCapabilities", while the
            // Mastercard branch reads "TerminalCapabilities".
            aidData.setStrTerminalCapabilities_9F33((String) map.get("StrTerminalCapabilities"));

            // The fields are serialized to TLV and passed with operation 1, the code used for
            // adding entries; clearAID uses 3 with null.
            ret = mEmvKernelLogic.updateAID(1, aidData.formTLVFormat());
        } else if (cardType.equals("NfcCardMasterCard")) {
            AidData aidData = new AidData();
            aidData.setStrApplicationIdentifier_9F06((String) map.get("ApplicationIdentifier")); //aid tag
            // Optional Mastercard fields are set only when their key exists, so otherwise AidData
            // keeps its own defaults.
            if (map.containsKey("AcquirerIdentifier"))
                aidData.setStrAcquirerIdentifier_9F01((String) map.get("AcquirerIdentifier"));
            if (map.containsKey("AdditionalTerminalCapabilities"))
                aidData.setStrAdditionalTerminalCapabilities_9F40((String) map.get("AdditionalTerminalCapabilities"));
            aidData.setStrApplicationVersionNumber_9F09((String) map.get("ApplicationVersionNumber"));

            if (map.containsKey("CardDataInputCapability"))
                aidData.setStrCardDataInputCapability_DF8117((String) map.get("CardDataInputCapability"));
            aidData.setStrCVMCapabilityPerCVMRequired_DF8118((String) map.get("CVMCapabilityPerCVMRequired"));
            if (map.containsKey("CVMCapabilityPerNoCVMRequired"))
                aidData.setStrCVMCapabilityPerNoCVMRequired_DF8119((String) map.get("CVMCapabilityPerNoCVMRequired"));
            aidData.setStrDefaultUDOL_DF811A((String) map.get("DefaultUDOL"));
            aidData.setStrReaderContactlessFloorLimit_DF8123((String) map.get("ReaderContactlessFloorLimit"));
            if (map.containsKey("NoOnDeviceCVM"))
                aidData.setStrNoOnDeviceCVM_DF8124((String) map.get("NoOnDeviceCVM"));
            if (map.containsKey("OnDeviceCVM"))
                aidData.setStrOnDeviceCVM_DF8125((String) map.get("OnDeviceCVM"));
            else {
                // When OnDeviceCVM is absent, it is derived from NoOnDeviceCVM plus 20000,
                // zero-padded to 12 digits. For example, "000000010000" gives 10000 + 20000 =
                // 30000, so the result is "000000030000". Values above Integer.MAX_VALUE make
                // parseInt throw.
                aidData.setStrOnDeviceCVM_DF8125(String.format("%012d", Integer.parseInt(aidData.getStrNoOnDeviceCVM_DF8124()) + 20000));
            }

            aidData.setStrReaderCVMRequiredLimit_DF8126((String) map.get("ReaderCVMRequiredLimit"));
            aidData.setStrTerminalActionCodesOnLine_DF8122((String) map.get("TerminalActionCodesOnLine"));
            aidData.setStrTerminalActionCodesDenial_DF8121((String) map.get("TerminalActionCodesDenial"));
            aidData.setStrTerminalActionCodesDefault_DF8120((String) map.get("TerminalActionCodesDefault"));
            aidData.setStrTerminalRiskManagement_9F1D((String) map.get("TerminalRiskManagement"));
            aidData.setStrTerminalCapabilities_9F33((String) map.get("TerminalCapabilities"));

            ret = mPayPassApi.updateAID(1, aidData.formTLVFormat());
        } else if (cardType.equals("NfcCardVisaCard")) {
            com.selderix.i9000s.api.nfc.paywav.AidData aidData = new com.selderix.i9000s.api.nfc.paywav.AidData();
            aidData.setStrApplicationIdentifier_9F06((String) map.get("ApplicationIdentifier")); //aid tag
            aidData.setStrTerminalTransactionQualifiers_9F66((String) map.get("TerminalTransactionQualifiers"));
            aidData.setStrTransactionLimit_9F92810D((String) map.get("TransactionLimit"));
            aidData.setStrFloorLimit_9F92810F((String) map.get("FloorLimit"));
            aidData.setStrCvmRequiredLimit_9F92810E((String) map.get("CvmRequiredLimit"));
            aidData.setStrLimitSwitch_9F92810A((String) map.get("LimitSwitch"));
            aidData.setStrEmvTerminalFloorLimit_9F1B((String) map.get("EmvTerminalFloorLimit"));
            // Visa-specific limits use their own AidData class but are written into the same
            // contactless AID store as Mastercard.
            ret = mPayPassApi.updateAID(1, aidData.formTLVFormat());
        } else {
            // An unknown type sends an error event and returns false.
            Hashtable<String, Object> map_err = new Hashtable<>();
            map_err.put("errorMessage", "card type err " + cardType);
            mEmvKernelListener.onError(map_err);
        }

        return ret;

    }

    public void clearAID(String cardType) {
        // Clearing uses "NfcCard" for the contactless store, which holds both Mastercard and Visa
        // AIDs, so both are cleared together.
        if (cardType.equals("IcCard")) {

            mEmvKernelLogic.updateAID(3, null);
        } else if (cardType.equals("NfcCard")) {
            mPayPassApi.updateAID(3, null);

        } else {
            Hashtable<String, Object> map = new Hashtable<>();
            map.put("errorMessage", "card type err " + cardType);
            mEmvKernelListener.onError(map);
        }

    }


    public boolean updateCAPK(Hashtable<String, Object> map) {
        boolean ret = false;

        String cardType = (String) map.get("CardType");
        // Contact CAPKs carry an expiration date (DF05) and use tags DF02/DF04; contactless CAPKs
        // use DF33-DF35 and have no expiration date set.
        if (cardType.equals("IcCard")) {
            EmvCapk capkData = new EmvCapk();
            capkData.setStrRid_9F06((String) map.get("Rid"));
            capkData.setStrIndex_9F22((String) map.get("Index"));
            capkData.setStrExpirationDate_DF05((String) map.get("ExpirationDate"));
            capkData.setStrMode_DF02((String) map.get("Mode"));
            capkData.setStrExp_DF04((String) map.get("Exp"));
            ret = mEmvKernelLogic.updateCAPK(1, capkData.formTLVFormat());
        } else if (cardType.equals("NfcCard")) {
            CapkData capkData = new CapkData();
            capkData.setStrRid_9F06((String) map.get("Rid"));
            capkData.setStrIndex_DF33((String) map.get("Index"));
            capkData.setStrMode_DF34((String) map.get("Mode"));
            capkData.setStrExp_DF35((String) map.get("Exp"));
            ret = mPayPassApi.updateCAPK(1, capkData.formTLVFormat());
        } else {
            Hashtable<String, Object> map_err = new Hashtable<>();
            map_err.put("errorMessage", "card type err " + cardType);
            mEmvKernelListener.onError(map_err);
        }

        return ret;
    }

    /**
     * Operation 3 with null clears all CAPKs of the chosen kernel; unknown types only send an
     * error event.
     */
    public void clearCapk(String cardType) {
        if (cardType.equals("IcCard")) {

            mEmvKernelLogic.updateCAPK(3, null);
        } else if (cardType.equals("NfcCard")) {
            mPayPassApi.updateCAPK(3, null);

        } else {
            Hashtable<String, Object> map = new Hashtable<>();
            map.put("errorMessage", "card type err " + cardType);
            mEmvKernelListener.onError(map);
        }


    }


    //*****************************************************//


    @Override
    public void onFindMagCard(Hashtable<String, Object> map) {
        // The callbacks below adapt kernel events to the Hashtable form the listener expects.
        mEmvKernelListener.onFindMagCard(map);
    }

    @Override
    public void onSwipeCardFail() {
        mEmvKernelListener.onSwipeCardFail();
    }

    @Override
    public void onFindICCard() {
        // Recording the contact interface sends later abortEmvKernel, importPin and
        // importOnlineResp calls to EmvKernelLogic.
        iCardType = 0;
        mEmvKernelListener.onFindICCard();
    }

    @Override
    public void onFindRFCard() {
        // Recording the contactless interface sends those later calls to PayPassApi.
        iCardType = 1;
        mEmvKernelListener.onFindRFCard();
    }

    @Override
    public void onTimeout() {
        mEmvKernelListener.onTimeout();
    }

    @Override
    public void onCanceled() {
        mEmvKernelListener.onCanceled();
    }

    @Override
    public void requestTipsConfirm(String msg) {
        Hashtable<String, Object> map = new Hashtable<>();
        // The message is wrapped under "Msg"; the contactless variant uses the same key and
        // listener method.
        map.put("Msg", msg);

        mEmvKernelListener.requestTipsConfirm(map);
    }

    @Override
    public void requestAidSelect(int num_of_app, String[] nameList) {
        Hashtable<String, Object> map = new Hashtable<>();
        // The count is sent as text under "times", and the name array is passed unchanged under
        // "aids"; the caller answers with an index through importAidSelectRes.
        map.put("times", "" + num_of_app);

        for (int i = 0; i < nameList.length; i++) {
            LogUtil.log("requestAidSelect " + i + nameList[i]);
        }
        map.put("aids", nameList);
        mEmvKernelListener.requestAidSelect(map);
    }

    @Override
    public void onConfirmCardInfo(String strCardNum) {

        Hashtable<String, Object> map = new Hashtable<>();
        // The card number goes out under "cardInfo"; the caller answers through
        // importConfirmCardInfoRes.
        map.put("cardInfo", strCardNum);

        mEmvKernelListener.onConfirmCardInfo(map);

    }

    @Override
    public void requestImportPin(int pinType, boolean isLastInputPin, String amt) {
        Hashtable<String, Object> map = new Hashtable<>();
        // All values are converted to text, so the flag arrives as "true" or "false" here but as
        // digits from requestImportPinNfc.
        map.put("type", "" + pinType);
        map.put("lasttimeFlag", "" + isLastInputPin);
        map.put("amt", amt);
        mEmvKernelListener.requestImportPin(map);
    }

    @Override
    public void requestUserAuth(int certype, String certnumber) {
        Hashtable<String, Object> map = new Hashtable<>();
        // String concatenation turns a null certificate number into the text "null".
        map.put("certype", "" + certype);
        map.put("certnumber", "" + certnumber);
        mEmvKernelListener.requestUserAuth(map);
    }

    @Override
    public void onRequestOnline(String strKsn, String strEnField55) {
        Hashtable<String, Object> map = new Hashtable<>();
        // The contact kernel already supplies text, so KSN and field 55 are forwarded as given;
        // the NFC variant hex-encodes bytes first.
        map.put("strKsn", strKsn);
        map.put("strEnField55", strEnField55);
        mEmvKernelListener.onRequestOnline(map);
    }

    @Override
    public void onTransResult(byte result) {
        Hashtable<String, Object> map = new Hashtable<>();
        String str_result = null;

        // Codes 1, 2, 3 and 5 get names; 4, 6 and any other value all become "err", so str_result
        // is never null.
        switch (result) {
            case 1:
                str_result = "approval";
                break;
            case 2:
                str_result = "deny";
                break;
            case 3:
                str_result = "abort";
                break;
            case 5:
                str_result = "Select other interfaces";
                break;
            case 6:
            default:
                str_result = "err";
                break;
        }
        map.put("result", "" + str_result);
        mEmvKernelListener.onTransResult(map);
    }


    @Override
    public void onError(String message) {
        Hashtable<String, Object> map = new Hashtable<>();
        // Kernel errors use the key "erroCode", while errors raised in this class use
        // "errorMessage", so a listener must check both keys.
        map.put("erroCode", message);
        mEmvKernelListener.onError(map);
    }


    @Override
    public void requestTipsConfirmNfc(String msg) {
        Hashtable<String, Object> map = new Hashtable<>();
        map.put("Msg", msg);

        // Contactless tip prompts reach the same requestTipsConfirm listener method as contact
        // ones.
        mEmvKernelListener.requestTipsConfirm(map);
    }

    @Override
    public void onRequestOnlineNfc(byte[] strKsn, byte[] strEnField55) {

        // Byte arrays are hex-encoded so the listener receives the same String format as from the
        // contact kernel.
        String ksn = HexUtil.bytesToHexString(strKsn);
        String em55 = HexUtil.bytesToHexString(strEnField55);

        Hashtable<String, Object> map = new Hashtable<>();
        map.put("strKsn", ksn);
        map.put("strEnField55", em55);

        mEmvKernelListener.onRequestOnline(map);
    }

    @Override
    public void requestImportPinNfc(int pinType, int isLastInputPin, String amt) {
        Hashtable<String, Object> map = new Hashtable<>();
        map.put("type", "" + pinType);
        // Here the last-input flag is an int, so the listener gets digits such as "1" instead of
        // "true".
        map.put("lasttimeFlag", "" + isLastInputPin);
        map.put("amt", amt);
        mEmvKernelListener.requestImportPin(map);
    }

    @Override
    public void onTransResultNfc(byte result, byte[] bField55, int field55Len, byte[] KSN) {
        Hashtable<String, Object> map = new Hashtable<>();
        String str_result = null;

        // Unlike the contact mapping, code 4 maps to "offline approve " (with a trailing space);
        // placing that case after default still matches it.
        switch (result) {
            case 1:
                str_result = "approval";
                break;
            case 2:
                str_result = "deny";
                break;
            case 3:
                str_result = "abort";
                break;
            case 5:
                str_result = "Select other interfaces";
                break;
            case 6:
            default:
                str_result = "err";
                break;

            case 4:
                str_result = "offline approve ";
                break;
        }
        map.put("result", "" + str_result);

        // The KSN and field 55 are added only when field55Len is positive. Only the first
        // field55Len bytes of bField55 are hex-encoded.
        if (field55Len > 0) {
            String ksn = HexUtil.bytesToHexString(KSN);
            // Math.min stops Arrays.copyOf from padding with zero bytes when field55Len is larger
            // than the array.
            String em55 = HexUtil.bytesToHexString(Arrays.copyOf(bField55, Math.min(field55Len, bField55.length)));
            map.put("strKsn", ksn);
            map.put("strEnField55", em55);
        }
        mEmvKernelListener.onTransResult(map);
    }

    @Override
    public void onErrorInforNfc(int nfcself, String str) {
        // The integer argument is ignored; only the text is forwarded under "erroCode".
        Hashtable<String, Object> map = new Hashtable<>();
        map.put("erroCode", str);
        mEmvKernelListener.onError(map);
    }
}
