package com.melrinia.cashdesk.mobile.card_payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.hardware.sberbank.SberbankTcpTerminal;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.api.registration.RegisterDeviceTask;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.KktConnectionFactory;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.meschera.MescheraConnectionSettings;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.CpsListActivity;
import com.melrinia.cashdesk.mobile.views.ReceiptsActivity;
import com.melrinia.cashdesk.mobile.views.ReceiptsHistoryActivity;
import com.melrinia.cashdesk.mobile.views.ReportsActivity;
import com.melrinia.cashdesk.mobile.views.tasks.Screens;
import com.melrinia.cashdesk.mobile.views.SettingsActivity;
import com.melrinia.cashdesk.mobile.views.fragments.SberbankPaymentFragment;
import com.melrinia.cashdesk.stub.device.MescheraCore;
import com.melrinia.cashdesk.stub.device.UposPaymentApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Sales on the cash desk paid by card through the SBERBANK card payment system, set up in
 * Settings as a user does: a terminal on TCP/IP and the bank's payment application (AIDL).
 */
@RunWith(RobolectricTestRunner.class)
public class SberbankCashDeskPaymentTest {

    private StandInAccount account;
    private MescheraCore core;
    /**
     * The real ABI, saved so tearDown can restore the static field it overwrites.
     */
    private String cpuAbi;
    /**
     * Together, latte and cake ring up 150.00 + 120.10 = 270.10, the sum paid in the first test.
     */
    private final NomenclatureDto latte = goods(31L, "Latte", "150.00");
    private final NomenclatureDto cake = goods(32L, "Cake", "120.10");

    @Before
    public void setUp() throws Exception {
        account = new StandInAccount();
        // The login and password given here match those set in addRegister's connection settings.
        core = new MescheraCore("99", "99").start();
        App.getInstance().setDeviceToken(new RegisterDeviceTask().execute().getDeviceToken());
        addRegister();
        account.tradeObject.setTaxSystemList(Collections.singletonList(TaxSystemCodeDto.COMMON));
        App.getInstance().setCurrentTradeObject(account.tradeObject);
        new NomenclatureDao().insert(latte);
        new NomenclatureDao().insert(cake);
        // the Sberbank settings open on ARM devices only
        cpuAbi = Build.CPU_ABI;
        // Build.CPU_ABI is static, so it is set through reflection and the original value is put
        // back in tearDown.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
    }

    @After
    public void tearDown() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", cpuAbi);
        Screens.awaitTasks();
        core.stop();
        StandInAccount.dropAppStatics();
    }

    private static NomenclatureDto goods(long id, String name, String price) {
        NomenclatureDto goods = new NomenclatureDto();
        goods.setId(id);
        goods.setName(name);
        goods.setSellingPrice(new BigDecimal(price));
        // Every goods item gets 20 VAT, mark type UNKNOWN and the visible flag.
        goods.setVatValue(new BigDecimal("20"));
        goods.setMarkType(MarkTypeDto.UNKNOWN);
        goods.setVisible(true);
        return goods;
    }

    /** The network register stand-in as the trade object's default KKT, its shift open. */
    private void addRegister() throws Exception {
        MescheraConnectionSettings settings = new MescheraConnectionSettings();
        settings.setHost("127.0.0.1");
        settings.setPort(core.getPort());
        settings.setLogin("99");
        settings.setPassword("99");
        // Printing is on, so slips and reports appear in core.printed.
        settings.setPrint(true);
        KkmInfoDto kkm = new KkmInfoDto();
        kkm.setId("kkm-1");
        kkm.setModel("Meschera");
        // The register settings are serialized as JSON and nested inside the KktProfile JSON.
        kkm.setProfile(JsonUtils.toJson(new KktProfile(KktType.MESCHERA, JsonUtils.toJson(settings))));
        kkm.setDefault(true);
        new KkmInfoDao().insertKkmInfo(kkm);
        // Connects to kkm-1 once, so the tests start with the register already connected.
        KktConnectionFactory.createConnection("kkm-1").connect();
    }

    /** Waits with the main looper's clock running, so posted and delayed work is done. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Allows up to 600 rounds, each of 30 ms real sleep and 50 ms of looper clock, and then
        // asserts. A timeout therefore fails as an assertion after about 18 s.
        for (int i = 0; i < 600 && !condition.call(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.call());
    }

    private static void choose(TextInputLayout field, String label) {
        // An ACTION_UP touch on the field's edit text opens its dropdown as a popup menu.
        field.getEditText().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            // contentEquals compares against the title as a CharSequence, which need not be a
            // String.
            if (label.contentEquals(item.getTitle())) {
                // The item is chosen by calling the popup's click listener directly.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                return;
            }
        }
        // Reached only when no item's title matches the label.
        throw new AssertionError(label + " is not offered");
    }

    /** Settings → card payment systems → add → Sberbank, with the connection chosen and saved. */
    private void addSberbank(String connection, String host, String port) throws Exception {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings.get().findViewById(R.id.button_settings_card_payment).performClick();
        // The intent started by the card-payment button is reused to build CpsListActivity, so it
        // gets that intent's extras.
        Intent next = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(CpsListActivity.class.getName(), next.getComponent().getClassName());
        CpsListActivity list = Robolectric.buildActivity(CpsListActivity.class, next).setup().get();
        list.findViewById(R.id.fab_add).performClick();
        // Idling runs the posted work after the add click, so the type field can be used.
        shadowOf(Looper.getMainLooper()).idle();
        choose(list.findViewById(R.id.text_input_types), list.getString(CardPaySystemType.SBERBANK.resId));
        list.findViewById(R.id.button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        choose(list.findViewById(R.id.text_input_connection_type), connection);
        // Host and port are typed only for a networked connection; the application connection
        // passes null for both.
        if (host != null) {
            ((TextInputLayout) list.findViewById(R.id.text_input_host)).getEditText().setText(host);
            ((TextInputLayout) list.findViewById(R.id.text_input_port)).getEditText().setText(port);
        }
        list.findViewById(R.id.button_save).performClick();
        // Saving completes asynchronously, so the wait lasts until a default card pay system is
        // stored.
        waitFor(() -> new CardPaySystemDao().findDefault() != null);
        settings.pause();
    }

    /**
     * Walks the view tree depth first and gathers the text of each shown TextView, one per line.
     * isShown also requires every ancestor to be visible, so hidden text does not match.
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView && view.isShown()) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    /** Opens the receipt on the cash desk and pays the sum by card on its payment screen; returns the receipt's id. */
    private static String payByCard(ReceiptsActivity receipts, String receiptId, String sum) throws Exception {
        // Opens the receipt, continues to payment, waits for the card amount field, types the sum
        // and presses pay. It does not wait for the payment's result.
        receipts.onReceiptClick(receiptId);
        shadowOf(Looper.getMainLooper()).idle();
        receipts.findViewById(R.id.button_continue).performClick();
        waitFor(() -> receipts.findViewById(R.id.text_input_card) != null);
        ((TextInputLayout) receipts.findViewById(R.id.text_input_card)).getEditText().setText(sum);
        receipts.findViewById(R.id.button_pay).performClick();
        return receiptId;
    }

    /** Rings the goods up on the cash desk; returns the open receipt's id. */
    private static String sell(ReceiptsActivity receipts, NomenclatureDto... goods) throws Exception {
        // Each selection adds an item to the open receipt; the last receipt in the loaded cache is
        // taken as the one just rung up.
        for (NomenclatureDto item : goods) receipts.onNomenclatureSelected(item);
        shadowOf(Looper.getMainLooper()).idle();
        List<ReceiptDto> open = new ReceiptTable().loadCache();
        return String.valueOf(open.get(open.size() - 1).getId());
    }

    private List<JsonObject> sentReceipts() {
        // Keeps only stored receipts whose organizationId equals this account's organization.
        return account.server.store().select("receipts", r -> account.organization.getId().equals(r.get("organizationId").getAsString()));
    }

    private static boolean closed(String receiptId) {
        return new ReceiptTable().findById(receiptId).getStatus() == ReceiptDtoStatus.CLOSED;
    }

    /** Reports → the card terminal's Z report, confirmed; its report is printed on the register. */
    private void reconcile() throws Exception {
        // Opens Reports, presses the card terminal's Z report, confirms it, and waits until the
        // register has printed the report's heading line.
        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        reports.findViewById(R.id.linear_pin_pad_z_report).performClick();
        Screens.confirm();
        waitFor(() -> core.printed.stream().anyMatch(line -> line.contains("СВЕРКА ИТОГОВ")));
    }

    @Test
    public void cashDeskSaleIsPaidByCardOnTheTerminal() throws Exception {
        SberbankTcpTerminal terminal = new SberbankTcpTerminal().start();
        try {
            addSberbank("TCP/IP", "127.0.0.1", String.valueOf(terminal.getPort()));
            ReceiptsActivity receipts = Robolectric.buildActivity(ReceiptsActivity.class).setup().get();

            // The sum typed, 270.10, is the whole receipt, latte plus cake.
            String paid = payByCard(receipts, sell(receipts, latte, cake), "270.10");
            waitFor(() -> closed(paid));
            // The last terminal request carries the sum in minor units: 270.10 becomes 27010.
            assertEquals("PUR 27010", terminal.requests.get(terminal.requests.size() - 1));
            assertTrue(core.printed.toString(), core.printed.stream().anyMatch(line -> line.contains("КОД АВТ.: 100001")));
            // done: the card payment screen is gone
            waitFor(() -> receipts.getSupportFragmentManager().findFragmentByTag(SberbankPaymentFragment.class.getName()) == null);
            waitFor(() -> sentReceipts().size() == 1);
            JsonObject sent = sentReceipts().get(0).getAsJsonObject("receipt");
            assertEquals("CLOSED", sent.get("status").getAsString());
            // compareTo returns 0 when the values are equal whatever their scale, so 270.10
            // matches the stored amount however many decimals it has.
            assertEquals(0, new BigDecimal("270.10").compareTo(sent.get("cardAmount").getAsBigDecimal()));

            // the next sale, above what the card holds
            terminal.setBalance(100_00);
            // A fresh ReceiptsActivity takes the next sale. Its 150 is more than the 100.00
            // balance, so the terminal declines it.
            ReceiptsActivity next = Robolectric.buildActivity(ReceiptsActivity.class).setup().get();
            String declined = payByCard(next, sell(next, latte), "150");
            waitFor(() -> texts(next.getWindow().getDecorView()).contains("Ошибка при совершении транзакции"));
            // The declined request still went out, as 15000 in minor units.
            assertEquals("PUR 15000", terminal.requests.get(terminal.requests.size() - 1));
            // After the decline the receipt stays OPEN and nothing more is sent, so the server
            // count is still one.
            assertEquals(ReceiptDtoStatus.OPEN, new ReceiptTable().findById(declined).getStatus());
            assertEquals(1, sentReceipts().size());
        } finally {
            terminal.stop();
        }
    }

    /** The receipts journal's return of a sale, opened on the cash desk as the journal does; returns the return's id. */
    private static String returnOf(String saleId, ActivityController<ReceiptsHistoryActivity> history) throws Exception {
        // (the bank's application brought the cash desk back to the front before)
        while (shadowOf(history.get()).getNextStartedActivity() != null) ;
        // Asks the journal to create the return of the sale; it then starts ReceiptsActivity.
        history.get().onReturnReceipt(saleId);
        // peek leaves the intent in place, so the next line can consume it.
        waitFor(() -> shadowOf(history.get()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(history.get()).getNextStartedActivity();
        assertEquals(ReceiptsActivity.class.getName(), opened.getComponent().getClassName());
        ReceiptsActivity returns = Robolectric.buildActivity(ReceiptsActivity.class, opened).setup().get();
        // Pays the first SALE_RETURN receipt in the cache. The sum is fixed at the cake's 120.10,
        // which matches the sales these tests refund.
        for (ReceiptDto receipt : new ReceiptTable().loadCache())
            if (receipt.getReceiptType() == ReceiptDtoType.SALE_RETURN) return payByCard(returns, String.valueOf(receipt.getId()), "120.10");
        throw new AssertionError("no return receipt");
    }

    @Test
    public void aCardSaleIsRefundedOnTheTerminal() throws Exception {
        SberbankTcpTerminal terminal = new SberbankTcpTerminal().start();
        try {
            addSberbank("TCP/IP", "127.0.0.1", String.valueOf(terminal.getPort()));
            ReceiptsActivity receipts = Robolectric.buildActivity(ReceiptsActivity.class).setup().get();
            String paid = payByCard(receipts, sell(receipts, cake), "120.10");
            waitFor(() -> closed(paid));

            // the refund screen's own handler takes the amount from the sale's slip
            ActivityController<ReceiptsHistoryActivity> history = Robolectric.buildActivity(ReceiptsHistoryActivity.class).setup();
            String refunded = returnOf(paid, history);
            waitFor(() -> closed(refunded));
            // Exactly two requests: the purchase, then a refund of the same 12010.
            assertEquals("[PUR 12010, REF 12010]", terminal.requests.toString());
            waitFor(() -> sentReceipts().size() == 2);

            reconcile();
            // Index 2 is the third terminal request, the one sent by reconcile.
            assertEquals("SRV 1", terminal.requests.get(2));
        } finally {
            terminal.stop();
        }
    }

    @Test
    public void theBanksPaymentApplicationPaysRefundsAndDeclines() throws Exception {
        UposPaymentApp bank = new UposPaymentApp();
        // The intent names the stub's action and service component explicitly.
        Intent service = new Intent(UposPaymentApp.ACTION).setComponent(new ComponentName(UposPaymentApp.PACKAGE, UposPaymentApp.SERVICE));
        // The shadow application routes binding to that component to the in-process stub, so
        // bindService reaches it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service, service.getComponent(), bank);
        // Chooses the connection option that needs no host or port.
        addSberbank("Платежное ядро", null, null);
        ReceiptsActivity receipts = Robolectric.buildActivity(ReceiptsActivity.class).setup().get();
        String paid = payByCard(receipts, sell(receipts, cake), "120.10");
        waitFor(() -> closed(paid));
        // The first request to the application is the payment, in minor units.
        assertEquals("PAY 12010", bank.requests.get(0));
        // the application's slip, printed on the register
        assertTrue(core.printed.toString(), core.printed.stream().anyMatch(line -> line.contains("НОМЕР ОПЕРАЦИИ: 700000000001")));

        ActivityController<ReceiptsHistoryActivity> history = Robolectric.buildActivity(ReceiptsHistoryActivity.class).setup();
        String refunded = returnOf(paid, history);
        waitFor(() -> closed(refunded));
        // The refund carries the amount and the operation number that appeared on the sale's
        // printed slip.
        assertEquals("REFUND 12010 700000000001", bank.requests.get(1));
        waitFor(() -> sentReceipts().size() == 2);
        reconcile();
        assertEquals("RECONCILIATION", bank.requests.get(2));

        // 100_00 is less than the 150 about to be paid, so the application declines.
        bank.setBalance(100_00);
        ReceiptsActivity next = Robolectric.buildActivity(ReceiptsActivity.class).setup().get();
        String declined = payByCard(next, sell(next, latte), "150");
        waitFor(() -> texts(next.getWindow().getDecorView()).contains("Ошибка при совершении транзакции"));
        // Along with the general error, the screen shows the application's decline code and text.
        assertTrue(texts(next.getWindow().getDecorView()).contains("Ошибка 51: Отказ: недостаточно средств"));
        assertEquals(ReceiptDtoStatus.OPEN, new ReceiptTable().findById(declined).getStatus());
    }
}
