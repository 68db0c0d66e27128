package com.melrinia.cashdesk.mobile.kkt.alphaproject;

import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitForSnackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.job_service.KkmConnectionService;
import com.melrinia.cashdesk.mobile.kkt.UsbRegisters;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.CashActivity;
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.melrinia.cashdesk.mobile.views.PayEntryCashActivity;
import com.melrinia.cashdesk.mobile.views.ReceiptsActivity;
import com.melrinia.cashdesk.mobile.views.ReportsActivity;
import com.melrinia.cashdesk.mobile.views.tasks.Screens;
import com.melrinia.cashdesk.stub.device.AlphaProjectRegister;
import com.melrinia.cashdesk.stub.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.PipedOutputStream;
import java.math.BigDecimal;
import java.util.Arrays;

/**
 * A register on a USB line: added from the KKT list, connected from the notification, its shift opened from the
 * reports, two goods sold in cash on the cash desk, cash put in, X and Z reports, against its stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlphaProjectKktTest.RegisterLine.class)
public class AlphaProjectKktTest {

    /** The USB line: what the app writes goes to the register, and its answer is read back by the app. */
    @Implements(UsbDeviceConnection.class)
    public static class RegisterLine extends ShadowUsbDeviceConnection {
        /**
         * Static because Robolectric creates the shadow instances itself; the test sets it before
         * any USB traffic starts.
         */
        static AlphaProjectRegister register;

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            // Only the first length bytes of the buffer are the request, so the copy trims the
            // rest. An empty answer pushes nothing for the app to read.
            byte[] answer = register.answer(Arrays.copyOf(buffer, length));
            if (answer.length > 0) {
                writeIncomingData(answer);
                try {
                    // the reading end looks at its pipe once a second unless the writer flushes
                    ReflectionHelpers.<PipedOutputStream>getField(Shadow.extract(requestWait()), "incomingDataPipedOutputStream").flush();
                } catch (IOException e) {
                    // A failed flush is reported as a negative count, which is how bulkTransfer
                    // signals failure.
                    return -1;
                }
            }
            // The whole request is reported as written, whatever the register answered.
            return length;
        }
    }

    /**
     * The first argument is the password typed on the settings screen. The second and third come
     * back as the saved KKM and registration numbers, and the last is the fiscal drive number
     * checked on the sent receipt.
     */
    private final AlphaProjectRegister register = new AlphaProjectRegister("PIRI", "0491000012345", "0000000007012345", "7700000001", "9999078900067890");

    @After
    public void tearDown() throws Exception {
        // Pending app tasks are finished first so none of them runs against the register after it
        // is closed.
        Screens.awaitTasks();
        App.closeKkt();
        StandInAccount.dropAppStatics();
    }

    @Test
    public void addedConnectedAndWorkedFromTheScreens() throws Exception {
        StandInAccount account = new StandInAccount();
        RegisterLine.register = register;
        // 0x067B and 0x2303 are 1659 and 8963 in decimal, which is what the device field is
        // expected to show once the line is chosen.
        UsbRegisters.plugIn(0x067B, 0x2303, UsbConstants.USB_CLASS_CDC_DATA, 0x81, 0x01);

        // Settings → KKT, "+": the register's settings screen, its USB line chosen
        KktListActivity list = Robolectric.buildActivity(KktListActivity.class).setup().get();
        // Choosing the type opens its settings fragment in frame_dialog; idling the looper commits
        // it before its view is looked up.
        list.onKktTypeChosen(KktType.ALPHA_PROJECT);
        shadowOf(Looper.getMainLooper()).idle();
        View settings = list.getSupportFragmentManager().findFragmentById(R.id.frame_dialog).getView();
        ((TextInputLayout) settings.findViewById(R.id.text_input_connection_type)).getEditText().dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        // The touch-up on the connection-type field opens a popup menu, and its first item is the
        // plugged-in adapter.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1659:8963", ((TextInputLayout) settings.findViewById(R.id.text_input_device)).getEditText().getText().toString());
        // the password left empty: refused, nothing saved
        TextInputLayout password = settings.findViewById(R.id.text_input_password_user);
        settings.findViewById(R.id.button_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The empty password shows field_empty_error on its input, and the save does not go
        // through.
        assertEquals(list.getString(R.string.field_empty_error), String.valueOf(password.getError()));
        password.getEditText().setText("PIRI");
        Thread.sleep(500);                         // the button takes one click in 400 ms
        settings.findViewById(R.id.button_save).performClick();
        // The save finishes off the main thread, so the test polls until the DAO's cache holds the
        // row.
        waitFor(() -> new KkmInfoDao().loadCache() != null);
        KkmInfoDto added = new KkmInfoDao().loadCache();
        assertEquals("0491000012345", added.getKkmNumber());
        assertEquals("0000000007012345", added.getRegNumber());

        // the connection notification's "connect"
        Intent connect = new Intent(RuntimeEnvironment.getApplication(), KkmConnectionService.class).setAction("CONNECT");
        // onHandleIntent is called directly, so the CONNECT handling runs on the test's thread;
        // the device is then awaited on App.
        Robolectric.buildIntentService(KkmConnectionService.class, connect).create().get().onHandleIntent(connect);
        waitFor(() -> App.getKktDevice() instanceof AlphaProjectKkt);

        // Reports: an X report with the shift closed is the register's refusal; the shift opened
        Screens.dropSnackbars();
        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        Screens.runConfirmed(reports, R.id.linear_x_report, R.string.x_dialog);
        // This is the register's own error text, shown as a snackbar because the shift is still
        // closed.
        waitForSnackbar(reports, "Функция невыполнима при данном статусе ККТ");
        Screens.runConfirmed(reports, R.id.linear_open_shift, R.string.open_shift_dialog);
        String askEntryCash = reports.getString(R.string.ask_entry_cash);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && askEntryCash.equals(String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(register.isShiftOpen());
        assertEquals(1, register.getShiftNumber());

        // the cash desk: two goods paid in cash
        account.tradeObject.setTaxSystemList(Arrays.asList(TaxSystemCodeDto.SIMPLIFIED));
        // The trade object gets the simplified tax system before the sale screen is built.
        App.getInstance().setCurrentTradeObject(account.tradeObject);
        ReceiptsActivity sale = Robolectric.buildActivity(ReceiptsActivity.class).setup().get();
        // The two goods add up to 120.00 + 95.50 = 215.50, so paying 300 leaves 84.50 change.
        sale.onNomenclatureSelected(StandInAccount.good(7L, "Coffee", "120.00"));
        sale.onNomenclatureSelected(StandInAccount.good(8L, "Cake", "95.50"));
        String receiptId = Screens.payInCash(sale, "300");
        // The sale receipt is the register's first stored document, since the X report was refused
        // and the shift opening added none.
        AlphaProjectRegister.Document receipt = register.documents.get(0);
        assertEquals(2, receipt.lines.size());
        assertEquals("Coffee", receipt.lines.get(0).name);
        assertEquals(0, new BigDecimal("120.00").compareTo(receipt.lines.get(0).price));
        assertEquals(0, BigDecimal.ONE.compareTo(receipt.lines.get(1).quantity));
        assertEquals(0, new BigDecimal("215.50").compareTo(receipt.total()));
        assertEquals(0, new BigDecimal("84.50").compareTo(receipt.change));
        assertEquals(0, new BigDecimal("84.50").compareTo(new ReceiptTable().findById(receiptId).getChange()));
        // The register holds 215.50, not 300, because the change was handed back.
        assertEquals(0, new BigDecimal("215.50").compareTo(register.getCash()));
        // and sent to the back end with the register's fiscal data
        java.util.function.Predicate<JsonObject> ours = r -> account.organization.getId().equals(Store.str(r, "organizationId"))
                && receiptId.equals(Store.str(r.getAsJsonObject("receipt"), "id"));
        // Sending to the back end is asynchronous. The filter matches this organization and this
        // receipt id, so other stored receipts are ignored.
        waitFor(() -> !account.server.store().select("receipts", ours).isEmpty());
        JsonObject sent = account.server.store().select("receipts", ours).get(0).getAsJsonObject("receipt");
        assertEquals(9999078900067890L, sent.get("fiscalDriveNumber").getAsLong());
        assertEquals(receipt.fiscalDocumentNumber, sent.get("fiscalDocumentNumber").getAsInt());

        // cash in from Reports
        reports.findViewById(R.id.linear_entry_pay_cash).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reports starts PayEntryCashActivity by intent, so the test builds that activity from the
        // started intent; CashActivity is reached the same way.
        PayEntryCashActivity chooser = Robolectric.buildActivity(PayEntryCashActivity.class,
                shadowOf(reports).getNextStartedActivity()).setup().get();
        chooser.findViewById(R.id.linear_entry_cash).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CashActivity cash = Robolectric.buildActivity(CashActivity.class, shadowOf(chooser).getNextStartedActivity()).setup().get();
        ((TextInputLayout) cash.findViewById(R.id.text_input_amount)).getEditText().setText("200");
        cash.findViewById(R.id.action_button).performClick();
        // Register cash grows from 215.50 by the 200 put in, giving 415.50.
        waitFor(() -> new BigDecimal("415.50").compareTo(register.getCash()) == 0);

        Screens.runConfirmed(reports, R.id.linear_x_report, R.string.x_dialog);
        // The X report line shows shift 1 with one receipt, sales of 215.50 and cash of 415.50.
        waitFor(() -> register.printed.get(register.printed.size() - 1).startsWith("X-ОТЧЕТ СМЕНА 1 ЧЕКОВ 1 ПРОДАЖИ 215.50 НАЛИЧНЫЕ 415.50"));

        Screens.runConfirmed(reports, R.id.linear_close_shift, R.string.close_shift_dialog);
        waitFor(() -> !register.isShiftOpen());
        assertTrue(register.printed.get(register.printed.size() - 1).startsWith("ОТЧЕТ О ЗАКРЫТИИ СМЕНЫ 1 ЧЕКОВ 1"));
        // Closing the shift leaves the shift number at 1.
        assertEquals(1, register.getShiftNumber());
    }
}
