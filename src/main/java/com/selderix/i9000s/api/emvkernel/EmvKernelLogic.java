/*
 * Wraps the JniABCPE native EMV/PBOC kernel: setters write terminal TLV data into it, checkCard
 * and processEmv start card detection and the transaction, and the import methods feed cardholder
 * and host answers back in. The kernel reports progress through the CheckCardListener and
 * EmvProcessListener callbacks implemented here, and each of these forwards to the EmvListener
 * given at construction when that listener is non-null. A usual sequence is checkCard, then
 * processEmv, then answers such as importAidSelectRes, importPin or importOnlineResp given in
 * reply to the matching request callbacks. Two static fields are shared by every instance: a flag
 * that refuses a second processEmv while one is inside the kernel, and the PIN type recorded by
 * requestImportPin for the next importPin.
 */
package com.selderix.i9000s.api.emvkernel;

import android.text.TextUtils;

import java.util.Hashtable;

import selderix.jniABCPEExport.JniABCPE;
import selderix.jniABCPEExport.HexUtil;
import selderix.jniABCPEExport.BaseActivity;

public class EmvKernelLogic implements JniABCPE.CheckCardListener, JniABCPE.EmvProcessListener {
    /**
     * Static, so the guard spans all instances: 1 while CCstartPBOC is running, 0 otherwise.
     */
    private static int EmvThreadRun = 0;
    private EmvListener mEmvListener;
    /**
     * PIN type handed to CCimportPin; starts at 1 and is overwritten with nTimes by each
     * requestImportPin callback.
     */
    private static int iPinType = 1;
    public static int isOnlinePin = 1;

    /**
     * Every construction reinitialises the kernel with PBOCAllInit and turns on its log output.
     */
    public EmvKernelLogic(EmvListener emvListener) {
        this.mEmvListener = emvListener;
        JniABCPE.PBOCAllInit();
        JniABCPE.LogOutEnable(1);
    }

    //properties
    public void setTerminalCapabilities9F33ForIc(String strTermCap) {
        // Builds a TLV of tag 9F33 with length 03, so strTermCap must be exactly six hex digits
        // (three bytes) for the length byte to match the value.
        byte[] dataTmlCap = HexUtil.hexStringToBytes("9F3303" + strTermCap);
        JniABCPE.CCsetEMVData(dataTmlCap, dataTmlCap.length);
    }

    public void setTerminalCountryCode9F1AforIc(String strCountry) {
        // Tag 9F1A with length 02: strCountry must be four hex digits, giving two BCD bytes.
        byte[] datas = HexUtil.hexStringToBytes("9F1A02" + strCountry);
        JniABCPE.CCsetEMVData(datas, datas.length);
    }

    public void setTransactionCurrencyCode5F2AforIc(String strCurrency) {
        // Tag 5F2A with length 02, so strCurrency must be four hex digits as well.
        byte[] datas = HexUtil.hexStringToBytes("5F2A02" + strCurrency);
        JniABCPE.CCsetEMVData(datas, datas.length);
    }

    public boolean setTSC9F41(String strTsc) {
        String new_strTsc;
        // An empty string defaults to three zero bytes; a null strTsc throws here rather than
        // being defaulted.
        if (strTsc.isEmpty()) {
            new_strTsc = "000000";
        } else {
            new_strTsc = strTsc;
        }

        // Hex input needs an even digit count to form whole bytes, so "12345" logs an error and
        // returns false without touching the kernel.
        if ((new_strTsc.length() % 2) != 0) {
            BaseActivity.logError("setTSC9F41 strTsc.length=" + new_strTsc.length());
            return false;
        }
        BaseActivity.logInfo("setTSC9F41 strTsc=" + new_strTsc);
        byte[] sTsc = HexUtil.hexStringToBytes(new_strTsc);
        // Unlike the other setters, the tag is passed separately and only the raw value bytes are
        // sent.
        JniABCPE.CCSetTlv(0x9F41, sTsc, sTsc.length);

        return true;
    }

    //method
    public void checkCard(boolean MagCard, boolean ICCard, boolean RfCard, int timeOutSecond) {
        BaseActivity.logInfo("PBOCImplStub checkCard");
        // Card types form a bitmask: magnetic 0x1, contact IC 0x2, contactless 0x4, so a
        // magnetic-or-contactless search sends 0x5.
        byte cardTypes = 0;
        try {
            // Registers this object so detection results come back through the callbacks below,
            // which forward to mEmvListener.
            JniABCPE.setCheckCardListener(this);

            if (MagCard)
                cardTypes = (byte) (cardTypes | 0x1);
            if (ICCard)
                cardTypes = (byte) (cardTypes | 0x2);
            if (RfCard)
                cardTypes = (byte) (cardTypes | 0x4);

            BaseActivity.logInfo("\t\ttimeout:" + timeOutSecond);
            // Any exception from detection setup or the native call is swallowed, so the caller
            // gets no error signal from this method.
            JniABCPE.CCcheckCard(cardTypes, timeOutSecond);
        } catch (Exception e) {

        }
    }

    public void cancelCheckCard() {
        JniABCPE.CCstopCheckCard();
        // The listener is notified here directly, in addition to whatever the kernel reports.
        mEmvListener.onCanceled();
    }

    public void processEmv(EmvTransData emvTransData) {
        BaseActivity.logInfo("-----------startPBOC() start-----------------");
        if (emvTransData == null)
            return;

        // Only one transaction may be inside the kernel at a time; a second call while the flag is
        // 1 just logs and returns.
        if (EmvThreadRun == 1) {
            BaseActivity.logError("ERROR:startPBOC() End by EmvThreadRun==1");
            return;
        }

        BaseActivity.logInfo("startPBOC() start");
        // Must be registered before CCstartPBOC so the kernel's request callbacks reach this
        // object.
        JniABCPE.setEmvProcessListener(this);

        int iRequestAmt = emvTransData.getRequestAmtPosition();
        byte iTemptranstype = emvTransData.getTranstype();
        BaseActivity.logInfo("iTemptranstype = " + iTemptranstype);

        // map the transaction type to the kernel's transaction type
        switch (iTemptranstype) {
            case 1: {
                iTemptranstype = 7;
                break;
            }
            case 5: {
                iTemptranstype = 9;
                break;
            }
            case 12: {
                iTemptranstype = 10;
                break;
            }
            case 18: {
                iTemptranstype = 11;
                break;
            }
        }

        // The date, time and amount arguments are fixed ASCII padding strings; the time is fifteen
        // '0' characters and the amount eight.
        byte aDate[] = {};
        String sDate = "";
        if ("" == sDate)
            sDate = "          ";
        aDate = sDate.getBytes();
        byte aTime[] = {};
        String sTime = "";
        if ("" == sTime)
            sTime = "000000000000000";
        aTime = sTime.getBytes();
        byte aMoney[] = {};
        String sMoney = "";
        if ("" == sMoney)
            sMoney = "00000000";
        aMoney = sMoney.getBytes();

        Boolean isEcashEnable = true;
        Boolean isForceOnline = true;
        Boolean isSmEnable = true;
        Boolean isPreProcessing = false;
        Boolean isTransTypeSimpleFlow = true;

        int iisEcashEnable = isEcashEnable ? 1 : 0;
        int iisForceOnline = isForceOnline ? 1 : 0;
        int iRqstAmtSuc = isSmEnable ? 1 : 0;
        int iPreProcessing = isPreProcessing ? 1 : 0;
        int iTransTypeSimpleFlow = isTransTypeSimpleFlow ? 1 : 0;
        // Set just before the native call and cleared after it returns or throws, so a failed
        // start never leaves the guard stuck at 1.
        EmvThreadRun = 1;

        try {
            JniABCPE.CCstartPBOC(iTemptranstype, 0,
                    iRequestAmt,
                    0,
                    iisForceOnline,
                    iPreProcessing,
                    0,
                    aDate, aTime, aMoney, 0, iTransTypeSimpleFlow);
            EmvThreadRun = 0;
        } catch (Exception e) {
            EmvThreadRun = 0;
        }
    }

    public void endPBOC() {
        BaseActivity.logInfo("abortPBOC");
    }
    public void abortPBOC(){
        BaseActivity.logInfo("abortPBOC");
        try{
            // Any exception from the kernel abort is swallowed.
            JniABCPE.CCabortPBOC();
        }catch (Exception e){

        }
    }
	
	//其他

    public boolean importAmount(String strAmount) {
        BaseActivity.logInfo("importAmount");
        try {
            // A non-numeric or out-of-int-range string throws NumberFormatException and the method
            // returns false; "12.50" fails, while "-5" is clamped to 0 and still returns true.
            int iAmount = Integer.parseInt(strAmount);

            BaseActivity.logInfo("importAmount() start");

            if (iAmount <= 0)
                iAmount = 0;
            JniABCPE.CCimportAmount(iAmount);
            BaseActivity.logInfo("importAmount() End");

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean importAidSelectRes(int id) {
        BaseActivity.logInfo("importAidSelectRes");
        try {
            BaseActivity.logInfo("importAppSelect() start:" + id);
            // id is passed through untouched; its meaning comes from the list sent in
            // requestAidSelect.
            JniABCPE.CCimportAppSelect(id);
            BaseActivity.logInfo("importAppSelect() End");

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean importConfirmCardInfoRes(boolean bConfirmed) {
        BaseActivity.logInfo("importConfirmCardInfoRes() Start");
        try {
            if (bConfirmed) {
                BaseActivity.logInfo("    importConfirmCardInfoRes=1");
                // The kernel takes 1 for confirmed and 0 for rejected.
                JniABCPE.CCimportCardConfirmResult(1);
            } else {
                BaseActivity.logInfo("   importConfirmCardInfoRes=0");
                JniABCPE.CCimportCardConfirmResult(0);
            }

            BaseActivity.logInfo("importConfirmCardInfoRes() End");

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean importPin(String pin) {
        // A null or empty PIN is sent as a null buffer of length 0.
        if(TextUtils.isEmpty(pin)){
            JniABCPE.CCimportPin(iPinType, null, 0);
        }else{
            byte[] bpin = pin.getBytes();
            // The length is the character count, which equals the byte count only for single-byte
            // characters such as ASCII digits.
            JniABCPE.CCimportPin(iPinType, bpin, pin.length());
        }
        return true;
    }

    public boolean importUserAuthRes(boolean isAuthSuccess) {
        BaseActivity.logInfo("importUserAuthRes() start");
        try {
            BaseActivity.logInfo("importCertConfirmResult() start");
            JniABCPE.CCimportCertConfirmResult(isAuthSuccess ? 1 : 0);
            BaseActivity.logInfo("importCertConfirmResult() End");
        } catch (Exception e) {

        }
        // false is returned on every path, so the result does not report whether the kernel
        // accepted the answer.
        return false;
    }

    public void importOnlineResp(boolean bOnlineResp, String sRespCode, String ic55) {
        BaseActivity.logInfo("importOnlineResp() start");

        try {
            if (sRespCode == null) {
                BaseActivity.logInfo("inputOnlineResult() respCode=null");
            }
            if (ic55 == null) {
                BaseActivity.logInfo("inputOnlineResult() ic55=null");
            }

            Boolean isOnlineSuccess = bOnlineResp;
            // When no response code is given, a one-byte placeholder array is sent with a declared
            // length of 0.
            byte aRespCode[] = new byte[1];
            int iRespCodeLen = 0;
            if (!TextUtils.isEmpty(sRespCode)) {
                BaseActivity.logInfo("    inputOnlineResult() respCode is not NULL");
                BaseActivity.logInfo("    inputOnlineResult() respCode:" + sRespCode);
                aRespCode = sRespCode.getBytes();
                iRespCodeLen = aRespCode.length;
            } else {
                BaseActivity.logInfo("    inputOnlineResult() respCode is NULL");
            }
            byte aAuthCode[] = new byte[1];
            int iAuthCodeLen = 0;
            // no authorization code is passed to the kernel
            sRespCode = null;
            if (!TextUtils.isEmpty(sRespCode)) {
                BaseActivity.logInfo("    inputOnlineResult() authCode is not NULL");
                BaseActivity.logInfo("    inputOnlineResult() authCode:" + sRespCode);
                aAuthCode = sRespCode.getBytes();
                iAuthCodeLen = aAuthCode.length;
            } else {
                BaseActivity.logInfo("    inputOnlineResult() authCode is NULL");
            }

            byte aIC55[] = new byte[1];
            int iIc55Len = 0;
            if (!TextUtils.isEmpty(ic55)) {
                BaseActivity.logInfo("    inputOnlineResult() field55 is not NULL");
                BaseActivity.logInfo("    inputOnlineResult() field55 len = :" + ic55.length());
                BaseActivity.logInfo("    inputOnlineResult() field55:" + ic55);
                byte byTmp[] = ic55.getBytes();
                // ic55 is hex text converted to BCD at half its length: "9F2701" (six characters)
                // becomes three bytes.
                aIC55 = new byte[byTmp.length / 2];
                HexUtil.asciiToBcd(aIC55, byTmp, byTmp.length);
                iIc55Len = aIC55.length;
            } else {
                BaseActivity.logInfo("    inputOnlineResult() field55 is NULL");
            }

            int iOnlineResp = isOnlineSuccess ? 1 : 0;
            BaseActivity.logInfo("JniABCPE.CCinputOnlineResult() start");
            // The host outcome is sent as a single byte, 1 for success and 0 otherwise; exceptions
            // from here are swallowed.
            JniABCPE.CCinputOnlineResult((byte) iOnlineResp, aRespCode, iRespCodeLen, aAuthCode, iAuthCodeLen, aIC55, iIc55Len);
            BaseActivity.logInfo("JniABCPE.CCinputOnlineResult() End");
        } catch (Exception e) {

        }
    }

    public boolean updateAID(int iAction, String sParam) {
        boolean result = true;
        int iRet = -1;

        if (sParam == null)
            return false;

        try {
            BaseActivity.logInfo("updateAID()->operation:" + iAction);
            BaseActivity.logInfo("updateAID()->aid:" + sParam);
            // sParam is a hex string packed to BCD at half its length; it is converted even for a
            // clear, where the data is not used.
            byte abySparam[] = sParam.getBytes();
            byte comData[] = new byte[abySparam.length / 2];
            HexUtil.asciiToBcd(comData, abySparam, abySparam.length);

            // Actions: 1 adds, 2 removes and 3 clears all AIDs; any other value returns false with
            // no kernel call.
            if (iAction == 1) {
                JniABCPE.CCupdateAIDAdd(comData, comData.length);
                iRet = 0;
            } else if (iAction == 2) {
                JniABCPE.CCupdateAIDRemove(comData, comData.length);
                iRet = 0;
            } else if (iAction == 3) {
                JniABCPE.CCupdateAIDClr();
                iRet = 0;
            } else {
                iRet = -1;
            }
        } catch (Exception e) {
            result = false;
            BaseActivity.logInfo("updateAID()-> Err");
        }
        if (iRet != 0)
            result = false;

        return result;
    }

    public boolean updateCAPK(int iAction, String sParam) {
        BaseActivity.logInfo("updateRID()->operation:" + iAction);
        BaseActivity.logInfo("updateRID()->rid:" + sParam);
        if (sParam == null)
            return false;

        int iRet = 0;
        try {
            // Same hex-to-BCD packing as updateAID; the CAPK record bytes go to the kernel
            // unparsed.
            byte abySparam[] = sParam.getBytes();
            byte comData[] = new byte[abySparam.length / 2];
            HexUtil.asciiToBcd(comData, abySparam, abySparam.length);

            // Same 1 add, 2 remove, 3 clear action codes as updateAID; any other value returns
            // false.
            if (iAction == 1) {
                JniABCPE.CCupdateCAPKAdd(comData, comData.length);
                iRet = 0;
            } else if (iAction == 2) {
                JniABCPE.CCupdateCAPKRemove(comData, comData.length);
                iRet = 0;
            } else if (iAction == 3) {
                JniABCPE.CCupdateCAPKClr();
                iRet = 0;
            } else {
                iRet = -1;
            }
        } catch (Exception e) {
            return false;
        }
        return iRet == 0;
    }

    //for kernel callback
    //Search  card
    public void onFindMagCard(Hashtable<String, Object> hashtable) {
        if (mEmvListener != null) {
            mEmvListener.onFindMagCard(hashtable);
        }
    }

    public void onSwipeCardFail() {
        if (mEmvListener != null)
            mEmvListener.onSwipeCardFail();
    }

    public void onFindICCard() {
        if (mEmvListener != null)
            mEmvListener.onFindICCard();
    }

    public void onFindRFCard() {
        if (mEmvListener != null)
            mEmvListener.onFindRFCard();
    }

    public void onTimeout() {
        if (mEmvListener != null)
            mEmvListener.onTimeout();
    }

    public void onCanceled() {
        if (mEmvListener != null)
            mEmvListener.onCanceled();
    }

    public void onError(String sErrMsg) {
        if (mEmvListener != null)
            mEmvListener.onError(sErrMsg);
    }

    //请求金额、减免金额输入
    public void requestImportAmount(int nFlag) {
        // the amount request is not forwarded to the listener
    }

    public void requestTipsConfirm(String sTip) {
        if (mEmvListener != null)
            mEmvListener.requestTipsConfirm(sTip);

    }

    /**
     * 选择（多）应用
     */
    public void requestAidSelect(int num, String[] lable) {
        if (mEmvListener != null)
            mEmvListener.requestAidSelect(num, lable);
    }

    /**
     * 卡信息确认
     */
    public void onConfirmCardInfo(String cardnum) {
        if (mEmvListener != null)
            mEmvListener.onConfirmCardInfo(cardnum);
    }

    //PIN输入
    public void requestImportPin(int nTimes, boolean bLastPin, String sPanBlock) {
        // Recorded before forwarding, so the importPin that answers this request sends nTimes as
        // its PIN type.
        iPinType = nTimes;
        isOnlinePin = nTimes;
        if (mEmvListener != null) {
            mEmvListener.requestImportPin(nTimes, bLastPin, sPanBlock);
        }
    }

    public void requestUserAuth(int nTimes, String sMsg) {
        if (mEmvListener != null) {
            mEmvListener.requestUserAuth(nTimes, sMsg);
        }
    }

    public void onRequestOnline(String field55, String pan) {
        if (mEmvListener != null)
            mEmvListener.onRequestOnline(field55, pan);
    }

    public void onTransResult(byte result) {
        if (mEmvListener != null) {
            mEmvListener.onTransResult(result);
        }
    }

    @Override
    public void onErrorKernel(String s) {
        if (mEmvListener != null)
            mEmvListener.onError(s);
    }

}
