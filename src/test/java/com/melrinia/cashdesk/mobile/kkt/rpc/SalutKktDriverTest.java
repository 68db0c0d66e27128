/*
 * Drives a register whose driver speaks JSON-RPC to a SalutCore server started locally for each
 * test. Setup types the server's URL on the SALUT settings screen, waits for the register to be
 * stored, connects it with the default connect task and checks that a SalutKktDriver became the
 * app's device. The tests then run the app's shift and sale-receipt tasks. They check both what
 * the app gets back and what the core recorded in its documents and printed lines. Teardown stops
 * the core and clears the static EventBus and preference instances so the next test starts fresh.
 */
package com.melrinia.cashdesk.mobile.kkt.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.melrinia.cashdesk.client.bean.CalculationMethodDto;
import com.melrinia.cashdesk.client.bean.InvitationStatusDto;
import com.melrinia.cashdesk.client.bean.PaymentSubjectDto;
import com.melrinia.cashdesk.client.bean.PredefinedRole;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationMemberTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.EmulatorKktTest;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.melrinia.cashdesk.mobile.views.tasks.CheckShiftTask;
import com.melrinia.cashdesk.mobile.views.tasks.CloseShiftTask;
import com.melrinia.cashdesk.mobile.views.tasks.DefaultKkmConnectTask;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;
import com.melrinia.cashdesk.mobile.views.tasks.PrintSaleReceiptTask;
import com.melrinia.cashdesk.stub.device.SalutCore;

import android.os.Looper;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Collections;

/** A register's JSON-RPC service: added on its settings screen by its URL, connected by the app, the app's tasks against its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SalutKktDriverTest {

    private SalutCore core;

    @Before
    public void addAndConnect() throws Exception {
        // The started core is kept for three uses: its URL on the settings screen, the documents
        // and printed lines the tests read, and stopping it in tearDown.
        core = new SalutCore().start();
        App.getInstance().getMainDatabase();
        TradeObjectDto tradeObject = new TradeObjectDto();
        tradeObject.setId("to-1");
        tradeObject.setOrganizationId("org-1");
        tradeObject.setAddress("г. Москва, ул. Ленина, 1");
        App.getInstance().setCurrentTradeObject(tradeObject);
        UserInfoDto cashier = new UserInfoDto();
        cashier.setId(1L);
        App.getInstance().setCurrentUser(cashier);
        // The user with id 1 becomes a cashier-role member of org-1, the trade object's
        // organization, with that role's name and permissions.
        new OrganizationMemberTable().insertMember("1", "org-1", InvitationStatusDto.CREATED, PredefinedRole.CASHIER.getRoleName(),
                PredefinedRole.CASHIER.getPerms(), "Иван", "Петров", null, null);

        KktListActivity activity = Robolectric.buildActivity(KktListActivity.class).setup().get();
        // Choosing the type puts its settings fragment into frame_dialog. Idling the main looper
        // lets that transaction run before the view is looked up.
        activity.onKktTypeChosen(KktType.SALUT);
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getSupportFragmentManager().findFragmentById(R.id.frame_dialog).getView();
        ((TextInputLayout) screen.findViewById(R.id.text_input_kkm_server_ip)).getEditText().setText(core.getUrl());
        screen.findViewById(R.id.button_save).performClick();
        KkmInfoDao kkms = new KkmInfoDao();
        // Saving does not store the register at once, so this polls up to 500 times, 10 ms apart
        // (about 5 s), idling the looper each round. If the list is still empty afterwards, the
        // get(0) below throws.
        for (int i = 0; i < 500 && kkms.getAll().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the URL was typed on the screen, so this number reached the stored register from
        // the service the app read.
        assertEquals("0170000000001", kkms.getAll().get(0).getKkmNumber());
        assertTrue(new DefaultKkmConnectTask().connect().success);
        assertTrue(App.getKktDevice() instanceof SalutKktDriver);
    }

    @After
    public void tearDown() {
        core.stop();
        // These statics would otherwise carry the bus and preference state of this test into the
        // next one.
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.melrinia.cashdesk.mobile.preference.PreferenceStore.class, "prefs", null);
    }

    /**
     * Prints one sale receipt against 120.00 due with the given cash and card amounts; card may be
     * null. The receipt has a single line of 2 × 60.00 = 120.00 at VAT value 20, using the first
     * value of each of the calculation-method and payment-subject enums.
     */
    private static ClosedReceiptInfo print(String cash, String card) {
        ReceiptItemDto item = new ReceiptItemDto();
        item.setDescription("Кофе");
        item.setPrice(new BigDecimal("60.00"));
        item.setQuantity(new BigDecimal("2"));
        item.setVatValue(new BigDecimal("20"));
        item.setCalculationMethod(CalculationMethodDto.values()[0]);
        item.setPaymentSubject(PaymentSubjectDto.values()[0]);
        KkmTask<?> task = new PrintSaleReceiptTask(EmulatorKktTest.receipt(ReceiptDtoType.SALE, "120.00", cash, card),
                Collections.singletonList(item));
        // execute() yields a holder whose value is the task's TaskResult, and that result's value
        // is the closed receipt. A refusal by the service comes out as an exception, which the
        // last test relies on.
        return (ClosedReceiptInfo) ((KkmTask.TaskResult<?>) task.execute().getValue()).getValue();
    }

    @Test
    public void shiftAndSaleReceiptGoThroughTheService() throws Exception {
        new CloseShiftTask().execute();                     // the app's "open shift" task
        ShiftState shift = App.getKktDevice().getShiftState();
        assertTrue(shift.isOpen());
        assertEquals(Long.valueOf(1), shift.getShiftNumber());

        // 120 due, 100 cash and 50 card: the service is sent the cash due, the change stays with the app
        ClosedReceiptInfo sale = print("100.00", "50.00");
        // Numbers traced: change is 100 + 50 − 120 = 30.00. The service works in hundredths:
        // moneySum 7000 is the 70.00 cash due (120 − 50 paid by card), and cashlessSum 5000 is the
        // card's 50.00.
        assertEquals(Long.valueOf(1), sale.getDocNumber());
        assertEquals(0, new BigDecimal("30.00").compareTo(sale.getBack()));
        assertEquals(Long.valueOf(9999078900012345L), sale.getFiscalDriveNumber());
        assertEquals(7000, ((Number) core.documents.get(0).get("moneySum")).intValue());
        assertEquals(5000, ((Number) core.documents.get(0).get("cashlessSum")).intValue());
        // The address set on the trade object in setup is sent as the place of payment.
        assertEquals("г. Москва, ул. Ленина, 1", core.documents.get(0).get("mPlacePayment"));
    }

    @Test
    public void closingTheShiftClosesItOnTheService() throws Exception {
        new CloseShiftTask().execute();                     // the app's "open shift" task
        new CheckShiftTask().execute();                     // the app's "close shift" task
        assertFalse(App.getKktDevice().getShiftState().isOpen());
        // The last printed line names shift 1 together with the cashier name the app builds for
        // the logged-in user.
        assertEquals("ЗАКРЫТИЕ СМЕНЫ 1 КАССИР " + App.getInstance().getCashierName(), core.printed.get(core.printed.size() - 1));
    }

    @Test
    public void errorReplyOfTheServiceReachesTheCaller() {
        try {
            // No shift was opened here, so the service refuses. fail() throws an AssertionError,
            // which is an Error and not an Exception, so the catch below does not swallow it.
            print("120.00", null);
            fail("a receipt went through on a closed shift");
        } catch (Exception e) {
            // the JSON-RPC error's code (read as a number of the error map) and message
            assertTrue(e.getMessage(), e.getMessage().matches("-32002(\\.0)?: Смена закрыта"));
        }
    }
}
