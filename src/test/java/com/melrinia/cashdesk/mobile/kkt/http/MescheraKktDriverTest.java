/*
 * Starts a MescheraCore on a local port for each test, then sets the app up with a logged-in
 * cashier of one organization and trade object. The register is added through the KKT list's
 * settings form using the core's host, port and credentials. The test waits until the KKM is
 * stored, and DefaultKkmConnectTask then makes it the current device. Each test calls the
 * resulting driver directly and checks its answers and the core's print log. tearDown stops the
 * core, so no register state passes between tests.
 */
package com.melrinia.cashdesk.mobile.kkt.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.melrinia.cashdesk.client.bean.CalculationMethodDto;
import com.melrinia.cashdesk.client.bean.InvitationStatusDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.PaymentSubjectDto;
import com.melrinia.cashdesk.client.bean.PredefinedRole;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationDao;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationMemberTable;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.kkt.EmulatorKktTest;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.melrinia.cashdesk.mobile.views.tasks.DefaultKkmConnectTask;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.EnumVat;
import com.melrinia.cashdesk.stub.device.MescheraCore;

import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A network register (fiscal core over HTTP) added on its settings screen and connected by the app, against its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MescheraKktDriverTest {

    /** Robolectric keeps classes loaded between tests: the bus and the preferences belong to this test's App. */
    @org.junit.After
    public void dropAppStatics() {
        // With defaultInstance null, EventBus.getDefault() creates a new bus for the next test.
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.melrinia.cashdesk.mobile.preference.PreferenceStore.class, "prefs", null);
    }

    /**
     * Fresh per test: created in setUp and stopped in tearDown.
     */
    private MescheraCore core;
    /**
     * The driver the connect task made current, read back from App after connecting.
     */
    private KktDriver kkt;

    private static void type(View screen, int inputId, String text) {
        ((TextInputLayout) screen.findViewById(inputId)).getEditText().setText(text);
    }

    @Before
    public void setUp() throws Exception {
        // The core listens on a port of its own. The form below is given getPort() and the same
        // two strings as login and password.
        core = new MescheraCore("99", "99").start();
        App.getInstance().getMainDatabase();   // as the app's start opens it, with the KKM notifier
        TradeObjectDto tradeObject = new TradeObjectDto();
        tradeObject.setId("to-1");
        tradeObject.setOrganizationId("org-1");
        tradeObject.setAddress("г. Москва, ул. Ленина, 1, зал");
        App.getInstance().setCurrentTradeObject(tradeObject);
        OrganizationDto organization = new OrganizationDto();
        organization.setId("org-1");
        organization.setName("ООО Ромашка");
        organization.setAddress("г. Москва, ул. Ленина, 1");
        new OrganizationDao().insert(organization);
        // the cashier logged in: receipts carry the member's name
        UserInfoDto cashier = new UserInfoDto();
        cashier.setId(1L);
        App.getInstance().setCurrentUser(cashier);
        // Member id "1" and organization "org-1" match the user's id 1 and the trade object's
        // organization, which ties the name to the logged-in cashier.
        new OrganizationMemberTable().insertMember("1", "org-1", InvitationStatusDto.CREATED, PredefinedRole.CASHIER.getRoleName(),
                PredefinedRole.CASHIER.getPerms(), "Иван", "Петров", null, null);

        // the register is added on its settings screen: the app reads its info and stores the KKM
        KktListActivity activity = Robolectric.buildActivity(KktListActivity.class).setup().get();
        activity.onKktTypeChosen(KktType.MESCHERA);
        // Runs the fragment transaction so the Meschera form is in frame_dialog.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getSupportFragmentManager().findFragmentById(R.id.frame_dialog).getView();
        type(screen, R.id.text_input_host, "127.0.0.1");
        type(screen, R.id.text_input_port, String.valueOf(core.getPort()));
        type(screen, R.id.text_input_login, "99");
        type(screen, R.id.text_input_password, "99");
        ((CompoundButton) screen.findViewById(R.id.set_print)).setChecked(true);
        screen.findViewById(R.id.button_save).performClick();
        KkmInfoDao kkms = new KkmInfoDao();
        // Saving is asynchronous. The loop polls up to 500 times every 10 ms, about 5 s, and idles
        // the main looper so posted callbacks run.
        for (int i = 0; i < 500 && kkms.getAll().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("0491000001", kkms.getAll().get(0).getKkmNumber());
        // and connects to it as the current KKM
        assertTrue(new DefaultKkmConnectTask().connect().success);
        kkt = App.getKktDevice();
        assertTrue(kkt instanceof MescheraKktDriver);
    }

    @After
    public void tearDown() {
        // Stops the core so none outlives its test.
        core.stop();
    }

    /**
     * One line of 2 × 60.00 = 120.00, the total passed with each receipt below; values()[0] takes
     * each enum's first constant.
     */
    private static List<ReceiptItemDto> items() {
        ReceiptItemDto item = new ReceiptItemDto();
        item.setDescription("Кофе");
        item.setPrice(new BigDecimal("60.00"));
        item.setQuantity(new BigDecimal("2"));
        item.setVatValue(new BigDecimal("20"));
        item.setCalculationMethod(CalculationMethodDto.values()[0]);
        item.setPaymentSubject(PaymentSubjectDto.values()[0]);
        return Collections.singletonList(item);
    }

    @Test
    public void shiftReceiptsCashAndReportsGoThroughTheCore() throws Exception {
        kkt.connect();
        // Right after connect the core reports an open shift numbered 1.
        ShiftState shift = kkt.getShiftState();
        assertTrue(shift.isOpen());
        assertEquals(Long.valueOf(1), shift.getShiftNumber());

        kkt.depositCash("", "", new BigDecimal("200.00"));   // cash in

        // sale paid in cash and by card: 120 due, 100 cash + 50 card gives 30 change
        ClosedReceiptInfo sale = kkt.printReceipt(items(), EmulatorKktTest.receipt(ReceiptDtoType.SALE, "120.00", "100.00", "50.00"), true);
        assertEquals(0, new BigDecimal("30.00").compareTo(sale.getBack()));
        // Receipt numbers count up per receipt: this sale is 1, the return 2 and the correction 3.
        assertEquals(Long.valueOf(1), sale.getReceiptNumber());
        assertEquals(Long.valueOf(9960440300000001L), sale.getFiscalDriveNumber());

        // A return paid back in full, 120.00 in cash, with no card part.
        ClosedReceiptInfo refund = kkt.printReceipt(items(), EmulatorKktTest.receipt(ReceiptDtoType.SALE_RETURN, "120.00", "120.00", null), true);
        assertEquals(Long.valueOf(2), refund.getReceiptNumber());

        ClosedReceiptInfo correction = kkt.printCorrectionReceipt(new BigDecimal("15.00"), ReceiptDtoType.CORRECTION_SALE, CorrectionPaymentType.CASH,
                EnumVat.values()[0], CorrectionReason.values()[0], "1", System.currentTimeMillis(), "", TaxSystemCodeDto.COMMON, true);
        assertEquals(Long.valueOf(3), correction.getReceiptNumber());

        kkt.payOutCash("", "", new BigDecimal("50.00"));        // cash out
        kkt.openCashDrawer();                                      // X report

        KktInfo info = kkt.getKktInfo();
        assertEquals("0491000001", info.getFactoryNumber());
        assertEquals(9960440300000001L, kkt.getFnInfo().getFnNumber());

        kkt.openShift();                                           // the core's cycle close
        assertFalse(kkt.getShiftState().isOpen());
        assertTrue(core.printed.get(core.printed.size() - 1).startsWith("ОТЧЕТ О ЗАКРЫТИИ СМЕНЫ"));
        // 200 in, sale 100 cash less 30 change, return 120, correction 15, 50 out
        assertTrue(core.printed.get(core.printed.size() - 1).endsWith("НАЛИЧНЫЕ 115.00"));
    }

    @Test
    public void errorReplyOfTheCoreReachesTheCaller() {
        // Unlike the first test there is no connect() before this receipt, and the core refuses it
        // as a closed shift.
        try {
            kkt.printReceipt(items(), EmulatorKktTest.receipt(ReceiptDtoType.SALE, "120.00", "120.00", null), true);
            fail("a receipt went through on a closed shift");
        } catch (Exception e) {
            // The core's error code and its text arrive joined as '<code>: <text>' in the
            // exception message.
            assertEquals("3: Смена закрыта", e.getMessage());
        }
        try {
            kkt.connect();
            // Nothing was deposited on this new core, so even 10.00 exceeds the drawer.
            kkt.payOutCash("", "", new BigDecimal("10.00"));
            fail("cash was paid out of an empty drawer");
        } catch (Exception e) {
            assertEquals("6: Недостаточно наличных в кассе", e.getMessage());
        }
    }

    @Test
    public void textIsPrintedOutsideFiscalDocuments() {
        kkt.printLines(Arrays.asList("Заказ 12", "Стол 4"));
        // Equality with the whole log also shows that nothing else reached this core's printer
        // since setUp.
        assertEquals(Arrays.asList("Заказ 12", "Стол 4"), core.printed);
    }
}
