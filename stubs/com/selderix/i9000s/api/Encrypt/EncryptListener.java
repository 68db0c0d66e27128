package com.selderix.i9000s.api.Encrypt;

import java.util.Hashtable;

/**
 * Stand-in for the Selderix device SDK's encryption results callback interface (outside SDK, not in the
 * first commit).
 */
public interface EncryptListener {
    void onReturnInjectSessionKeyResult(boolean success, Hashtable<String, String> resData);

    void onReturnGetRsaPkResult(boolean success, Hashtable<String, String> data);

    void onReturnEncryptDataResult(boolean success, Hashtable<String, String> data);
}
