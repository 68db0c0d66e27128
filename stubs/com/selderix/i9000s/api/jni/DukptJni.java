package com.selderix.i9000s.api.jni;

/**
 * Stand-in for the Selderix device SDK's DUKPT key module (JNI, device hardware, not rebuilt):
 * no DUKPT keys can be loaded here, so both calls fail with -1.
 */
public class DukptJni {
    public static int DukptInitial(int keyIndex, byte[] ksn, int ksnLength, byte[] ipek, int ipekLength) {
        return -1;
    }

    public static int DukptGetKey(int mode, int keyType, byte[] ksn, int ksnLength, byte[] key, byte[] ksnOut) {
        return -1;
    }
}
