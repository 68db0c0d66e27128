/*
 * Before each test the main database is opened, a current trade object set, an emulator KKT added
 * through KktListActivity's type chooser and connected with DefaultKkmConnectTask, so
 * App.getKktDevice() is an EmulatorKkt. The tests then run the app's KkmTask classes against it:
 * two receipts printed across a reconnect, a list of operations each expected to throw
 * EmulatorNotEnabledException, and a goods sales report over a sale written straight to the
 * database. After each test the bus and preference statics are cleared.
 */
package com.melrinia.cashdesk.mobile.kkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.api.emulator.EmulatorKkt;
import com.melrinia.cashdesk.mobile.kkt.api.emulator.EmulatorNotEnabledException;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.EnumVat;
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.melrinia.cashdesk.mobile.views.tasks.CashReceiptTask;
import com.melrinia.cashdesk.mobile.views.tasks.CheckShiftTask;
import com.melrinia.cashdesk.mobile.views.tasks.CloseShiftTask;
import com.melrinia.cashdesk.mobile.views.tasks.DefaultKkmConnectTask;
import com.melrinia.cashdesk.mobile.views.tasks.FnInfoTask;
import com.melrinia.cashdesk.mobile.views.tasks.GoodsSalesReport;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;
import com.melrinia.cashdesk.mobile.views.tasks.KktInfoTask;
import com.melrinia.cashdesk.mobile.views.tasks.PrintSaleReceiptTask;
import com.melrinia.cashdesk.mobile.views.tasks.SaveCorrectionTask;
import com.melrinia.cashdesk.mobile.views.tasks.XReportTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The emulator register, added from the KKT list and connected as the app's current KKM; the app's
 * own tasks run against it. It prints sale and return receipts only: every other fiscal operation
 * is refused with its message ("Операция недоступна в эмуляторе"), as the first commit has it.
 */
@RunWith(RobolectricTestRunner.class)
public class EmulatorKktTest {

    /**
     * The first stored KKM's id, the emulator just added; FnInfoTask and KktInfoTask are given it.
     */
    private String kkmId;

    @Before
    public void addEmulatorAndConnect() {
        App.getInstance().getMainDatabase();   // as the app's start opens it, with the KKM notifier
        TradeObjectDto tradeObject = new TradeObjectDto();
        // Local ids only; nothing here is sent to a server.
        tradeObject.setId("to-1");
        tradeObject.setOrganizationId("org-1");
        App.getInstance().setCurrentTradeObject(tradeObject);
        // Choosing the emulator type adds its KKM row, as the user's choice in the list would.
        Robolectric.buildActivity(KktListActivity.class).setup().get().onNewKktTypeChosen(KktType.EMULATOR);
        kkmId = new KkmInfoDao().getAll().get(0).getId();
        // Every test needs a connected device, so a failed connection stops the test here.
        assertTrue(new DefaultKkmConnectTask().connect().success);
        assertTrue(App.getKktDevice() instanceof EmulatorKkt);
    }

    /** Robolectric keeps classes loaded between tests: the bus and the preferences belong to this test's App. */
    @After
    public void dropAppStatics() {
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.melrinia.cashdesk.mobile.preference.PreferenceStore.class, "prefs", null);
    }

    /**
     * Builds a receipt with id 1 and the common tax system; payments are keyed by the payment
     * type's description, and the LinkedHashMap keeps cash before card.
     */
    public static ReceiptDto receipt(ReceiptDtoType type, String total, String cash, String card) {
        ReceiptDto receipt = new ReceiptDto();
        receipt.setId(1L);
        receipt.setReceiptType(type);
        receipt.setTaxSystem(TaxSystemCodeDto.COMMON);
        receipt.setTotalAmount(new BigDecimal(total));
        Map<String, BigDecimal> payments = new LinkedHashMap<>();
        // A null amount leaves that payment type out, as the return with no card amount does.
        if (cash != null) payments.put(PaymentType.CASH.getDescription(), new BigDecimal(cash));
        if (card != null) payments.put(PaymentType.CARD.getDescription(), new BigDecimal(card));
        receipt.setPaymentAmountsInfo(payments);
        receipt.setCashierName("Кассир");
        return receipt;
    }

    /**
     * Prints with no items; the task's result wraps a TaskResult whose value is the closed
     * receipt's info, hence the two unwrappings.
     */
    private static ClosedReceiptInfo print(ReceiptDto receipt) {
        KkmTask<?> task = new PrintSaleReceiptTask(receipt, Collections.<ReceiptItemDto>emptyList());
        return (ClosedReceiptInfo) ((KkmTask.TaskResult<?>) task.execute().getValue()).getValue();
    }

    @Test
    public void saleInCashAndByCardThenReturnAreNumberedAcrossReconnects() {
        // Paid 100.00 in cash and 50.00 by card against 120.00, so 150.00 - 120.00 leaves 30.00
        // back.
        ClosedReceiptInfo sale = print(receipt(ReceiptDtoType.SALE, "120.00", "100.00", "50.00"));
        assertEquals(Long.valueOf(1), sale.getDocNumber());
        assertEquals(0, new BigDecimal("30.00").compareTo(sale.getBack()));

        // the register connected anew (as after an app restart) goes on with the stored numbering
        App.closeKkt();
        assertTrue(new DefaultKkmConnectTask().connect().success);
        ClosedReceiptInfo refund = print(receipt(ReceiptDtoType.SALE_RETURN, "40.00", "40.00", null));
        assertEquals(Long.valueOf(2), refund.getDocNumber());
        // 40.00 paid against 40.00 leaves nothing back; compareTo ignores scale.
        assertEquals(0, BigDecimal.ZERO.compareTo(refund.getBack()));
    }

    @Test
    public void shiftCashCorrectionReportsAndFnAreRefusedWithTheEmulatorMessage() {
        // The message every refused task must carry, read from the app's string resource.
        String message = App.getInstance().getString(R.string.emulator_operation_not_enabled);
        KkmTask<?>[] refused = {
                new CloseShiftTask(),                                  // opens the shift: asks its state first
                new CashReceiptTask("", "", true, BigDecimal.TEN, ReceiptDtoType.SALE),          // cash in
                new CashReceiptTask("", "", false, BigDecimal.TEN, ReceiptDtoType.SALE_RETURN),  // cash out
                new SaveCorrectionTask(BigDecimal.TEN, ReceiptDtoType.CORRECTION_SALE, CorrectionPaymentType.CASH,
                        EnumVat.values()[0], CorrectionReason.values()[0], "1", 0L, "", TaxSystemCodeDto.COMMON, false),
                new XReportTask(),
                new CheckShiftTask(),                                  // Z report: closes the shift
                new FnInfoTask(kkmId),
        };
        // fail() throws AssertionError, an Error, so the catch below, taking only Exception, does
        // not swallow it.
        for (KkmTask<?> task : refused) {
            try {
                task.execute();
                fail(task.getClass().getSimpleName() + " ran on the emulator");
            } catch (Exception e) {
                // The task's class name is the assertion message, naming the task that threw
                // something else.
                assertTrue(task.getClass().getSimpleName(), e instanceof EmulatorNotEnabledException);
                assertEquals(message, e.getMessage());
            }
        }
        // the emulator has no device information to show
        assertNull(new KktInfoTask(kkmId).execute().getValue());
    }

    @Test
    public void goodsReportOfASaleRunsToItsEnd() throws Exception {
        // The sale is closed on the register id "EMULATOR 1" by the given cashier.
        closedCoffeeSale("Кассир", "EMULATOR 1");

        long now = System.currentTimeMillis();
        // The report covers an hour either side of now, around the sale just closed.
        GoodsSalesReport report = new GoodsSalesReport(now - 3600000, now + 3600000);
        // run apart, so a report that never ends fails here instead of holding the test
        Object done = Executors.newSingleThreadExecutor().submit(() -> report.execute()).get(30, TimeUnit.SECONDS).getValue();
        // Done.instance is the report's value once it has run to its end.
        assertEquals(GoodsSalesReport.Done.instance, done);
    }

    /** A closed sale of two coffees at 60.00 by the cashier on the register, as the goods report reads it. */
    public static void closedCoffeeSale(String cashier, String kkmId) {
        ReceiptTable receipts = new ReceiptTable();
        // Creates the receipt row first, so its id can key the item added next.
        ReceiptDto sale = receipts.createReceipt(ReceiptDtoType.SALE, cashier, null);
        NomenclatureDto coffee = new NomenclatureDto();
        coffee.setName("Coffee");
        // Two units at 60.00 with no further item details.
        new ReceiptItemDao().addItem(String.valueOf(sale.getId()), coffee, new BigDecimal("2"), new BigDecimal("60.00"), null);
        // Re-read after the item is added, so the update below starts from the stored row rather
        // than the object createReceipt returned.
        sale = (ReceiptDto) receipts.findById(String.valueOf(sale.getId()));
        sale.setKkmId(kkmId);
        // The status becomes CLOSED, and the receipt's kkmId is set just above, before the row is
        // written back.
        sale.setStatusAndTime(ReceiptDtoStatus.CLOSED);
        receipts.updateReceipt(sale);
    }
}
