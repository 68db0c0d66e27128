/*
 * Wraps native RSA calls in RsaUtils and the DUKPT calls inherited from DukptJni as static helpers
 * that pass back their int result codes, where 0 means success. generateKeyFiles creates the RSA
 * key files and then installs the state key through Ped. getEnMagCardOrEmvData pads a hex string,
 * gets a DUKPT key and a 10-byte value, and returns that value in hex in front of the ciphertext.
 * newPublicKey pulls the Base64 body out of a dash-delimited text block, decodes it, puts a fixed
 * byte prefix in front and encodes the result again.
 */
package com.selderix.i9000s.api.Encrypt;

import android.util.Log;

import com.selderix.i9000s.api.jni.DukptJni;
import com.selderix.i9000s.api.jni.RsaUtils;
import com.selderix.i9000s.api.utils.Base64Utils;
import com.selderix.i9000s.api.utils.Funs;
import com.selderix.i9000s.api.utils.LogUtils;

public class EncryptUtils extends DukptJni {
    private static EncryptUtils mEncryptJni;
    /**
     * Lazily creates one shared instance on first call. The helpers here are static, so none of
     * them need this instance.
     */
    public static EncryptUtils getInstance() {
        if (mEncryptJni == null)
            mEncryptJni = new EncryptUtils();
        return mEncryptJni;
    }

    /*RSA*/
    public static int RsaDkDecrypt(byte[] bsTDK, int iTDkLen, byte[] bsIn, int iInlen, byte[] bsOut) {
        // Only bsIn, iInlen and bsOut are passed to RsaUtils.RsaPrivDecrypt. A nonzero native code
        // is returned as is, otherwise 0.
        int iRet;
        LogUtils.dHex("bsIn", bsIn);
        LogUtils.d("iInlen=" + iInlen);
        iRet = RsaUtils.RsaPrivDecrypt(bsIn,iInlen,bsOut);
        if (iRet != 0) {
            return iRet;
        }
        return 0;
    }

    public static int generateKeyFiles() {
        int iRet;
        LogUtils.d("generateKeyFiles start");
        iRet = RsaUtils.generate_key_files();
        if (iRet != 0) {
            LogUtils.e("RsaUtils generate_key_files iRet=" + iRet);
            return iRet;
        }
        // Ped.getInstance() opens the SEManager handle on first use. The static setStateKey
        // depends on that handle, so this call has to come before it.
        iRet = Ped.getInstance().setStateKey();
        if (iRet != 0) {
            LogUtils.e("RsaUtils generate_key_files iRet=" + iRet);
            return iRet;
        } else {
            return 0;
        }
    }

    public static int getRsaPk(byte[] pb) {
        int iReturnRet;
        iReturnRet = RsaUtils.get_Pubkey_files(pb);
        LogUtils.d(" RsaUtils.get_Pubkey_files iRet=" + iReturnRet);
        return iReturnRet;
    }


    public static int RsaPkEncrypt(byte[] pb, int ipblen, byte[] BsOut) {
        return RsaUtils.RsaPubEncrypt(pb, ipblen, BsOut);
    }

    public static int DuptInitial(int iKeyIndex, byte[] pbKsn, int iksnlen, byte[] pbIPEK, int iIpelen) {
        int iRet = DukptInitial(iKeyIndex, pbKsn, iksnlen, pbIPEK, iIpelen);
        LogUtils.d("DukptJni.DukptInitial iRet=" + iRet);
        return iRet;
    }

    /**
     * Appends ilen '0' characters. For example, "AB" with 3 gives "AB000"; zero or a negative
     * count returns the input unchanged.
     */
    public static String strFillZeroBehind(String HexStr, int ilen) {
        for (int i = 0; i < ilen; i++) {
            HexStr = HexStr + "0";
        }
        return HexStr;

    }

    /**
     * Same as strFillZeroBehind but with 'F'. For example, "12" with 2 gives "12FF".
     */
    public static String strFFillFBehind(String HexStr, int ilen) {
        for (int i = 0; i < ilen; i++) {
            HexStr = HexStr + "F";
        }

        return HexStr;
    }

    public static String getEnMagCardOrEmvData(String sOutdata, int iMagIndex) {
        String enPan = "";
        String skey = "";
        String sksn = "";
        int iRet;
        //补成16的整数
        if (sOutdata.length() % 16 != 0) {
            sOutdata = strFFillFBehind(sOutdata, 16 - sOutdata.length() % 16);
        }
        byte skeyBytes[] = new byte[16];
        byte skeyOutBytes[] = new byte[10];
        byte sksnBytes[] = new byte[10];
        // Only a negative result counts as failure and returns null; zero or positive continues.
        // The 10 bytes written into skeyOutBytes become the prefix, and the 16 bytes in skeyBytes
        // become the key.
        iRet = DukptGetKey(3, iMagIndex, sksnBytes, sksnBytes.length, skeyBytes, skeyOutBytes);
        if (iRet < 0) {
            LogUtils.e("GET MAG KEY DukptJni.DukptGetKey = " + iRet);
            return null;
        }
        sksn = Funs.bytesToHexString(skeyOutBytes);
        skey = Funs.bytesToHexString(skeyBytes);
        enPan = CryptoUtil.UnionEncryptData(skey, sOutdata);
        // The result is 20 hex characters from skeyOutBytes followed by the output of
        // CryptoUtil.UnionEncryptData.
        enPan = sksn + enPan;
        return enPan;
    }

    public static String newPublicKey(byte RBuf[], int iRLen) {
        String sPKOut = "";

        byte SRBuf[];

        byte pts[] = new byte[]{0x30, (byte) 0x82, 0x01, 0x22, 0x30, 0x0D,
                0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x01, 0x01, 0x05, 0x00, 0x03,
                (byte) 0x82, 0x01, 0x0F, 0x00,};
        int i = 0, start = 0;
        int end = 0;
        int k = 0;
        // Drops one trailing newline so the last text line is not counted as a line break.
        if (iRLen > 0 && RBuf[iRLen - 1] == 0xA) {
            iRLen--;
        }
        SRBuf = new byte[iRLen];
        // start ends up at the last newline that follows a '-', end at the last newline that comes
        // before a '-', and k counts every newline in the buffer.
        for (; i < iRLen; i++) {
            if (RBuf[i] == 0xA && RBuf[i - 1] == 0x2D) {
                start = i;
            }
            if (RBuf[i] == 0xA && RBuf[i + 1] == 0x2D) {
                end = i;
            }
            if (RBuf[i] == 0xA) {
                k++;
            }
        }
        byte[] array = new byte[end - start - 1];
        System.arraycopy(RBuf, start + 1, array, 0, end - start - 1);
        // Body lines are read with a 65-byte stride, 64 characters plus a newline. For example, a
        // header, three full body lines and a footer give k = 4, an array of 194 bytes and a
        // partkey of 195 - 4 + 1 = 192 bytes.
        byte[] partkey = new byte[end - start - k + 1];
        // Copies the first k - 2 body lines without their newlines. The line after the loop copies
        // whatever is left of the last body line.
        for (i = 0; i <= k - 3; i++) {
            System.arraycopy(array, i * 65, partkey, i * 64, 64);
        }

        System.arraycopy(array, i * 65, partkey, i * 64, (end - start - 1) - i * 65);
        String sSrcPrivateKey = new String(partkey);
        try {
            byte[] opt = Base64Utils.decode(sSrcPrivateKey);
            i = opt.length;
            // Trims trailing zero bytes from the decoded data before the prefix is added.
            while (opt[i - 1] == 0) {
                i--;
            }
            // The 24 bytes of pts go first, followed by the trimmed decoded bytes.
            byte outdata[] = new byte[i + pts.length];
            System.arraycopy(pts, 0, outdata, 0, pts.length);
            System.arraycopy(opt, 0, outdata, pts.length, i);

            Log.d("pts after Base64:", Base64Utils.encode(opt));
            try {
                sPKOut = Base64Utils.encode(outdata);
                Log.d("PublicKey after Base64:", sPKOut);
                return sPKOut;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when Base64 decoding or the trimming step throws.
        return null;
    }

    public static int getRsaPk1444444444(byte[] pb){
        return 0;
    }

}
