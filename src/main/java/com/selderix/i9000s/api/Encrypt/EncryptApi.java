/*
 * Gives a caller the terminal's key and crypto operations: injecting a set of RSA-wrapped DUKPT
 * session keys, creating and exporting the device RSA public key as PEM, encrypting hex data under
 * a DUKPT working key, and computing a plain CBC MAC or an ANSI X9.19-style MAC. Every public
 * entry point except generateRsaKey first asks Ped whether the device is flagged as attacked, and
 * stops with a failure result if so. Results go to the EncryptListener held in a static field,
 * through callbacks named after each operation; RsaPkEncrypt and generateRsaKey return their
 * results directly instead. Data moves as hex strings, converted through Funs to bytes for the
 * native DukptJni and EncryptUtils calls and back to hex for the listener maps.
 */
package com.selderix.i9000s.api.Encrypt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selderix.i9000s.api.SelderixDeviceController;
import com.selderix.i9000s.api.jni.DukptJni;
import com.selderix.i9000s.api.utils.Base64Utils;
import com.selderix.i9000s.api.utils.Funs;
import com.selderix.i9000s.api.utils.LogUtils;

import java.util.Hashtable;

public class EncryptApi {
    /**
     * Static, so every EncryptApi instance shares one listener and the most recently constructed
     * instance's listener gets all callbacks; it stays null until the first constructor call.
     */
    private static EncryptListener mEncryptListener;

    /**
     * Only the listener is kept, written into the shared static field; the Context argument is not
     * stored.
     */
    public EncryptApi(Context context, EncryptListener Listener) {
        this.mEncryptListener = Listener;
    }

    /**
     * Expects a "KeyType" entry; only the exact value "DUKPT" leads on to key injection, and any
     * other value is reported as a failure with the value echoed in errorMessage.
     */
    public void injectSessionKey(Hashtable<String, String> datas) {
        LogUtils.d("injectSessionKey start");
        boolean bResult = Ped.getInstance().IsDeviceAttacked();
        Hashtable<String, String> data = new Hashtable<String, String>();

        if (bResult) {
            data.put("errorMessage", "device attacked");
            mEncryptListener.onReturnInjectSessionKeyResult(false, data);
            return;
        }
        String strKeyType = datas.get("KeyType");
        // A missing KeyType entry makes this throw NullPointerException instead of reaching the
        // listener.
        if (strKeyType.equals("DUKPT")) {
            injectSessionDukpt(datas);
        } else {
            data.put("errorMessage", "keyTpye err strKeyType=" + strKeyType);
            mEncryptListener.onReturnInjectSessionKeyResult(false, data);
        }

    }

    /**
     * Passes the EncryptUtils status through unchanged, with no attack check and no listener
     * callback.
     */
    public int generateRsaKey() {
        return EncryptUtils.getInstance().generateKeyFiles();
    }

    // Strips the PEM armour and line breaks from the raw key text, decodes it and
    // prefixes the DER header of an RSA SubjectPublicKeyInfo.
    String newPublicKey(byte[] bsRsaPK,int pkLen) {

        // 24-byte prefix that is copied ahead of the decoded key bytes to form the returned
        // structure.
        byte head[]={0x30,(byte)0x82,0x01,0x22,0x30,0x0d,0x06,0x09,
                0x2a,(byte)0x86,0x48,(byte)0x86,(byte)0xf7,0x0d,0x01,0x01,
                0x01,0x05,0x00,0x03,(byte)0x82,0x01,0x0f,0x00,
        };

        // Drops one trailing newline so that the last text line is not counted in totalline.
        int m_ILen = pkLen;
        if (m_ILen > 0 && bsRsaPK[m_ILen - 1] == 0x0A) {
            m_ILen--;
        }
        int totalline = 0;
        byte bstemp[] = new byte[m_ILen];
        int begin=0,end=0;


        // Expects PEM-style text of a dashed header line, base64 body lines, and a dashed footer
        // line. begin ends up on the newline just after the header, end on the newline just before
        // the footer, and totalline counts every newline.
        for (int i = 0; i < m_ILen; i++) {

            if(bsRsaPK[(i)]==0x0A&&bsRsaPK[(i-1)]== '-'){
                begin=i;
            }
            if(bsRsaPK[(i)]==0x0A&&bsRsaPK[(i+1)]== '-'){
                end=i;
            }
            if(bsRsaPK[(i)]==0x0A) {
                totalline++;
            }
        }
        // bsTmp holds the body between the two marker newlines, inner newlines included; with a
        // 392-character body in six 64-character lines plus one of 8, end_begin is 399 and bsTmp
        // has 398 bytes.
        int end_begin=end-begin;
        byte[] bsTmp = new byte[end_begin-1];
        System.arraycopy(bsRsaPK, begin+1, bsTmp, 0, end_begin-1);
        // Two of the counted newlines belong to the header and footer, so end_begin minus
        // totalline plus one is the body length without newlines; in the example, 8 newlines give
        // 391 + 1 = 392 bytes.
        int bsTmp_len=end_begin-totalline;
        byte[] forline = new byte[bsTmp_len+1];
        int j;
        // Each full body line is read with a stride of 65 (64 characters plus newline) and written
        // with a stride of 64, so the line breaks are removed; the loop assumes every line but the
        // last is exactly 64 characters.
        for(j=0;j<totalline-2;j++){
            System.arraycopy(bsTmp, j*65, forline, j*64, 64);
        }
        // The last, shorter line is whatever remains after the full lines; in the example j is 6,
        // so 398 - 390 = 8 bytes are copied to offset 384.
        System.arraycopy(bsTmp, j*65, forline, j*64,end_begin-1-j*65);
        String base64Key=new String(forline);


        try {
            byte decodedKey[] = Base64Utils.decode(base64Key);
            int lent=decodedKey.length;

            // Trims trailing zero bytes from the decoded key before the header is added.
            for(lent = decodedKey.length; decodedKey[lent-1]==0; lent--);


            // The result is the 24-byte header followed by the trimmed key bytes, then re-encoded
            // as base64.
            byte[] bstemp1 = new byte[lent+24];
            System.arraycopy(head, 0, bstemp1, 0, 24);
            System.arraycopy(decodedKey, 0, bstemp1, 24,lent);
            Log.d("pts after Base64:",Base64Utils.encode(decodedKey));
            String result="";
            try{
                result = Base64Utils.encode(bstemp1);
                Log.d("PublicKey after Base64:", result);
                return result;
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (Exception e) {


            e.printStackTrace();
        }
        // Reached only when decoding or encoding throws; the exception is printed and null is
        // returned.
        return null;
    }

    /**
     * Reads the raw key text from EncryptUtils, rebuilds it through newPublicKey, and delivers it
     * under "Pk" wrapped in BEGIN and END PUBLIC KEY markers.
     */
    public void getRsaPK() {
        LogUtils.d("getRsaPK start--");
        boolean bResult = Ped.getInstance().IsDeviceAttacked();
        Hashtable<String, String> data = new Hashtable<String, String>();
        if (bResult) {
            data.put("errorMessage", "device attacked");
            mEncryptListener.onReturnGetRsaPkResult(false, data);
            return;
        }
        byte head[]={0x30,(byte)0x82,0x01,0x22,0x30,0x0d,0x06,0x09,
                0x2a,(byte)0x86,0x48,(byte)0x86,(byte)0xf7,0x0d,0x01,0x01,
                0x01,0x05,0x00,0x03,(byte)0x82,0x01,0x0f,0x00,
        };
        // EncryptUtils writes the key text into this 2 KiB buffer and returns its length; zero or
        // a negative value is treated as failure.
        byte[] bsRsaPK = new byte[2 * 1024];
        int iRet =0;

        iRet = EncryptUtils.getInstance().getRsaPk(bsRsaPK);


        if (iRet <= 0) {
            data.put("errorMessage", "get rsa pk  err iRet =" + iRet);
            mEncryptListener.onReturnGetRsaPkResult(false, data);
            return;
        } else {
            // The body between the markers is a single line produced by newPublicKey.
            String str= "-----BEGIN PUBLIC KEY-----" + '\n'
                    + newPublicKey(bsRsaPK, iRet) + '\n'
                    + "-----END PUBLIC KEY-----";
            data.put("Pk", str );
            mEncryptListener.onReturnGetRsaPkResult(true, data);
            return;
        }


    }



    /**
     * Takes a hex string and encrypts data.length() / 2 bytes of it; returns null when the device
     * is flagged as attacked.
     */
    public static String RsaPkEncrypt(String data) {

        boolean bResult = Ped.getInstance().IsDeviceAttacked();
        if (bResult) {
            return null;
        } else {
            byte[] destEncData = new byte[256];
            EncryptUtils.RsaPkEncrypt(Funs.StrToHexByte(data), data.length() / 2, destEncData);
            // The full 256-byte output buffer is always converted, giving 512 hex characters, and
            // the status from EncryptUtils is not checked.
            return Funs.bytesToHexString(destEncData);
        }



    }

    /**
     * Reads "encryptionMethod" from the map and dispatches; the chosen handler also reads "data",
     * "encryptionPaddingMethod", "keyUsage", "KSN" and, for the MAC modes, "initialVector".
     */
    public void encryptDataWithSettings(Hashtable<String, Object> datas) {

        boolean bResult = Ped.getInstance().IsDeviceAttacked();
        Hashtable<String, String> data = new Hashtable<String, String>();
        if (bResult) {
            data.put("errorMessage", "device attacked");
            mEncryptListener.onReturnEncryptDataResult(false, data);
            return;
        }
        SelderixDeviceController.EncryptionMethod encryptionMethod = (SelderixDeviceController.EncryptionMethod) datas.get("encryptionMethod");
        // Only these three methods are handled; for any other value the method returns without
        // calling the listener, and a missing value makes the switch throw NullPointerException.
        switch (encryptionMethod){
            case DUKPT_EN:
                LogUtils.d(" encryptDataWithSettings DUKPT_EN ");
                encryptDataDukpt(datas);
                break;
            case MAC_CBC:
                Mac_CBC(datas);
                break;
            case MAC_ANSI_X9_19:
                Mac_919(datas);
                break;
        }
    }

    /**
     * Pads data to a whole number of 16 hex characters (8-byte blocks), derives a DUKPT working
     * key for the chosen key usage, and returns an X9.19-style MAC plus the KSN reported by
     * DukptGetKey.
     */
    private void Mac_919(Hashtable<String, Object> datas) {
        String data = (String) datas.get("data");
        SelderixDeviceController.EncryptionPaddingMethod encryptionPaddingMethod = (SelderixDeviceController.EncryptionPaddingMethod) datas.get("encryptionPaddingMethod");
        String strIV = (String) datas.get("initialVector");
        String strKSN = (String) datas.get("KSN");
        if (data.length() % 16 != 0) {
            int nNewLen = data.length() + (16 - data.length() % 16);
            if (encryptionPaddingMethod == SelderixDeviceController.EncryptionPaddingMethod.ZERO_PADDING) {
                data = behindFillZero(data, nNewLen);
            } else {
                // The fill character is computed from the unpadded length: 20 hex characters give
                // 20 % 16 = 4, so "2" is appended 12 times to reach 32; the value lies between 0
                // and 7, so it is always one character.
                data = behindFillString(data, nNewLen, "" + (data.length() % 16) / 2);
            }
        }
        SelderixDeviceController.EncryptionKeyUsage encryptionKeyUsage = (SelderixDeviceController.EncryptionKeyUsage) datas.get("keyUsage");
        int iWkType = 0;
        Hashtable<String, String> mapResult = new Hashtable<String, String>();
        // Key usage maps to the working-key type passed to DukptGetKey: MSR 1, EMV 2, PIN 3; any
        // other usage, null included, is reported as a failure.
        if (encryptionKeyUsage == SelderixDeviceController.EncryptionKeyUsage.MSR) {
            iWkType = 1;
        } else if (encryptionKeyUsage == SelderixDeviceController.EncryptionKeyUsage.EMV) {
            iWkType = 2;
        } else if (encryptionKeyUsage == SelderixDeviceController.EncryptionKeyUsage.PIN) {
            iWkType = 3;
        } else {
            mapResult.put("errorMessage", "DesEncryptByWorkKey err");
            mEncryptListener.onReturnEncryptDataResult(false, mapResult);
            return;
        }
        int iDukptMode = 3;
        byte[] bsPlainWKey = new byte[16];
        byte[] bsKsn = Funs.StrToHexByte(strKSN);
        byte[] bsRetKsn = new byte[10];

        // Mode 3 fills bsPlainWKey with the 16-byte working key and bsRetKsn with a 10-byte KSN;
        // any non-zero status aborts.
        int iRet = DukptJni.DukptGetKey(iDukptMode, iWkType, bsKsn, bsKsn.length, bsPlainWKey, bsRetKsn);

        if (iRet != 0) {
            mapResult.put("errorMessage", "DukptGetKey mode3 err iRet=" + iRet);
            mEncryptListener.onReturnEncryptDataResult(false, mapResult);
            return;
        }

        String strEn = Mac_919(Funs.bytesToHexString(bsPlainWKey), strIV,data);
        if (TextUtils.isEmpty(strEn)) {
            mapResult.put("errorMessage", "Mac_919 err");
            mEncryptListener.onReturnEncryptDataResult(false, mapResult);
        } else {
            mapResult.put("mac", strEn);
            mapResult.put("KSN", Funs.bytesToHexString(bsRetKsn));
            mEncryptListener.onReturnEncryptDataResult(true, mapResult);
        }
    }
    /**
     * Needs a 32-hex-character key, or it returns null. The left half chains the CBC MAC over the
     * data; the chained result is then decrypted with the right half and encrypted again with the
     * left half, and the first 16 hex characters are returned.
     */
    private String Mac_919(final String key, String iv, String data) {
        final Hashtable<String, String> data1 = new Hashtable<String, String>();
        if(key.length() != 16*2){
            return null;
        }
        String key2 = key.substring(0,16);
        String key3 = key.substring(0+16);
        // key2 is always 16 characters here, so the key length check in __MAC9_9 passes.
        String strMax_Result = __MAC9_9(key2, iv, data);

        strMax_Result = DES_1(strMax_Result, key3, 1);
        strMax_Result = DES_1(strMax_Result, key2, 0);

        return strMax_Result.substring(0,16);
    }

    /**
     * CBC MAC using a 16-hex-character key: each 16-character block is XORed into the running
     * value, which is then encrypted. For two blocks b0 and b1 the result is E(E(iv ^ b0) ^ b1);
     * empty data returns the IV unchanged.
     */
    private String __MAC9_9(final String key, String iv, String data) {
        final Hashtable<String, String> data1 = new Hashtable<String, String>();
        final int BLOCK_LENGTH = 16;
        if (key.length() != BLOCK_LENGTH) {
            data1.put("errorMessage", "key's length must be 16!");
            mEncryptListener.onReturnEncryptDataResult(false, data1);
            return null;
        }

        // A missing IV or one that is not exactly 16 hex characters is replaced by sixteen zeros.
        if(iv == null||iv.length() != BLOCK_LENGTH){
            iv = "0000000000000000";
        }

        StringBuffer buffer = new StringBuffer(data);
        int nLen = data.length() % BLOCK_LENGTH;
        // Zero-fills a final partial block; callers have already padded to a multiple of 16, so
        // here this normally adds nothing.
        if (nLen != 0) {
            for (int nIndex = 0; nIndex < BLOCK_LENGTH - nLen; nIndex++) {
                buffer.append("0");
            }
        }
        data = buffer.toString();
        int nDataNode = data.length() / BLOCK_LENGTH;
        String[] strDataNodeArray = new String[nDataNode];
        for (int i = 0; i < nDataNode; i++) {
            strDataNodeArray[i] = data.substring(i * BLOCK_LENGTH, (i + 1) * BLOCK_LENGTH);
        }
        String strTemp = iv;
        for (int i = 0; i < nDataNode; i++) {
            strTemp = xOrString(strTemp, strDataNodeArray[i]);
            strTemp = DES_1(strTemp, key, 0);
        }
        return strTemp;
    }

    /**
     * nType 0 encrypts and 1 decrypts through CryptoUtil; null is returned unless both data and
     * key are exactly 16 hex characters, and for any other nType.
     */
    private String DES_1(String strData, String key, int nType) {
        if (strData.length() == 16 && key.length() == 16) {
            if (nType == 0) {
                return CryptoUtil.UnionEncryptData(key, strData);
            } else if (nType == 1) {
                return CryptoUtil.UnionDecryptData(key, strData);
            }
        }
        return null;
    }

    /**
     * Same padding, key-usage mapping and DUKPT key fetch as the X9.19 path, but the MAC is a
     * plain CBC chain under the full 32-hex-character working key, with no final step and no
     * truncation.
     */
    private void Mac_CBC(Hashtable<String, Object> datas) {
        String data = (String) datas.get("data");
        SelderixDeviceController.EncryptionPaddingMethod encryptionPaddingMethod = (SelderixDeviceController.EncryptionPaddingMethod) datas.get("encryptionPaddingMethod");
        String strIV = (String) datas.get("initialVector");
        String strKSN = (String) datas.get("KSN");
        if (data.length() % 16 != 0) {
            int nNewLen = data.length() + (16 - data.length() % 16);
            if (encryptionPaddingMethod == SelderixDeviceController.EncryptionPaddingMethod.ZERO_PADDING) {
                data = behindFillZero(data, nNewLen);
            } else {
                data = behindFillString(data, nNewLen, "" + (data.length() % 16) / 2);
            }
        }
        SelderixDeviceController.EncryptionKeyUsage encryptionKeyUsage = (SelderixDeviceController.EncryptionKeyUsage) datas.get("keyUsage");
        int iWkType = 0;
        Hashtable<String, String> mapResult = new Hashtable<String, String>();
        if (encryptionKeyUsage == SelderixDeviceController.EncryptionKeyUsage.MSR) {
            iWkType = 1;
        } else if (encryptionKeyUsage == SelderixDeviceController.EncryptionKeyUsage.EMV) {
            iWkType = 2;
        } else if (encryptionKeyUsage == SelderixDeviceController.EncryptionKeyUsage.PIN) {
            iWkType = 3;
        } else {
            mapResult.put("errorMessage", "DesEncryptByWorkKey err");
            mEncryptListener.onReturnEncryptDataResult(false, mapResult);
            return;
        }
        int iDukptMode = 3;
        byte[] bsPlainWKey = new byte[16];
        byte[] bsKsn = Funs.StrToHexByte(strKSN);
        byte[] bsRetKsn = new byte[10];

        int iRet = DukptJni.DukptGetKey(iDukptMode, iWkType, bsKsn, bsKsn.length, bsPlainWKey, bsRetKsn);

        if (iRet != 0) {
            mapResult.put("errorMessage", "DukptGetKey mode3 err iRet=" + iRet);
            mEncryptListener.onReturnEncryptDataResult(false, mapResult);
            return;
        }

        String strEn = __MAC_CBC(Funs.bytesToHexString(bsPlainWKey), strIV,data);
        if (TextUtils.isEmpty(strEn)) {
            mapResult.put("errorMessage", "Mac_919 err");
            mEncryptListener.onReturnEncryptDataResult(false, mapResult);
        } else {
            mapResult.put("mac", strEn);
            mapResult.put("KSN", Funs.bytesToHexString(bsRetKsn));
            mEncryptListener.onReturnEncryptDataResult(true, mapResult);
        }
    }
    /**
     * Requires a 32-hex-character key; on any other length it reports the failure to the listener
     * itself and returns null. A 16-byte working key from Mac_CBC always converts to 32
     * characters.
     */
    private String __MAC_CBC(final String key, String iv, String data) {
        final Hashtable<String, String> data1 = new Hashtable<String, String>();
        final int BLOCK_LENGTH = 16;
        if (key.length() != BLOCK_LENGTH*2) {
            data1.put("errorMessage", "key's length must be 32!");
            mEncryptListener.onReturnEncryptDataResult(false, data1);
            return null;
        }

        if(iv == null||iv.length() != BLOCK_LENGTH){
            iv = "0000000000000000";
        }

        StringBuffer buffer = new StringBuffer(data);
        int nLen = data.length() % BLOCK_LENGTH;
        if (nLen != 0) {
            for (int nIndex = 0; nIndex < BLOCK_LENGTH - nLen; nIndex++) {
                buffer.append("0");
            }
        }
        data = buffer.toString();
        int nDataNode = data.length() / BLOCK_LENGTH;
        String[] strDataNodeArray = new String[nDataNode];
        for (int i = 0; i < nDataNode; i++) {
            strDataNodeArray[i] = data.substring(i * BLOCK_LENGTH, (i + 1) * BLOCK_LENGTH);
        }
        String strTemp = iv;
        for (int i = 0; i < nDataNode; i++) {
            strTemp = xOrString(strTemp, strDataNodeArray[i]);
            // Each block is encrypted with the whole key, unlike __MAC9_9, which uses one
            // 16-character half.
            strTemp = CryptoUtil.UnionEncryptData(key, strTemp);
        }
        return strTemp;
    }


    /**
     * XORs two equal-length hex strings byte by byte, so bytes 0x0F and 0xF0 give 0xFF; if the
     * lengths differ, a stack trace is printed and null is returned.
     */
    private String xOrString(String strLeft, String strRight) {
        if (strLeft.length() != strRight.length()) {
            new Exception("异或因子长度不一致").printStackTrace();
            return null;
        }
        byte[] leftBytes = Funs.StrToHexByte(strLeft);
        byte[] rightBytes = Funs.StrToHexByte(strRight);
        byte[] afterConver = new byte[leftBytes.length];
        for (int i = 0; i < afterConver.length; i++) {
            int xor = leftBytes[i] ^ rightBytes[i];
            afterConver[i] = (byte) xor;
        }
        return Funs.bytesToHexString(afterConver);
    }

    /**
     * Pads data as the MAC paths do, derives the mode-3 DUKPT working key, and encrypts the whole
     * padded hex string with it, returning "encData" plus the returned KSN.
     */
    private void encryptDataDukpt(Hashtable<String, Object> datas) {
        String data = (String) datas.get("data");
        SelderixDeviceController.EncryptionPaddingMethod encryptionPaddingMethod = (SelderixDeviceController.EncryptionPaddingMethod) datas.get("encryptionPaddingMethod");
        String strKSN = (String) datas.get("KSN");
        if (data.length() % 16 != 0) {
            int nNewLen = data.length() + (16 - data.length() % 16);
            if (encryptionPaddingMethod == SelderixDeviceController.EncryptionPaddingMethod.ZERO_PADDING) {
                data = behindFillZero(data, nNewLen);
            } else {
                data = behindFillString(data, nNewLen, "" + (data.length() % 16) / 2);
            }
        }
        SelderixDeviceController.EncryptionKeyUsage encryptionKeyUsage = (SelderixDeviceController.EncryptionKeyUsage) datas.get("keyUsage");
        int iWkType = 0;
        Hashtable<String, String> mapResult = new Hashtable<String, String>();
        LogUtils.d(" encryptDataDukpt  encryptionKeyUsage= " + encryptionKeyUsage);
        if (encryptionKeyUsage == SelderixDeviceController.EncryptionKeyUsage.MSR) {
            iWkType =1;
        } else if (encryptionKeyUsage == SelderixDeviceController.EncryptionKeyUsage.EMV) {
            iWkType =2;
        } else if (encryptionKeyUsage == SelderixDeviceController.EncryptionKeyUsage.PIN) {
            iWkType =3;
        } else {
            mapResult.put("errorMessage", "DesEncryptByWorkKey err");
            mEncryptListener.onReturnEncryptDataResult(false, mapResult);
            return;
        }
        int iDukptMode =3;
        byte[] bsPlainWKey = new byte[16];
        byte[] bsKsn = Funs.StrToHexByte(strKSN);
        byte[] bsRetKsn = new byte[10];

        LogUtils.d("DukptJni.mMode.mode3=" + 3);
        LogUtils.d("iWkType=" + iWkType);
        LogUtils.d("bsKsn.length=" + bsKsn.length);
        LogUtils.dHex("bsKsn=" ,bsKsn);
        int iRet = DukptJni.DukptGetKey(iDukptMode, iWkType, bsKsn, bsKsn.length, bsPlainWKey, bsRetKsn);
        LogUtils.dHex("bsRetKsn=" ,bsRetKsn);
        if (iRet != 0) {
            LogUtils.e("DukptGetKey=" + iRet);
            mapResult.put("errorMessage", "DukptGetKey mode3 err iRet=" + iRet);
            mEncryptListener.onReturnEncryptDataResult(false, mapResult);
            return;
        }
        LogUtils.d("strData length=" + data.length());
        // The working key goes in as 32 hex characters, and an empty or null result is reported as
        // failure.
        String strEn = CryptoUtil.UnionEncryptData(Funs.bytesToHexString(bsPlainWKey), data);
        LogUtils.d("strEn=" + strEn);
        if (TextUtils.isEmpty(strEn)) {
            mapResult.put("errorMessage", "UnionEncryptData err");
            mEncryptListener.onReturnEncryptDataResult(false, mapResult);
        } else {
            mapResult.put("encData", strEn);
            mapResult.put("KSN", Funs.bytesToHexString(bsRetKsn));
            mEncryptListener.onReturnEncryptDataResult(true, mapResult);
        }
    }

    /**
     * Left-pads with '0' up to nMax characters; data already nMax long or longer is returned
     * unchanged.
     */
    private String preFillZero(String data, int nMax) {
        int nLen = nMax - data.length();
        String strZero = "";
        for (int i = 0; i < nLen; i++) {
            strZero += "0";
        }
        return strZero + data;
    }

    /**
     * Right-pads with '0' up to nMax characters, with the same no-op for data that is long enough.
     */
    private String behindFillZero(String data, int nMax) {
        int nLen = nMax - data.length();
        String strZero = "";
        for (int i = 0; i < nLen; i++) {
            strZero += "0";
        }
        return data + strZero;
    }

    /**
     * Appends strCard once per missing character, so the result reaches exactly nMax only when
     * strCard is a single character.
     */
    private String behindFillString(String data, int nMax, String strCard) {
        int nLen = nMax - data.length();
        String strZero = "";
        for (int i = 0; i < nLen; i++) {
            strZero += strCard;
        }
        return data + strZero;
    }

    /**
     * RSA-decrypts the hex "encSK" value into a 512-byte buffer, splits the plaintext into four
     * key pairs, and initializes DUKPT slots 1 to 4 with them in order.
     */
    private void injectSessionDukpt(Hashtable<String, String> datas) {
        String encSK = datas.get("encSK");
        int iRet = 0;
        byte[] bsKey = new byte[64 * 8];
        iRet = EncryptUtils.getInstance().RsaDkDecrypt(Funs.StrToHexByte("12345678901234"),"12345678901234".length() / 2,
                Funs.StrToHexByte(encSK), encSK.length() / 2, bsKey);
        LogUtils.d("iRet=" +iRet);
        Hashtable<String, String> data = new Hashtable<String, String>();
        // RsaDkDecrypt returns the plaintext length; zero or a negative value is reported as
        // failure.
        if (iRet <= 0) {
            LogUtils.e(" injectSessionDukpt RsaPkDecrypt err iRet= " + iRet);
            data.put("errorMessage", "RsaPkDecrypt err iRet =" + iRet);
            mEncryptListener.onReturnInjectSessionKeyResult(false, data);
            return;
        }
        // Copies only the iRet valid bytes, so the substrings below index into real plaintext.
        byte[] bsKey1 = new byte[iRet];
        System.arraycopy(bsKey, 0, bsKey1, 0, iRet);
        String strKeys = Funs.bytesToHexString(bsKey1);
        // Each key pair is 7 bytes followed by 16 bytes (14 + 32 = 46 hex characters) in the order
        // MSR, EMV, PIN, MAC, spanning hex offsets 0-46, 46-92, 92-138 and 138-184. Plaintext
        // shorter than 92 bytes makes substring throw StringIndexOutOfBoundsException, and bytes
        // beyond 92 are ignored.
        String strMsrKey1 = strKeys.substring(0, 7 * 2);
        String strMsrKey2 = strKeys.substring(0 + strMsrKey1.length(), 0 + strMsrKey1.length() + 16 * 2);

        String strEmvKey1 = strKeys.substring(0 + strMsrKey1.length() + strMsrKey2.length(), 0 + strMsrKey1.length() + strMsrKey2.length() + 7 * 2);
        String strEmvKey2 = strKeys.substring(0 + strMsrKey1.length() + strMsrKey2.length() + strEmvKey1.length(), 0 + strMsrKey1.length() + strMsrKey2.length() + strEmvKey1.length() + 16 * 2);

        String strPinKey1 = strKeys.substring(0 + strMsrKey1.length() + strMsrKey2.length() + strEmvKey1.length() + strEmvKey2.length(), 0 + strMsrKey1.length() + strMsrKey2.length() + strEmvKey1.length() + strEmvKey2.length() + 7 * 2);
        String strPinKey2 = strKeys.substring(0 + strMsrKey1.length() + strMsrKey2.length() + strEmvKey1.length() + strEmvKey2.length() + strPinKey1.length(), 0 + strMsrKey1.length() + strMsrKey2.length() + strEmvKey1.length() + strEmvKey2.length() + strPinKey1.length() + 16 * 2);

        String strMacKey1 = strKeys.substring(0 + strMsrKey1.length() + strMsrKey2.length() + strEmvKey1.length() + strEmvKey2.length() + strPinKey1.length() + strPinKey2.length(), 0 + strMsrKey1.length() + strMsrKey2.length() + strEmvKey1.length() + strEmvKey2.length() + strPinKey1.length() + strPinKey2.length() + 7 * 2);
        String strMacKey2 = strKeys.substring(0 + strMsrKey1.length() + strMsrKey2.length() + strEmvKey1.length() + strEmvKey2.length() + strPinKey1.length() + strPinKey2.length() + strMacKey1.length(), 0 + strMsrKey1.length() + strMsrKey2.length() + strEmvKey1.length() + strEmvKey2.length() + strPinKey1.length() + strPinKey2.length() + strMacKey1.length() + 16 * 2);


        // Slots are initialized one after another and the first non-zero status stops the chain;
        // slots already set up are not undone here.
        iRet = EncryptUtils.getInstance().DuptInitial(1, Funs.StrToHexByte(strMsrKey1), strMsrKey1.length() / 2, Funs.StrToHexByte(strMsrKey2), strMsrKey2.length() / 2);
        if (iRet != 0) {
            LogUtils.e(" DuptInitial MSR_KEY  err iRet= " + iRet);
            data.put("errorMessage", "DuptInitial MSR_KEY err iRet =" + iRet);
            mEncryptListener.onReturnInjectSessionKeyResult(false, data);
            return;
        } else {

            iRet = EncryptUtils.getInstance().DuptInitial(2, Funs.StrToHexByte(strEmvKey1), strEmvKey1.length() / 2, Funs.StrToHexByte(strEmvKey2), strEmvKey2.length() / 2);
            if (iRet != 0) {
                LogUtils.e(" DuptInitial EMV_KEY  err iRet= " + iRet);
                data.put("errorMessage", "DuptInitial EMV_KEY err iRet =" + iRet);
                mEncryptListener.onReturnInjectSessionKeyResult(false, data);
                return;
            } else {

                iRet = EncryptUtils.getInstance().DuptInitial(3, Funs.StrToHexByte(strPinKey1), strPinKey1.length() / 2, Funs.StrToHexByte(strPinKey2), strPinKey2.length() / 2);
                if (iRet != 0) {
                    LogUtils.e(" DuptInitial PIN_KEY  err iRet= " + iRet);
                    data.put("errorMessage", "DuptInitial PIN_KEY err iRet =" + iRet);
                    mEncryptListener.onReturnInjectSessionKeyResult(false, data);
                    return;
                } else {

                    iRet = EncryptUtils.getInstance().DuptInitial(4, Funs.StrToHexByte(strMacKey1), strMacKey1.length() / 2, Funs.StrToHexByte(strMacKey2), strMacKey2.length() / 2);
                    if (iRet != 0) {
                        LogUtils.e(" DuptInitial PIN_KEY  err iRet= " + iRet);
                        data.put("errorMessage", "DuptInitial MAC_KEY err iRet =" + iRet);
                        mEncryptListener.onReturnInjectSessionKeyResult(false, data);
                        return;
                    }
                }
            }
        }
        // Success is reported with an empty map.
        mEncryptListener.onReturnInjectSessionKeyResult(true, data);
    }
    /**
     * Interface fields are implicitly public static final int constants.
     */
    public interface mAlg {
        public int ECB = 1;
        public int CBC = 2;
    }

    /**
     * These numbers differ from the working-key types passed to DukptGetKey above (MSR 1, EMV 2,
     * PIN 3), so the two sets cannot be used in place of each other.
     */
    public interface mKeyType {
        public int EMV_KEY = 1;
        public int PIN_KEY = 2;
        public int MAC_KEY = 3;
        public int MAIN_KEY = 4;
        public int TRACK_KEY = 5;
    }
}
