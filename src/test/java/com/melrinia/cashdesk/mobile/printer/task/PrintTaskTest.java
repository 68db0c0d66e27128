/*
 * Checks where non-fiscal print jobs go. Each test stores a printer list as JSON in the preference
 * store, runs a task, and then reads back which port was opened and what text was printed. The
 * helpers build GPRINTER configs whose model holds a host:port address. configure puts a printer
 * not flagged for checks first, so a task that simply took the first entry would open the wrong
 * port. Tests that inspect printed text record its length beforehand and search only what follows.
 */
package com.melrinia.cashdesk.mobile.printer.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.models.Food;
import com.melrinia.cashdesk.mobile.models.Visitor;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.printer.PrinterConfig;
import com.melrinia.cashdesk.mobile.printer.PrinterConfigList;
import com.melrinia.cashdesk.mobile.printer.PrinterType;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.tasks.PrintFoodTask;
import com.melrinia.cashdesk.mobile.views.tasks.PrintKitchenOrdersTask;

import HPRTAndroidSDK.c_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

/** Non-fiscal print: text goes to the first printer configured for checks, a dish to the printer of its goods. */
@RunWith(RobolectricTestRunner.class)
public class PrintTaskTest {

    /** Robolectric keeps classes loaded between tests: the bus and the preferences belong to this test's App. */
    @org.junit.After
    public void dropAppStatics() {
        // Nulling the field makes the next access to the default bus build a fresh one, instead of
        // reusing one that still holds subscribers from a finished test.
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.melrinia.cashdesk.mobile.preference.PreferenceStore.class, "prefs", null);
    }

    private static PrinterConfig wifi(String address, boolean checkRequired) {
        PrinterConfig wifi = new PrinterConfig();
        wifi.setType(PrinterType.GPRINTER);
        wifi.setModel(address);
        wifi.setCheckRequired(checkRequired);
        return wifi;
    }

    private static void configure(boolean checkRequired) {
        PrinterConfigList list = new PrinterConfigList();
        // The first entry is never flagged for checks, so only the second can qualify, and only
        // when checkRequired is true; with false no printer qualifies.
        list.setConfigs(Arrays.asList(wifi("localhost:9101", false), wifi("127.0.0.1:9100", checkRequired)));
        PreferenceStore.setString(StringPref.PRINTER_SETTINGS, JsonUtils.toJson(list));
    }

    /** The one printer configured: a kitchen's, for the goods of one group or item. */
    private static void kitchenOnly(String address, long goodsId) {
        PrinterConfig kitchen = wifi(address, false);
        kitchen.setGoodIds(Collections.singletonList(goodsId));
        PrinterConfigList list = new PrinterConfigList();
        list.setConfigs(Collections.singletonList(kitchen));
        PreferenceStore.setString(StringPref.PRINTER_SETTINGS, JsonUtils.toJson(list));
    }

    @Test
    public void textGoesToThePrinterConfiguredForChecks() throws Exception {
        configure(true);
        assertTrue(new PrintTask("Стол 4: счет закрыт").printDocument().getValue());
        // The Wi-Fi printer's printLine prints nothing (first commit): the job is that the printer
        // flagged for checks, not the one before it, is the one opened.
        assertEquals("WiFi,127.0.0.1,9100", c_2.openedPort());
    }

    @Test
    public void nothingIsPrintedWithoutSuchPrinter() {
        configure(false);
        // With both flags off, the task reports false instead of falling back to the first printer
        // in the list.
        assertFalse(new PrintTask("Стол 5").printDocument().getValue());
    }

    @Test
    public void addedDishIsPrintedOnThePrinterOfItsGoods() throws Exception {
        new StandInAccount();   // the slip names the cashier logged in
        PrinterConfig kitchen = wifi("127.0.0.1:9102", false);
        kitchen.setGoodIds(Collections.singletonList(7L));
        PrinterConfigList list = new PrinterConfigList();
        // The check printer comes first, so a dish reaching port 9102 shows that the task routes
        // by goods id 7 rather than to the check printer.
        list.setConfigs(Arrays.asList(wifi("127.0.0.1:9100", true), kitchen));
        PreferenceStore.setString(StringPref.PRINTER_SETTINGS, JsonUtils.toJson(list));
        Food food = new Food();
        food.setNomenclatureId(7L);
        food.setName("Борщ");
        food.setQuantity(BigDecimal.ONE);
        food.setComment("без сметаны");

        // three portions where the order held one: the kitchen gets the two added
        new PrintFoodTask(food, new BigDecimal("3"), null, "Стол 4", "1", "12").execute();
        assertEquals("WiFi,127.0.0.1,9102", c_2.openedPort());
        assertTrue(c_2.printed().contains("2 * Борщ\n"));
        assertTrue(c_2.printed().contains("без сметаны\n"));
    }

    @Test
    public void aPartOfAPortionTakenBackIsPrintedAsCancelled() throws Exception {
        new StandInAccount();
        kitchenOnly("127.0.0.1:9102", 8L);
        Food food = new Food();
        food.setNomenclatureId(8L);
        food.setName("Шашлык");
        food.setQuantity(BigDecimal.ONE);
        // Only output written after this point belongs to this test, since earlier tests printed
        // to the same text.
        int before = c_2.printed().length();

        // the order held one portion and now holds half: half a portion goes back
        new PrintFoodTask(food, new BigDecimal("0.5"), null, "Стол 4", "1", "12").execute();
        assertTrue(c_2.printed().substring(before).contains("ОТМЕНА"));
    }

    private static Visitor visitorWith(Food food) {
        Visitor visitor = new Visitor();
        visitor.setFoods(new java.util.ArrayList<>(Collections.singletonList(food)));
        return visitor;
    }

    @Test
    public void oneKitchenLineForTwoVisitorsLeavesEachVisitorsOrder() throws Exception {
        new StandInAccount();
        // The group has id 30, and the soup has id 31 with parent 30. The kitchen printer is bound
        // to the group, so the soup can reach it only through its parent.
        StandInAccount.good(30L, "Супы", "0");
        NomenclatureDto soup = StandInAccount.good(31L, "Солянка", "250.00");
        soup.setParentId(30L);
        new NomenclatureDao().replaceAll(Collections.singletonList(soup));
        kitchenOnly("127.0.0.1:9103", 30L);
        Food first = new Food();
        first.setNomenclatureId(31L);
        first.setName("Солянка");
        first.setQuantity(BigDecimal.ONE);
        // A JSON round trip gives an equal but separate Food, so the two visitors do not share one
        // object.
        Food second = JsonUtils.fromJson(JsonUtils.toJson(first), Food.class);
        int before = c_2.printed().length();

        // The two one-portion orders must merge into one kitchen line with quantity 2, while each
        // Food still holds 1 afterwards, so merging must not add into either visitor's own item.
        new PrintKitchenOrdersTask(Arrays.asList(visitorWith(first), visitorWith(second)), "Стол 4", "1", "12").printOrders();
        assertTrue(c_2.printed().substring(before).contains("2 * Солянка"));
        assertEquals(0, BigDecimal.ONE.compareTo(first.getQuantity()));
        assertEquals(0, BigDecimal.ONE.compareTo(second.getQuantity()));
    }
}
