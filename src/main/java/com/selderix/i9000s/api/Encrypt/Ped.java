/*
 * Holds one static SEManager handle that is opened when the singleton is constructed, and drives a
 * key in that secure element. setStateKey clears the key slot (type 0x04, id 0x95) and then loads
 * a fixed value into it. IsDeviceAttacked encrypts 16 random bytes with that key and judges the
 * device from the result code and the first output bytes. Both methods are static but read
 * mMaxqManager, so getInstance must have run first.
 */
package com.selderix.i9000s.api.Encrypt;

import android.device.SEManager;

import com.selderix.i9000s.api.utils.LogUtils;

import java.io.File;
import java.security.SecureRandom;

public class Ped {
    private static Ped pinPad;
    private static SEManager mMaxqManager;
    public Ped() {
        // The boolean returned by Maxq1850init is discarded, so a failed open is not reported to
        // the caller.
        Maxq1850init();
    }

    /**
     * Each call replaces the static handle with a new SEManager and returns true only when open()
     * returns 0.
     */
    private static boolean Maxq1850init() {
        boolean iRet = false;
        mMaxqManager = new SEManager();
        iRet = (0 == mMaxqManager.open());

        return iRet;
    }

    public static Ped getInstance() {
        if (pinPad == null)
            pinPad = new Ped();
        return pinPad;
    }

    private static boolean isFirstRun() {
        // The directory serves as a marker. The first call creates it and returns true, and later
        // calls return false while it exists.
        File file = new File("/sdcard/Rus/First/");
        if (!file.exists()) {
            LogUtils.d("isFirstRun is no exit");//如果文件夹不存在
            file.mkdirs();//创建文件夹
            return true;
        } else {
            LogUtils.d("isFirstRun is  exit");
            return false;
        }
    }

    /*设置密钥相关的认证信息*/
    public static int setStateKey() {
        LogUtils.d(" setStateKey start ");
        int iRet;
        int nCmdId = 0x95;
        byte[] pOutBuff = new byte[256];
        byte[] nLen = new byte[1];
        byte[] pKeyValue = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        // Clears any existing key in the slot before downloading; the delete's return code is not
        // checked.
        mMaxqManager.deleteKey(0x04, nCmdId, pOutBuff, nLen);
        iRet = mMaxqManager.downloadKey(0x04, nCmdId, 0, pKeyValue, pKeyValue.length, pOutBuff, nLen);
        if (iRet != 0) {
            LogUtils.e("setStateKey mMaxqManager.downloadKey   iRet =" + iRet);
        }
        LogUtils.d("setStateKey downloadKey success" + "  iRet =" + iRet);
        return iRet;
    }

    public static boolean IsDeviceAttacked() {
        LogUtils.d("IsDeviceAttacked start");
        byte[] pOutBuff = new byte[256];
        byte[] nLen = new byte[1];
        int nKeyType = 0x04;
        int nKeyID = 0x95;
        int nMode = 0x01;
        int nGroupId = 0x00;
        int iRet;
        SecureRandom mRandom = new SecureRandom();
        byte[] buffer = new byte[16];
        for (int i = 0; i < buffer.length; i++) {
            // nextInt(0xff) yields values 0 to 254, so every random byte is below 0xFF.
            buffer[i] = (byte) (mRandom.nextInt(0xff));
        }
        byte[] mIVValue = new byte[0x08];
        LogUtils.d("IsDeviceAttacked" + "  index = " + nKeyID);
        iRet = mMaxqManager.encryptData(nKeyType, nKeyID, nMode, mIVValue, mIVValue.length, nGroupId, buffer, buffer.length, pOutBuff, nLen);
        // Any nonzero result from encryptData is treated as attacked.
        if (iRet != 0) {
            LogUtils.d("mMaxqManager.encryptData iRet = " + iRet);
            return true;
        } else {
            int iSum = 0;
            iSum = (int) ((long) (pOutBuff[0] & 0xff));
            // pOutBuff[0] is read unsigned, while bytes 1 to 4 are summed as signed values. For
            // example, 0x10 (16) against 5 + 5 + 5 + 5 = 20 returns true.
            if (iSum < (pOutBuff[1] + pOutBuff[2] + pOutBuff[3] + pOutBuff[4])) {
                return true;
            } else {
                return false;
            }

        }

    }
}
