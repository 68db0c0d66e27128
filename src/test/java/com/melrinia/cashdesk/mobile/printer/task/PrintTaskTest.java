package com.melrinia.cashdesk.mobile.printer.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.printer.PrinterConfig;
import com.melrinia.cashdesk.mobile.printer.PrinterConfigList;
import com.melrinia.cashdesk.mobile.printer.PrinterType;

import HPRTAndroidSDK.c_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Non-fiscal print: text goes to the first printer configured for checks. */
@RunWith(RobolectricTestRunner.class)
public class PrintTaskTest {

    /** Robolectric keeps classes loaded between tests: the bus and the preferences belong to this test's App. */
    @org.junit.After
    public void dropAppStatics() {
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.melrinia.cashdesk.mobile.preference.PreferenceStore.class, "prefs", null);
    }

    private static void configure(boolean checkRequired) {
        PrinterConfig wifi = new PrinterConfig();
        wifi.setType(PrinterType.GPRINTER);
        wifi.setModel("127.0.0.1:9100");
        wifi.setCheckRequired(checkRequired);
        PrinterConfigList list = new PrinterConfigList();
        list.setConfigs(Arrays.asList(wifi));
        PreferenceStore.setString(StringPref.PRINTER_SETTINGS, JsonUtils.toJson(list));
    }

    @Test
    public void textGoesToThePrinterConfiguredForChecks() throws Exception {
        configure(true);
        assertTrue(new PrintTask("Стол 4: счет закрыт").printDocument().getValue());
        assertTrue(c_2.printed().contains("Стол 4: счет закрыт"));
    }

    @Test
    public void nothingIsPrintedWithoutSuchPrinter() {
        configure(false);
        assertFalse(new PrintTask("Стол 5").printDocument().getValue());
    }
}
