/*
 * Looks up a stored register by id and opens a driver connection to it, returning both in a
 * KktConnectionInfo. A missing record, or any exception from the lookup or the connection, yields
 * a KktConnectionInfo with both parts null instead of an exception. Callers must therefore inspect
 * its contents to learn whether the connection succeeded.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import android.util.Log;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.kkt.KktConnectionFactory;
import com.melrinia.cashdesk.mobile.kkt.KktConnectionInfo;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;

public class ConnectKktTask extends BackgroundTask {

    private String kktId;

    public ConnectKktTask(String kktId) {
        super(false);
        this.kktId = kktId;
    }

    @Override
    public Object execute() {
        return connect();
    }

    public KktConnectionInfo connect() {
        KkmInfoDao kkmInfoDao = new KkmInfoDao();

        try {
            KkmInfoDto kkmInfo = kkmInfoDao.findById(kktId);
            if (kkmInfo != null) {
                // The factory is given the id read from the stored record.
                KktDriver kkmDriver = KktConnectionFactory.createConnection(kkmInfo.getId());
                return new KktConnectionInfo(kkmInfo, kkmDriver);
            }
        } catch (Exception ex) {
            Log.e("KkmConnectTask", "Невозможно подключится к кассе", ex);
        }
        return new KktConnectionInfo(null, null);
    }
}
