/*
 * Each test plugs an ObnolorRegister in at a TCP address with its model and numbers, then walks
 * the app's screens under Robolectric. chooseType and save add the register through the KKT list's
 * dialogs. connect starts the register through KkmConnectionService. day runs the Reports,
 * cash-in, sale, cash-out and shift-closing screens, checking the register's cash, documents and
 * printed lines after each step. The helpers must run in that order: connect reads the register
 * that save stored, and day needs the connected driver. Teardown waits for the app's tasks before
 * unplugging the register and clearing the app's statics.
 */
package com.melrinia.cashdesk.mobile.kkt.srra;

import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitForSnackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.job_service.KkmConnectionService;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.CashActivity;
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.melrinia.cashdesk.mobile.views.ReceiptsActivity;
import com.melrinia.cashdesk.mobile.views.ReportsActivity;
import com.melrinia.cashdesk.mobile.views.tasks.Screens;
import com.melrinia.cashdesk.stub.device.ObnolorRegister;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The SRRA registers (OBNOLOR_M, RR_ELECTRO, RETAIL, AZUR_POS) through the vendor's classic driver
 * library: each added from the KKT list (its model chosen where the type has models), connected
 * from the connection notification, then a day on it: the shift opened from Reports with cash put
 * in, two goods sold for cash on the cash desk, the X report and the Z report. The register's
 * refusals reach the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SrraKktTest {

    private StandInAccount account;
    /**
     * Assigned by each test before any screen is touched; tearDown unplugs it.
     */
    private ObnolorRegister register;
    /**
     * Set by chooseType. dialog() and connect() read it, so both need chooseType to have run
     * first.
     */
    private KktListActivity list;

    @Before
    public void setUp() throws Exception {
        account = new StandInAccount();
        // The account's trade object is given SIMPLIFIED as its only tax system before it becomes
        // the app's current one.
        account.tradeObject.setTaxSystemList(Collections.singletonList(TaxSystemCodeDto.SIMPLIFIED));
        App.getInstance().setCurrentTradeObject(account.tradeObject);
        // Earlier snackbars are dropped so that waitForSnackbar sees only the ones this test
        // raises.
        Screens.dropSnackbars();
    }

    @After
    public void tearDown() throws Exception {
        // Pending tasks are awaited first, so none is still using the register when it is
        // unplugged.
        Screens.awaitTasks();
        register.unplug();
        StandInAccount.dropAppStatics();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper so pending fragment transactions run, then returns the view of
     * whatever fragment now sits in frame_dialog. If no fragment is there, the call throws.
     */
    private View dialog() {
        idle();
        return list.getSupportFragmentManager().findFragmentById(R.id.frame_dialog).getView();
    }

    private static TextInputLayout input(View screen, int id) {
        return screen.findViewById(id);
    }

    /** Picks an item of a popup selector by its label. */
    private static void choose(View screen, int id, String label) {
        // An ACTION_UP touch at 0,0, with down time and event time both now, makes the field open
        // the popup read on the next line.
        input(screen, id).getEditText().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Items are matched by exact title. The first match has its click listener called
        // directly, as a tap would. If no title matches, the test fails with the label in the
        // message.
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            if (label.equals(String.valueOf(item.getTitle()))) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
                return;
            }
        }
        throw new AssertionError(label + " is not offered");
    }

    /** The type chosen among those the add dialog offers, then the screens its type leads to, up to its settings. */
    private View chooseType(String type, String model) {
        // A fresh list activity on each call keeps list pointing at the screen these dialogs
        // belong to.
        list = Robolectric.buildActivity(KktListActivity.class).setup().get();
        list.findViewById(R.id.fab_add).performClick();
        View create = dialog();
        choose(create, R.id.text_input_vendor, type);
        create.findViewById(R.id.button_next).performClick();
        // A null model skips the models dialog and goes straight to the type's settings.
        if (model != null) {
            View models = dialog();
            choose(models, R.id.text_input_type, model);
            models.findViewById(R.id.button_next).performClick();
        }
        return dialog();
    }

    /** Settings saved with the admin password left empty (refused), then with it; the register is read and kept. */
    private void save(View settings, String port) throws Exception {
        // A null port leaves the connection fields as the screen filled them, which the Azur test
        // relies on for the device's own register.
        if (port != null) {
            choose(settings, R.id.text_input_connection_type, "TCP/IP");
            input(settings, R.id.text_input_host).getEditText().setText("127.0.0.1");
            input(settings, R.id.text_input_port).getEditText().setText(port);
        }
        input(settings, R.id.text_request_timeout).getEditText().setText("50000");
        input(settings, R.id.text_input_protocol_version).getEditText().setText("v1");
        settings.findViewById(R.id.button_save).performClick();
        idle();
        // The refusal is checked twice: the admin-password field shows the empty-field error, and
        // the DAO still holds no register.
        assertEquals(list.getString(R.string.field_empty_error), String.valueOf(input(settings, R.id.text_input_admin_password).getError()));
        assertTrue(new KkmInfoDao().getAll().isEmpty());

        input(settings, R.id.text_input_admin_password).getEditText().setText("30");
        Thread.sleep(450);   // the button takes one click in 400 ms
        settings.findViewById(R.id.button_save).performClick();
        // The register is read and stored asynchronously, so waitFor polls until the DAO has a
        // cached register.
        waitFor(() -> new KkmInfoDao().loadCache() != null);
    }

    /** Connected from the connection notification's "connect". */
    private void connect() throws Exception {
        KkmInfoDto added = new KkmInfoDao().loadCache();
        // The service is built by Robolectric and its onHandleIntent is called directly with the
        // CONNECT action, so the connection work runs from this test.
        Intent connect = new Intent(RuntimeEnvironment.getApplication(), KkmConnectionService.class).setAction("CONNECT");
        Robolectric.buildIntentService(KkmConnectionService.class, connect).create().get().onHandleIntent(connect);
        waitFor(() -> App.getCurrentKkt() != null);
        // Matching ids show that the app connected to the very register save stored.
        assertEquals(added.getId(), App.getKkmInfo().getId());
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        String connected = list.getString(R.string.notification_connection_active);
        // Only the first notification is read, and its text must become the connection-active
        // string.
        waitFor(() -> connected.equals(String.valueOf(shadowOf(notifications).getAllNotifications().get(0)
                .extras.getCharSequence(Notification.EXTRA_TEXT))));
        assertTrue(App.getKktDevice() instanceof ObnolorKktDriver);
    }

    /** The dialog of this text that came up, found among those shown (a task's progress is a dialog of its own). */

    /** Two goods sold on the cash desk, paid in cash. */
    private void sell() throws Exception {
        ReceiptsActivity sale = Robolectric.buildActivity(ReceiptsActivity.class).setup().get();
        // The goods made by StandInAccount.good, ids 7 and 8 at 120.00 and 80.00, are loaded by id
        // and selected one after the other.
        sale.onNomenclatureSelected((NomenclatureDto) new NomenclatureDao().findById(String.valueOf(StandInAccount.good(7L, "Кофе", "120.00").getId())));
        sale.onNomenclatureSelected((NomenclatureDto) new NomenclatureDao().findById(String.valueOf(StandInAccount.good(8L, "Булочка", "80.00").getId())));
        String receiptId = Screens.payInCash(sale, "500");
        // Traced: 120.00 + 80.00 = 200.00 is due and 500 is paid in cash, so the stored receipt's
        // change is 500 − 200 = 300.00.
        assertEquals(0, new BigDecimal("300.00").compareTo(new ReceiptTable().findById(receiptId).getChange()));
    }

    /** The day on the register connected, each step seen in the register. */
    private void day() throws Exception {
        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        // the X report on a closed shift: the register refuses it
        Screens.runConfirmed(reports, R.id.linear_x_report, R.string.x_dialog);
        waitForSnackbar(reports, "Ошибка 115: Команда не поддерживается в данном режиме");

        Screens.runConfirmed(reports, R.id.linear_open_shift, R.string.open_shift_dialog);
        // The entry-cash question is picked out among the dialogs shown. By then the register
        // already has shift 1 open.
        AlertDialog askEntryCash = Screens.shown(reports.getString(R.string.ask_entry_cash));
        assertTrue(register.shiftOpen);
        assertEquals(1, register.session);
        askEntryCash.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the question starts CashActivity. Its intent is taken from the activities the
        // reports screen started, and the activity is built from it.
        CashActivity cash = Robolectric.buildActivity(CashActivity.class, shadowOf(reports).getNextStartedActivity()).setup().get();
        ((TextInputLayout) cash.findViewById(R.id.text_input_amount)).getEditText().setText("200");
        cash.findViewById(R.id.action_button).performClick();
        waitFor(cash::isFinishing);
        // The register keeps money in hundredths, so the 200 entered is held as 20000.
        assertEquals(20000, register.cash);
        assertTrue(register.printed.contains("ВНЕСЕНИЕ 200.00"));

        sell();
        // The sale is the register's latest document: total 20000 for 200.00, and cash becomes
        // 20000 + 20000 = 40000.
        ObnolorRegister.Document receipt = register.documents.get(register.documents.size() - 1);
        assertEquals("ПРИХОД", receipt.title);
        assertEquals(20000, receipt.total);
        assertEquals(40000, register.cash);
        assertTrue(register.printed.contains("Булочка 1.0 x 80.00 = 80.00"));
        assertTrue(register.printed.contains("СДАЧА 300.00"));

        Screens.runConfirmed(reports, R.id.linear_x_report, R.string.x_dialog);
        waitFor(() -> register.printed.contains("X-ОТЧЕТ СМЕНА 1"));
        // The X report shows the 400.00 held: 200.00 put in plus 200.00 sold.
        assertTrue(register.printed.contains("НАЛИЧНОСТЬ В КАССЕ 400.00"));

        // more cash paid out than the register holds: refused
        CashActivity payOut = Robolectric.buildActivity(CashActivity.class, new Intent(reports, CashActivity.class)
                .putExtra(CashActivity.EXTRA_RECEIPT_TYPE, ReceiptDtoType.PAY_CASH)).setup().get();
        ((TextInputLayout) payOut.findViewById(R.id.text_input_amount)).getEditText().setText("1000");
        // 1000 is asked against 400.00 held. The snackbar carries the register's own error text,
        // and cash stays at 40000.
        payOut.findViewById(R.id.action_button).performClick();
        waitForSnackbar(payOut, "Ошибка 70: Не хватает наличности в кассе");
        assertEquals(40000, register.cash);

        Screens.runConfirmed(reports, R.id.linear_close_shift, R.string.close_shift_dialog);
        waitFor(() -> !register.shiftOpen);
        // Closing makes the shift-closing document the latest one and prints sales of 200.00, the
        // one receipt of the day.
        assertEquals("ЗАКРЫТИЕ СМЕНЫ 1", register.documents.get(register.documents.size() - 1).title);
        assertTrue(register.printed.contains("ПРОДАЖИ 200.00"));
    }

    @Test
    public void azurPosOfferedOnAKs8223WithItsRegisterAtTheLocalAddress() throws Exception {
        // With the device model reported as KS8223, the Azur type needs no model step and no port
        // entry.
        ShadowBuild.setModel("KS8223");
        register = new ObnolorRegister("tcp://127.0.0.1:12345", "АЗУР-01Ф", "0099000000000001", "0000000001014141", "7700000000", "9999078900011111").plugIn();
        // the device's own register: the settings come filled with its address
        save(chooseType("Азур", null), null);
        assertEquals("АЗУР-01Ф", new KkmInfoDao().loadCache().getModel());
        assertEquals("0099000000000001", new KkmInfoDao().loadCache().getKkmNumber());
        connect();
        day();
    }

    @Test
    public void obnolorMChosenByItsModel() throws Exception {
        register = new ObnolorRegister("tcp://127.0.0.1:7778", "ОБНОЛОР-М-01Ф", "0099000000000002", "0000000001014142", "7700000000", "9999078900011112").plugIn();
        // The type's models dialog is passed with 01Ф, and the port typed matches the address the
        // register was plugged in at.
        save(chooseType("Обнолор-М", "01Ф"), "7778");
        assertEquals("0000000001014142", new KkmInfoDao().loadCache().getRegNumber());
        connect();
        day();
    }

    @Test
    public void rrElectroChosenByItsModel() throws Exception {
        register = new ObnolorRegister("tcp://127.0.0.1:7779", "РР-01Ф", "0099000000000003", "0000000001014143", "7700000000", "9999078900011113").plugIn();
        save(chooseType("РР-Электро", "01Ф"), "7779");
        connect();
        day();
    }

    @Test
    public void retail() throws Exception {
        register = new ObnolorRegister("tcp://127.0.0.1:7780", "РИТЕЙЛ-01Ф", "0099000000000004", "0000000001014144", "7700000000", "9999078900011114").plugIn();
        save(chooseType("Ритейл", null), "7780");
        connect();
        day();
    }
}
