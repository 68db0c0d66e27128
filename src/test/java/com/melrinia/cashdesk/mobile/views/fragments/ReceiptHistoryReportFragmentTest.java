/*
 * Writes a closed sale receipt with one item directly into the local tables, opens
 * ReceiptsHistoryActivity, and asks its history fragment for the report through the report menu
 * item. On the report form, an address with nothing after the @ is refused with the email error,
 * and nothing is started. After the click throttle, a valid address leads to a started intent that
 * wraps, under EXTRA_INTENT, a SENDTO mail intent carrying the CSV as EXTRA_STREAM. The CSV file
 * is read from disk as windows-1251 and must begin with the quantity and sum columns that were
 * ticked on the form.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDtoStatus;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.ReceiptsHistoryActivity;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The receipts report opened from the receipts history: a bad address is refused, and today's
 * closed receipt is exported to a CSV handed to a mail application.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptHistoryReportFragmentTest {

    @After
    public void dropAppStatics() {
        StandInAccount.dropAppStatics();
    }

    @Test
    public void todaysReceiptIsExportedForMail() throws Exception {
        StandInAccount account = new StandInAccount();
        ReceiptDto receipt = new ReceiptDto();
        receipt.setTradeObjectId(account.tradeObject.getId());
        receipt.setReceiptType(ReceiptDtoType.SALE);
        receipt.setKkmId("77");
        receipt.setStatus(ReceiptDtoStatus.CLOSED);
        // One minute before now puts the receipt in the past while keeping it in today, except
        // within the first minute after midnight.
        receipt.setStatusTime(System.currentTimeMillis() - 60_000);
        // The row id returned by the insert is what links the item to this receipt.
        long receiptId = new ReceiptTable().insert(receipt);
        ReceiptItemDto item = new ReceiptItemDto();
        item.setReceiptId(receiptId);
        item.setPrice(new BigDecimal("150.00"));
        item.setQuantity(new BigDecimal("2"));
        // A price of 150.00 at quantity 2 gives the sum of 300.00 that the report row must show.
        item.setStatus(ReceiptItemDtoStatus.OPEN);
        new ReceiptItemDao().insert(item);

        ReceiptsHistoryActivity activity = Robolectric.buildActivity(ReceiptsHistoryActivity.class).setup().get();
        // Calling onOptionsItemSelected with a RoboMenuItem stands for the menu tap, so no real
        // menu is inflated.
        activity.getSupportFragmentManager().findFragmentByTag(ReceiptsHistoryFragment.class.getName())
                .onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_report));
        shadowOf(Looper.getMainLooper()).idle();
        View form = activity.getSupportFragmentManager()
                .findFragmentByTag(ReceiptHistoryReportFragment.class.getName()).getView();
        TextInputLayout email = form.findViewById(R.id.text_input_email);
        // With no domain after the @, this address must fail validation.
        email.getEditText().setText("boss@");
        ((CheckBox) form.findViewById(R.id.check_box_quantity)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.check_box_sum)).setChecked(true);
        // Both checkboxes are ticked so that the CSV holds the quantity and sum columns checked at
        // the end.
        form.findViewById(R.id.button_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.error_incorrect_email), String.valueOf(email.getError()));
        // peekNextStartedActivity leaves the queue as it is. A null here shows that the refused
        // send started nothing, so the later getNextStartedActivity sees only the mail intent.
        assertNull(shadowOf(App.getInstance()).peekNextStartedActivity());

        Thread.sleep(450); // past the click throttle
        email.getEditText().setText("boss@example.com");
        form.findViewById(R.id.button_send).performClick();
        // Polls until some activity start is recorded, then takes it off the queue on the next
        // line.
        waitFor(() -> shadowOf(App.getInstance()).peekNextStartedActivity() != null);
        // The started intent carries the mail intent under EXTRA_INTENT, and the mail intent in
        // turn carries the file URI.
        Intent mail = shadowOf(App.getInstance()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        Uri csv = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The path of the file URI is read straight from disk. Decoding with windows-1251 lets the
        // non-ASCII header compare equal to the expected string.
        String report = new String(Files.readAllBytes(new File(csv.getPath()).toPath()), Charset.forName("windows-1251"));
        // The whole report is passed as the failure message, so a mismatch shows the file. The row
        // 2;300.00 is quantity 2 and sum 2 × 150.00.
        assertTrue(report, report.startsWith("Количество;Сумма;\n2;300.00"));
    }
}
