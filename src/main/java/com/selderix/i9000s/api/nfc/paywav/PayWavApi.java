/*
 * Wraps the native PayWave kernel for an app. The constructor passes a type and a storage path to
 * native code. checkCard and processPayWavKernel store the app's listener and register this object
 * with PayWavApiJni, and events coming back through PayWavApiJni's static callBack methods are
 * forwarded here to whichever CheckCardListener or PayWavListener is stored. Between those calls
 * the app feeds the kernel terminal parameters (built as one nested hex TLV), AID and CAPK updates
 * from hex text, a PIN and an online response. Tag values are read back as raw TLV bytes or hex
 * TLV text. Because PayWavApiJni holds its listeners in static fields, the PayWavApi instance
 * registered most recently receives every callback.
 */
package com.selderix.i9000s.api.nfc.paywav;

import android.text.TextUtils;

import com.selderix.i9000s.api.nfc.paypass.TransData;
import com.selderix.i9000s.api.utils.Funs;
import com.selderix.i9000s.api.utils.LogUtils;

import java.util.List;

/**
 * PayWav 卡业务的一些基础赋值和所有回调
 */

public class PayWavApi implements PayWavApiJni.JniCheckCardListener, PayWavApiJni.JniPayWavListener {
    /**
     * Replaced on each checkCard call that has a non-null handler; the check-card callbacks below
     * drop events while it is null.
     */
    private CheckCardListener mCheckCardListener;  // 寻卡回调
    /**
     * Replaced by processPayWavKernel once both of its arguments pass the null check; read by the
     * transaction callbacks.
     */
    private PayWavListener mPayWavListener;        // 交易回调

    public PayWavApi(int type, String rootPath) {
        LogUtils.d("path=" + rootPath);
        // The path reaches native code as bytes in the platform default charset, passed with their
        // count rather than as a Java string; a null rootPath throws NullPointerException here.
        byte[] path = rootPath.getBytes();  // 本地文件存储路径

        PayWavApiJni.NativeSetConfigInfor(type, path, path.length);
    }

    /**
     * 使能非接触读卡处理
     *
     * @param timeout 读卡超时时间
     * @param handler 寻卡回调接口
     */
    public void checkCard(int timeout, CheckCardListener handler) {
        try {
            // A null handler returns before anything is stored or registered, so no card search
            // starts and nothing is reported back.
            if (handler == null) {
                LogUtils.d("checkCard() handler=null");
                return;
            }
            mCheckCardListener = handler;
            // The listener must be stored and this object registered before the search starts,
            // because results arrive through PayWavApiJni's callBack methods, which only reach
            // this object once it is set as their listener.
            PayWavApiJni.setCheckCardListener(this);
            PayWavApiJni.NativeCheckCard(timeout);
        } catch (Exception e) {

        }
    }

    /**
     * 结束寻卡
     */
    public void cancelCheckCard() {
        // Issues the same native abort call as abortPayWav.
        PayWavApiJni.NativeAbortPayWav();
    }

    /**
     * 处理PayWav内核流程
     *
     * @param payWavTransData 交易数据
     * @param handler         交易回调接口
     */
    public void processPayWavKernel(TransData payWavTransData, PayWavListener handler) {
        // Both arguments are required; if either is null the method only logs and returns, leaving
        // any earlier listener in place.
        if (handler == null || payWavTransData == null) {
            LogUtils.e("payWavListener == null || payWavTransData==null");
            return;
        }
        mPayWavListener = handler;
        // Registered before the kernel is initialized and started, so callbacks raised during the
        // transaction reach this object.
        PayWavApiJni.setPayWavListener(this);

        // A negative result from kernel initialization ends the method silently: no callback is
        // made from here, and the listener registered above stays set.
        int iRet = PayWavApiJni.NativeInitialKernel();
        if (iRet < 0) {
            return;
        }
        // The TransData fields are read and passed in the order NativeProcessPayWavKernel declares
        // them; the byte transaction type widens to int on the call.
        byte bTranstype = payWavTransData.getbTranstype();
        int iCurType = payWavTransData.getTransCurrCode();
        int iAmt = payWavTransData.getiAmount();
        int iAmtOther = payWavTransData.getiAountBack();
        int iAccType = payWavTransData.getAccountType();
        int iBalanceBeforeGAC = payWavTransData.getBalanceBeforeGac();
        int iBalanceAfterGAC = payWavTransData.getBalanceAferGac();
        int iTransCategoryCode = payWavTransData.getTransCategoryCode();
        int iTransCurrExp = payWavTransData.getTransCurrExp();
        PayWavApiJni.NativeProcessPayWavKernel(bTranstype, iCurType, iAmt, iAmtOther,
                iAccType, iBalanceBeforeGAC, iBalanceAfterGAC, iTransCategoryCode, iTransCurrExp);
    }

    public void abortPayWav() {
        PayWavApiJni.NativeAbortPayWav();
    }

    /**
     * 清除APP内核的交易记录
     *
     * @param transCnt 交易笔数，APP获取的TLV 格式的交易记录个数
     * @param transLog 指定交易记录的数据，TLV格式（16进制字符串）
     * @return true 清除成功
     * false 交易记录为空
     */
    public boolean clearKernelTransLog(int transCnt, String transLog) {
        // Null or empty text returns false without touching the kernel.
        if (TextUtils.isEmpty(transLog)) {
            return false;
        }

        // The hex text becomes bytes and is passed with its byte count. True here only means a
        // non-empty log was handed on, since the native return value is not read.
        byte[] bTransLog = Funs.StrToHexByte(transLog);

        //清除APP内核的交易记录
        PayWavApiJni.NativeClearKernelTransLog
                (transCnt, bTransLog, bTransLog.length);

        return true;
    }


    /**
     * 快速支付读取内核参数接口
     *
     * @param Taglist 标签列表
     *                例子 {9F0C ,9F0D}
     * @param length  输出缓冲区，存放内核参数TLV数据
     * @return 写入的TLV数据长度
     */
    public int readKernelData(byte[] Taglist, byte[] length) {
        // One int slot per input byte is always enough, because every tag takes at least one byte.
        int[] int_temp = new int[Taglist.length];

        // len is -1 when a tag would need a fifth byte; the loop below then runs zero times and
        // the method returns 0.
        int len = byteToInt(Taglist, int_temp);

        byte[] data = null;
        int outDataLen = 0;
        int ptrLen = 0;

        for (int i = 0; i < len; i++) {
            // A fresh 256-byte buffer is used for each tag. A value is accepted only when the
            // native call reports 1 to 255 bytes, so the one-byte length written below always
            // fits.
            data = new byte[256];

            //获取指定Tag的值
            int iRet = PayWavApiJni.NativeGetTagValue(int_temp[i], data);

            if (iRet <= 0 || iRet >= 256) {
                // Tags with no value, or with an out-of-range result, are left out entirely, so
                // the output can hold fewer entries than were requested.
                continue;
            }

            // Tags above 0xFF are written with all their bytes, high byte first, so 0x9F0C becomes 9F 0C.
            if ((int_temp[i] & 0xffffff00) != 0) {
                if ((int_temp[i] & 0xff000000) != 0) {
                    length[ptrLen++] = (byte) ((int_temp[i] >>> 24) & 0xff);
                }
                if ((int_temp[i] & 0xffff0000) != 0) {
                    length[ptrLen++] = (byte) ((int_temp[i] >> 16) & 0xff);
                }
                length[ptrLen++] = (byte) ((int_temp[i] >> 8) & 0xff);
                length[ptrLen++] = (byte) ((int_temp[i] >> 0) & 0xff);
            } else {
                length[ptrLen++] = (byte) (int_temp[i] & 0xff);
            }

            // Example: tag 0x9F0C with a 4-byte value appends 9F 0C 04 and then the 4 value bytes,
            // moving ptrLen forward by 7. The caller must size the output array for every tag,
            // length byte and value; writing past its end throws ArrayIndexOutOfBoundsException.
            outDataLen = iRet & 0xff;

            length[ptrLen++] = (byte) outDataLen;

            System.arraycopy(data, 0, length, ptrLen, outDataLen);

            ptrLen += outDataLen;
        }

        return ptrLen;
    }

    /**
     * 将连续的Tag字节解析为整型Tag列表
     *
     * @return 解析出的Tag个数，Tag过长时返回-1
     */
    private static int byteToInt(byte[] input, int[] output) {
        int counter = 0;

        int i = 0;
        while (i < input.length) {
            int n;
            int last;
            // A first byte whose low five bits are all set starts a multi-byte tag. Each following
            // byte with its top bit set continues the tag, and the first byte without that bit
            // ends it. Example: 9F 0C gives 0x9F0C, 9F 91 84 01 gives 0x9F918401, and a lone 5A
            // gives 0x5A.
            if ((input[i] & 0x1F) == 0x1F) {
                n = 0;
                int oct = 0;
                while (true) {
                    last = i + 1;
                    // Each byte before the last is ORed in and shifted left one byte, and the
                    // final byte is ORed in after the loop. oct counts those earlier bytes, so
                    // reaching 4 means a fifth byte would be needed and the parse gives up with
                    // -1.
                    n = (n | (input[i] & 0xFF)) << 8;
                    if (++oct == 4) {
                        return -1;
                    }
                    if ((input[last] & 0x80) != 128) {
                        break;
                    }
                    i = last;
                }
            } else {
                // A single-byte tag uses just input[i], with nothing shifted in front of it.
                last = i;
                n = 0;
            }
            i = last + 1;
            output[(counter++)] = n | input[last] & 0xFF;
        }

        return counter;
    }

    /**
     * 获取指定Tag的值
     *
     * @param tag 标签
     * @return 返回16进制数据
     */
    private String getValByTag(int tag) {
        // An empty string stands for "no value", which lets getTlvByTagLists skip the tag.
        String strHex = "";
        byte[] bData = new byte[256];
        int iRet = PayWavApiJni.NativeGetTagValue(tag, bData);
        // Only results of 1 to 255 are taken as a value length; anything else yields the empty
        // string.
        if (iRet <= 0 || iRet >= 256) {
            return strHex;
        }
        strHex = Funs.bytes2HexString(bData, iRet);
        return strHex;
    }

    /**
     * 通过Tag获取16进制数据
     *
     * @param Taglist 标签 例子： {9F0C ,9F0D}
     * @return 返回16进制数据
     */
    public String getTlvByTagLists(List<String> Taglist) {
        String strTlv = "";
        for (int i = 0; i < Taglist.size(); i++) {
            String tag = Taglist.get(i);
            // Each tag string is parsed as hexadecimal, so text that is not hex throws
            // NumberFormatException.
            String strPara = getValByTag(Integer.parseInt(tag, 16));// 获取指定Tag的值

            if (!strPara.isEmpty()) {
                // The hex value's character count is halved to give its byte count, written as two
                // hex digits; values are under 256 bytes, so two digits suffice.
                // Integer.toHexString gives lowercase digits, so 26 bytes becomes "1a". Example:
                // tag "9F0C" with value "12345678" appends "9F0C0412345678".
                int strlen = strPara.length() / 2;
                strTlv += tag;                          // tag
                String str_hexlen = Integer.toHexString(strlen);
                if (str_hexlen.length() < 2) {
                    strTlv += "0";
                }
                strTlv += str_hexlen;                   // tag长度
                strTlv += strPara;                      // tag值
            }
        }

        return strTlv;
    }

    /**
     * 交互结束后，导入PIN到APP
     *
     * @param strPin 返回的PIN
     * @return true 导入成功
     * false 导入失败
     */
    public boolean importPin(String strPin) {
        // A null or empty PIN returns false without calling the kernel.
        if (TextUtils.isEmpty(strPin)) {
            return false;
        }

        // Only the PIN length is logged, not its digits.
        LogUtils.d("输入的PIN长度=" + strPin.length());

        byte[] cPin = strPin.getBytes();

        // Success means a native result of 0. The length passed is the character count of strPin,
        // not the byte array's length.
        int iRet = PayWavApiJni.NativeImportPin(cPin, strPin.length());

        return (iRet == 0);
    }

    /**
     * 联机结束后，导入联机响应到APP
     *
     * @param iRet       错误码
     * @param strRespcd  返回的respcd
     * @param strRespstr 返回的respsrc
     */
    public void importOnlineResp(int iRet, String strRespcd, String strRespstr) {
        int respLen = 0;
        int respsrcLen = 0;

        byte[] respcdData = null;
        byte[] respsrcData = null;

        // A null or empty response code is sent as a null array with length 0 rather than as an
        // empty array; the response text below is handled the same way.
        if (!TextUtils.isEmpty(strRespcd)) {
            respcdData = strRespcd.getBytes();
            respLen = respcdData.length;
        }

        if (!TextUtils.isEmpty(strRespstr)) {
            respsrcData = strRespstr.getBytes();
            respsrcLen = respsrcData.length;
        }

        PayWavApiJni.NativeImportOnlineResp(iRet, respcdData
                , respLen, respsrcData, respsrcLen);
    }

    /**
     * 确认/取消安全消息的显示
     *
     * @param confirm 是否确认显示消息，true：显示，false:取消
     * @return 始终返回true
     */
    public boolean importMsgConfirmRes(boolean confirm) {
        return true;
    }

    /**
     * 终端参数设置
     *
     * @param parameter 所需的终端参数
     */
    public void setTermPara(TermParaData parameter) {
        // Each tag below is appended as hex text in the order tag, length, value, where the length
        // is the value's hex-character count halved. Example: 9F1A with value "0156" is 2 bytes,
        // so "9F1A020156" is appended. Every getter result is used directly, so a null one throws
        // NullPointerException, and an odd number of hex characters is rounded down in the length.
        String strTermPara = "";
        String strPara = "";
        String strlen = "";

        //Tag 9F1A
        strPara = parameter.getTermCode_9F1A();
        strTermPara += "9F1A";
        // Lengths under 16 bytes become "0" followed by one hex digit; for example, 8 bytes gives
        // "08".
        if (strPara.length() / 2 < 0x10) {
            strTermPara += "0";
            strlen = Integer.toHexString(strPara.length() / 2);
        } else {
            strlen = "" + (strPara.length() / 2) / 0x10;
            strlen += "" + (strPara.length() / 2) % 0x10;
        }
        strTermPara += strlen;
        strTermPara += strPara;

        //Tag 9F35
        strPara = parameter.getTermTpye_9F35();
        strTermPara += "9F35";
        if (strPara.length() / 2 < 0x10) {
            strTermPara += "0";
            strlen = Integer.toHexString(strPara.length() / 2);
        } else {
            strlen = "" + (strPara.length() / 2) / 0x10;
            strlen += "" + (strPara.length() / 2) % 0x10;
        }
        strTermPara += strlen;
        strTermPara += strPara;

        //Tag 9F33
        strPara = parameter.getTermCap_9F33();
        strTermPara += "9F33";
        if (strPara.length() / 2 < 0x10) {
            strTermPara += "0";
            strlen = Integer.toHexString(strPara.length() / 2);
        } else {
            strlen = "" + (strPara.length() / 2) / 0x10;
            strlen += "" + (strPara.length() / 2) % 0x10;
        }
        strTermPara += strlen;
        strTermPara += strPara;

        //Tag 9F40
        strPara = parameter.getTermAddCap_9F40();
        strTermPara += "9F40";
        if (strPara.length() / 2 < 0x10) {
            strTermPara += "0";
            strlen = Integer.toHexString(strPara.length() / 2);
        } else {
            strlen = "" + (strPara.length() / 2) / 0x10;
            strlen += "" + (strPara.length() / 2) % 0x10;
        }
        strTermPara += strlen;
        strTermPara += strPara;

        //Tag 9F39
        strPara = parameter.getPosEntryMode_9F39();
        strTermPara += "9F39";
        if (strPara.length() / 2 < 0x10) {
            strTermPara += "0";
            strlen = Integer.toHexString(strPara.length() / 2);
        } else {
            strlen = "" + (strPara.length() / 2) / 0x10;
            strlen += "" + (strPara.length() / 2) % 0x10;
        }
        strTermPara += strlen;
        strTermPara += strPara;

        //Tag 9F01
        strPara = parameter.getAcquirerIdentifier_9F01();
        strTermPara += "9F01";
        if (strPara.length() / 2 < 0x10) {
            strTermPara += "0";
            strlen = Integer.toHexString(strPara.length() / 2);
        } else {
            strlen = "" + (strPara.length() / 2) / 0x10;
            strlen += "" + (strPara.length() / 2) % 0x10;
        }
        strTermPara += strlen;
        strTermPara += strPara;

        //Tag 9F1E
        strPara = parameter.getIFDsn_9F1E();
        strTermPara += "9F1E";
        if (strPara.length() / 2 < 0x10) {
            strTermPara += "0";
            strlen = Integer.toHexString(strPara.length() / 2);
        } else {
            strlen = "" + (strPara.length() / 2) / 0x10;
            strlen += "" + (strPara.length() / 2) % 0x10;
        }
        strTermPara += strlen;
        strTermPara += strPara;

        //Tag 9F15
        strPara = parameter.getMerchantCategoryCode_9F15();
        strTermPara += "9F15";
        if (strPara.length() / 2 < 0x10) {
            strTermPara += "0";
            strlen = Integer.toHexString(strPara.length() / 2);
        } else {
            // A length of 16 bytes or more is written here as the hex digit of length/16 followed
            // by the hex digit of length%16. For example, 26 bytes gives "1" + "a" = "1a".
            strlen = Integer.toHexString((strPara.length() / 2) / 0x10);
            strlen += Integer.toHexString((strPara.length() / 2) % 0x10);
        }
        strTermPara += strlen;
        strTermPara += strPara;

        //Tag 9F16
        strPara = parameter.getMerchantIdentifier_9F16();
        strTermPara += "9F16";
        if (strPara.length() / 2 < 0x10) {
            strTermPara += "0";
            strlen = Integer.toHexString(strPara.length() / 2);
        } else {
            strlen = Integer.toHexString((strPara.length() / 2) / 0x10);
            strlen += Integer.toHexString((strPara.length() / 2) % 0x10);
        }
        strTermPara += strlen;
        strTermPara += strPara;

        //Tag 9F4E
        strPara = parameter.getMerchantName_9F4E();
        strTermPara += "9F4E";
        if (strPara.length() / 2 < 0x10) {
            strTermPara += "0";
            strlen = Integer.toHexString(strPara.length() / 2);
        } else {
            strlen = Integer.toHexString((strPara.length() / 2) / 0x10);
            strlen += Integer.toHexString((strPara.length() / 2) % 0x10);
        }
        strTermPara += strlen;
        strTermPara += strPara;

        //Tag 9F1C
        strPara = parameter.getTerminalId_9F1C();
        strTermPara += "9F1C";
        if (strPara.length() / 2 < 0x10) {
            strTermPara += "0";
            strlen = Integer.toHexString(strPara.length() / 2);
        } else {
            strlen = Integer.toHexString((strPara.length() / 2) / 0x10);
            strlen += Integer.toHexString((strPara.length() / 2) % 0x10);
        }
        strTermPara += strlen;
        strTermPara += strPara;

        //Tag 9F918401
        strPara = parameter.getTag_9F918401();
        strTermPara += "9F918401";
        if (strPara.length() / 2 < 0x10) {
            strTermPara += "0";
            strlen = Integer.toHexString(strPara.length() / 2);
        } else {
            strlen = Integer.toHexString((strPara.length() / 2) / 0x10);
            strlen += Integer.toHexString((strPara.length() / 2) % 0x10);
        }
        strTermPara += strlen;
        strTermPara += strPara;

        //Tag 9F918404
        strPara = parameter.getTag_9F918404();
        strTermPara += "9F918404";
        if (strPara.length() / 2 < 0x10) {
            strTermPara += "0";
            strlen = Integer.toHexString(strPara.length() / 2);
        } else {
            strlen = Integer.toHexString((strPara.length() / 2) / 0x10);
            strlen += Integer.toHexString((strPara.length() / 2) % 0x10);
        }
        strTermPara += strlen;
        strTermPara += strPara;

        //Tag DF69
        strPara = parameter.getTag_DF69();
        strTermPara += "DF69";
        if (strPara.length() / 2 < 0x10) {
            strTermPara += "0";
            strlen = Integer.toHexString(strPara.length() / 2);
        } else {
            strlen = Integer.toHexString((strPara.length() / 2) / 0x10);
            strlen += Integer.toHexString((strPara.length() / 2) % 0x10);
        }
        strTermPara += strlen;
        strTermPara += strPara;

        // The byte count of the whole list is built the same way as the per-tag lengths, and the
        // list is then wrapped under the outer tag 7F00. Example: a 60-byte list gives "3" + "c",
        // so the text starts with "7F003c".
        strlen = Integer.toHexString((strTermPara.length() / 2) / 0x10);
        strlen += Integer.toHexString((strTermPara.length() / 2) % 0x10);

        strTermPara = "7F00" + strlen + strTermPara;

        LogUtils.d("strTermPara=" + strTermPara);
        // The full hex text is converted to bytes and sent to the kernel in one call; the call's
        // return value is not read.
        byte[] Data = Funs.StrToHexByte(strTermPara);
        //Terminal parameter
        PayWavApiJni.NativeSetTermPara(Data, Data.length);
    }

    /**
     * Reached through PayWavApiJni.callBackFindPiccCard. It forwards to the app's listener, or
     * drops the event if checkCard has not stored one; the next three methods work the same way.
     */
    public void onFindRFCard() {
        if (mCheckCardListener != null) {
            mCheckCardListener.onFindRFCardWav();
        }
    }

    public void onTimeout() {
        if (mCheckCardListener != null) {
            mCheckCardListener.onTimeoutWav();
        }
    }

    @Override
    public void onCanceled() {
        if (mCheckCardListener != null) {
            mCheckCardListener.onCanceledWav();
        }
    }

    public void onError(int error, String message) {
        if (mCheckCardListener != null) {
            mCheckCardListener.onErrorWav(error, message);
        }
    }

    /**
     * The transaction callbacks from here on forward to the listener stored by
     * processPayWavKernel. The message strings they receive are GBK-decoded in PayWavApiJni and
     * can be null.
     */
    public void requestTipsConfirm(String strMsg) {
        if (mPayWavListener != null) {
            mPayWavListener.requestTipsConfirmWav(strMsg);
        }
    }

    /**
     * bL2TlvData is forwarded exactly as PayWavApiJni received it.
     */
    public void onRequestOnline(byte[] bL2TlvData) {
        if (mPayWavListener != null) {
            mPayWavListener.onRequestOnlineWav(bL2TlvData);
        }
    }

    public void requestImportPin(int type, int flag, String strMsg) {
        if (mPayWavListener != null) {
            mPayWavListener.requestImportPinWav(type, flag, strMsg);
        }
    }

    /**
     * bResult holds only the low byte of the native int result.
     */
    public void onTransResult(byte bResult) {
        if (mPayWavListener != null) {
            mPayWavListener.onTransResultWav(bResult);
        }
    }

    public void onErrorInfor(int error, String strIndex) {
        if (mPayWavListener != null) {
            mPayWavListener.onErrorInforWav(error, strIndex);
        }
    }

    public void endPayWav() {
    }

    /**
     * type selects the operation: 1 and 2 convert data from hex text and send it as a single AID
     * or as an AID list, while 3 and 4 ignore data and run a clear. Any other type leaves iRet at
     * -1, so it is logged and false is returned.
     */
    public boolean updateAID(int type, String data) {
        boolean blRet = false;
        int iRet = -1;
        byte baseAID[];
        byte temp[];

        if (type == 0x01) {        //更新AID
            baseAID = data.getBytes();

            // Two hex characters make one byte, so "0A0B0C" (6 characters) fills a 3-byte buffer;
            // data must be non-null for types 1 and 2.
            int len = baseAID.length / 2;

            //hex string to byte
            temp = new byte[len];
            Funs.AscToBcd(temp, baseAID, baseAID.length);

            iRet = PayWavApiJni.NativeUpdateAID(temp, temp.length);
        } else if (type == 0x02) {    //更新AID列表
            baseAID = data.getBytes();

            int len = baseAID.length / 2;

            //hex string to byte
            temp = new byte[len];
            Funs.AscToBcd(temp, baseAID, baseAID.length);

            iRet = PayWavApiJni.NativeUpdateAIDList(temp, temp.length);
        } else if (type == 0x03) {    //清除AID列表
            iRet = PayWavApiJni.NativeAIDClear();
        } else if (type == 0x04) {    //清除默认AID列表
            iRet = PayWavApiJni.NativeAIDListClear();
        }

        // Only a native result of 0 counts as success.
        if (iRet != 0) {
            LogUtils.e("iRet = " + iRet);
        } else {
            blRet = true;
        }

        return blRet;
    }

    /**
     * Works like updateAID. Type 1 loads a CAPK and type 2 deletes one, both from hex text; type 3
     * clears the list; any other type leaves iRet at -1 and returns false.
     */
    public boolean updateCAPK(int type, String data) {
        boolean blRet = false;
        int iRet = -1;
        byte baseCAPK[];
        byte temp[];

        if (type == 0x01) {        //更新各终端需要的公钥
            baseCAPK = data.getBytes();

            int len = baseCAPK.length / 2;

            //hex string to byte
            temp = new byte[len];
            Funs.AscToBcd(temp, baseCAPK, baseCAPK.length);

            iRet = PayWavApiJni.NativeUpdateCAPK(temp, temp.length);
        } else if (type == 0x02) {    //删除指定的CAPK参数
            baseCAPK = data.getBytes();

            int len = baseCAPK.length / 2;

            //hex string to byte
            temp = new byte[len];
            Funs.AscToBcd(temp, baseCAPK, baseCAPK.length);

            iRet = PayWavApiJni.NativeDeleteCAPK(temp, temp.length);
        } else if (type == 0x03) {    //清除公钥列表
            iRet = PayWavApiJni.NativeCAPKClear();
        }

        if (iRet != 0) {
            LogUtils.e("iRet = " + iRet);
        } else {
            blRet = true;
        }

        return blRet;
    }
}
