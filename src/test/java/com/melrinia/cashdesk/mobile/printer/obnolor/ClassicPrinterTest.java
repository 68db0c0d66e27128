/*
 * Drives the printer settings screen through Robolectric to add a socket printer, then runs its
 * connection check twice: once while nothing listens at the address the form fills in, which must
 * fail, and once after a stub register is plugged in there, which must succeed. The saved printer
 * then prints a closed receipt, and the test reads back the lines the stub received. The printer
 * field is shared with tearDown, which unplugs the stub only if the test got far enough to create
 * it.
 */
package com.melrinia.cashdesk.mobile.printer.obnolor;

import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitForSnackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.PrinterSettingsActivity;
import com.melrinia.cashdesk.mobile.views.tasks.ReceiptPrintTask;
import com.melrinia.cashdesk.mobile.views.tasks.Screens;
import com.melrinia.cashdesk.stub.device.ObnolorRegister;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The vendor's classic printer added in the printer settings (type Обнолор, TCP/IP): its connection
 * check answers from the device at its address, and a receipt from the history is printed on it.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassicPrinterTest {

    /**
     * Stays null until the stub register is plugged in, so a test that fails before that point
     * leaves tearDown nothing to unplug.
     */
    private ObnolorRegister printer;

    @After
    public void tearDown() throws Exception {
        Screens.awaitTasks();
        if (printer != null) printer.unplug();
        StandInAccount.dropAppStatics();
    }

    /**
     * Opens a dropdown field by sending an ACTION_UP touch to its edit text, then picks the entry
     * of the most recent popup menu whose title equals label by calling the menu's click listener
     * directly. Because it reads the latest popup, fields must be chosen one at a time. A label
     * not on offer fails the test with an AssertionError rather than leaving the field unchanged.
     */
    private static void choose(View screen, int id, String label) {
        ((TextInputLayout) screen.findViewById(id)).getEditText().dispatchTouchEvent(MotionEvent.obtain(
                SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            if (label.equals(String.valueOf(item.getTitle()))) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
                return;
            }
        }
        throw new AssertionError(label + " is not offered");
    }

    @Test
    public void connectionCheckAndAReceiptPrintedGoThroughTheDevice() throws Exception {
        StandInAccount account = new StandInAccount();
        Screens.dropSnackbars();
        PrinterSettingsActivity screen = Robolectric.buildActivity(PrinterSettingsActivity.class).setup().get();
        screen.findViewById(R.id.button_add_printer).performClick();
        // Idling the main looper lets the add-printer form attach before its view is looked up in
        // the layout root.
        shadowOf(Looper.getMainLooper()).idle();
        View form = screen.getSupportFragmentManager().findFragmentById(R.id.layout_root).getView();
        choose(form, R.id.text_input_vendor, "Обнолор");
        choose(form, R.id.text_input_connection_type, "SOCKET");   // the address comes filled: 127.0.0.1:12345
        ((TextInputLayout) form.findViewById(R.id.text_input_device_name)).getEditText().setText("Касса 1");

        // no device at the address yet
        form.findViewById(R.id.button_check_connection).performClick();
        // This runs before the stub exists, so the failure snackbar shows that the check really
        // reaches the address rather than always reporting success.
        waitForSnackbar(screen, screen.getString(R.string.printer_connection_failed));

        printer = new ObnolorRegister("tcp://127.0.0.1:12345", "ПРИНТЕР-01", "0099000000000009", "", "", "").plugIn();
        Thread.sleep(450);   // the button takes one click in 400 ms
        // the snackbar queue is one per process: a bar an earlier test's screen shows meanwhile would hold this one back
        Screens.dropSnackbars();
        form.findViewById(R.id.button_check_connection).performClick();
        waitForSnackbar(screen, screen.getString(R.string.printer_connection_ok));
        // Saving stores the config, and the looper is idled so the save completes before the print
        // task below runs.
        form.findViewById(R.id.button_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // a receipt closed on the register, printed from the receipts history on the printer
        ReceiptTable receipts = new ReceiptTable();
        ReceiptDto receipt = receipts.createReceipt(ReceiptDtoType.SALE, "Иван", null);
        NomenclatureDto tea = new NomenclatureDto();
        tea.setId(5L);
        tea.setName("Чай");
        new ReceiptItemDao().addItem(String.valueOf(receipt.getId()), tea, BigDecimal.ONE, new BigDecimal("90.00"), null);
        receipt.setStatus(ReceiptDtoStatus.CLOSED);
        receipt.setTotalAmount(new BigDecimal("90.00"));
        receipt.setLocalReceiptNumber(12L);
        receipt.setShiftNumber(3L);
        receipt.setFiscalDriveNumber(9999078900011111L);
        receipt.setFiscalDocumentNumber(41L);
        receipt.setFiscalSign(827322619L);
        receipt.setFiscalReceiptTime(System.currentTimeMillis());
        receipt.setTaxSystem(TaxSystemCodeDto.SIMPLIFIED);
        receipts.updateReceipt(receipt);
        // The receipt is first saved as closed with its fiscal data, because the assertions below
        // look for that data among the printed lines.
        assertTrue(new ReceiptPrintTask(String.valueOf(receipt.getId())).printReceipt().getValue());

        // The organization name must appear as a line of its own, once surrounding spaces are
        // trimmed.
        assertTrue(printer.printed.stream().anyMatch(line -> line.trim().equals(account.organization.getName())));
        // The fiscal document number 41 set above must follow the label.
        assertTrue(printer.printed.stream().anyMatch(line -> line.startsWith("ФД №:") && line.endsWith("41")));
        // Exactly one line may start with "[t=" and hold i=41 and fp=827322619, which match the
        // document number and fiscal sign set above, so a doubled print also fails.
        assertEquals(1, printer.printed.stream().filter(line -> line.startsWith("[t=") && line.contains("&i=41&fp=827322619")).count());
    }
}
