package com.melrinia.cashdesk.mobile.views.tasks;

import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.api.profile.GetProfileRequest;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.api.registration.RegisterDeviceTask;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.ReceiptsActivity;
import com.melrinia.cashdesk.mobile.views.ReceiptsHistoryActivity;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** A receipt from the history returned: a return receipt of its lines opens on the sale screen. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptTasksTest {

    @After
    public void dropAppStatics() throws Exception {
        Screens.awaitTasks();
        StandInAccount.dropAppStatics();
    }

    @Test
    public void aSaleFromTheHistoryIsReturned() throws Exception {
        // Only constructed; no reference to the account is kept by this test.
        new StandInAccount();
        // the cashier's profile as of logging in, and the device (its token marks the receipt's history)
        App.getInstance().setCurrentUser(new GetProfileRequest().execute());
        App.getInstance().setDeviceToken(new RegisterDeviceTask().execute().getDeviceToken());
        NomenclatureDto coffee = new NomenclatureDto();
        coffee.setId(7L);
        coffee.setName("Coffee");
        String saleId = String.valueOf(new ReceiptTable().createReceipt(ReceiptDtoType.SALE, "Ivan", null).getId());
        // One line of quantity 2 at 60.00.
        new ReceiptItemDao().addItem(saleId, coffee, new BigDecimal("2"), new BigDecimal("60.00"), null);

        ReceiptsHistoryActivity history = Robolectric.buildActivity(ReceiptsHistoryActivity.class).setup().get();
        history.openReceipt(saleId);
        // Idling lets the receipt fragment load into frame_right before its menu is used.
        shadowOf(Looper.getMainLooper()).idle();
        history.getSupportFragmentManager().findFragmentById(R.id.frame_right)
                .onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_receipt_return));

        Intent[] next = new Intent[1];
        // The array keeps the intent, because each getNextStartedActivity call removes it and
        // waitFor checks the condition once more after its loop.
        waitFor(() -> next[0] != null || (next[0] = shadowOf(history).getNextStartedActivity()) != null);
        assertEquals(ReceiptsActivity.class.getName(), next[0].getComponent().getClassName());
        // -1 is returned when the extra is missing, so the assertion fails unless the return type
        // code was put in.
        assertEquals(ReceiptDtoType.SALE_RETURN.code, next[0].getIntExtra("RECEIPT_TYPE", -1));
        ReceiptDto returned = new ReceiptTable().loadCache().stream()
                .filter(r -> r.getReceiptType() == ReceiptDtoType.SALE_RETURN).findFirst().get();
        // The return's first open line copies the sale line's item name.
        assertEquals("Coffee", new ReceiptItemDao().listOpenItems(String.valueOf(returned.getId())).get(0).getDescription());
    }
}
