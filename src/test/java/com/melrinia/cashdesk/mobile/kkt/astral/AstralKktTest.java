package com.melrinia.cashdesk.mobile.kkt.astral;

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
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.melrinia.cashdesk.mobile.views.tasks.CheckShiftTask;
import com.melrinia.cashdesk.mobile.views.tasks.CloseShiftTask;
import com.melrinia.cashdesk.mobile.views.tasks.DefaultKkmConnectTask;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;
import com.melrinia.cashdesk.mobile.views.tasks.PrintSaleReceiptTask;
import com.melrinia.cashdesk.stub.device.AstralCore;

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

/** An Astral register on the network: added on its settings screen, connected by the app, the app's tasks against its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AstralKktTest {

    /**
     * A new core is started before each test and stopped after it.
     */
    private AstralCore core;

    private static void type(View screen, int inputId, String text) {
        ((TextInputLayout) screen.findViewById(inputId)).getEditText().setText(text);
    }

    @Before
    public void addAndConnect() throws Exception {
        // These credentials have to match the values typed into the settings screen below, or the
        // connection fails.
        core = new AstralCore("admin", "1234", "0000").start();
        App.getInstance().getMainDatabase();
        TradeObjectDto tradeObject = new TradeObjectDto();
        tradeObject.setId("to-1");
        tradeObject.setOrganizationId("org-1");
        App.getInstance().setCurrentTradeObject(tradeObject);
        // The user's id 1 and the member row's "1" in org-1 with the cashier role describe the
        // same cashier within the trade object's organization.
        UserInfoDto cashier = new UserInfoDto();
        cashier.setId(1L);
        App.getInstance().setCurrentUser(cashier);
        new OrganizationMemberTable().insertMember("1", "org-1", InvitationStatusDto.CREATED, PredefinedRole.CASHIER.getRoleName(),
                PredefinedRole.CASHIER.getPerms(), "Иван", "Петров", null, null);

        KktListActivity activity = Robolectric.buildActivity(KktListActivity.class).setup().get();
        activity.onKktTypeChosen(KktType.ASTRAL);
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getSupportFragmentManager().findFragmentById(R.id.frame_dialog).getView();
        type(screen, R.id.text_input_host, "127.0.0.1");
        type(screen, R.id.text_input_port, String.valueOf(core.getPort()));
        type(screen, R.id.text_input_login, "admin");
        type(screen, R.id.text_input_password, "1234");
        type(screen, R.id.text_input_connection_password, "0000");
        screen.findViewById(R.id.button_save).performClick();
        KkmInfoDao kkms = new KkmInfoDao();
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each time so
        // work the save posted can run.
        for (int i = 0; i < 500 && kkms.getAll().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("0000000000001234", kkms.getAll().get(0).getKkmNumber());
        // connect() runs on the test thread, so App's device is set by the time it returns.
        assertTrue(new DefaultKkmConnectTask().connect().success);
        assertTrue(App.getKktDevice() instanceof AstralKkt);
    }

    @After
    public void tearDown() throws Exception {
        core.stop();
        // Clears the same statics as the connection factory test, for the same reason.
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.melrinia.cashdesk.mobile.preference.PreferenceStore.class, "prefs", null);
    }

    /**
     * Prints one item of 60.00 × 2 = 120.00 as a SALE receipt with the given cash and card
     * amounts. The task's value is unwrapped twice: first the TaskResult, then its
     * ClosedReceiptInfo.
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
        return (ClosedReceiptInfo) ((KkmTask.TaskResult<?>) task.execute().getValue()).getValue();
    }

    @Test
    public void shiftAndSaleReceiptGoThroughTheRegister() throws Exception {
        new CloseShiftTask().execute();                     // the app's "open shift" task
        assertTrue(App.getKktDevice().getShiftState().isOpen());

        // 100.00 in cash plus 50.00 by card makes 150.00 against 120.00, so 30.00 is given back.
        ClosedReceiptInfo sale = print("100.00", "50.00");
        assertEquals(Long.valueOf(1), sale.getDocNumber());
        assertEquals(0, new BigDecimal("30.00").compareTo(sale.getBack()));
        assertEquals(Long.valueOf(2), sale.getFiscalDocumentNumber());
        assertEquals(Long.valueOf(9999078900054321L), sale.getFiscalDriveNumber());
        assertEquals("ИТОГ 120.00 СДАЧА 30.00", core.printed.get(core.printed.size() - 1));

        new CheckShiftTask().execute();                     // Z report: closes the shift
        assertFalse(App.getKktDevice().getShiftState().isOpen());
        assertTrue(core.printed.get(core.printed.size() - 1).startsWith("ЗАКРЫТИЕ СМЕНЫ 1"));
    }

    @Test
    public void errorReplyOfTheRegisterReachesTheCaller() throws Exception {
        try {
            print("120.00", null);
            fail("a receipt went through on a closed shift");
        } catch (Exception e) {
            // The register's error text reaches the caller unchanged as the exception message.
            assertEquals("Смена закрыта", e.getMessage());
        }
        new CloseShiftTask().execute();
        // The refused receipt used no number, so the first receipt after the shift opens is still
        // number 1.
        assertEquals(Long.valueOf(1), print("120.00", null).getDocNumber());
    }
}
