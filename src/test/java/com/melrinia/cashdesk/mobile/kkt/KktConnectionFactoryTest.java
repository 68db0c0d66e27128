/*
 * Checks that every KktType is turned by KktConnectionFactory.createConnection into its expected
 * driver, starting from a KKM row stored through KkmInfoDao. With no device present, many
 * constructors throw. In that case the driver counts as reached if a constructor frame of a class
 * in the kkt packages, outside the bean packages, sits in the exception chain. A current trade
 * object is set before any connection is attempted. EventBus and PreferenceStore statics are
 * cleared after each test.
 */
package com.melrinia.cashdesk.mobile.kkt;

import static org.junit.Assert.assertEquals;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.alphaproject.AlphaProjectKkt;
import com.melrinia.cashdesk.mobile.kkt.api.emulator.EmulatorKkt;
import com.melrinia.cashdesk.mobile.kkt.astral.AstralKkt;
import com.melrinia.cashdesk.mobile.kkt.atol.AtolKktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.incotex.IncotexConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.incotex.IncotexModel;
import com.melrinia.cashdesk.mobile.kkt.dreamkas.DreamkasKkt;
import com.melrinia.cashdesk.mobile.kkt.fiscalprocessing.FiscalProcessingKkt;
import com.melrinia.cashdesk.mobile.kkt.http.MescheraKktDriver;
import com.melrinia.cashdesk.mobile.kkt.incotex.IncotexKktDriver;
import com.melrinia.cashdesk.mobile.kkt.incotex.IncotexKktDriver2;
import com.melrinia.cashdesk.mobile.kkt.incotex.IncotexKktDriver3;
import com.melrinia.cashdesk.mobile.kkt.mspos.MsposKktDriver;
import com.melrinia.cashdesk.mobile.kkt.port.PortKktDriver;
import com.melrinia.cashdesk.mobile.kkt.rpc.SalutKktDriver;
import com.melrinia.cashdesk.mobile.kkt.starrys.StarRysKkt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

/**
 * Every KKT type a settings screen saves is made by the app's factory from its stored KKM row and
 * reaches its own driver: the driver is made, or (no device here) its constructor is the one that
 * fails to reach the device.
 */
@RunWith(RobolectricTestRunner.class)
public class KktConnectionFactoryTest {

    /** Robolectric keeps classes loaded between tests: the bus and the preferences belong to this test's App. */
    @After
    public void dropAppStatics() {
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.melrinia.cashdesk.mobile.preference.PreferenceStore.class, "prefs", null);
    }

    /** The driver class the factory hands the profile to, or the exception its constructor threw. */
    private static Class<?> driverReached(KktType type, String settings) {
        // Each call stores a fresh row with a random id, so several calls in one test, such as the
        // three INCOTEX ones, never clash. The model is the type's name and the profile is the
        // KktProfile JSON.
        KkmInfoDto kkm = new KkmInfoDto();
        kkm.setId(UUID.randomUUID().toString());
        kkm.setModel(type.name());
        kkm.setProfile(JsonUtils.toJson(new KktProfile(type, settings)));
        // createConnection receives only the id, so the row has to be stored before the call.
        new KkmInfoDao().insertKkmInfo(kkm);
        try {
            return KktConnectionFactory.createConnection(kkm.getId()).getClass();
        } catch (Throwable e) {
            // Walks the exception, then its cause, and so on. Each trace is read from the throwing
            // frame outward, so the innermost matching constructor wins: a driver whose
            // constructor calls another kkt class's constructor that throws reports that other
            // class.
            for (Throwable t = e; t != null; t = t.getCause()) {
                for (StackTraceElement frame : t.getStackTrace()) {
                    // The ".bean." exclusion keeps settings and profile classes such as KktProfile
                    // from being taken for the driver.
                    if ("<init>".equals(frame.getMethodName()) && frame.getClassName().startsWith("com.melrinia.cashdesk.mobile.kkt.")
                            && !frame.getClassName().contains(".bean.")) {
                        try {
                            // A frame whose class cannot be loaded is skipped and the search goes
                            // on.
                            return Class.forName(frame.getClassName());
                        } catch (ClassNotFoundException ignored) {
                        }
                    }
                }
            }
            // No qualifying frame was found, so the original exception is kept as the cause.
            throw new AssertionError(type + " did not reach a driver", e);
        }
    }

    @Test
    public void eachTypeReachesItsDriver() {
        // Set before the loop so every connection attempt in this test sees the same current trade
        // object.
        TradeObjectDto tradeObject = new TradeObjectDto();
        tradeObject.setId("to-1");
        tradeObject.setOrganizationId("org-1");
        App.getInstance().setCurrentTradeObject(tradeObject);

        // Several types share a driver: ARS and PORT both expect PortKktDriver, and four types
        // expect the srra ObnolorKktDriver. OBNOLOR expects the jpos class with the same simple
        // name, hence the full names.
        Map<KktType, Class<?>> drivers = new EnumMap<>(KktType.class);
        drivers.put(KktType.EMULATOR, EmulatorKkt.class);
        drivers.put(KktType.ALPHA_PROJECT, AlphaProjectKkt.class);
        drivers.put(KktType.AZUR_POS, com.melrinia.cashdesk.mobile.kkt.srra.ObnolorKktDriver.class);
        drivers.put(KktType.ARS, PortKktDriver.class);
        drivers.put(KktType.ASTRAL, AstralKkt.class);
        drivers.put(KktType.ATOL, AtolKktDriver.class);
        drivers.put(KktType.DREAMKAS, DreamkasKkt.class);
        drivers.put(KktType.INCOTEX, IncotexKktDriver.class);
        drivers.put(KktType.MSPOS, MsposKktDriver.class);
        drivers.put(KktType.PORT, PortKktDriver.class);
        drivers.put(KktType.RETAIL, com.melrinia.cashdesk.mobile.kkt.srra.ObnolorKktDriver.class);
        drivers.put(KktType.RR_ELECTRO, com.melrinia.cashdesk.mobile.kkt.srra.ObnolorKktDriver.class);
        drivers.put(KktType.STAR_RYS, StarRysKkt.class);
        drivers.put(KktType.MESCHERA, MescheraKktDriver.class);
        drivers.put(KktType.OBNOLOR_M, com.melrinia.cashdesk.mobile.kkt.srra.ObnolorKktDriver.class);
        drivers.put(KktType.OBNOLOR, com.melrinia.cashdesk.mobile.kkt.jpos.ObnolorKktDriver.class);
        drivers.put(KktType.SALUT, SalutKktDriver.class);
        drivers.put(KktType.FISCAL_PROCESSING, FiscalProcessingKkt.class);
        // An EnumMap only grows with new keys, so a KktType constant added without a put here
        // makes the sizes differ and fails the test.
        assertEquals("a type without its expected driver", KktType.values().length, drivers.size());

        for (KktType type : KktType.values()) {
            // EMULATOR gets null settings, SALUT a loopback URL, and every other type an empty
            // JSON object.
            String settings = type == KktType.EMULATOR ? null : type == KktType.SALUT ? "http://127.0.0.1:9/" : "{}";
            // The type's name is the message, so a failure says which type went to the wrong
            // driver.
            assertEquals(type.name(), drivers.get(type), driverReached(type, settings));
        }

        // the Incotex model picks one of three drivers
        IncotexConnectionSettings incotex = new IncotexConnectionSettings();
        // With a real settings JSON the same INCOTEX type switches driver by model. The loop's
        // "{}" case expects IncotexKktDriver, a smart POS model expects IncotexKktDriver3, and a
        // USB model expects IncotexKktDriver2.
        incotex.setAddress("0:0");
        incotex.setModel(IncotexModel.MERCURIUS_SMART_POS);
        assertEquals(IncotexKktDriver3.class, driverReached(KktType.INCOTEX, JsonUtils.toJson(incotex)));
        incotex.setModel(IncotexModel.MERCURIUS_USB);
        assertEquals(IncotexKktDriver2.class, driverReached(KktType.INCOTEX, JsonUtils.toJson(incotex)));
    }
}
