/*
 * Brings the local register list in line with the server's list for the organization. Local
 * non-emulator register ids are gathered first. The server list is then filtered to ACTIVE entries
 * on the Android platform, and those not stored locally are inserted only when their vendor
 * matches a fixed name. Local non-emulator registers missing from the filtered server list are
 * then deleted, so emulator records are never removed.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.KkmDtoStatus;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.db.CashdeskDatabaseHelper;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.rest.kkm.ListOrganizationKkmsRequest;
import com.melrinia.cashdesk.mobile.json.JsonUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SyncKktListTask extends BackgroundTask {

    private String serverUrl;
    private CashdeskDatabaseHelper database;

    public SyncKktListTask(String serverUrl, CashdeskDatabaseHelper database) {
        super(false);
        this.serverUrl = serverUrl;
        this.database = database;
    }

    @Override
    public Object execute() {
        return syncKktList();
    }

    public Void syncKktList() {
        KkmInfoDao kkmInfoDao = new KkmInfoDao(database);
        Set<String> kktIds = new HashSet<>();
        List<KkmInfoDto> localKktList = kkmInfoDao.getAll2();
        for (KkmInfoDto kkmInfoDto : localKktList) {
            KktProfile kktProfile = JsonUtils.fromJson(kkmInfoDto.getProfile(), KktProfile.class);
            if (kktProfile.getKktType() != KktType.EMULATOR) {
                kktIds.add(kkmInfoDto.getId());
            }
        }
        // The request runs on the calling thread; an exception here stops the sync before any
        // insert or delete.
        List<KkmInfoDto> serverKktList = new ListOrganizationKkmsRequest(serverUrl).execute();
        Set<String> serverKktIds = new HashSet<>();
        for (KkmInfoDto kkmInfoDto : serverKktList) {
            if (kkmInfoDto.getStatus() == KkmDtoStatus.ACTIVE && "Android".equals(kkmInfoDto.getPlatform())) {
                serverKktIds.add(kkmInfoDto.getId());
                if (!kktIds.contains(kkmInfoDto.getId()) && kkmInfoDto.getVendor().equals("БИФИТ")) {
                    // The flag is set before each such insert and stays set after the sync.
                    PreferenceStore.setBool(BoolPref.KEEP_KKT_CONNECTION_TYPE, true);
                    kkmInfoDao.insertKkmInfo(kkmInfoDto);
                }
            }
        }
        // What remains is the local ids to delete, e.g. local {A, B} and server {B, C} leave {A}.
        // Ids inserted in the loop above were never in kktIds, so they are not deleted.
        kktIds.removeAll(serverKktIds);
        for (String kktId : kktIds) {
            kkmInfoDao.deleteById(kktId);
        }
        return null;
    }
}
