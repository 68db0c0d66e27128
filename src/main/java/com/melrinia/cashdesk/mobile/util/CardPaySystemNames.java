/*
 * Produces the text shown for a configured card payment system. A missing or NONE system gives an
 * empty string, and a system without settings falls back to its type's string resource. Otherwise
 * the type's JSON settings are parsed to pick a device-specific label, such as a Bluetooth name,
 * host or terminal name.
 */
package com.melrinia.cashdesk.mobile.util;

import android.content.Context;

import com.melrinia.cashdesk.mobile.card_payment.dataphone.DataphoneConnectionType;
import com.melrinia.cashdesk.mobile.card_payment.sberbank_bt.SberbankConnectionType;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.DataphoneSettings;
import com.melrinia.cashdesk.mobile.models.IboxProSettings;
import com.melrinia.cashdesk.mobile.models.IngenicoSettings;
import com.melrinia.cashdesk.mobile.models.GaltatraSettings;
import com.melrinia.cashdesk.mobile.models.PayMeSettings;
import com.melrinia.cashdesk.mobile.models.SberbankSettings;

public class CardPaySystemNames {

    public static String getDisplayName(Context ctx, CardPaySystem cps) {

        if (cps == null || cps.getType() == null || cps.getType() == CardPaySystemType.NONE) {
            return "";
        }

        if (cps.getSettings() == null) {
            // resId is the per-type label resource that serves as the generic fallback.
            return ctx.getString(cps.getType().resId);
        }

        // Settings are parsed from JSON on every call; nothing is cached.
        switch (cps.getType()) {
            case PAY_ME:
                PayMeSettings payMeSettings = PayMeSettings.fromJson(cps.getSettings());
                return payMeSettings.getDevice();
            case IBOX_PRO:
                IboxProSettings iboxProSettings = IboxProSettings.fromJson(cps.getSettings());
                return iboxProSettings.getBluetoothName();
            case GALTATRA:
                GaltatraSettings galtatraSettings = GaltatraSettings.fromJson(cps.getSettings());
                return galtatraSettings.getBluetoothName();
            case SBERBANK:
                SberbankSettings settings = SberbankSettings.fromJson(cps.getSettings());
                // TCP/IP shows the host, Bluetooth shows the device name and AIDL shows a fixed
                // label; any other connection type yields an empty string.
                if (settings.getConnectionType() == SberbankConnectionType.TCP_IP) {
                    return settings.getHost();
                } else if (settings.getConnectionType() == SberbankConnectionType.BLUETOOTH) {
                    return settings.getBluetoothDeviceName();
                } else if (settings.getConnectionType() == SberbankConnectionType.AIDL) {
                    return "UPOS";
                }
                return "";
            case INGENICO:
                IngenicoSettings ingenicoSettings = JsonUtils.fromJson(cps.getSettings(), IngenicoSettings.class);
                return ingenicoSettings.getTerminalName();
            case DATAPHONE:
                DataphoneSettings dataphoneSettings = JsonUtils.fromJson(cps.getSettings(), DataphoneSettings.class);
                // Only the four AIDL variants show a device name; other dataphone connections use
                // the generic type label.
                if (dataphoneSettings.getConnectionType() == DataphoneConnectionType.AIDL ||
                        dataphoneSettings.getConnectionType() == DataphoneConnectionType.AIDL_VTB ||
                        dataphoneSettings.getConnectionType() == DataphoneConnectionType.AIDL_GPB ||
                        dataphoneSettings.getConnectionType() == DataphoneConnectionType.AIDL_ALPHA) {
                    return dataphoneSettings.getDeviceName();
                }
                return ctx.getString(cps.getType().resId);
            default:
                // Types without their own case show the generic resource label even when settings
                // are present.
                return ctx.getString(cps.getType().resId);
        }
    }
}
