package com.melrinia.cashdesk.mobile.views.tasks.mspos;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.KktConnectionFactory;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.views.tasks.BackgroundTask;

import java.util.UUID;

/**
 * Connects to a KKT by its profile and reads the device into a KKM record (a new id unless one is
 * set). The record is posted as the task's result; the driver is closed afterwards (disconnect).
 */
public class KktTask extends BackgroundTask<KkmInfoDto> {

    private final KktProfile profile;
    private String kkmId;

    public KktTask(KktProfile profile) {
        super(true);
        this.profile = profile;
    }

    public KktTask setKkmId(String kkmId) {
        this.kkmId = kkmId;
        return this;
    }

    public void start() {
        executeAsync();
    }

    public void launch() {
        start();
    }

    @Override
    public KkmInfoDto execute() {
        KktDriver driver = KktConnectionFactory.createConnection(profile);
        try {
            KktInfo info = driver.getKktInfo();
            KkmInfoDto kkmInfo = new KkmInfoDto();
            kkmInfo.setId(kkmId != null ? kkmId : UUID.randomUUID().toString());
            kkmInfo.setProfile(JsonUtils.toJson(profile));
            kkmInfo.setModel(info.getModel());
            kkmInfo.setRegNumber(info.getRegistartionNumber());
            kkmInfo.setKkmNumber(info.getFactoryNumber());
            return kkmInfo;
        } finally {
            driver.disconnect();
        }
    }
}
