package com.selderix.i9000s.api.InnerScanner;

import java.util.Hashtable;

/**
 * Stand-in for the Selderix device SDK's scanner results callback interface (outside SDK, not in the
 * first commit).
 */
public interface InnerScannerListtener {
    void onReturnBarcode(boolean success, Hashtable<String, String> resData);
}
