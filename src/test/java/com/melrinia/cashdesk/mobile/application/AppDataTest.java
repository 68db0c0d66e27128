/*
 * Checks the App that Robolectric builds from the manifest, reached through the static
 * App.getInstance, together with the tables created with new and the static PreferenceStore. The
 * session test writes through the App setters. It then nulls the in-memory fields and both
 * preference caches, so each getter has to read the preferences file again. The reference tests
 * expect setCurrentTradeObject to choose the database that RefsTable, UnitTable and the
 * nomenclature DAOs use, and to keep a separate one per organization id. Because of this, later
 * reads depend on which trade object was set last.
 */
package com.melrinia.cashdesk.mobile.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.client.bean.UnitDto;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureBarcodeDao;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.db.dao.RefsTable;
import com.melrinia.cashdesk.mobile.db.dao.TradeObjectTable;
import com.melrinia.cashdesk.mobile.db.dao.UnitTable;
import com.melrinia.cashdesk.mobile.db.dao.UserTable;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.models.RefsInfo;
import com.melrinia.cashdesk.mobile.models.RefsType;
import com.melrinia.cashdesk.mobile.preference.IntPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;

import org.greenrobot.eventbus.EventBus;
import org.javatuples.Pair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

/**
 * The manifest's App as Robolectric creates it: the session it keeps in the preferences, so that a
 * restarted process finds the same user, trade object and counters, and the current trade
 * object's reference books stored in its organization's database and read back by the DAOs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDataTest {

    /**
     * Robolectric keeps classes between tests: the default bus App.onCreate installs and the
     * preferences PreferenceStore caches belong to this test's App and go with it (a process has
     * one App).
     */
    @After
    public void dropAppStatics() {
        // Without this, a later test's EventBus.getDefault would keep returning the bus installed
        // for an earlier test's App.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // PreferenceStore would otherwise keep the SharedPreferences it cached from the previous
        // App.
        ReflectionHelpers.setStaticField(PreferenceStore.class, "prefs", null);
    }

    @Test
    public void manifestAppStartsWithBusAndMainDatabase() {
        // The cast holds only because the manifest names App as the application, and getInstance
        // must return this same object.
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        assertTrue(EventBus.getDefault() != null);
        // the main database holds users, organizations and trade objects from the start
        assertTrue(new UserTable().isEmpty());
        // These tables need no current trade object: they read the main database, which exists
        // before any trade object is set.
        assertTrue(new TradeObjectTable().isEmpty());
        // No trade object has been set yet, so there is no per-organization database.
        assertNull(app.getTradeObjectDatabase());
    }

    @Test
    public void sessionIsReloadedFromPreferencesAfterRestart() throws Exception {
        App app = App.getInstance();
        UserInfoDto user = new UserInfoDto();
        user.setId(5L);
        user.setLogin("79990000001");
        new UserTable().insert(user);
        TradeObjectDto tradeObject = new TradeObjectDto();
        tradeObject.setId("to-7");
        tradeObject.setOrganizationId("org-7");
        new TradeObjectTable().insert(tradeObject);

        // The setters both fill the App fields and write the preferences; the reads after the
        // reset below depend on that write-through.
        app.setCurrentUser(user);
        app.setCurrentTradeObject(tradeObject);
        app.setDeviceToken("device-token");
        // a new process has none of the in-memory fields and reads the preferences from their file
        for (String field : new String[]{"currentUser", "currentTradeObject", "deviceToken"})
            ReflectionHelpers.setField(app, field, null);
        // PreferenceStore's static SharedPreferences is dropped so that its next call looks the
        // preferences up again.
        ReflectionHelpers.setStaticField(PreferenceStore.class, "prefs", null);
        // Android's ContextImpl caches SharedPreferences per file in this static map. Clearing it
        // makes the next lookup load the stored file instead of reusing the in-memory object, as a
        // restarted process would.
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);

        // Each getter now finds its field null and has to rebuild the value from what the
        // preferences hold.
        assertEquals("79990000001", app.getCurrentUser().getLogin());
        assertEquals("org-7", app.getCurrentTradeObject().getOrganizationId());
        assertEquals("device-token", app.getDeviceToken());
        SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(app);
        // The long id 5 is stored as the text "5", not as a long preference.
        assertEquals("5", stored.getString("current_user_id", null));
        assertEquals("device-token", stored.getString("current_device_token", null));

        // clearSession removes the stored id as well as the field, so a later reload has no user
        // to restore.
        app.clearSession();
        assertNull(stored.getString("current_user_id", null));
        assertNull(app.getCurrentUser());
    }

    @Test
    public void countersAndNumbersStoredAsText() {
        // The counter is kept as text, so it is written with setString rather than as a number.
        PreferenceStore.setString(StringPref.RECEIPT_COUNTER, "41");
        // nextReceiptNumber returns the stored 41 and leaves "42" behind, so the next call gives
        // 42.
        assertEquals(41L, App.nextReceiptNumber());
        assertEquals("42", PreferenceStore.getString(StringPref.RECEIPT_COUNTER));

        // an int preference saved as text by an older version is parsed; bad text gives the default
        PreferenceStore.setStringByKey("last_contact_tab", "1");
        // IntPref.CONTACT_TAB reads the key last_contact_tab; the text "1" is parsed to the int 1.
        assertEquals(1, PreferenceStore.getInt(IntPref.CONTACT_TAB));
        PreferenceStore.setStringByKey("last_contact_tab", "x");
        // "x" does not parse, so getInt falls back to the preference's default, 0 here.
        assertEquals(0, PreferenceStore.getInt(IntPref.CONTACT_TAB));
    }

    @Test
    public void referencesOfTheCurrentTradeObjectRoundTrip() {
        App app = App.getInstance();
        TradeObjectDto tradeObject = new TradeObjectDto();
        tradeObject.setId("to-1");
        tradeObject.setOrganizationId("org-1");
        tradeObject.setName("Кафе");
        new TradeObjectTable().insert(tradeObject);
        // The trade object read back from the table becomes current, which gives org-1 a database;
        // the assert below checks it exists.
        app.setCurrentTradeObject(new TradeObjectTable().findById("to-1"));
        assertNotNull(app.getTradeObjectDatabase());

        UnitDto unit = new UnitDto();
        unit.setCode(796L);
        unit.setName("шт");
        // replaceAll writes the unit list into org-1's database, not the main one.
        new UnitTable().replaceAll(Collections.singletonList(unit));
        NomenclatureDto coffee = new NomenclatureDto();
        coffee.setId(10L);
        coffee.setName("Кофе");
        coffee.setBarcode("4600000000011");
        coffee.setUnitCode(796L);
        coffee.setSellingPrice(new BigDecimal("150.00"));
        coffee.setMarkType(MarkTypeDto.UNKNOWN);
        new NomenclatureDao().insert(coffee);
        // The extra barcode is a separate row tied to nomenclature id 10, apart from the item's
        // own barcode field.
        new NomenclatureBarcodeDao().insert(new Pair<>(10L, "2000000000015"));
        // RefsTable keeps one version per reference type in the current organization's database.
        new RefsTable().insert(new RefsInfo(RefsType.UNITS, 42L));

        List<UnitDto> units = new UnitTable().getAll();
        assertEquals(1, units.size());
        assertEquals("шт", units.get(0).getName());
        assertEquals(Long.valueOf(796L), units.get(0).getCode());
        // findById takes the id as text, so the long 10 is looked up as "10".
        NomenclatureDto stored = new NomenclatureDao().findById("10");
        assertEquals("Кофе", stored.getName());
        // compareTo ignores scale, so 150.00 passes whether it reads back as 150 or 150.00; equals
        // would fail on the scale.
        assertEquals(0, new BigDecimal("150").compareTo(stored.getSellingPrice()));
        // the extra barcode finds the item through nomenclature_barcodes
        assertEquals("Кофе", new NomenclatureDao().findByBarcode("2000000000015").get(0).getName());
        // The version recorded above comes back for UNITS.
        assertEquals(Long.valueOf(42L), new RefsTable().versionOf(RefsType.UNITS));
        // A type with no row reports version 0, while findByType in the next test returns null for
        // a missing row.
        assertEquals(Long.valueOf(0L), new RefsTable().versionOf(RefsType.NOMENCLATURES));
    }

    @Test
    public void eachOrganizationKeepsItsOwnReferences() {
        App app = App.getInstance();
        TradeObjectDto first = new TradeObjectDto();
        first.setId("to-a");
        first.setOrganizationId("org-a");
        // The trade object is never inserted into TradeObjectTable; setting it as current is
        // enough to reach org-a's references.
        app.setCurrentTradeObject(first);
        // This version row goes into org-a's database.
        new RefsTable().insert(new RefsInfo(RefsType.NOMENCLATURES, 7L));

        TradeObjectDto second = new TradeObjectDto();
        second.setId("to-b");
        second.setOrganizationId("org-b");
        // Switching to org-b moves every later RefsTable call to that organization's database.
        app.setCurrentTradeObject(second);
        // org-b has no NOMENCLATURES row, so findByType returns null rather than org-a's row.
        assertNull(new RefsTable().findByType(RefsType.NOMENCLATURES));

        // Switching back reaches org-a's data again, and the version 7 written earlier is still
        // there.
        app.setCurrentTradeObject(first);
        assertEquals(Long.valueOf(7L), new RefsTable().versionOf(RefsType.NOMENCLATURES));
    }

    @Test
    public void cloudProcessingReceiptsGetTheCustomerEmail() {
        App app = App.getInstance();
        OrganizationDto organization = new OrganizationDto();
        organization.setId("org-9");
        organization.setEmail("org@example.com");
        // The organization row carries the email that receipts may use.
        new OrganizationDao().insert(organization);
        TradeObjectDto tradeObject = new TradeObjectDto();
        tradeObject.setId("to-9");
        tradeObject.setOrganizationId("org-9");
        app.setCurrentTradeObject(tradeObject);
        // With no default KKT, a new sale receipt gets no notification address, even though the
        // organization has an email.
        assertNull(new ReceiptTable().createReceipt(ReceiptDtoType.SALE, "Кассир", null).getEmailNotificationAddress());

        // a cloud-processing KKT as the trade object's default: receipts carry an email for it
        KkmInfoDto kkm = new KkmInfoDto();
        kkm.setId("kkm-1");
        // The profile is the JSON of a KktProfile of type FISCAL_PROCESSING, with "token" as its
        // second argument.
        kkm.setProfile(JsonUtils.toJson(new KktProfile(KktType.FISCAL_PROCESSING, "token")));
        new KkmInfoDao().insertKkmInfo(kkm);
        // createReceipt consults the default KKT; once it is a FISCAL_PROCESSING one, receipts
        // need an email.
        new KkmInfoDao().setDefault("kkm-1");
        assertEquals("org@example.com",
                new ReceiptTable().createReceipt(ReceiptDtoType.SALE, "Кассир", null).getEmailNotificationAddress());
        // A DEFAULT_CUSTOMER_EMAIL preference, once set, is chosen over the organization's email.
        PreferenceStore.setString(StringPref.DEFAULT_CUSTOMER_EMAIL, "buyer@example.com");
        assertEquals("buyer@example.com",
                new ReceiptTable().createReceipt(ReceiptDtoType.SALE, "Кассир", null).getEmailNotificationAddress());
    }
}
