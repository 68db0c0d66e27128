// Stand-in for the Ingenico Arcus2 service library (not shipped with the app; the PIN pad is a device
// and is not rebuilt here).
package com.ru.ingenico.android.arcus2;

public enum Operation {
    PURCHASE, REFUND, VOID, CASHIER_MENU, ADMINISTRATIVE_MENU, CLOSE_BATCH
}
