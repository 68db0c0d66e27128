/*
 * Runs Incotex registers through the app's screens on two simulated lines. SerialLine shadows
 * every USB connection and PairedDevice every Bluetooth device, and each hands its line to a
 * static register callback that a test sets before anything connects. The helpers follow the app's
 * flow: addAndConnect fills the settings form and connects from the connection service,
 * openShiftAndPutCashIn goes from the reports to the cash screen, and sellTwoGoods pays a sale on
 * the receipts screen. The reports controller is shared between them, paused while another screen
 * is in front and resumed after. The register's shift, cash, receipts and printed lines are
 * asserted after each step.
 */
package com.melrinia.cashdesk.mobile.kkt.incotex;

import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitForSnackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.job_service.KkmConnectionService;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.UsbRegisters;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.incotex.IncotexConnectionSettings;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.CashActivity;
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.melrinia.cashdesk.mobile.views.ReceiptsActivity;
import com.melrinia.cashdesk.mobile.views.ReportsActivity;
import com.melrinia.cashdesk.mobile.views.tasks.CheckShiftTask;
import com.melrinia.cashdesk.mobile.views.tasks.DefaultKkmConnectTask;
import com.melrinia.cashdesk.mobile.views.tasks.Screens;
import com.melrinia.cashdesk.stub.device.IncotexRegister;
import com.melrinia.cashdesk.stub.device.MercuriusRegister;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

/**
 * Incotex registers on a USB line, as the app runs them: added in the KKT list on their settings
 * screen, connected from the connection notification, the shift opened from the reports, cash put
 * in, two goods sold for cash on the cash desk, the X report and the Z report; the 119F also on a
 * Bluetooth line, kept by the trade object.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {IncotexKktTest.SerialLine.class, IncotexKktTest.PairedDevice.class})
public class IncotexKktTest {

    // A new account per test from setUp; sellTwoGoods takes its trade object for the sale.
    private StandInAccount account;
    // Built once and reused by the helpers. It is null until a test or openShiftAndPutCashIn
    // creates it.
    private ActivityController<ReportsActivity> reports;

    /** The register's end of a USB serial line: what the host writes it reads, what it writes the host reads. */
    @Implements(UsbDeviceConnection.class)
    public static class SerialLine extends ShadowUsbDeviceConnection {
        /** The register plugged in: it serves each line the host opens. */
        static volatile BiConsumer<InputStream, OutputStream> register;
        /**
         * Bytes the host has sent that the register has not read yet; the -1 queued on release
         * marks the end.
         */
        private final BlockingQueue<Integer> toRegister = new LinkedBlockingQueue<>();

        @Implementation
        protected boolean claimInterface(UsbInterface intf, boolean force) {
            // If Robolectric refuses the claim, no register is attached to this line.
            if (!super.claimInterface(intf, force)) return false;
            register.accept(new InputStream() {
                @Override
                public int read() throws IOException {
                    try {
                        // Blocks until the host sends a byte, and the -1 put in on release makes
                        // read() return end of stream.
                        return toRegister.take();
                    } catch (InterruptedException e) {
                        // An interrupted wait becomes an IOException, the only checked exception
                        // read() may throw.
                        throw new IOException(e);
                    }
                }
            }, new OutputStream() {
                @Override
                public void write(int b) throws IOException {
                    // Single bytes go through the array write, so every write is flushed the same
                    // way.
                    write(new byte[]{(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    try {
                        // copyOfRange passes exactly len bytes starting at off, not the whole
                        // buffer.
                        writeIncomingData(Arrays.copyOfRange(b, off, off + len));
                    } catch (IllegalStateException closed) {
                        // An IllegalStateException from writing reaches the register as an
                        // IOException.
                        throw new IOException(closed);
                    }
                    // the host's read waits for a flush (or a second) before it sees the bytes
                    Object reading = ReflectionHelpers.getField(SerialLine.this, "dataListener");
                    UsbRequest request = ReflectionHelpers.callInstanceMethod(reading, "getUsbRequest");
                    ((OutputStream) ReflectionHelpers.getField(Shadow.extract(request), "incomingDataPipedOutputStream")).flush();
                }
            });
            return true;
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            // The overload without an offset starts at 0.
            return bulkTransfer(endpoint, buffer, 0, length, timeout);
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
            // Masking with 0xFF keeps high bytes positive: (byte) 0xFF is queued as 255, not -1,
            // which the register's read would take for end of stream.
            for (int i = offset; i < offset + length; i++) toRegister.add(buffer[i] & 0xFF);
            // Every byte is queued at once, so the host's transfer never waits and always reports
            // the full length.
            return length;
        }

        @Implementation
        protected boolean releaseInterface(UsbInterface intf) {
            // Releasing the interface ends the register's input.
            toRegister.add(-1);
            return super.releaseInterface(intf);
        }
    }

    /** A paired Bluetooth device whose register serves each RFCOMM socket the host makes (a new one each time, as on a phone). */
    @Implements(BluetoothDevice.class)
    public static class PairedDevice extends ShadowBluetoothDevice {
        /**
         * Volatile because the test thread sets it and the app's connecting thread reads it.
         */
        static volatile BiConsumer<InputStream, OutputStream> register;

        @Implementation
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) {
            BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
            ShadowBluetoothSocket line = Shadow.extract(socket);
            // The register reads from the sink, which gets what the host writes to the socket, and
            // writes to the feeder, which the host reads from it.
            register.accept(line.getOutputStreamSink(), line.getInputStreamFeeder());
            return socket;
        }
    }

    @Before
    public void setUp() throws Exception {
        account = new StandInAccount();
        Screens.dropSnackbars();
    }

    @After
    public void tearDown() throws Exception {
        // Tasks finish first, then the KKT closes, then the statics are dropped, so no task runs
        // against a closed device or cleared state.
        Screens.awaitTasks();
        App.closeKkt();
        StandInAccount.dropAppStatics();
    }

    // Opens the field's popup menu with a touch-up event, picks the item at that index, then idles
    // so the choice takes effect.
    private static void choose(View screen, int inputId, int item) {
        long now = SystemClock.uptimeMillis();
        ((TextInputLayout) screen.findViewById(inputId)).getEditText()
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The register added on its settings screen (model, USB and the device found), then connected from the notification. */
    private KkmInfoDto addAndConnect(int model) throws Exception {
        // The controller is kept so the list screen can be destroyed before connecting.
        ActivityController<KktListActivity> listScreen = Robolectric.buildActivity(KktListActivity.class).setup();
        KktListActivity list = listScreen.get();
        list.onKktTypeChosen(KktType.INCOTEX);
        shadowOf(Looper.getMainLooper()).idle();
        View settings = list.getSupportFragmentManager().findFragmentById(R.id.frame_dialog).getView();
        // Index 0 gives the 119F and index 1 the Mercurius, as the tests below call it.
        choose(settings, R.id.text_input_model, model);
        // the connection left unchosen: the form refuses it
        settings.findViewById(R.id.button_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list.getString(R.string.field_not_selected_error),
                String.valueOf(((TextInputLayout) settings.findViewById(R.id.text_input_connection_type)).getError()));
        // Pending tasks end before the check, so an empty table means the save was refused, not
        // just late.
        Screens.awaitTasks();
        assertTrue(new KkmInfoDao().getAll().isEmpty());

        // The first connection type is the USB line these tests plug in.
        choose(settings, R.id.text_input_connection_type, 0);
        Thread.sleep(500);                                  // the save button takes one click in 400 ms
        settings.findViewById(R.id.button_save).performClick();
        // Saving reads the register over the line off the main thread, and the KKM is in the cache
        // once that ends.
        waitFor(() -> new KkmInfoDao().loadCache() != null);
        listScreen.pause().stop().destroy();

        Intent connect = new Intent(RuntimeEnvironment.getApplication(), KkmConnectionService.class).setAction("CONNECT");
        // onHandleIntent is called directly, as buildIntentService alone does not run the intent.
        Robolectric.buildIntentService(KkmConnectionService.class, connect).create().get().onHandleIntent(connect);
        waitFor(() -> App.getCurrentKkt() != null);
        // The stored KKM, carrying what the register reported on save.
        return new KkmInfoDao().loadCache();
    }

    /** Opens the shift from the reports; yes to the cash question: the cash screen puts 200.00 in. */
    private ActivityController<CashActivity> openShiftAndPutCashIn() throws Exception {
        // Reused when a test already built it, so the shift opens on the same screen that later
        // commands use.
        if (reports == null) reports = Robolectric.buildActivity(ReportsActivity.class).setup();
        Screens.runConfirmed(reports.get(), R.id.linear_open_shift, R.string.open_shift_dialog);
        // Screens.shown returns the cash question's dialog; its positive button is the yes that
        // starts the cash screen.
        Screens.shown(reports.get().getString(R.string.ask_entry_cash)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Paused as the cash screen comes to the front, as the system would do.
        reports.pause();
        ActivityController<CashActivity> cash = Robolectric.buildActivity(CashActivity.class,
                shadowOf(reports.get()).getNextStartedActivity()).setup();
        ((TextInputLayout) cash.get().findViewById(R.id.text_input_amount)).getEditText().setText("200");
        cash.get().findViewById(R.id.action_button).performClick();
        // Returned unfinished: the cash-in may still be running or may be refused, and each test
        // checks this in its own way.
        return cash;
    }

    /** Coffee 120.00 and two teas at 45.00 on the cash desk, 300.00 paid in cash. */
    private void sellTwoGoods() throws Exception {
        account.tradeObject.setTaxSystemList(Collections.singletonList(TaxSystemCodeDto.SIMPLIFIED));
        App.getInstance().setCurrentTradeObject(account.tradeObject);
        // Each good is stored under its id and passed to the sale screen directly.
        NomenclatureDto coffee = StandInAccount.good(7L, "Coffee", "120.00");
        NomenclatureDto tea = StandInAccount.good(8L, "Tea", "45.00");
        // The reports screen is paused while the sale screen is in front and resumed after that
        // screen is destroyed.
        if (reports != null) reports.pause();
        ActivityController<ReceiptsActivity> saleScreen = Robolectric.buildActivity(ReceiptsActivity.class).setup();
        ReceiptsActivity sale = saleScreen.get();
        sale.onNomenclatureSelected(coffee);
        sale.onNomenclatureSelected(tea);
        // Selected twice, the tea becomes one line of quantity 2.
        sale.onNomenclatureSelected(tea);
        String receiptId = Screens.payInCash(sale, "300");
        // 300 − (120.00 + 2 × 45.00 = 210.00) = 90.00 change.
        assertEquals(0, new BigDecimal("90.00").compareTo(new ReceiptTable().findById(receiptId).getChange()));
        saleScreen.pause().stop().destroy();
        if (reports != null) reports.resume();
    }

    @Test
    public void incotex119FOverUsb() throws Exception {
        // The first string comes back as the KKM number after the save.
        IncotexRegister register = new IncotexRegister("0011900000123", "7700000000", "0000000001011900", "9999078900011900");
        // The register's serve method is the callback that every claimed line is handed to.
        SerialLine.register = register::serve;
        UsbRegisters.plugIn(0x067B, 0x2303, UsbConstants.USB_CLASS_CDC_DATA, 0x81, 0x01);
        // Model index 0, the 119F, for which the app makes an IncotexKktDriver.
        KkmInfoDto kkm = addAndConnect(0);
        assertEquals("0011900000123", kkm.getKkmNumber());
        assertTrue(App.getKktDevice() instanceof IncotexKktDriver);

        ActivityController<CashActivity> cash = openShiftAndPutCashIn();
        assertTrue(register.shiftOpen);
        assertEquals(1, register.shiftNumber);
        // the driver has no cash-in document: the cash screen shows its refusal
        waitForSnackbar(cash.get(), "Операция не поддерживается");
        assertEquals(0, register.cash);
        cash.pause().stop().destroy();
        // Resumed here because the helper paused it for the cash screen.
        reports.resume();

        sellTwoGoods();
        IncotexRegister.Receipt receipt = register.receipts.get(0);
        assertEquals(Arrays.asList("Coffee 1 x 120.00 = 120.00", "Tea 2 x 45.00 = 90.00"), receipt.lines);
        // The register counts in hundredths: 21000 is the 210.00 due and 30000 the 300.00 handed
        // over.
        assertEquals(21000, receipt.total);
        assertEquals(30000, receipt.cash);
        // Without the cash-in the drawer holds only the sale: 30000 − 9000 change = 21000.
        assertEquals(21000, register.cash);

        // nor an X report
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));     // the bars shown so far go
        Screens.runConfirmed(reports.get(), R.id.linear_x_report, R.string.x_dialog);
        // The X report is refused the same way as the cash-in.
        waitForSnackbar(reports.get(), "Операция не поддерживается");

        Screens.runConfirmed(reports.get(), R.id.linear_close_shift, R.string.close_shift_dialog);
        waitFor(() -> !register.shiftOpen);
        assertTrue(register.printed.contains("ОТЧЕТ О ЗАКРЫТИИ СМЕНЫ 1"));
        assertEquals(3, register.fdNumber);
    }

    @Test
    public void incotex119FOverUsbAnswersAfterTheConnectingThreadEnded() throws Exception {
        IncotexRegister register = new IncotexRegister("0011900000123", "7700000000", "0000000001011900", "9999078900011900");
        SerialLine.register = register::serve;
        UsbRegisters.plugIn(0x067B, 0x2303, UsbConstants.USB_CLASS_CDC_DATA, 0x81, 0x01);
        addAndConnect(0);
        // the app's pool ends its idle threads (after a minute on a device), the one that connected among them
        ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(App.class, "threadPool");
        // With a 1 ms keep-alive every idle thread ends, and the wait below holds until the pool
        // is empty.
        pool.setKeepAliveTime(1, TimeUnit.MILLISECONDS);
        waitFor(() -> pool.getPoolSize() == 0);

        reports = Robolectric.buildActivity(ReportsActivity.class).setup();
        // The first command after the threads ended, and the register still has to answer on the
        // same line.
        Screens.runConfirmed(reports.get(), R.id.linear_open_shift, R.string.open_shift_dialog);
        Screens.shown(reports.get().getString(R.string.ask_entry_cash));      // the register's answer came
        assertTrue(register.shiftOpen);
    }

    @Test
    public void mercuriusOverUsb() throws Exception {
        MercuriusRegister register = new MercuriusRegister("0018500000456", "7700000000", "0000000001018500", "9999078900018500")
                .cashier(1, "0");
        SerialLine.register = register::serve;
        UsbRegisters.plugIn(0xFFFF, 0x1111, UsbConstants.USB_CLASS_CDC_DATA, 0x81, 0x01);
        // Model index 1, for which the app makes an IncotexKktDriver2.
        KkmInfoDto kkm = addAndConnect(1);
        assertEquals("0018500000456", kkm.getKkmNumber());
        // The third string is read back as the registration number.
        assertEquals("0000000001018500", kkm.getRegNumber());
        assertTrue(App.getKktDevice() instanceof IncotexKktDriver2);

        // an X report before the shift is open: the register's refusal shows
        reports = Robolectric.buildActivity(ReportsActivity.class).setup();
        Screens.runConfirmed(reports.get(), R.id.linear_x_report, R.string.x_dialog);
        // This register's refusal carries its error code in front of the text.
        waitForSnackbar(reports.get(), "5: Смена закрыта");
        Screens.dropSnackbars();

        ActivityController<CashActivity> cash = openShiftAndPutCashIn();
        // Here the cash-in goes through and the cash screen finishes.
        waitFor(cash.get()::isFinishing);
        cash.pause().stop().destroy();
        reports.resume();
        assertTrue(register.shiftOpen);
        assertEquals(1, register.shiftNumber);
        // 20000 hundredths is the 200.00 put in.
        assertEquals(20000, register.cash);

        sellTwoGoods();
        MercuriusRegister.Receipt receipt = register.receipts.get(0);
        assertEquals(Arrays.asList("Coffee 1 x 120.00 = 120.00", "Tea 2 x 45.00 = 90.00"), receipt.lines);
        assertEquals(21000, receipt.total);
        assertEquals(30000, receipt.cash);
        // 20000 from the cash-in plus 21000 from the sale.
        assertEquals(41000, register.cash);

        Screens.runConfirmed(reports.get(), R.id.linear_x_report, R.string.x_dialog);
        // Waits for the report on the register before the success bar on the screen.
        waitFor(() -> register.printed.contains("X-ОТЧЕТ СМЕНА 1"));
        waitForSnackbar(reports.get(), reports.get().getString(R.string.operation_successful));

        Screens.runConfirmed(reports.get(), R.id.linear_close_shift, R.string.close_shift_dialog);
        waitFor(() -> !register.shiftOpen);
        assertTrue(register.printed.contains("ОТЧЕТ О ЗАКРЫТИИ СМЕНЫ 1"));
    }

    @Test
    public void incotex119FOverBluetooth() throws Exception {
        // Connecting to a Bluetooth device needs this permission granted to the app.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice paired = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        IncotexRegister register = new IncotexRegister("0011900000124", "7700000000", "0000000001011901", "9999078900011901");
        PairedDevice.register = register::serve;
        // the trade object keeps the register at the paired device's address
        IncotexConnectionSettings settings = new IncotexConnectionSettings();
        settings.setAddress(paired.getAddress());
        KkmInfoDto kkm = new KkmInfoDto();
        kkm.setId("kkm-bt");
        kkm.setModel("119Ф");
        // The settings go in as JSON inside the profile, and the profile as JSON inside the KKM.
        kkm.setProfile(JsonUtils.toJson(new KktProfile(KktType.INCOTEX, JsonUtils.toJson(settings))));
        // Stored directly: no settings screen runs for the Bluetooth register.
        new KkmInfoDao().insertKkmInfo(kkm);

        // The connect task runs on the test thread, and PairedDevice hands the register the socket
        // it opens.
        assertTrue(new DefaultKkmConnectTask().connect().success);
        assertTrue(App.getKktDevice() instanceof IncotexKktDriver);
        sellTwoGoods();                               // the shift is opened for the receipt
        assertTrue(register.shiftOpen);
        assertEquals(21000, register.receipts.get(0).total);
        // Run directly on the test thread; the register's shift is closed right after it returns.
        new CheckShiftTask().execute();               // Z report
        assertFalse(register.shiftOpen);
        assertTrue(register.printed.contains("ОТЧЕТ О ЗАКРЫТИИ СМЕНЫ 1"));
    }
}
