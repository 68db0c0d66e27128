/*
 * Opens the purchase order screen, which leaves one order document in the local store. A line is
 * added to that order through the DAO, its quantity is raised, and send is pressed. Once the
 * screen finishes, the documents the server store holds for the account's organization are read,
 * and the local document is checked for its sent flag.
 */
package com.melrinia.cashdesk.mobile.views;

import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.melrinia.cashdesk.client.bean.PurchaseOrderDocument;
import com.melrinia.cashdesk.client.bean.PurchaseOrderItem;
import com.melrinia.cashdesk.mobile.db.dao.PurchaseOrderDocumentDao;
import com.melrinia.cashdesk.mobile.db.dao.PurchaseOrderItemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.tasks.Screens;

import java.math.BigDecimal;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A purchase order made on its screen is sent to the server and kept as sent. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOrderSendTest {

    @After
    public void dropAppStatics() throws Exception {
        // Tasks started by the send are awaited before the statics are dropped.
        Screens.awaitTasks();
        StandInAccount.dropAppStatics();
    }

    @Test
    public void aNewOrderIsSentWithItsLines() throws Exception {
        StandInAccount account = new StandInAccount();
        PurchaseOrderActivity screen = Robolectric.buildActivity(PurchaseOrderActivity.class).setup().get();
        // The only document, present once the screen has opened, gives the id that the line is
        // filed under.
        Long orderId = new PurchaseOrderDocumentDao().getAll().get(0).getId();
        // a line the nomenclature screen of the order adds
        PurchaseOrderItem line = new PurchaseOrderItem();
        line.setDocumentId(orderId);
        line.setNomenclatureId(7L);
        line.setName("Coffee beans");
        line.setPurchasePrice(new BigDecimal("500.00"));
        line.setQuantity(new BigDecimal("2"));
        new PurchaseOrderItemDao().insert(line);
        // The quantity is raised from 2 to 3 after the insert, so the sent amount shows which
        // quantity went out: 3 × 500.00 = 1500.00, where 2 would give 1000.00.
        new PurchaseOrderItemDao().updateQuantity(orderId, 7L, new BigDecimal("3"));

        screen.findViewById(R.id.button_send_order).performClick();

        // The screen finishing is taken as the sign that the send is complete.
        waitFor(screen::isFinishing);
        List<JsonObject> sent = account.server.store().select("purchaseDocuments",
                o -> account.organization.getId().equals(o.get("organizationId").getAsString()));
        assertEquals(1, sent.size());
        JsonObject item = sent.get(0).getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("Coffee beans", item.get("name").getAsString());
        assertEquals(0, new BigDecimal("1500.00").compareTo(item.get("amount").getAsBigDecimal()));
        PurchaseOrderDocument kept = new PurchaseOrderDocumentDao().findById(String.valueOf(orderId));
        assertTrue(kept.isSent());
    }
}
