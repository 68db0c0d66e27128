/*
 * Declares the native kernel functions in the "PayPassApi" library and keeps one static listener
 * for card search and one for the transaction. The static callBack methods turn the byte arrays
 * they receive into Strings and pass them to whichever listener was set last; with no listener
 * set, the event is dropped. The library loads in the static initializer, so it loads once, the
 * first time this class is used.
 */
package com.selderix.i9000s.api.nfc.paypass;

import android.util.Log;

import com.selderix.i9000s.api.utils.LogUtils;

import java.io.UnsupportedEncodingException;

public class PayPassApiJni {
    /* JNI NATIVE FUNCTION */
    public native static void NativeSetConfigInfor(int mode, byte[] path, int pathLen);
    public native static void NativeCheckCard(int iFOption);
    public native static void NativeAbortPayPass();
    /**
     * processPayPassKernel treats a negative return as failure and stops before starting the
     * transaction.
     */
    public native static int NativeInitialKernel();
    public native static void NativeProcessPayPassKernel(int bTransType, int iTransCurrCode, int iAmount, int iAountBack,
                                         int iAccountType, int iBalanceBeforeGac, int iBalanceAferGac,
                                         int iTransCategoryCode, int iTransCurrExp);
    public native static int NativeClearKernelTransLog(int nType, byte[] termTornData, int nLength);
    /**
     * Returns the value length, and PayPassApi reads that many bytes from pData. Callers pass a
     * 256-byte buffer and accept lengths 1 to 255.
     */
    public native static int NativeGetTagValue(int iEmvTagId, byte[] pData);
    public native static int NativeSetTermPara(byte[] termParaData, int TermParaDataLen);
    public native static int NativeImportPin(byte[] strPin, int nLen);
    public native static int NativeImportOnlineResp(int iJudgeMode, byte[] strDatafield55, int iDatafield55Len, byte[] strRespCode, int iRespCodeLen);
    public native static int NativeUpdateAID(byte[]AIDList, int AIDListLen);
    public native static int NativeUpdateAIDList(byte[]AIDList, int AIDListLen);
    public native static int NativeAIDClear();
    public native static int NativeAIDListClear();
    public native static int NativeUpdateCAPK(byte[]AIDList, int AIDListLen);
    public native static int NativeDeleteCAPK(byte[]AIDList, int AIDListLen);
    public native static int NativeCAPKClear();

    /* JNI CALL BACK FUNCTION */
    //交易监听回调接口
    public interface JniPayPassListener {
        void requestTipsConfirm(String message);

        void onRequestOnline(byte[] field55, byte[] extData);

        void onTransResult(byte uiRet, byte[] pData, int iLength, byte[] strVal);

        void onErrorInfor(int iRet, String info);

        void requestImportPin(int type, int iFlag, String amount);
    }
    //寻卡回调接口
    public static interface JniCheckCardListener {
        void onFindRFCard();

        void onTimeout();

        void onCanceled();

        void onError(int iRet, String info);
    }
    //声明寻卡监听对象
    static JniCheckCardListener mJniCheckCardListener = null;
    //设置寻卡接口监听
    public static void setCheckCardListener(JniCheckCardListener listener) {
        // The slot is static and is overwritten with no check, so a second registration replaces
        // the first for every caller.
        mJniCheckCardListener = listener;
    }
    //声明交易监听对象
    static JniPayPassListener mJniPayPassListener = null;
    //设置交易接口监听
    public static void setPayPassListener(JniPayPassListener listener) {
        // Like the card-search slot, it is shared by all instances and overwritten on each
        // transaction start.
        mJniPayPassListener = listener;
    }

    /**
     * The option argument becomes the error code, and the card bytes are decoded in the platform
     * default charset into the info text.
     */
    public static void callBackCheckCardonError(int iFOption, byte[] cardNo) {
        if (mJniCheckCardListener != null) {
            String cardNo1 = new String(cardNo);
            mJniCheckCardListener.onError(iFOption, cardNo1);
        }
    }

    public static void callBackCheckCardonTimeOut(){
        if (mJniCheckCardListener != null) {
            mJniCheckCardListener.onTimeout();
        }
    }

    public static void callBackFindPiccCard() {
        Log.d("PayPassSSSS", "callBackFindPiccCard start--");
        if (mJniCheckCardListener != null) {
            Log.d("PayPassSSSS", "mCheckCardListener != null");
            mJniCheckCardListener.onFindRFCard();
        }
    }

    public static void callBackOnCanceled() {
        Log.d("PayPassSSSS", "callBackOnCanceled start--");
        if (mJniCheckCardListener != null) {
            Log.d("PayPassSSSS", "mCheckCardListener != null");
            mJniCheckCardListener.onCanceled();
        }
    }

    public static void callBackOnErrorInfor(int iRet, byte[] info) {
        if (mJniPayPassListener != null) {
            String info_ = null;
            try {
                // If the platform has no GBK charset, the exception is printed and the listener
                // receives null.
                info_ = new String(info, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            mJniPayPassListener.onErrorInfor(iRet, info_);
        }
    }

    public static void callBackRequestTipsConfirm(byte[] tipsMessage) {
        if (mJniPayPassListener != null) {
            String tipsMsg = null;
            try {
                tipsMsg = new String(tipsMessage, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            mJniPayPassListener.requestTipsConfirm(tipsMsg);
        }
    }

    public static void callBackOnTransResult(int result, byte[] Tlv, int iLength, byte[] lastRecord) {
        if (mJniPayPassListener != null) {
            LogUtils.d("callBackOnTransResult start inLen=" + iLength);
            // Masking and casting keep only the low byte, so 0x104 arrives as 0x04, and values
            // from 0x80 to 0xFF arrive as negative bytes.
            mJniPayPassListener.onTransResult((byte) (result & 0xff), Tlv, iLength, lastRecord);
        }
    }

    public static void callBackBeep() {

    }

    public static void callBackOnRequestOnline(byte[] DataField55, byte[] responsData) {

        LogUtils.d("callBackOnRequestOnline 设备请求联机");
        if (mJniPayPassListener != null) {
            mJniPayPassListener.onRequestOnline(DataField55, responsData);
        }
    }

    public static void callBackRequestImportPin(int iPinType, int iFlag, byte[] bInfo) {

        LogUtils.d("callBackRequestImportPin 设备请求输入pin");
        if (mJniPayPassListener != null) {
            String info_ = null;
            try {
                // The prompt bytes are decoded as GBK; if that charset is missing the listener
                // gets null, while the type and flag still pass unchanged.
                info_ = new String(bInfo, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            mJniPayPassListener.requestImportPin(iPinType, iFlag, info_);
        }
    }

    static {
        try {

            // A load failure is only logged and is not rethrown, so the class still loads. Later
            // native calls then throw UnsatisfiedLinkError.
            System.loadLibrary("PayPassApi");
        } catch (Error e) {
            e.printStackTrace();
            Log.e("PayPassSSSS", "加载  PayPassApi lib so 失败=" + e.toString());
        }
    }
}
