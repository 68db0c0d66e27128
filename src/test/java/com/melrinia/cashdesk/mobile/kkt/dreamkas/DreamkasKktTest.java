/*
 * Drives a Dreamkas register through the app's own screens over a USB line simulated with
 * Robolectric. The RegisterOnTheLine shadow hooks every interface claim and plugs the static
 * VikiprintRegister into that line, so the test has to create the register before any screen
 * connects. Control then runs through the KKT settings form, which reads the register's number and
 * model on save, and the connection service. Next come the reports screen for opening the shift,
 * the cash screen for the cash-in and the sale screen, then the reports again for the X and Z
 * reports. The register's shift, cash and printed lines are checked after each step.
 */
package com.melrinia.cashdesk.mobile.kkt.dreamkas;

import static com.melrinia.cashdesk.mobile.views.tasks.Screens.confirm;
import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitForSnackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.job_service.KkmConnectionService;
import com.melrinia.cashdesk.mobile.kkt.UsbRegisters;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.CashActivity;
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.melrinia.cashdesk.mobile.views.ReceiptsActivity;
import com.melrinia.cashdesk.mobile.views.ReportsActivity;
import com.melrinia.cashdesk.mobile.views.tasks.Screens;
import com.melrinia.cashdesk.stub.device.VikiprintRegister;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.PipedOutputStream;
import java.math.BigDecimal;
import java.util.Collections;

/**
 * A Dreamkas register on a USB line: added on its settings screen, connected from the KKT
 * notification, a shift worked from the reports screen and the cash desk against its stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DreamkasKktTest.RegisterOnTheLine.class)
public class DreamkasKktTest {

    /**
     * Static because Robolectric creates the shadow itself. It must be set before the app claims
     * an interface, since claimInterface calls it.
     */
    private static VikiprintRegister register;

    /**
     * Every line the app opens to the device is plugged into the register once the app claims it.
     * The shadow's pipe to the app wakes its reader only when flushed (else within a second), so
     * what the register sends is flushed, as a USB line delivers it at once.
     */
    @Implements(UsbDeviceConnection.class)
    public static class RegisterOnTheLine extends ShadowUsbDeviceConnection {
        @Implementation
        @Override
        protected boolean claimInterface(UsbInterface usbInterface, boolean force) {
            // The shadow's own claim runs first and its result is returned unchanged, so claiming
            // behaves as before apart from the register being attached.
            boolean claimed = super.claimInterface(usbInterface, force);
            // The register reads what the app writes from the outgoing stream and hands each reply
            // to this callback.
            register.serve(getOutgoingDataStream(), data -> {
                writeIncomingData(data);
                // Reaches Robolectric's private listener and its UsbRequest by reflection. These
                // field and method names must match the shadow's internals, or the test fails
                // here.
                Object request = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(this, "dataListener"), "getUsbRequest");
                try {
                    ReflectionHelpers.<PipedOutputStream>getField(Shadow.extract(request), "incomingDataPipedOutputStream").flush();
                } catch (IOException e) {
                    // The lambda cannot throw the checked IOException, so it is rethrown
                    // unchecked.
                    throw new IllegalStateException(e);
                }
            });
            return claimed;
        }
    }

    @After
    public void tearDown() throws Exception {
        // Pending tasks finish before the KKT is closed and the statics dropped, so none of them
        // runs against a closed connection.
        Screens.awaitTasks();
        App.closeKkt();
        StandInAccount.dropAppStatics();
    }

    @Test
    public void aRegisterOnUsbIsAddedConnectedAndWorksAShift() throws Exception {
        StandInAccount account = new StandInAccount();
        Screens.dropSnackbars();
        // The same string is typed into the password field below before the save goes through.
        register = new VikiprintRegister("PIRI");
        // The first two values reappear in the device field in decimal: 0x067B is 1659 and 0x2303
        // is 8963.
        UsbRegisters.plugIn(0x067B, 0x2303, UsbConstants.USB_CLASS_VENDOR_SPEC, 0x83, 0x02);

        // Settings -> KKT -> "+": USB, the one register found, its password
        KktListActivity list = Robolectric.buildActivity(KktListActivity.class).setup().get();
        list.onKktTypeChosen(KktType.DREAMKAS);
        // Idling the main looper runs the chosen type's fragment transaction, so the form is in
        // frame_dialog when it is looked up next.
        shadowOf(Looper.getMainLooper()).idle();
        View settings = list.getSupportFragmentManager().findFragmentById(R.id.frame_dialog).getView();
        ((TextInputLayout) settings.findViewById(R.id.text_input_connection_type)).getEditText().dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        // Robolectric does not click popup items itself, so the listener is called with the first
        // item, the USB line.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(0));
        assertEquals("1659:8963", ((TextInputLayout) settings.findViewById(R.id.text_input_device)).getEditText().getText().toString());
        TextInputLayout password = settings.findViewById(R.id.text_input_password_user);
        settings.findViewById(R.id.button_save).performClick();
        // The first save, with the password empty, is refused with the empty-field error on the
        // password input.
        assertEquals(list.getString(R.string.field_empty_error), String.valueOf(password.getError()));
        // Waits out the save button's click interval so the second click is not ignored.
        Thread.sleep(500);
        password.getEditText().setText("PIRI");
        settings.findViewById(R.id.button_save).performClick();
        // Saving runs off the main thread, and the KKM appears in the cache only once the app has
        // read the register.
        waitFor(() -> new KkmInfoDao().loadCache() != null);
        // Neither value was typed on the form, so both came from the register over the line.
        assertEquals("0491000012345", new KkmInfoDao().loadCache().getKkmNumber());
        assertEquals("VIKI Print 57 Ф", new KkmInfoDao().loadCache().getModel());

        // the connection notification's "connect"
        Intent connect = new Intent(RuntimeEnvironment.getApplication(), KkmConnectionService.class).setAction("CONNECT");
        // buildIntentService only creates the service, so onHandleIntent is called directly with
        // the same intent to run the connect.
        Robolectric.buildIntentService(KkmConnectionService.class, connect).create().get().onHandleIntent(connect);
        waitFor(() -> App.getKktDevice() instanceof DreamkasKkt);

        // Reports: the shift is opened, 200 put in on the cash screen
        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        Screens.runConfirmed(reports, R.id.linear_open_shift, R.string.open_shift_dialog);
        String askEntryCash = reports.getString(R.string.ask_entry_cash);
        // The cash question appears after the open-shift command, so the register's state is
        // checked only once it shows.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && askEntryCash.equals(String.valueOf(((TextView) ShadowDialog.getLatestDialog()
                        .findViewById(android.R.id.message)).getText())));
        assertTrue(register.isShiftOpen());
        assertEquals(1, register.getShiftNumber());
        confirm();
        // Confirming starts the cash screen, which is built from the intent the reports screen
        // started.
        CashActivity cash = Robolectric.buildActivity(CashActivity.class, shadowOf(reports).getNextStartedActivity()).setup().get();
        ((TextInputLayout) cash.findViewById(R.id.text_input_amount)).getEditText().setText("200");
        cash.findViewById(R.id.action_button).performClick();
        // The cash screen finishes once the deposit is done, so the register's cash is read after
        // that.
        waitFor(cash::isFinishing);
        // compareTo ignores scale, so a drawer of 200.00 matches 200 where equals would not.
        assertEquals(0, new BigDecimal("200").compareTo(register.getCash()));

        // the cash desk: two goods, paid 500 in cash
        account.tradeObject.setTaxSystemList(Collections.singletonList(TaxSystemCodeDto.SIMPLIFIED));
        // Set again after its tax system list is changed.
        App.getInstance().setCurrentTradeObject(account.tradeObject);
        StandInAccount.good(7L, "Кофе", "120.00");
        StandInAccount.good(8L, "Пирог", "95.50");
        ReceiptsActivity sale = Robolectric.buildActivity(ReceiptsActivity.class).setup().get();
        // Goods are stored under numeric ids and looked up by the same ids as strings.
        sale.onNomenclatureSelected((NomenclatureDto) new NomenclatureDao().findById("7"));
        sale.onNomenclatureSelected((NomenclatureDto) new NomenclatureDao().findById("8"));
        // Returns the id of the stored receipt, used below to read its change.
        String receiptId = Screens.payInCash(sale, "500");
        assertTrue(register.printed.contains("Кофе 1 x 120.00 = 120.00"));
        assertTrue(register.printed.contains("Пирог 1 x 95.50 = 95.50"));
        // 120.00 + 95.50 = 215.50 due, and 500 − 215.50 = 284.50 change.
        assertTrue(register.printed.contains("ИТОГ 215.50 СДАЧА 284.50"));
        // The drawer held 200 from the cash-in, and 200 + 215.50 = 415.50, since only the amount
        // due stays in it.
        assertEquals(0, new BigDecimal("415.50").compareTo(register.getCash()));
        assertEquals(0, new BigDecimal("284.50").compareTo(new ReceiptTable().findById(receiptId).getChange()));

        // the cash desk lets the register go after the sale (the connection is not kept): back on
        // Reports, each command connects to it anew: X report, then the shift's close (Z)
        waitFor(() -> App.getCurrentKkt() == null);
        // Bars from earlier commands are cleared so the one awaited next comes from this X report.
        Screens.dropSnackbars();
        reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        Screens.runConfirmed(reports, R.id.linear_x_report, R.string.x_dialog);
        waitForSnackbar(reports, reports.getString(R.string.operation_successful));
        // The X report shows shift 1 and the drawer's 415.50.
        assertTrue(register.printed.contains("X-ОТЧЕТ СМЕНА 1 НАЛИЧНЫХ 415.50"));
        Screens.runConfirmed(reports, R.id.linear_close_shift, R.string.close_shift_dialog);
        waitFor(() -> !register.isShiftOpen());
        // The close is the last line printed, with one receipt in the shift.
        assertEquals("ЗАКРЫТИЕ СМЕНЫ 1 ЧЕКОВ 1 НАЛИЧНЫХ 415.50", register.printed.get(register.printed.size() - 1));

        // with the shift closed the register refuses an X report
        Screens.dropSnackbars();
        Screens.runConfirmed(reports, R.id.linear_x_report, R.string.x_dialog);
        // The register's own refusal text reaches the snackbar as it is.
        waitForSnackbar(reports, "Функция невыполнима при данном статусе ККТ");
    }
}
