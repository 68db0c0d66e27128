/*
 * Turns a stored KKM configuration into a driver. One overload loads a KkmInfoDto by id and parses
 * its JSON profile into a KktProfile; the other picks the driver class from the profile's KKT type
 * and passes the profile to every driver except the emulator. Each call builds a new driver, and
 * nothing is cached. Incotex profiles need a second JSON parse of their settings to choose among
 * three driver classes by model, and an unknown type raises an exception.
 */
package com.melrinia.cashdesk.mobile.kkt;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.alphaproject.AlphaProjectKkt;
import com.melrinia.cashdesk.mobile.kkt.astral.AstralKkt;
import com.melrinia.cashdesk.mobile.kkt.atol.AtolKktDriver;
import com.melrinia.cashdesk.mobile.kkt.dreamkas.DreamkasKkt;
import com.melrinia.cashdesk.mobile.kkt.api.emulator.EmulatorKkt;
import com.melrinia.cashdesk.mobile.kkt.fiscalprocessing.FiscalProcessingKkt;
import com.melrinia.cashdesk.mobile.kkt.http.MescheraKktDriver;
import com.melrinia.cashdesk.mobile.kkt.incotex.IncotexKktDriver;
import com.melrinia.cashdesk.mobile.kkt.incotex.IncotexKktDriver2;
import com.melrinia.cashdesk.mobile.kkt.incotex.IncotexKktDriver3;
import com.melrinia.cashdesk.mobile.kkt.jpos.ObnolorKktDriver;
import com.melrinia.cashdesk.mobile.kkt.mspos.MsposKktDriver;
import com.melrinia.cashdesk.mobile.kkt.port.PortKktDriver;
import com.melrinia.cashdesk.mobile.kkt.rpc.SalutKktDriver;
import com.melrinia.cashdesk.mobile.kkt.starrys.StarRysKkt;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.incotex.IncotexConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.incotex.IncotexModel;
import com.melrinia.cashdesk.mobile.json.JsonUtils;

import lombok.SneakyThrows;

/**
 * Фабрика универсальных драйверов
 */
public class KktConnectionFactory {

    /**
     * создаем драйвер для конфигурации
     */
    public static KktDriver createConnection(String kktInfo) {
        // A new DAO is made on each call, and the id string is the lookup key. The stored profile
        // text is parsed as JSON into KktProfile before delegating to the overload below.
        KkmInfoDao kkmInfoDao = new KkmInfoDao();
        KkmInfoDto kkmInfo = kkmInfoDao.findById(kktInfo);
        return createConnection(JsonUtils.fromJson(kkmInfo.getProfile(), KktProfile.class));
    }

    /**
     * Lombok's SneakyThrows lets the checked Exception from the default branch leave this method
     * without a throws clause, so callers get it without being forced to catch it.
     */
    @SneakyThrows
    public static KktDriver createConnection(KktProfile kktProfile) {
        KktDriver connection;
        // A null KKT type makes the switch throw NullPointerException before any case runs.
        switch (kktProfile.getKktType()) {
            case EMULATOR:
                // The emulator is the only driver built without the profile.
                connection = new EmulatorKkt();
                break;
            case ATOL:
                connection = new AtolKktDriver(kktProfile);
                break;
            // OBNOLOR uses the jpos driver class, while the next group uses a different class with
            // the same simple name.
            case OBNOLOR:
                connection = new ObnolorKktDriver(kktProfile);
                break;
            // These four types share one driver; its full name avoids the clash with the imported
            // ObnolorKktDriver.
            case OBNOLOR_M:
            case RR_ELECTRO:
            case RETAIL:
            case AZUR_POS:
                connection = new com.melrinia.cashdesk.mobile.kkt.srra.ObnolorKktDriver(kktProfile);
                break;
            case INCOTEX:
                IncotexConnectionSettings settings = JsonUtils.fromJson(kktProfile.getSettings(), IncotexConnectionSettings.class);
                // Model choice: null or INCOTEX_119_F gives IncotexKktDriver, MERCURIUS_SMART_POS
                // gives IncotexKktDriver3, and any other model gives IncotexKktDriver2. A profile
                // whose settings omit the model therefore still gets the first driver.
                if (settings.getModel() == null || settings.getModel() == IncotexModel.INCOTEX_119_F)
                    connection = new IncotexKktDriver(kktProfile);
                else if (settings.getModel() == IncotexModel.MERCURIUS_SMART_POS)
                    connection = new IncotexKktDriver3(kktProfile);
                else
                    connection = new IncotexKktDriver2(kktProfile);
                break;
            case MSPOS:
                connection = new MsposKktDriver(kktProfile);
                break;
            case DREAMKAS:
                connection = new DreamkasKkt(kktProfile);
                break;
            case ASTRAL:
                connection = new AstralKkt(kktProfile);
                break;
            case ALPHA_PROJECT:
                connection = new AlphaProjectKkt(kktProfile);
                break;
            case STAR_RYS:
                connection = new StarRysKkt(kktProfile);
                break;
            case MESCHERA:
                connection = new MescheraKktDriver(kktProfile);
                break;
            // ARS and PORT fall through to the same PortKktDriver.
            case ARS:
            case PORT:
                connection = new PortKktDriver(kktProfile);
                break;
            case SALUT:
                connection = new SalutKktDriver(kktProfile);
                break;
            case FISCAL_PROCESSING:
                connection = new FiscalProcessingKkt(kktProfile);
                break;
            default:
                // Reached only for a type with no case above, such as an enum constant added
                // later. The message says the cash register type is unknown.
                throw new Exception("Неизвестный тип кассы");
        }
        return connection;
    }
}
