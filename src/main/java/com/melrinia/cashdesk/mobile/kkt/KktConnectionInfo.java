/*
 * Pairs a KKM's stored info with the driver built for it. Both are set once in the constructor and
 * only read through the getters afterwards.
 */
package com.melrinia.cashdesk.mobile.kkt;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;

/**
 * параметры подключения ККТ
 */

public class KktConnectionInfo {

    private KkmInfoDto kkmInfo;
    private KktDriver connection;

    public KktConnectionInfo(KkmInfoDto kkmInfo, KktDriver connection) {
        this.kkmInfo = kkmInfo;
        this.connection = connection;
    }

    public KkmInfoDto getKkmInfo() {
        return kkmInfo;
    }

    public KktDriver getConnection() {
        return connection;
    }
}
