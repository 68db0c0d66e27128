// Stand-in for the scanner client library's licence helper (com.dallafen.client.LicenseHelper, not in
// the first commit). The licence is checked against the vendor's store, which is not reached from here:
// no licence file is present and every request for one is refused.
package com.dallafen.client;

public class LicenseHelper {
    private LicenseHelper() {
    }

    public static boolean checkFileExists() {
        return false;
    }

    public static boolean updateLicensFromCAStrore() {
        return false;
    }

    public static boolean updateLicenseToCAStrore() {
        return false;
    }

    public static void syncLicenseStrore() {
    }
}
