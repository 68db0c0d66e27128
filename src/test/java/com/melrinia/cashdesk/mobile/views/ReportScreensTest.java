/*
 * Robolectric tests of the screens opened from ReportsActivity and of the sales statistics. Before
 * each test a StandInAccount is created. After each test, background work is awaited before the
 * app's statics are dropped, so the database rows, current user and trade object set in one test
 * are gone before the next. One test clicks each report entry in turn and checks that the activity
 * it starts is live. Another writes two closed sales through the receipt tables, refilters the
 * statistics screen to today and reads its totals. The third runs a goods sales report against a
 * cloud processing register tied to a receiver record in the back end server's store.
 */
package com.melrinia.cashdesk.mobile.views;

import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melrinia.cashdesk.client.bean.InvitationStatusDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PredefinedRole;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationMemberTable;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.enums.DateIntervalType;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.EmulatorKktTest;
import com.melrinia.cashdesk.mobile.kkt.fiscalprocessing.FiscalProcessingKkt;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.fragments.EmployeesScreenTest;
import com.melrinia.cashdesk.mobile.views.fragments.SalesFilterFragment;
import com.melrinia.cashdesk.mobile.views.tasks.GoodsSalesReport;
import com.melrinia.cashdesk.stub.server.BackendServer;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The report screens that the Reports screen opens, and the statistics of the day. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {

    @Before
    public void logIn() throws Exception {
        // Only the construction matters: the account object is not kept, and later steps read the
        // current user and trade object through App instead.
        new StandInAccount();
    }

    @After
    public void dropAppStatics() throws InterruptedException {
        // Waiting comes first so that no background task is still running when the statics it may
        // use are cleared.
        DrawerNavigationTest.awaitBackgroundWork();
        StandInAccount.dropAppStatics();
    }

    @Test
    public void reportsOpenEachReportScreen() throws Exception {
        // A LinkedHashMap keeps the entries in the order they were put, so the screens are visited
        // in that order; each key is a clickable view id on the reports screen and each value is
        // the activity it should start.
        Map<Integer, Class<? extends Activity>> screens = new LinkedHashMap<>();
        screens.put(R.id.linear_goods_report, GoodsReportActivity.class);
        screens.put(R.id.linear_entry_pay_report, EntryPayReportActivity.class);
        screens.put(R.id.linear_counters_report, CountersReportActivity.class);
        screens.put(R.id.linear_statistics, StatisticsActivity.class);
        for (Map.Entry<Integer, Class<? extends Activity>> screen : screens.entrySet()) {
            // A fresh reports screen each round, so every click starts from the same state rather
            // than from a screen that has already launched another.
            ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
            reports.findViewById(screen.getKey()).performClick();
            // follow builds the activity the click started; the screen's simple name is the
            // failure message, so a failing round names its screen.
            Activity reached = DrawerNavigationTest.follow(reports, screen.getValue()).get();
            assertFalse(screen.getValue().getSimpleName(), reached.isFinishing());
        }
        // the goods and cash reports show their titles in their own toolbar
        GoodsReportActivity goods = Robolectric.buildActivity(GoodsReportActivity.class).setup().get();
        assertEquals(goods.getString(R.string.goods_report_title), ((Toolbar) goods.findViewById(R.id.toolbar)).getTitle().toString());
    }

    /**
     * Writes one closed sale of a single item. The receipt is created, the item is added by
     * receipt id, and the receipt is read back so the update below starts from the stored row; it
     * is then given the total quantity × price and closed. For example "2" and "60.00" give a
     * total of 120.00.
     */
    private static void closedSale(String name, String quantity, String price) {
        ReceiptTable receipts = new ReceiptTable();
        ReceiptDto sale = receipts.createReceipt(ReceiptDtoType.SALE, "Ivan", null);
        NomenclatureDto good = new NomenclatureDto();
        good.setName(name);
        new ReceiptItemDao().addItem(String.valueOf(sale.getId()), good, new BigDecimal(quantity), new BigDecimal(price), null);
        sale = (ReceiptDto) receipts.findById(String.valueOf(sale.getId()));
        sale.setTotalAmount(new BigDecimal(quantity).multiply(new BigDecimal(price)));
        // Closing stamps the current time, which is after the statistics screen opened, so the
        // screen as first loaded cannot include the sale and a refilter is needed.
        sale.setStatusAndTime(ReceiptDtoStatus.CLOSED);
        receipts.updateReceipt(sale);
    }

    @Test
    public void statisticsOfTheDayChosenInTheFilter() throws Exception {
        StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        // two sales closed after the screen was opened: today's period chosen again takes them in
        closedSale("Coffee", "2", "60.00");
        closedSale("Tea", "1", "45.50");
        // Selecting the filter item shows SalesFilterFragment; idling the main looper runs the
        // fragment transaction so the fragment can be found by its class name tag.
        statistics.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_filter));
        shadowOf(Looper.getMainLooper()).idle();
        SalesFilterFragment filter = (SalesFilterFragment) statistics.getSupportFragmentManager()
                .findFragmentByTag(SalesFilterFragment.class.getName());
        // The date interval dropdown is set by position, the ordinal of TODAY, so the choice
        // relies on the list following the enum's order.
        EmployeesScreenTest.choose(filter.getView().findViewById(R.id.text_input_date_interval_type), DateIntervalType.TODAY.ordinal());
        filter.getView().findViewById(R.id.button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String shown = KktMenuScreensTest.texts(statistics.findViewById(R.id.frame));
        // Two sales counted, and 120.00 + 45.50 = 165.50, written with a decimal comma in the
        // shown text.
        assertTrue(shown, shown.contains("|Приход|2|165,50|"));
        // The balance row has an empty count cell and the same sum.
        assertTrue(shown, shown.contains("|Баланс||165,50|"));
        RecyclerView sales = statistics.findViewById(R.id.recycler_sales);
        // The sales list fills in the background, so it is polled until it holds one row per sale.
        waitFor(() -> sales.getAdapter() != null && sales.getAdapter().getItemCount() == 2);
    }

    @Test
    public void goodsReportOfASaleOnACloudProcessingRegister() throws Exception {
        // The current user is entered as a cashier member of the current trade object's
        // organization, with that role's name and permissions.
        String organizationId = App.getInstance().getCurrentTradeObject().getOrganizationId();
        new OrganizationMemberTable().insertMember(String.valueOf(App.getInstance().getCurrentUser().getId()), organizationId,
                InvitationStatusDto.CREATED, PredefinedRole.CASHIER.getRoleName(), PredefinedRole.CASHIER.getPerms(), "Ivan", null, null, null);
        // The receiver record goes into the server's sharedKkmReceivers store. Its token is
        // "receiver-" plus the organization id, the same string the register's profile is given
        // below, which ties the two together.
        JsonObject receiver = new JsonObject();
        receiver.addProperty("organizationId", organizationId);
        receiver.addProperty("token", "receiver-" + organizationId);
        receiver.addProperty("connectorId", 1L);
        BackendServer.startShared().store().insert("sharedKkmReceivers", receiver, false);
        FiscalProcessingKkt register = new FiscalProcessingKkt(new KktProfile(KktType.FISCAL_PROCESSING, "receiver-" + organizationId));
        // One closed sale for the report to find.
        EmulatorKktTest.closedCoffeeSale("Ivan", "Processing 1");

        // The report window runs from one hour before now to one hour after (3600000 ms each way),
        // so the sale just closed falls inside it.
        long now = System.currentTimeMillis();
        try {
            assertEquals(GoodsSalesReport.Done.instance, new GoodsSalesReport(now - 3600000, now + 3600000).process(register));
        } finally {
            // In finally, so the register is disconnected even when the report's result does not
            // match.
            register.disconnect();
        }
    }
}
