/*
 * Declares the native PayWave calls and the static bridge that carries their events back. The
 * library is loaded once, when the class is initialized; if loading fails the error is only
 * logged, and the first native call then throws UnsatisfiedLinkError. One check-card listener and
 * one transaction listener are held in static fields shared across the process, so each
 * registration replaces the previous one. The callBack methods forward each event to the matching
 * listener and do nothing while it is null.
 */
package com.selderix.i9000s.api.nfc.paywav;

import com.selderix.i9000s.api.utils.LogUtils;

import java.io.UnsupportedEncodingException;

/**
 * PayWav 提供一些本地接口,基本都在这些方法里走动
 */

public class PayWavApiJni {
    /**
     * Set through setCheckCardListener and read by the four check-card callBack methods.
     */
    static JniCheckCardListener mJniCheckCardListener;
    /**
     * Set through setPayWavListener and read by the five transaction callBack methods.
     */
    static JniPayWavListener mJniPayWavListener;

    static {
        try {
            // The load happens the first time the class is used. Because any Error is caught here,
            // class initialization still succeeds when the library is missing.
            System.loadLibrary("PayWavApi");
        } catch (Error e) {
            e.printStackTrace();
            LogUtils.d("加载 PayWavApi so 失败=" + e.toString());
        }
    }

    public static void setCheckCardListener(JniCheckCardListener listener) {
        mJniCheckCardListener = listener;
    }

    public static void setPayWavListener(JniPayWavListener listener) {
        mJniPayWavListener = listener;
    }

    /**
     * Receives the configuration type and the storage-path bytes from the PayWavApi constructor,
     * together with an explicit length.
     */
    public static native void NativeSetConfigInfor(int iType
            , byte[] byPath, int len);

    public static native void NativeCheckCard(int iTimeout);

    /**
     * Called by both PayWavApi.cancelCheckCard and PayWavApi.abortPayWav.
     */
    public static native void NativeAbortPayWav();

    public static native void NativeProcessPayWavKernel
            (int iTransType, int iCurrencyCode, int iAmt, int iAmtOther, int iAccType, int iBalanceBeforeGAC,
             int iBalanceAfterGAC, int iTransCategoryCode, int iTransCurrExp);

    /**
     * PayWavApi treats a return value of 0 as the PIN being accepted.
     */
    public static native int NativeImportPin(byte[] PIN, int PINLen);

    /**
     * Either array may be null, with its length 0, when PayWavApi had no text for it.
     */
    public static native int NativeImportOnlineResp
            (int iRet, byte[] strRespcd, int RespcdLen, byte[] strRespstr
                    , int RespstrLen);

    /**
     * 获取指定Tag的值
     *
     * @param iTag  标签
     * @param bData 16进制数据
     * @return 返回状态
     */
    public static native int NativeGetTagValue(int iTag, byte[] bData);

    /**
     * Takes the complete 7F00-wrapped parameter list built by PayWavApi.setTermPara.
     */
    public static native int NativeSetTermPara(byte[] bData, int iLen);

    /**
     * 初始化内核（载入所有内核的默认参数）.
     *
     * @return 载入情况
     */
    public static native int NativeInitialKernel();

    /**
     * 更新AID (Application Identifier).
     *
     * @param aid    AID
     * @param aidLen length of the AID
     * @return 更新情况
     */
    public static native int NativeUpdateAID(byte[] aid, int aidLen);

    /**
     * 更新AID (Application Identifier)列表.
     *
     * @param aidList AID
     * @param len     length of the AID
     * @return 更新情况
     */
    public static native int NativeUpdateAIDList(byte[] aidList, int len);

    /**
     * 更新CAPK的参数.
     *
     * @param capk    CAPK
     * @param capkLen CAPK长度
     * @return 更新情况
     */
    public static native int NativeUpdateCAPK(byte[] capk, int capkLen);

    /**
     * 删除指定的CAPK参数.
     *
     * @param capk    CAPK
     * @param capkLen CAPK长度
     * @return 更新情况
     */
    public static native int NativeDeleteCAPK(byte[] capk, int capkLen);

    /**
     * 清除AID列表.
     *
     * @return 载入情况
     */
    public static native int NativeAIDClear();

    /**
     * 清除默认的AID列表.
     *
     * @return 载入情况
     */
    public static native int NativeAIDListClear();

    /**
     * 清除CAPK公钥列表.
     *
     * @return CAPK情况
     */
    public static native int NativeCAPKClear();

    /**
     * 清除APP内核的交易记录
     *
     * @param transCnt 交易笔数，APP获取的TLV 格式的交易记录个数
     * @param transLog 指定交易记录的数据，TLV格式
     * @param iLogLen  交易记录数据长度
     * @return 返回状态
     */
    public static native int NativeClearKernelTransLog(int transCnt, byte[] transLog, int iLogLen);


    public static void callBackCheckCardonError(int error, byte[] message) {
        if (mJniCheckCardListener != null) {
            // Decoded with the platform default charset, unlike the transaction callbacks, which
            // decode as GBK.
            String str = new String(message);
            mJniCheckCardListener.onError(error, str);
        }
    }

    public static void callBackCheckCardonTimeOut() {
        if (mJniCheckCardListener != null) {
            mJniCheckCardListener.onTimeout();
        }
    }

    public static void callBackFindPiccCard() {
        LogUtils.d("callBackFindPiccCard start--");
        if (mJniCheckCardListener != null) {
            LogUtils.d("mCheckCardListener != null");
            mJniCheckCardListener.onFindRFCard();
        }
    }

    public static void callBackOnCanceled() {
        LogUtils.d("callBackOnCanceled start--");
        if (mJniCheckCardListener != null) {
            LogUtils.d("mCheckCardListener != null");
            mJniCheckCardListener.onCanceled();
        }
    }

    public static void callBackOnErrorInfor(int error, byte[] errorInfo) {
        if (mJniPayWavListener != null) {
            String str = null;
            try {
                // If GBK is unsupported, str stays null and null is forwarded to the listener; the
                // next two callbacks behave the same way.
                str = new String(errorInfo, "GBK");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            mJniPayWavListener.onErrorInfor(error, str);
        }
    }

    public static void callBackRequestTipsConfirm(byte[] bTipsInfo) {
        if (mJniPayWavListener != null) {
            String str = null;
            try {
                str = new String(bTipsInfo, "GBK");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            mJniPayWavListener.requestTipsConfirm(str);
        }
    }

    public static void callBackOnTransResult(int bResult) {
        if (mJniPayWavListener != null) {
            // Only the low 8 bits survive: 0x1FF becomes (byte)0xFF, which is -1.
            mJniPayWavListener.onTransResult((byte) (bResult & 0xFF));
        }
    }

    public static void callBackOnRequestOnline(byte[] bL2TlvData) {
        LogUtils.d("callBackOnRequestOnline 设备请求联机");
        if (mJniPayWavListener != null) {
            // The TLV bytes are passed on as the same array, without decoding.
            mJniPayWavListener.onRequestOnline(bL2TlvData);
        }
    }

    public static void callBackRequestImportPin(int iType, int iFlag, byte[] bPromptInfo) {
        LogUtils.d("callBackRequestImportPin 设备请求输入pin");
        if (mJniPayWavListener != null) {
            String str = null;
            try {
                str = new String(bPromptInfo, "GBK");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            mJniPayWavListener.requestImportPin(iType, iFlag, str);
        }
    }

    /**
     * Implemented by PayWavApi, which receives these events from the check-card callBack methods
     * above.
     */
    public interface JniCheckCardListener {
        void onFindRFCard();

        void onTimeout();

        void onCanceled();

        void onError(int error, String message);
    }

    /**
     * Implemented by PayWavApi; each message string here can be null if GBK decoding failed.
     */
    public interface JniPayWavListener {
        void requestTipsConfirm(String strMsg);

        void onRequestOnline(byte[] bL2TlvData);

        void requestImportPin(int type, int flag, String strMsg);

        void onTransResult(byte bResult);

        void onErrorInfor(int error, String strIndex);
    }
}
