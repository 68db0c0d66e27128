/*
 * Exercises the StarRysKkt driver against a StarrysCore device started locally with four numbers.
 * Setup adds the register on the STAR_RYS settings screen with the first connection type offered
 * and the local IP, waits for it to be stored, and connects it with the default connect task. The
 * tests then cover four things: a sale opening the shift and numbering documents, the app's
 * open-shift and close-shift tasks, a device error reaching the caller, and the register's menu
 * opening from the KKT list. Teardown stops the core and clears the EventBus and preference
 * statics.
 */
package com.melrinia.cashdesk.mobile.kkt.starrys;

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
import com.melrinia.cashdesk.mobile.views.DrawerNavigationTest;
import com.melrinia.cashdesk.mobile.views.KkmSettingsActivity;
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.melrinia.cashdesk.mobile.views.kkt_menu.starrys.StarRysKktMenuActivity;
import com.melrinia.cashdesk.mobile.views.tasks.CheckShiftTask;
import com.melrinia.cashdesk.mobile.views.tasks.CloseShiftTask;
import com.melrinia.cashdesk.mobile.views.tasks.DefaultKkmConnectTask;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;
import com.melrinia.cashdesk.mobile.views.tasks.PrintSaleReceiptTask;
import com.melrinia.cashdesk.stub.device.StarrysCore;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

/** A StarRys register reached over HTTP: added on its settings screen, connected by the app, and its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StarRysKktTest {

    private StarrysCore core;

    @Before
    public void addAndConnect() throws Exception {
        // The first two values come back as the stored register's kkm and registration numbers,
        // and the last as the drive number getFnInfo reports.
        core = new StarrysCore("0012345678", "0000000001012345", "7700000000", "9960440300012345").start();
        App.getInstance().getMainDatabase();
        TradeObjectDto tradeObject = new TradeObjectDto();
        tradeObject.setId("to-1");
        tradeObject.setOrganizationId("org-1");
        App.getInstance().setCurrentTradeObject(tradeObject);
        // the cashier logged in: the driver finds or enters the cashier in the device's table
        UserInfoDto cashier = new UserInfoDto();
        cashier.setId(1L);
        App.getInstance().setCurrentUser(cashier);
        new OrganizationMemberTable().insertMember("1", "org-1", InvitationStatusDto.CREATED, PredefinedRole.CASHIER.getRoleName(),
                PredefinedRole.CASHIER.getPerms(), "Иван", "Петров", null, null);

        // the register is added on its settings screen (TCP/IP, the device's address) and read by the app
        KktListActivity activity = Robolectric.buildActivity(KktListActivity.class).setup().get();
        activity.onKktTypeChosen(KktType.STAR_RYS);
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getSupportFragmentManager().findFragmentById(R.id.frame_dialog).getView();
        TextInputLayout connectionType = screen.findViewById(R.id.text_input_connection_type);
        // An ACTION_UP touch opens the connection-type popup. Its first item is clicked through
        // the shadow's listener without checking the item's title.
        connectionType.getEditText().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(0));
        ((TextInputLayout) screen.findViewById(R.id.text_input_ip)).getEditText().setText("127.0.0.1");
        screen.findViewById(R.id.button_save).performClick();
        KkmInfoDao kkms = new KkmInfoDao();
        // Polls up to 500 × 10 ms, idling the main looper each round, until the save has stored
        // the register. Only then are the numbers read from the first entry.
        for (int i = 0; i < 500 && kkms.getAll().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("0012345678", kkms.getAll().get(0).getKkmNumber());
        assertEquals("0000000001012345", kkms.getAll().get(0).getRegNumber());
        assertTrue(new DefaultKkmConnectTask().connect().success);
        assertTrue(App.getKktDevice() instanceof StarRysKkt);
    }

    @After
    public void tearDown() {
        core.stop();
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.melrinia.cashdesk.mobile.preference.PreferenceStore.class, "prefs", null);
    }

    /**
     * A single line of 2 × 60.00 = 120.00 at VAT value 20, using the first value of each enum.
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

    /**
     * Prints against 120.00 due with the given cash and card amounts (card may be null), and
     * unwraps the task result twice to reach the closed receipt.
     */
    private static ClosedReceiptInfo print(String cash, String card) {
        KkmTask<?> task = new PrintSaleReceiptTask(EmulatorKktTest.receipt(ReceiptDtoType.SALE, "120.00", cash, card), items());
        return (ClosedReceiptInfo) ((KkmTask.TaskResult<?>) task.execute().getValue()).getValue();
    }

    @Test
    public void saleReceiptOpensTheShiftAndIsNumbered() throws Exception {
        assertFalse(App.getKktDevice().getShiftState().isOpen());
        // the logged-in cashier took the first free place in the device's cashier table
        assertEquals(App.getInstance().getCashierName(), core.tableValue(2, 1, 2));

        ClosedReceiptInfo sale = print("100.00", "50.00");
        assertEquals(Long.valueOf(1), sale.getDocNumber());
        assertEquals(Long.valueOf(2), sale.getFiscalDocumentNumber());   // after the shift's opening
        assertTrue(App.getKktDevice().getShiftState().isOpen());
        // The printed lines are the item with its 120.00 total, then the total with the change of
        // 100 + 50 − 120 = 30.00.
        assertEquals("Кофе 120.00", core.printed.get(0));
        assertEquals("ИТОГ 120.00 СДАЧА 30.00", core.printed.get(1));

        // A second receipt in the same shift is numbered 2. The drive number is the last value the
        // core was created with.
        assertEquals(Long.valueOf(2), print("120.00", null).getDocNumber());
        assertEquals(9960440300012345L, App.getKktDevice().getFnInfo().getFnNumber());
    }

    @Test
    public void openingTheShiftOpensTheTurn() throws Exception {
        new CloseShiftTask().execute();                     // the app's "open shift" task
        assertTrue(App.getKktDevice().getShiftState().isOpen());
    }

    @Test
    public void closingTheShiftClosesTheTurn() throws Exception {
        print("120.00", null);                              // the sale opens the shift
        new CheckShiftTask().execute();                     // the app's "close shift" task
        assertFalse(App.getKktDevice().getShiftState().isOpen());
        // The closing report names shift 1, the shift the sale opened, and is the last line
        // printed.
        assertEquals("ОТЧЕТ О ЗАКРЫТИИ СМЕНЫ 1", core.printed.get(core.printed.size() - 1));
    }

    @Test
    public void errorReplyOfTheDeviceReachesTheCaller() {
        // paperOut makes the core refuse, and its message reaches the caller unchanged. fail()'s
        // AssertionError is not caught by the catch of Exception.
        core.paperOut = true;
        try {
            print("120.00", null);
            fail("a receipt went through with no paper");
        } catch (Exception e) {
            assertEquals("Нет чековой ленты", e.getMessage());
        }
        // With paper back, the next receipt is still number 1, so the refused receipt took no
        // number.
        core.paperOut = false;
        assertEquals(Long.valueOf(1), print("120.00", null).getDocNumber());
    }

    @Test
    public void itsMenuOpensFromTheKktList() throws Exception {
        KktListActivity list = Robolectric.buildActivity(KktListActivity.class).setup().get();
        String id = new KkmInfoDao().getAll().get(0).getId();
        // The menu is opened for the stored register. follow builds the activity that was started,
        // which must carry the register's id as EXTRA_KKM_ID. The connection-settings entry then
        // passes the same id on as "id".
        list.openKktMenu(new KkmInfoDao().getAll().get(0));
        StarRysKktMenuActivity menu = DrawerNavigationTest.follow(list, StarRysKktMenuActivity.class).get();
        assertEquals(id, menu.getIntent().getStringExtra("EXTRA_KKM_ID"));
        menu.findViewById(R.id.relative_connection_settings).performClick();
        assertEquals(id, DrawerNavigationTest.follow(menu, KkmSettingsActivity.class).get().getIntent().getStringExtra("id"));
    }
}
