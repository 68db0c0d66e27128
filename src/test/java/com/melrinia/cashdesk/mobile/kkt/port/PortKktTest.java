/*
 * Runs one PortKktDriver over two transports. portRegisterOnTcp has the PortCore object listen on
 * a local port, while arsRegisterOnBluetooth has pair serve it through Robolectric's shadow
 * Bluetooth sockets on a background thread. Each test picks the connection type on the settings
 * fragment and checks that a first save stops on a field error. It then calls saveAndConnect to
 * store and connect the register, and workTheDay to run the shift against the core. tearDown stops
 * whichever transport its test started.
 */
package com.melrinia.cashdesk.mobile.kkt.port;

import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitForSnackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.job_service.KkmConnectionService;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.CashActivity;
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.melrinia.cashdesk.mobile.views.ReceiptsActivity;
import com.melrinia.cashdesk.mobile.views.ReportsActivity;
import com.melrinia.cashdesk.mobile.views.tasks.Screens;
import com.melrinia.cashdesk.stub.device.PortCore;

import java.io.PipedInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

/**
 * A PORT register on TCP and an ARS register on Bluetooth (one driver, PortKktDriver): added on
 * their shared settings screen (which saves a new one as PORT), connected from the notification,
 * then a day on the register: the shift opened from the reports with cash put in, two goods sold
 * on the cash desk for cash, X and Z, and the register's refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class PortKktTest {

    private StandInAccount account;
    /**
     * One core serves either test; its first string comes back as the stored KKT number in
     * saveAndConnect.
     */
    private final PortCore core = new PortCore("0001234567", "9999078900011111", "7700000001");
    private KktListActivity list;
    private View settings;
    /**
     * Set only by the TCP test; tearDown uses it to either stop the core's listener or interrupt
     * the Bluetooth serving thread.
     */
    private boolean onTcp;
    private Thread register;
    /**
     * Filled by open so leaveScreens can take each screen down; reports is built directly and so
     * survives every leaveScreens.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        account = new StandInAccount();
        Screens.dropSnackbars();
    }

    @After
    public void tearDown() throws Exception {
        Screens.awaitTasks();
        if (onTcp) core.stop();
        else if (register != null) register.interrupt();
        StandInAccount.dropAppStatics();
    }

    private <A extends Activity> A open(Class<A> screen, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Back to the reports: the screens opened meanwhile go, with the bars they show. */
    private void leaveScreens() throws Exception {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        screens.clear();
        Screens.dropSnackbars();
    }

    private void addRegister(KktType type, int connectionType) {
        list = open(KktListActivity.class, null);
        // Choosing the type directly skips the vendor popup; idling then commits the settings
        // fragment before its view is read.
        list.onKktTypeChosen(type);
        shadowOf(Looper.getMainLooper()).idle();
        settings = list.getSupportFragmentManager().findFragmentById(R.id.frame_dialog).getView();
        // connectionType is a menu position, not an id: the TCP test passes 1, the Bluetooth test
        // 0.
        choose(R.id.text_input_connection_type, connectionType);
    }

    private void choose(int input, int item) {
        ((TextInputLayout) settings.findViewById(input)).getEditText().dispatchTouchEvent(MotionEvent.obtain(
                SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(item));
    }

    private String error(int input) {
        // String.valueOf turns an unset error into the text null, so comparing it with a message
        // fails instead of throwing.
        return String.valueOf(((TextInputLayout) settings.findViewById(input)).getError());
    }

    private void saveAndConnect() throws Exception {
        Thread.sleep(500);                                  // a second tap on "save" counts after 400 ms
        settings.findViewById(R.id.button_save).performClick();
        // Saving runs in the background, so the cache is polled until a record exists.
        waitFor(() -> new KkmInfoDao().loadCache() != null);
        assertEquals("0001234567", new KkmInfoDao().loadCache().getKkmNumber());
        assertEquals("ПОРТ-Ф", new KkmInfoDao().loadCache().getModel());

        // the connection notification's "connect"
        Intent connect = new Intent(RuntimeEnvironment.getApplication(), KkmConnectionService.class).setAction("CONNECT");
        Robolectric.buildIntentService(KkmConnectionService.class, connect).create().get().onHandleIntent(connect);
        // Waiting on the driver's type proves PortKktDriver, not another driver, was made current.
        waitFor(() -> App.getKktDevice() instanceof PortKktDriver);
        // Connecting must have written the app's cashier name into the core setting read here.
        assertEquals(App.getInstance().getCashierName(), core.setting("OperName", 29));
    }

    private void workTheDay() throws Exception {
        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        Screens.runConfirmed(reports, R.id.linear_open_shift, R.string.open_shift_dialog);
        // the cash question (a progress dialog may come up after it)
        AlertDialog asked = Screens.shown(reports.getString(R.string.ask_entry_cash));
        assertTrue(core.shiftOpen);
        // Shift state is read straight from the core: open, and numbered 1 as the first shift.
        assertEquals(1, core.shiftNumber);
        // cash put in on the cash screen
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CashActivity cash = open(CashActivity.class, shadowOf(reports).getNextStartedActivity());
        ((TextInputLayout) cash.findViewById(R.id.text_input_amount)).getEditText().setText("200");
        cash.findViewById(R.id.action_button).performClick();
        waitFor(cash::isFinishing);
        // BigDecimal equals compares scale too, so the core must hold 200.00, not 200.
        assertEquals(new BigDecimal("200.00"), core.cash);
        // more cash taken out than there is: the register refuses
        CashActivity cashOut = open(CashActivity.class, new Intent(reports, CashActivity.class)
                .putExtra(CashActivity.EXTRA_RECEIPT_TYPE, ReceiptDtoType.PAY_CASH));
        ((TextInputLayout) cashOut.findViewById(R.id.text_input_amount)).getEditText().setText("250");
        cashOut.findViewById(R.id.action_button).performClick();
        // The register's refusal reaches the snackbar as is, code prefix included, and the core's
        // cash is left unchanged.
        waitForSnackbar(cashOut, "8:Недостаточно наличных в кассе");
        assertEquals(new BigDecimal("200.00"), core.cash);
        leaveScreens();

        // two goods sold on the cash desk, paid in cash
        account.tradeObject.setTaxSystemList(Collections.singletonList(TaxSystemCodeDto.SIMPLIFIED));
        App.getInstance().setCurrentTradeObject(account.tradeObject);
        ReceiptsActivity sale = open(ReceiptsActivity.class, null);
        sale.onNomenclatureSelected(StandInAccount.good(7L, "Coffee", "120.00"));
        sale.onNomenclatureSelected(StandInAccount.good(8L, "Cake", "95.50"));
        String receiptId = Screens.payInCash(sale, "300");
        // The sale is the first entry in receipts, so the cash operations before it are not
        // recorded there.
        PortCore.Receipt receipt = core.receipts.get(0);
        assertEquals(Arrays.asList("Coffee 1 x 120.00 = 120.00", "Cake 1 x 95.50 = 95.50"), receipt.lines);
        assertEquals(new BigDecimal("215.50"), receipt.total);
        // Worked through: 120.00 + 95.50 = 215.50, 300 paid gives 84.50 change, and cash grows
        // from 200.00 to 415.50.
        assertEquals(new BigDecimal("84.50"), receipt.change);
        assertEquals(0, new BigDecimal("84.50").compareTo(new ReceiptTable().findById(receiptId).getChange()));
        assertEquals(new BigDecimal("415.50"), core.cash);
        leaveScreens();

        Screens.runConfirmed(reports, R.id.linear_x_report, R.string.x_dialog);
        waitFor(() -> core.printed.get(core.printed.size() - 1).startsWith("X-ОТЧЕТ"));
        // Shift 1, one receipt counted and the drawer total of 415.50, the refused cash-out having
        // taken nothing.
        assertEquals("X-ОТЧЕТ СМЕНА 1 ЧЕКОВ 1 НАЛИЧНЫЕ 415.50", core.printed.get(core.printed.size() - 1));
        waitForSnackbar(reports, reports.getString(R.string.operation_successful));

        Screens.runConfirmed(reports, R.id.linear_close_shift, R.string.close_shift_dialog);
        waitFor(() -> !core.shiftOpen);
        assertEquals("Z-ОТЧЕТ СМЕНА 1 ЧЕКОВ 1 НАЛИЧНЫЕ 415.50", core.printed.get(core.printed.size() - 1));
        // no X report on a closed shift
        Screens.dropSnackbars();
        Thread.sleep(400);                                  // a second tap on the row counts after 400 ms
        Screens.runConfirmed(reports, R.id.linear_x_report, R.string.x_dialog);
        // The core refuses X on a closed shift, and its message reaches the reports screen with
        // its code prefix, as with the cash-out.
        waitForSnackbar(reports, "4:Смена не открыта");
    }

    @Test
    public void portRegisterOnTcp() throws Exception {
        onTcp = true;
        // The core must be listening before the driver connects; getPort supplies the port it
        // took.
        core.start();
        addRegister(KktType.PORT, 1);
        ((TextInputLayout) settings.findViewById(R.id.text_input_host)).getEditText().setText("127.0.0.1");
        settings.findViewById(R.id.button_save).performClick();
        assertEquals(list.getString(R.string.field_empty_error), error(R.id.text_input_port));
        ((TextInputLayout) settings.findViewById(R.id.text_input_port)).getEditText().setText(String.valueOf(core.getPort()));
        // The 500 ms sleep in saveAndConnect keeps this second save from counting as a double tap
        // of the first.
        saveAndConnect();
        workTheDay();
    }

    /** The paired register: each connection the driver opens is a new socket, served until the driver closes it. */
    private void pair(BluetoothDevice device) {
        // The loop has no exit of its own; an interrupt from tearDown surfaces as an exception at
        // Thread.sleep, and that or any failing call ends it through the catch.
        register = new Thread(() -> {
            try {
                while (true) {
                    // The shadow device keeps one socket; taking it here lets the core attach to
                    // the streams the driver will use.
                    ShadowBluetoothSocket line = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID()));
                    PipedInputStream fromDriver = line.getOutputStreamSink();
                    // serve returns the thread answering the driver's frames through the feeder;
                    // it is watched until it ends.
                    Thread served = core.serve(fromDriver, line.getInputStreamFeeder());
                    // the driver does not flush: a pipe's reader would wait up to a second for each frame
                    while (served.isAlive()) {
                        synchronized (fromDriver) {
                            // notifyAll wakes a reader parked in the pipe's wait, so bytes already
                            // written are read now.
                            fromDriver.notifyAll();
                        }
                        Thread.sleep(5);
                    }
                    // Clearing the shadow's static socket makes the next create call build a new
                    // one, so a reconnect gets fresh streams.
                    ReflectionHelpers.setStaticField(ShadowBluetoothDevice.class, "bluetoothSocket", null);
                }
            } catch (Exception stopped) {
                // the test is over
            }
        });
        register.setDaemon(true);
        register.start();
    }

    @Test
    public void arsRegisterOnBluetooth() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(device).setName("ARS-01F");
        // The bonded set holds only this device, which is why position 0 is chosen in the device
        // list.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));

        addRegister(KktType.ARS, 0);
        settings.findViewById(R.id.button_save).performClick();
        assertEquals(list.getString(R.string.field_not_selected_error), error(R.id.text_input_device));
        choose(R.id.text_input_device, 0);
        // pair runs before saveAndConnect so a socket is being served when the driver connects.
        pair(device);
        saveAndConnect();
        workTheDay();
    }
}
