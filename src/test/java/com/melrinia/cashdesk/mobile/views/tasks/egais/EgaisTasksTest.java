package com.melrinia.cashdesk.mobile.views.tasks.egais;

import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melrinia.cashdesk.mobile.db.dao.UtmDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.Utm;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.AlcoholAdmissionActivity;
import com.melrinia.cashdesk.mobile.views.AlcoholResidueActivity;
import com.melrinia.cashdesk.mobile.views.fragments.AlcoholAdmissionDetailFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.NoteDialog;
import com.melrinia.cashdesk.mobile.views.tasks.Screens;
import com.melrinia.cashdesk.stub.server.Store;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * EGAIS requests from the alcohol screens to the trade object's transport module (UTM): the
 * waybills waiting for the shop are listed and one is accepted, and a rests request is sent and
 * its replies read.
 */
@RunWith(RobolectricTestRunner.class)
public class EgaisTasksTest {

    /**
     * Namespace declarations placed inside the opening ns:Documents tag of every seeded document:
     * the ns prefix wraps the document and rst is used by the rests replies.
     */
    private static final String NS = " xmlns:ns=\"http://fsrar.ru/WEGAIS/WB_DOC_SINGLE_01\" xmlns:rst=\"http://fsrar.ru/WEGAIS/ReplyRests_v2\"";
    /**
     * Owner block with the same FSRAR id that setUp gives the Utm; the accepted act is later
     * checked for this id.
     */
    private static final String OWNER = "<ns:Owner><ns:FSRAR_ID>030000000001</ns:FSRAR_ID></ns:Owner>";

    private StandInAccount account;

    @Before
    public void setUp() throws Exception {
        account = new StandInAccount();
        for (String table : new String[]{"utmIn", "utmOut"})   // the module is shared: documents other tests left
            account.server.store().table(table).clear();
        Utm utm = new Utm();
        utm.setHostAddress(account.server.getUrl());
        utm.setFsrarId("030000000001");
        utm.setTradeObjectId(account.tradeObject.getId());
        new UtmDao().insert(utm);
    }

    @After
    public void tearDown() throws Exception {
        Screens.awaitTasks();
        for (String table : new String[]{"utmIn", "utmOut"})
            account.server.store().table(table).clear();
        StandInAccount.dropAppStatics();
    }

    /**
     * Seeds one document the module would hand out: type, replyId (null for the waybill, which
     * answers no query) and the raw XML, stored as a JSON object in utmOut.
     */
    private void outbox(String type, String replyId, String xml) {
        JsonObject document = new JsonObject();
        document.addProperty("type", type);
        document.addProperty("replyId", replyId);
        document.addProperty("xml", xml);
        account.server.store().insert("utmOut", document, false);
    }

    @Test
    public void waybillsWaitingForTheShopAreListedAndOneIsAccepted() throws Exception {
        // Waybill with Identity 42, number ТН-17 and shipper short name Поставщик; the list row
        // and the accepted act are checked against exactly these values.
        outbox("WayBill_v2", null, "<ns:Documents" + NS + " xmlns:wb=\"http://fsrar.ru/WEGAIS/TTNSingle_v2\""
                + " xmlns:oref=\"http://fsrar.ru/WEGAIS/ClientRef_v2\">" + OWNER
                + "<ns:Document><ns:WayBill_v2><wb:Identity>42</wb:Identity><wb:Header><wb:NUMBER>ТН-17</wb:NUMBER>"
                + "<wb:Shipper><oref:UL><oref:ClientRegId>010000000002</oref:ClientRegId><oref:FullName>ООО Поставщик</oref:FullName>"
                + "<oref:ShortName>Поставщик</oref:ShortName><oref:INN>7700000001</oref:INN><oref:KPP>770001001</oref:KPP>"
                + "<oref:address><oref:Country>643</oref:Country><oref:RegionCode>77</oref:RegionCode>"
                + "<oref:description>Москва</oref:description></oref:address></oref:UL></wb:Shipper>"
                + "</wb:Header></ns:WayBill_v2></ns:Document></ns:Documents>");
        outbox("ReplyRests_v2", "r-1", "<ns:Documents" + NS + "/>");   // not a waybill

        AlcoholAdmissionActivity screen = Robolectric.buildActivity(AlcoholAdmissionActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler);
        // Waits until the list has an adapter with exactly one item; the rests reply is also in
        // utmOut, so a count of one shows that only the waybill is listed.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("ТН-17", ((TextView) row.findViewById(R.id.text_ttn_number)).getText().toString());
        assertEquals("Поставщик", ((TextView) row.findViewById(R.id.text_shipper_name)).getText().toString());

        // The click opens the detail fragment, and idling the main looper lets that transaction
        // run before the fragment is looked up by its class-name tag.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Accept-fully menu item is given straight to the fragment; the looper is idled again
        // so the NoteDialog is showing before its dialog is read.
        screen.getSupportFragmentManager().findFragmentByTag(AlcoholAdmissionDetailFragment.class.getName())
                .onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_accept_fully));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog note = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(NoteDialog.class.getName())).getDialog();
        ((EditText) note.findViewById(R.id.edit_text_note)).setText("All in order");
        // Sending the note makes the app write the act in the background, so the test polls for it
        // below.
        note.findViewById(R.id.button_send).performClick();

        // Waits for exactly one WayBillAct_v2 document in utmIn.
        waitFor(() -> account.server.store().select("utmIn", o -> "WayBillAct_v2".equals(Store.str(o, "type"))).size() == 1);
        String act = Store.str(account.server.store().select("utmIn", o -> "WayBillAct_v2".equals(Store.str(o, "type"))).get(0), "xml");
        // The act must carry the waybill identity 42, the note text and the FSRAR id; the whole
        // act XML is the failure message.
        assertTrue(act, act.contains(">42</") && act.contains(">All in order</") && act.contains(">030000000001</"));
    }

    @Test
    public void restsAreRequestedAndTheirRepliesRead() throws Exception {
        AlcoholResidueActivity screen = Robolectric.buildActivity(AlcoholResidueActivity.class).setup().get();
        screen.findViewById(R.id.button_residue_request).performClick();

        // the module answers both queries once they are in; the screen has not heard back yet
        List<JsonObject> sent = account.server.store().select("utmIn", o -> true);
        // Polls utmIn every 50 ms, at most 600 times (30 s), until both queries are in; if they
        // never arrive the loop just ends and the get calls below fail.
        for (int i = 0; i < 600 && sent.size() < 2; i++) {
            Thread.sleep(50);
            sent = account.server.store().select("utmIn", o -> true);
        }
        // The first query must be QueryRests_v2 and name the FSRAR id; the second is answered as
        // the shop rests query.
        assertEquals("QueryRests_v2", Store.str(sent.get(0), "type"));
        assertTrue(Store.str(sent.get(0), "xml").contains("030000000001"));
        String rests = "<rst:RestsDate>2026-12-16T10:00:00.000</rst:RestsDate><rst:Products/>";
        // Each reply echoes the replyId of the query it answers; both carry the same RestsDate and
        // an empty product list.
        outbox("ReplyRests_v2", Store.str(sent.get(0), "replyId"), "<ns:Documents" + NS + ">" + OWNER
                + "<ns:Document><ns:ReplyRests_v2>" + rests + "</ns:ReplyRests_v2></ns:Document></ns:Documents>");
        outbox("ReplyRestsShop_v2", Store.str(sent.get(1), "replyId"), "<ns:Documents" + NS + ">" + OWNER
                + "<ns:Document><ns:ReplyRestsShop_v2>" + rests + "</ns:ReplyRestsShop_v2></ns:Document></ns:Documents>");

        // Passes only once the screen has read the replies and shows their RestsDate reformatted
        // as day.month.year followed by the time.
        waitFor(() -> "16.12.2026 в 10:00:00".equals(screen.getRefreshDate()));
    }
}
