/*
 * Creates a built-in cash register (KKT) record for the device the app runs on. It acts only when
 * the local database has no real devices and the current user holds KKM_EDIT for the current trade
 * object's organization. The device-model checks are tried in order and only the first match acts.
 * Each branch inserts a register only if one of its type is not stored yet, and two branches also
 * add a card payment system entry. Register info comes from running KktTask or MsPosTask
 * synchronously, so this belongs on the background thread BackgroundTask provides.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.card_payment.sberbank_bt.SberbankConnectionType;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.incotex.IncotexConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.incotex.IncotexModel;
import com.melrinia.cashdesk.mobile.kkt.bean.meschera.MescheraConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.srra.SRRAConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.srra.SRRAConnectionTypes;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.SberbankSettings;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.views.PermissionChecker;
import com.melrinia.cashdesk.mobile.views.tasks.mspos.KktTask;
import com.melrinia.cashdesk.mobile.views.tasks.mspos.MsPosTask;

public class ConfigureKktTask extends BackgroundTask {

    public ConfigureKktTask() {
        // Events are off; the result is always null, so nothing at all reaches the bus.
        super(false);
    }

    @Override
    public Object execute() {
        return configureKkt();
    }

    /**
     * Always returns null. Any Throwable, including one from a driver query or a DAO insert, is
     * printed and dropped, and inserts that already ran stay in place.
     */
    public Void configureKkt() {
        try {
            KkmInfoDao kkmInfoDao = new KkmInfoDao();
            // Once any real device is stored, this whole method does nothing.
            if (kkmInfoDao.hasNoRealDevices()) {
                // getCurrentUser and getCurrentTradeObject must return non-null objects; otherwise
                // the dereference throws and the catch below swallows it.
                if (PermissionChecker.isAllowedFor(App.getInstance().getCurrentUser().getId(),
                        App.getInstance().getCurrentTradeObject().getOrganizationId(), Permission.KKM_EDIT)) {
                    // Branch order matters: a device matching more than one check gets only the
                    // first matching branch.
                    if (CommonUtils.isSunmi()) {
                        if (kkmInfoDao.hasAlfaMspos() == false) {
                            MsPosTask msPosTask = new MsPosTask();
                            // MsPosTask.execute runs synchronously here, and its result is
                            // inserted as returned.
                            kkmInfoDao.insertKkmInfo(msPosTask.execute());
                        }
                    } else if (CommonUtils.isKs8223()) {
                        if (kkmInfoDao.hasKktType(KktType.AZUR_POS) == false) {
                            KkmInfoDto azurPos = createSrraKkm(KktType.AZUR_POS);
                            kkmInfoDao.insertKkmInfo(azurPos);
                        }
                    } else if (CommonUtils.isObnolorDevice()) {
                        if (kkmInfoDao.hasKktType(KktType.OBNOLOR_M) == false) {
                            KkmInfoDto obnolorM = createSrraKkm(KktType.OBNOLOR_M);
                            kkmInfoDao.insertKkmInfo(obnolorM);
                        }
                    } else if (CommonUtils.isVanstone() || CommonUtils.isArmax()) {
                        if (kkmInfoDao.hasKktType(KktType.MESCHERA) == false) {
                            KkmInfoDto mescheraDto = createMescheraKkm(KktType.MESCHERA);
                            kkmInfoDao.insertKkmInfo(mescheraDto);
                        }
                        // Both device checks share the MESCHERA register, but only this one also
                        // gets the card payment system entry.
                        if (CommonUtils.isVanstone()) {
                            ensureSberbankCardSystem();
                        }
                    } else if (CommonUtils.isWizarpos()) {
                        if (kkmInfoDao.hasKktType(KktType.SALUT) == false) {
                            KkmInfoDto salutKkm = createSalutKkm();
                            kkmInfoDao.insertKkmInfo(salutKkm);
                        }
                        // Runs whether or not the register was just inserted; the helper checks
                        // for an existing entry itself.
                        ensureSberbankCardSystem();
                    } else if (CommonUtils.isW9110()) {
                        if (kkmInfoDao.hasKktType(KktType.INCOTEX) == false) {
                            KkmInfoDto incotexKkm = createIncotexKkm();
                            // Only this branch marks its new register as the default.
                            incotexKkm.setDefault(true);
                            kkmInfoDao.insertKkmInfo(incotexKkm);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Adds a card payment system with AIDL connection settings stored as JSON, unless one of that
     * type already exists, so repeated runs never add a second.
     */
    private void ensureSberbankCardSystem() {
        CardPaySystemDao cardPaySystemDao = new CardPaySystemDao();
        if (cardPaySystemDao.hasType(CardPaySystemType.SBERBANK) == false) {
            try {
                CardPaySystem cardPaySystem = new CardPaySystem();
                cardPaySystem.setType(CardPaySystemType.SBERBANK);
                SberbankSettings sberbankSettings = new SberbankSettings();
                sberbankSettings.setConnectionType(SberbankConnectionType.AIDL);
                cardPaySystem.setSettings(sberbankSettings.toJson());
                cardPaySystemDao.insert(cardPaySystem);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Shared by AZUR_POS and OBNOLOR_M. The device info comes from running KktTask synchronously
     * with socket settings aimed at a local address.
     */
    private static KkmInfoDto createSrraKkm(KktType kktType) {
        SRRAConnectionSettings localSettings = new SRRAConnectionSettings();
        localSettings.setTimeout(Integer.parseInt("50000"));
        localSettings.setPrefix(SRRAConnectionTypes.SOCKET.getPrefix());
        localSettings.setGeneralPassword("30");
        localSettings.setProtocol("v1");
        localSettings.setEthernetOverDriver(false);
        localSettings.setAddress("127.0.0.1:12345");
        KktTask kktTask = new KktTask(new KktProfile(kktType, JsonUtils.toJson(localSettings)));
        return kktTask.execute();
    }

    /**
     * The settings are serialized to JSON inside the KktProfile, and the driver is queried at once
     * to build the stored record.
     */
    private static KkmInfoDto createMescheraKkm(KktType kktType) {
        MescheraConnectionSettings settings = new MescheraConnectionSettings();
        settings.setHost("localhost");
        settings.setPort(8088);
        settings.setLogin("99");
        settings.setPassword("99");
        settings.setPrint(true);
        KktTask kktTask = new KktTask(new KktProfile(kktType, JsonUtils.toJson(settings)));
        return kktTask.execute();
    }

    /**
     * Unlike the other builders, this profile carries a URL string rather than serialized
     * connection settings.
     */
    private static KkmInfoDto createSalutKkm() {
        KktTask kktTask = new KktTask(new KktProfile(KktType.SALUT, "http://127.0.0.1:8080"));
        return kktTask.execute();
    }

    /**
     * Only the model is set; every other connection field keeps the IncotexConnectionSettings
     * default.
     */
    private static KkmInfoDto createIncotexKkm() {
        IncotexConnectionSettings settings = new IncotexConnectionSettings();
        settings.setModel(IncotexModel.MERCURIUS_SMART_POS);
        KktTask kktTask = new KktTask(new KktProfile(KktType.INCOTEX, JsonUtils.toJson(settings)));
        return kktTask.execute();
    }

}
