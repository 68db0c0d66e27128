/*
 * Wraps a native contactless payment kernel in an instance API. Each public method turns Java
 * values into byte arrays, or into hex TLV text, and calls a static native method on
 * PayPassApiJni, which also holds the static listener slots. checkCard and processPayPassKernel
 * save the caller's listener in a field and register this object in those slots. Native callbacks
 * then land in the methods at the end of this class, which pass them on to the saved listener. The
 * read-back helpers fetch tag values through NativeGetTagValue and encode them again as TLV bytes
 * or hex text.
 */
package com.selderix.i9000s.api.nfc.paypass;

import android.text.TextUtils;

import com.selderix.i9000s.api.device.factory.DeviceFactory;
import com.selderix.i9000s.api.utils.Funs;
import com.selderix.i9000s.api.utils.LogUtils;

import java.util.List;

/**
 * Each listener slot is a static field in PayPassApiJni, so whichever instance registered last
 * receives every callback for that slot.
 */
public class PayPassApi implements PayPassApiJni.JniCheckCardListener, PayPassApiJni.JniPayPassListener {
    /**
     * Holds the last NativeInitialKernel result; it is only written in processPayPassKernel.
     */
    private int iRet = -1;
    /**
     * Replaced on every checkCard call; the card-search callbacks below do nothing while it is
     * null.
     */
    private CheckCardListener mCheckCardListener;
    /**
     * Replaced on every processPayPassKernel call; the transaction callbacks below do nothing
     * while it is null.
     */
    private PayPassListener mPayPassListener;


    /**
     * 构造函数
     *
     * @param mode 内核配置模式
     * @param path 终端参数配置文件路径
     */
    public PayPassApi(int mode, String path) {
        LogUtils.d("path=" + path);
        // The path goes to native code as raw bytes in the platform default charset, with its byte
        // count, not its character count.
        byte[] bytes = path.getBytes();
        PayPassApiJni.NativeSetConfigInfor(mode, bytes, bytes.length);
    }
    /**
     * 寻非接卡
     *
     * @param iFOption -- 寻卡方式
     * @param listener -- 寻卡监听
     */
    public void checkCard(int iFOption, CheckCardListener listener) {
        try {
            // With no listener there is nowhere to report the search, so the native search is not
            // started at all.
            if (listener == null) {
                LogUtils.d("checkCard() handler=null");
                return;
            }
            // The field is set before this object is registered, so a callback fired straight away
            // still finds a target.
            mCheckCardListener = listener;
            PayPassApiJni.setCheckCardListener(this);
            PayPassApiJni.NativeCheckCard(iFOption);
        } catch (Exception e) {
        }
    }
    /**
     * 取消寻卡
     */
    public void cancelCheckCard() {
        // Calls the same native abort as abortPayPass; the kernel side gets no hint of which one
        // was meant.
        PayPassApiJni.NativeAbortPayPass();
    }
    /**
     * 流程处理
     *
     * @param transData --交易参数基础信息
     * @param listener     --交易监听
     */
    public void processPayPassKernel(TransData transData, PayPassListener listener) {
        // Both checks happen before any state changes, so a rejected call leaves the previous
        // listener in place.
        if (listener == null || transData == null) {
            LogUtils.e("payPassListener == null || transData==null");
            return;
        }
        // The listener is registered before kernel init, so an init failure can be reported
        // through onErrorInforNfc.
        mPayPassListener = listener;
        PayPassApiJni.setPayPassListener(this);
        iRet = PayPassApiJni.NativeInitialKernel();
        // A negative init result is reported through the listener and ends the call.
        if (iRet < 0) {
            mPayPassListener.onErrorInforNfc(iRet, "NativeInitialKernel failed");
            return;
        }
        // 启动内核交易流程
        PayPassApiJni.NativeProcessPayPassKernel(transData.getbTranstype(), transData.getTransCurrCode(),
                transData.getiAmount(), transData.getiAountBack(), transData.getAccountType(),
                transData.getBalanceBeforeGac(), transData.getBalanceAferGac(),
                transData.getTransCategoryCode(), transData.getTransCurrExp());
    }
    /**
     * 取消交易
     */
    public void abortPayPass() {
        PayPassApiJni.NativeAbortPayPass();
    }
    /**
     * 用户消息确认结果返回
     *
     * @param confirm --确认结果
     */
    public boolean importMsgConfirmRes(boolean confirm) {
        // Returns true without contacting the kernel; the confirm argument is not read.
        return true;
    }
    public void endPayPass() {
    }
    public boolean clearKernelTransLog(int nType, String termTornData) {
        // Null or empty input returns false and the native log is left untouched.
        if (TextUtils.isEmpty(termTornData)) {
            return false;
        }
        // termTornData is hex text and becomes half as many bytes; the native return value is
        // ignored, so a non-empty input always yields true.
        byte[] datas = Funs.StrToHexByte(termTornData);
        PayPassApiJni.NativeClearKernelTransLog(nType, datas, datas.length);
        return true;
    }
    /**
     * 交易拒绝报文数据帧处理相关
     */
    private static int byteToInt(byte[] bb, int[] tagInt) {
        // Walks the raw tag table once and writes each decoded tag as an int, most significant
        // byte first. nRet counts the tags written, and flag accumulates the bytes of the current
        // tag.
        int nRet = 0;
        int iCnt = 0;
        int flag = 0;
        for (int i = 0; i < bb.length; i++) {
            iCnt = 0;
            // A first byte whose low five bits are all set starts a multi-byte tag; any other byte
            // is a whole one-byte tag, e.g. 0x50 stays 0x50.
            if ((bb[i] & 0x1f) == 0x1f)   //判断是否为多字节的tag
            {
                while (i < bb.length) {
                    iCnt++;
                    // The current byte is OR-ed in and shifted up by 8, leaving room for the next
                    // byte. For 9F 26 this gives 0x9F00, then 0x9F00 | 0x26 = 0x9F26.
                    flag = (flag | (bb[i] & 0xff)) << 8;
                    // The fourth byte in this loop would shift the first byte out of the int, so
                    // the whole table is rejected with -1.
                    if (iCnt == 4) {
                        return -1;
                    }
                    i++;
                    // A following byte with its top bit set means another tag byte follows. 9F 91
                    // 84 01 goes on through 91 and 84 and stops at 01, giving 0x9F918401.
                    if ((bb[i] & 0x80) != 0x80) {
                        break;
                    }
                }
            }
            // Adds the last byte (or the only byte) of the tag, stores the tag, and resets flag
            // for the next one.
            flag = flag | (bb[i] & 0xff);
            tagInt[nRet++] = flag;
            flag = 0;
        }
        return nRet;
    }
    /**
     * Writes tag, length and value for every tag in tagTable that the kernel holds and returns the
     * bytes written. Tags above 0xFF take all their bytes, the length takes one byte, and only values of
     * 1 to 255 bytes are kept. Example: 9F26 with 8 bytes gives 9F 26 08 plus 8 bytes, which is
     * 11. A -1 from byteToInt yields 0. tornData must be large enough for everything written.
     */
    public int readKernelData(byte[] tagTable, byte[] tornData) {
        // One scratch buffer is reused for every tag; a kernel value must fit in its 256 bytes.
        byte[] tagData = new byte[256];
        int readLen = 0;
        int nTorn = 0;
        // The table length is an upper bound on the tag count, because every tag takes at least
        // one byte.
        int[] tag = new int[tagTable.length];
        int rv = 0;
        int nRet = byteToInt(tagTable, tag);
        for (int i = 0; i < nRet; i++) {
            rv = PayPassApiJni.NativeGetTagValue(tag[i], tagData);
            //分离tag
            if (rv > 0 && rv < 256) {
                // Tags are written with only their significant bytes: 0x50 gives one byte, 0x9F26
                // gives two, 0x9F918401 gives four.
                if ((tag[i] & 0xffffff00) != 0) {
                    if ((tag[i] & 0xff000000) != 0) {
                        tornData[nTorn] = (byte) ((tag[i] >>> 24) & 0xff);
                        nTorn++;
                    }
                    // This is also reached for four-byte tags, so their second byte follows the
                    // first one written just above.
                    if ((tag[i] & 0xffff0000) != 0) {
                        tornData[nTorn] = (byte) ((tag[i] >> 16) & 0xff);
                        nTorn++;
                    }
                    tornData[nTorn] = (byte) ((tag[i] >> 8) & 0xff);
                    nTorn++;
                    tornData[nTorn] = (byte) ((tag[i] >> 0) & 0xff);
                    nTorn++;
                } else {
                    tornData[nTorn] = (byte) (tag[i] & 0xff);
                    nTorn++;
                }
                //分离value
                readLen = rv & 0xff;
                tornData[nTorn] = (byte) (readLen);
                nTorn++;
                // Copies only the bytes the kernel reported for this tag, not the whole 256-byte
                // buffer.
                System.arraycopy(tagData, 0, tornData, nTorn, readLen);
                nTorn += readLen;
            }
        }
        return nTorn;
    }
    /**
     * Returns the tag's value as hex text, or "" when the kernel reports no value or a length
     * outside 1..255. getTlvByTagLists relies on that empty string to skip the tag.
     */
    private String getValByTag(int iEmvTagId) {
        byte[] tagData = new byte[256];
        String tagVal = "";
        int readLen = 0;
        int rv = PayPassApiJni.NativeGetTagValue(iEmvTagId, tagData);
        if (rv > 0 && rv < 256) {
            readLen = rv;
            tagVal = Funs.bytes2HexString(tagData, readLen);
        }
        return tagVal;
    }
    /**
     * 根据tag lists 列表进行数据帧处理
     */
    public String getTlvByTagLists(List<String> Taglist) {
        String m_data = "";
        for (int i = 0; i < Taglist.size(); i++) {
            String tagid = Taglist.get(i);
            // Each entry must be hex text such as "9F26"; any other text makes parseInt throw
            // NumberFormatException.
            int TagId = Integer.parseInt(tagid, 16);
            String val = getValByTag(TagId);
            // 当读取到的数据值不为空，将tag-len-val拼接上
            if (!val.isEmpty()) {
                // The tag is copied exactly as the caller wrote it, so its letter case and leading
                // zeros carry over into the output.
                m_data = m_data + tagid;
                // Two hex characters make one byte. An 8-byte value is 16 characters, which gives
                // "8" here; the branch below pads it to "08", producing 9F2608 followed by the
                // value.
                String itamp = Integer.toHexString(val.length() / 2);
                if (itamp.length() < 2) {
                    m_data = m_data + "0";
                    m_data = m_data + itamp;
                } else {
                    m_data = m_data + itamp;
                }
                m_data = m_data + val;
            }
        }
        return m_data;
    }
    /**
     * 导入pin
     */
    public boolean importPin(String pin) {
        // This local hides the iRet field, so a PIN result never changes the stored init result.
        int iRet = 1;
        if (TextUtils.isEmpty(pin)) {
            return false;
        }
        byte[] buff = pin.getBytes();
        // The PIN is passed as its default-charset bytes, with its character count as the length.
        // Only a native result of 0 counts as success.
        iRet = PayPassApiJni.NativeImportPin(buff, pin.length());
        if (iRet == 0) {
            return true;
        }
        return false;
    }
    /**
     * 联机返回数据下发
     */
    public void importOnlineResp(int onlineResult, String dataField55, String respCode) {
        // An empty or null argument goes to native code as null with length 0, not as an empty
        // array.
        byte[] bDatafield55 = null;
        byte[] bResCode = null;
        int iDatafield55Len = 0;
        int iRespCodeLen = 0;
        if (!TextUtils.isEmpty(dataField55)) {
            // The field 55 text is sent as character bytes; it is not decoded from hex here.
            bDatafield55 = dataField55.getBytes();
            iDatafield55Len = bDatafield55.length;
        }
        if (!TextUtils.isEmpty(respCode)) {
            bResCode = respCode.getBytes();
            iRespCodeLen = bResCode.length;
        }
        // The native result is discarded, so the caller gets no confirmation that the response was
        // taken.
        PayPassApiJni.NativeImportOnlineResp(onlineResult, bDatafield55, iDatafield55Len, bResCode, iRespCodeLen);
    }
    /**
     * 更新AID ，APP
     *
     * @param iAIDOpt 标记,表示具体的操作:1更新AID,2更新AID列表,3清除AID,4清除AID列表
     * @param AIDList --AID参数列表
     * @return
     */
    public boolean updateAID(int iAIDOpt, String AIDList) {
        // The result is true only when the chosen native call returns 0. An option other than 1 to
        // 4 leaves iRet at -1 and so returns false.
        boolean blRet = true;
        LogUtils.d("updateAID optFlag=" + iAIDOpt);
        LogUtils.d("updateAID aid=" + AIDList);
        int iRet = -1;
        if (iAIDOpt == 1) {
            // For options 1 and 2, AIDList is hex text and the buffer is half its length. For
            // example, "A0000000041010" is 14 characters and gives 7 bytes.
            byte[] bTemp = AIDList.getBytes();
            byte[] bAIDList = new byte[bTemp.length / 2];
            Funs.AscToBcd(bAIDList, bTemp, bTemp.length);
            iRet = PayPassApiJni.NativeUpdateAID(bAIDList, bAIDList.length);
            LogUtils.d("NativeUpdateAID = iRet" + iRet);
        } else if (iAIDOpt == 2) {
            byte[] bTemp = AIDList.getBytes();
            byte[] bAIDList = new byte[bTemp.length / 2];
            Funs.AscToBcd(bAIDList, bTemp, bTemp.length);
            iRet = PayPassApiJni.NativeUpdateAIDList(bAIDList, bAIDList.length);
        } else if (iAIDOpt == 3) {
            iRet = PayPassApiJni.NativeAIDClear();
            LogUtils.d("NativeAIDClear = iRet" + iRet);
        } else if (iAIDOpt == 4) {
            iRet = PayPassApiJni.NativeAIDListClear();
        }
        if (iRet != 0) {
            blRet = false;
        }
        LogUtils.d("updateAID = blRet" + blRet);
        return blRet;
    }
    /**
     * 更新CAPK ，公钥
     * @param iAIDOpt 标记,表示具体的操作:1更新CAPK,2删除CAPK,3清除CAPK
     *
     */
    public boolean updateCAPK(int iAIDOpt, String AIDList) {
        // Option 1 updates, option 2 deletes the key given in hex text, option 3 clears all. Any
        // other value returns false, because iRet stays -1.
        LogUtils.d("optFlag=" + iAIDOpt);
        LogUtils.d("capk=" + AIDList);
        boolean blRet = true;
        int iRet = -1;
        if (iAIDOpt == 1) {
            // The text is packed into half as many bytes, as in updateAID; an odd trailing
            // character is not covered by the buffer size.
            byte[] bTemp = AIDList.getBytes();
            byte[] bAIDList = new byte[bTemp.length / 2];
            Funs.AscToBcd(bAIDList, bTemp, bTemp.length);
            iRet = PayPassApiJni.NativeUpdateCAPK(bAIDList, bAIDList.length);
        } else if (iAIDOpt == 2) {
            byte[] bTemp = AIDList.getBytes();
            byte[] bAIDList = new byte[bTemp.length / 2];
            Funs.AscToBcd(bAIDList, bTemp, bTemp.length);
            iRet = PayPassApiJni.NativeDeleteCAPK(bAIDList, bAIDList.length);
        } else if (iAIDOpt == 3) {
            iRet = PayPassApiJni.NativeCAPKClear();
        }
        // Only a native result of 0 counts as success.
        if (iRet != 0) {
            LogUtils.e("iRet =%d" + iRet);
            blRet = false;
        }
        return blRet;
    }
    /**
     * paypass相关配置参数
     */
    public void setTermPara(TermParaData termParaData) {
        // Builds one hex string: the template tag 7F00, a one-byte total length, then a tag, a
        // one-byte length and a value for each field in a fixed order. It is sent to the kernel as
        // bytes.
        String strTermPara = "7F00";
        String m_data = "";
        String m_tag_v = "";
        int i_temp = 0;
        m_tag_v = m_tag_v + "9F1A";
        // Each getter must return hex text, so its length halved is the value's byte count. Under
        // 16 bytes the length is padded with a leading "0", e.g. 2 bytes gives "02".
        if ((termParaData.getTermCode_9F1A().length() / 2) < 16) {
            m_tag_v = m_tag_v + "0";
            String itamp = Integer.toHexString(termParaData.getTermCode_9F1A().length() / 2);
            m_tag_v = m_tag_v + itamp;
        } else {
            // For 16 or more bytes the two length digits come from dividing by 16 and taking the
            // remainder; 20 bytes gives "1" and "4", so "14".
            String itamp1 = "" + (termParaData.getTermCode_9F1A().length() / 2 / 16);
            String itamp2 = "" + (termParaData.getTermCode_9F1A().length() / 2 % 16);
            m_tag_v = m_tag_v + itamp1;
            m_tag_v = m_tag_v + itamp2;
        }
        m_tag_v = m_tag_v + termParaData.getTermCode_9F1A();
        m_tag_v = m_tag_v + "9F35";
        if ((termParaData.getTermTpye_9F35().length() / 2) < 16) {
            m_tag_v = m_tag_v + "0";
            String itamp = Integer.toHexString(termParaData.getTermTpye_9F35().length() / 2);
            m_tag_v = m_tag_v + itamp;
        } else {
            String itamp1 = "" + (termParaData.getTermTpye_9F35().length() / 2 / 16);
            String itamp2 = "" + (termParaData.getTermTpye_9F35().length() / 2 % 16);
            m_tag_v = m_tag_v + itamp1;
            m_tag_v = m_tag_v + itamp2;
        }
        m_tag_v = m_tag_v + termParaData.getTermTpye_9F35();
        m_tag_v = m_tag_v + "9F33";
        if ((termParaData.getTermCap_9F33().length() / 2) < 16) {
            m_tag_v = m_tag_v + "0";
            String itamp = Integer.toHexString(termParaData.getTermCap_9F33().length() / 2);
            m_tag_v = m_tag_v + itamp;
        } else {
            String itamp1 = "" + (termParaData.getTermCap_9F33().length() / 2 / 16);
            String itamp2 = "" + (termParaData.getTermCap_9F33().length() / 2 % 16);
            m_tag_v = m_tag_v + itamp1;
            m_tag_v = m_tag_v + itamp2;
        }
        m_tag_v = m_tag_v + termParaData.getTermCap_9F33();
        m_tag_v = m_tag_v + "9F40";
        if ((termParaData.getTermAddCap_9F40().length() / 2) < 16) {
            m_tag_v = m_tag_v + "0";
            String itamp = Integer.toHexString(termParaData.getTermAddCap_9F40().length() / 2);
            m_tag_v = m_tag_v + itamp;
        } else {
            String itamp1 = "" + (termParaData.getTermAddCap_9F40().length() / 2 / 16);
            String itamp2 = "" + (termParaData.getTermAddCap_9F40().length() / 2 % 16);
            m_tag_v = m_tag_v + itamp1;
            m_tag_v = m_tag_v + itamp2;
        }
        m_tag_v = m_tag_v + termParaData.getTermAddCap_9F40();
        m_tag_v = m_tag_v + "9F39";
        if ((termParaData.getPosEntryMode_9F39().length() / 2) < 16) {
            m_tag_v = m_tag_v + "0";
            String itamp = Integer.toHexString(termParaData.getPosEntryMode_9F39().length() / 2);
            m_tag_v = m_tag_v + itamp;
        } else {
            String itamp1 = "" + (termParaData.getPosEntryMode_9F39().length() / 2 / 16);
            String itamp2 = "" + (termParaData.getPosEntryMode_9F39().length() / 2 % 16);
            m_tag_v = m_tag_v + itamp1;
            m_tag_v = m_tag_v + itamp2;
        }
        m_tag_v = m_tag_v + termParaData.getPosEntryMode_9F39();
        m_tag_v = m_tag_v + "9F01";
        if ((termParaData.getAcquirerIdentifier_9F01().length() / 2) < 16) {
            m_tag_v = m_tag_v + "0";
            String itamp = Integer.toHexString(termParaData.getAcquirerIdentifier_9F01().length() / 2);
            m_tag_v = m_tag_v + itamp;
        } else {
            String itamp1 = "" + (termParaData.getAcquirerIdentifier_9F01().length() / 2 / 16);
            String itamp2 = "" + (termParaData.getAcquirerIdentifier_9F01().length() / 2 % 16);
            m_tag_v = m_tag_v + itamp1;
            m_tag_v = m_tag_v + itamp2;
        }
        m_tag_v = m_tag_v + termParaData.getAcquirerIdentifier_9F01();
        m_tag_v = m_tag_v + "9F1E";
        if ((termParaData.getIFDsn_9F1E().length() / 2) < 16) {
            m_tag_v = m_tag_v + "0";
            String itamp = Integer.toHexString(termParaData.getIFDsn_9F1E().length() / 2);
            m_tag_v = m_tag_v + itamp;
        } else {
            String itamp1 = "" + (termParaData.getIFDsn_9F1E().length() / 2 / 16);
            String itamp2 = "" + (termParaData.getIFDsn_9F1E().length() / 2 % 16);
            m_tag_v = m_tag_v + itamp1;
            m_tag_v = m_tag_v + itamp2;
        }
        m_tag_v = m_tag_v + termParaData.getIFDsn_9F1E();
        m_tag_v = m_tag_v + "9F15";
        if ((termParaData.getMerchantCategoryCode_9F15().length() / 2) < 16) {
            m_tag_v = m_tag_v + "0";
            String itamp = Integer.toHexString(termParaData.getMerchantCategoryCode_9F15().length() / 2);
            m_tag_v = m_tag_v + itamp;
        } else {
            // From this tag onward both digits go through toHexString, so a remainder from 10 to
            // 15 gives one hex letter. For example, 26 bytes gives "1a".
            String itamp1 = Integer.toHexString((termParaData.getMerchantCategoryCode_9F15().length() / 2 / 16));
            String itamp2 = Integer.toHexString((termParaData.getMerchantCategoryCode_9F15().length() / 2 % 16));
            m_tag_v = m_tag_v + itamp1;
            m_tag_v = m_tag_v + itamp2;
        }
        m_tag_v = m_tag_v + termParaData.getMerchantCategoryCode_9F15();
        m_tag_v = m_tag_v + "9F16";
        if ((termParaData.getMerchantIdentifier_9F16().length() / 2) < 16) {
            m_tag_v = m_tag_v + "0";
            String itamp = Integer.toHexString(termParaData.getMerchantIdentifier_9F16().length() / 2);
            m_tag_v = m_tag_v + itamp;
        } else {
            String itamp1 = Integer.toHexString((termParaData.getMerchantIdentifier_9F16().length() / 2 / 16));
            String itamp2 = Integer.toHexString((termParaData.getMerchantIdentifier_9F16().length() / 2 % 16));
            m_tag_v = m_tag_v + itamp1;
            m_tag_v = m_tag_v + itamp2;
        }
        m_tag_v = m_tag_v + termParaData.getMerchantIdentifier_9F16();
        m_tag_v = m_tag_v + "9F4E";
        if ((termParaData.getMerchantName_9F4E().length() / 2) < 16) {
            m_tag_v = m_tag_v + "0";
            String itamp = Integer.toHexString(termParaData.getMerchantName_9F4E().length() / 2);
            m_tag_v = m_tag_v + itamp;
        } else {
            String itamp1 = Integer.toHexString((termParaData.getMerchantName_9F4E().length() / 2 / 16));
            String itamp2 = Integer.toHexString((termParaData.getMerchantName_9F4E().length() / 2 % 16));
            m_tag_v = m_tag_v + itamp1;
            m_tag_v = m_tag_v + itamp2;
        }
        m_tag_v = m_tag_v + termParaData.getMerchantName_9F4E();
        m_tag_v = m_tag_v + "9F1C";
        if ((termParaData.getTerminalId_9F1C().length() / 2) < 16) {
            m_tag_v = m_tag_v + "0";
            String itamp = Integer.toHexString(termParaData.getTerminalId_9F1C().length() / 2);
            m_tag_v = m_tag_v + itamp;
        } else {
            String itamp1 = Integer.toHexString((termParaData.getTerminalId_9F1C().length() / 2 / 16));
            String itamp2 = Integer.toHexString((termParaData.getTerminalId_9F1C().length() / 2 % 16));
            m_tag_v = m_tag_v + itamp1;
            m_tag_v = m_tag_v + itamp2;
        }
        m_tag_v = m_tag_v + termParaData.getTerminalId_9F1C();
        // This four-byte tag and the next one are written out whole, so they take four bytes each
        // in the encoded template.
        m_tag_v = m_tag_v + "9F918401";
        if ((termParaData.getTag_9F918401().length() / 2) < 16) {
            m_tag_v = m_tag_v + "0";
            String itamp = Integer.toHexString(termParaData.getTag_9F918401().length() / 2);
            m_tag_v = m_tag_v + itamp;
        } else {
            String itamp1 = Integer.toHexString((termParaData.getTag_9F918401().length() / 2 / 16));
            String itamp2 = Integer.toHexString((termParaData.getTag_9F918401().length() / 2 % 16));
            m_tag_v = m_tag_v + itamp1;
            m_tag_v = m_tag_v + itamp2;
        }
        m_tag_v = m_tag_v + termParaData.getTag_9F918401();
        m_tag_v = m_tag_v + "9F918404";
        if ((termParaData.getTag_9F918404().length() / 2) < 16) {
            m_tag_v = m_tag_v + "0";
            String itamp = Integer.toHexString(termParaData.getTag_9F918404().length() / 2);
            m_tag_v = m_tag_v + itamp;
        } else {
            String itamp1 = Integer.toHexString((termParaData.getTag_9F918404().length() / 2 / 16));
            String itamp2 = Integer.toHexString((termParaData.getTag_9F918404().length() / 2 % 16));
            m_tag_v = m_tag_v + itamp1;
            m_tag_v = m_tag_v + itamp2;
        }
        m_tag_v = m_tag_v + termParaData.getTag_9F918404();
        m_tag_v = m_tag_v + "DF69";
        if ((termParaData.getTag_DF69().length() / 2) < 16) {
            m_tag_v = m_tag_v + "0";
            String itamp = Integer.toHexString(termParaData.getTag_DF69().length() / 2);
            m_tag_v = m_tag_v + itamp;
        } else {
            String itamp1 = Integer.toHexString((termParaData.getTag_DF69().length() / 2 / 16));
            String itamp2 = Integer.toHexString((termParaData.getTag_DF69().length() / 2 % 16));
            m_tag_v = m_tag_v + itamp1;
            m_tag_v = m_tag_v + itamp2;
        }
        m_tag_v = m_tag_v + termParaData.getTag_DF69();
        // The total length counts only the inner tag-length-value pairs, not the 7F00 tag or the
        // length byte itself.
        i_temp = m_tag_v.length();
        // A total of 40 bytes gives "2" and "8", so the template starts 7F0028.
        String lengthHigh = Integer.toHexString(i_temp / 2 / 16);
        String lengthLow = Integer.toHexString(i_temp / 2 % 16);
        String lengthHex = lengthHigh + lengthLow;
        m_data += strTermPara;
        m_data += lengthHex;
        m_data += m_tag_v;
        LogUtils.d("strTermPara=" + m_data);
        // The native result is not checked, so a rejected parameter set is not reported to the
        // caller.
        byte[] termParaBytes = Funs.StrToHexByte(m_data);
        PayPassApiJni.NativeSetTermPara(termParaBytes, termParaBytes.length);
    }
    public void setTerminalTransactionQualifier(String terminalTransactionQualifier) {

    }



    //寻卡监听回调
    @SuppressWarnings("unused")
    @Override
    public void onFindRFCard() {
        // Each of these forwarders runs only while a listener is saved; with none, the event is
        // dropped.
        if (mCheckCardListener != null) {
            mCheckCardListener.onFindRFCard();
        }
    }
    //寻卡超时
    @SuppressWarnings("unused")
    @Override
    public void onTimeout() {
        if (mCheckCardListener != null) {
            mCheckCardListener.onTimeout();
        }
    }
    //寻卡取消
    @SuppressWarnings("unused")
    @Override
    public void onCanceled() {
        if (mCheckCardListener != null) {
            mCheckCardListener.onCanceled();
        }
    }
    //寻卡错误
    @SuppressWarnings("unused")
    @Override
    public void onError(int iRet, String info) {
        if (mCheckCardListener != null) {
            mCheckCardListener.onError(iRet, info);
        }
    }
    //消息确认是否继续交易
    @SuppressWarnings("unused")
    @Override
    public void requestTipsConfirm(String info) {
        if (mPayPassListener != null) {
            mPayPassListener.requestTipsConfirmNfc(info);
        }
    }
    //请求联机
    @SuppressWarnings("unused")
    @Override
    public void onRequestOnline(byte[] tag9f26, byte[] tag9f10) {
        // The beep fires before the null check, so it sounds even when no listener is saved.
        DeviceFactory.mBeeper.startBeep(0);
        if (mPayPassListener != null) {
            mPayPassListener.onRequestOnlineNfc(tag9f26, tag9f10);
        }
    }
    //联机交易结果处理
    @SuppressWarnings("unused")
    @Override
    public void onTransResult(byte result, byte[] transData, int iLength, byte[] lastRecord) {

        if (mPayPassListener != null) {
            LogUtils.d("onTransResult result="+result);
            // The result byte chooses the sound before the listener is told.
            switch (result)     //特殊处理用于声音处理
            {
                // Result 0x01 makes no sound.
                case 0x01:
                break;
                // Result 0x04 uses beep mode 0, the same mode used when going online.
                case 0x04: {
                    LogUtils.d("result == 4");
                    DeviceFactory.mBeeper.startBeep(0);
                }
                break;
                // Every other result, including negative bytes, uses beep mode 1.
                default:
                    LogUtils.d(" result !=0x01 ");
                    DeviceFactory.mBeeper.startBeep(1);
                    break;
            }
            // The listener receives the same arguments the native side passed, after the beep has
            // started.
            mPayPassListener.onTransResultNfc(result, transData, iLength, lastRecord);
        }
    }
    //单独返回错误信息
    @SuppressWarnings("unused")
    @Override
    public void onErrorInfor(int iRet, String info) {
        if (mPayPassListener != null) {
            mPayPassListener.onErrorInforNfc(iRet, info);
        }
    }
    //请求输入pin
    @SuppressWarnings("unused")
    @Override
    public void requestImportPin(int type, int flag, String info) {
        if (mPayPassListener != null) {
            mPayPassListener.requestImportPinNfc(type, flag, info);
        }
    }
}
