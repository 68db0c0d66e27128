/*
 * Runs the receipts history screen under Robolectric over one closed, synchronized sale receipt
 * written through ReceiptTable. It then drives the delete-synchronized menu item and the yes
 * button of its dialog, and checks both the list adapter and the table. The list fills after the
 * screen opens, so waitFor polls the adapter count while draining the main looper. The teardown
 * calls StandInAccount.dropAppStatics after the test.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.SyncStatus;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.ReceiptsHistoryActivity;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptsHistoryFragment;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The receipts history lists the closed receipts; its delete-synchronized dialog, answered yes,
 * removes those already on the server and the list empties.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteAttemptDialogTest {

    @After
    public void dropAppStatics() {
        StandInAccount.dropAppStatics();
    }

    /**
     * Polls the condition up to 600 times, 50 ms apart, idling the main looper after each sleep,
     * so it waits about 30 seconds at most. It returns silently on timeout, which is why each call
     * is followed by an assertEquals on the same count.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void synchronizedReceiptsAreDeletedOnceConfirmed() throws Exception {
        // The account object is not kept; only its construction is needed before the receipt is
        // written and the screen opens.
        new StandInAccount();
        ReceiptTable receipts = new ReceiptTable();
        // The receipt is made closed and marked synchronized, then written back with update, so it
        // is the single row the history is expected to list and the one the delete should remove.
        ReceiptDto receipt = receipts.createReceipt(ReceiptDtoType.SALE, "Ivan", null);
        receipt.setStatus(ReceiptDtoStatus.CLOSED);
        receipt.setSyncStatus(SyncStatus.SYNCHRONIZED.code);
        receipts.update(receipt);

        ReceiptsHistoryActivity activity = Robolectric.buildActivity(ReceiptsHistoryActivity.class).setup().get();
        // The fragment is found by its class name used as its tag, and its list is read from its
        // inflated view.
        Fragment history = activity.getSupportFragmentManager().findFragmentByTag(ReceiptsHistoryFragment.class.getName());
        ListView list = history.getView().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        // Row 0 is built with a null convertView, and its type label is compared with the SALE
        // description.
        assertEquals(ReceiptDtoType.SALE.getDescription(), ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.text_type)).getText().toString());

        // The item is selected directly on the fragment, without opening the options menu; idling
        // lets the dialog's fragment transaction commit, so the tag lookup below finds the dialog.
        history.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_delete_sync));
        shadowOf(Looper.getMainLooper()).idle();
        DeleteAttemptDialog dialog = (DeleteAttemptDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(DeleteAttemptDialog.class.getName());
        dialog.getView().findViewById(R.id.button_yes).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
        // A fresh ReceiptTable is queried as well, so the deletion is checked in storage and not
        // only in the adapter.
        assertEquals(0, new ReceiptTable().listSynchronized().size());
    }
}
