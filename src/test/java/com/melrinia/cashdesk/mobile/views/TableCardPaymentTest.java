/*
 * Robolectric tests that order a latte at table 5, pay it by card from the table's payment screen,
 * and check the card terminal's requests, the register's printout and the receipts uploaded to the
 * back end server. setUp logs in, registers the device, gives the trade object one tax system,
 * starts a register on a local port, stores it as the default KKT, connects to it and runs
 * CloseShiftTask. tearDown awaits background work, stops that register and drops the app statics.
 * Each test calls useTerminal to pick the card payment system and then payLatteByCard, which
 * leaves the card screen in the table's frame. shown and status read that frame, so they need
 * payLatteByCard first, and posDialogAnswers runs the POS dialog the card screen starts and hands
 * its result back.
 */
package com.melrinia.cashdesk.mobile.views;

import static com.melrinia.cashdesk.mobile.views.KktMenuScreensTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elnodex.smartskyposlib.PosDialogActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.api.registration.RegisterDeviceTask;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.astral.AstralConnectionSettings;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.ElnoDexDriver;
import com.melrinia.cashdesk.mobile.models.ElnoDexSettings;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.card_payment.sberbank_bt.SberbankConnectionType;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.models.SberbankSettings;
import com.melrinia.cashdesk.mobile.views.fragments.CardPaymentCancelFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ElnoDexPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.SberbankPaymentFragment;
import com.melrinia.cashdesk.hardware.sberbank.SberbankTcpTerminal;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.views.fragments.PaymentFragment;
import com.melrinia.cashdesk.mobile.views.tasks.CloseShiftTask;
import com.melrinia.cashdesk.mobile.views.tasks.DefaultKkmConnectTask;
import com.melrinia.cashdesk.stub.device.AstralCore;
import com.melrinia.cashdesk.stub.device.SmartSkyPosApp;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A table's order paid by card from its payment screen, on the terminal stand-in and the network register. */
@RunWith(RobolectricTestRunner.class)
public class TableCardPaymentTest {

    private StandInAccount account;
    /**
     * Started in setUp and stopped in tearDown; the tests read its printed lines, the last of
     * which is the receipt's total line.
     */
    private AstralCore register;
    /**
     * A new POS app for each test instance; the tests set its balance and read the payment
     * requests it recorded.
     */
    private final SmartSkyPosApp pos = new SmartSkyPosApp();
    /**
     * Set by payLatteByCard; shown, status and posDialogAnswers read it.
     */
    private PlaceActivity table;

    @Before
    public void setUp() throws Exception {
        account = new StandInAccount();
        App.getInstance().setDeviceToken(new RegisterDeviceTask().execute().getDeviceToken());
        account.tradeObject.setTaxSystemList(Collections.singletonList(TaxSystemCodeDto.COMMON));
        App.getInstance().setCurrentTradeObject(account.tradeObject);
        // the register, its shift open
        register = new AstralCore("admin", "1234", "0000").start();
        KkmInfoDto kkm = new KkmInfoDto();
        kkm.setId("kkt-1");
        kkm.setModel("Astral");
        kkm.setProfile(JsonUtils.toJson(new KktProfile(KktType.ASTRAL, JsonUtils.toJson(
                new AstralConnectionSettings("admin", "1234", "127.0.0.1", register.getPort(), "0000")))));
        kkm.setDefault(true);
        new KkmInfoDao().insertKkmInfo(kkm);
        // Connecting must succeed before CloseShiftTask runs on the register.
        assertTrue(new DefaultKkmConnectTask().connect().success);
        new CloseShiftTask().execute();
    }

    /** Settings → card payment systems: the trade object's terminal. */
    private static void useTerminal(CardPaySystemType type, String settings) {
        // Stored as the default card payment system; settings hold the system's JSON, or null for
        // the type NONE.
        CardPaySystem terminal = new CardPaySystem();
        terminal.setType(type);
        terminal.setSettings(settings);
        terminal.setDefault(true);
        new CardPaySystemDao().insert(terminal);
    }

    @After
    public void tearDown() throws Exception {
        // Background work is awaited before the register stops, so no task is still talking to it,
        // and only then are the statics dropped.
        DrawerNavigationTest.awaitBackgroundWork();
        register.stop();
        StandInAccount.dropAppStatics();
    }

    private List<JsonObject> sentReceipts() {
        return account.server.store().select("receipts", r -> account.organization.getId().equals(r.get("organizationId").getAsString()));
    }

    /** Waits with the main looper's clock running: the card screens start their payment 400 ms after they open. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 600 rounds of 30 ms real sleep plus 50 ms of main looper time, so the wait gives
        // up after about 18 s of real time and 30 s of looper time; the 400 ms payment delay is
        // passed after 8 rounds. The final assert checks once more, so a timeout fails the test.
        for (int i = 0; i < 600 && !condition.call(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.call());
    }

    /** A latte ordered at table 5, then paid by card on the order's payment screen. */
    private void payLatteByCard(Class<? extends Fragment> cardScreen) throws Exception {
        // The same hall, table and latte as the single-screen table order test.
        PlaceDto place = ScreensUsedOnceTest.tableFiveWithLatte(account);
        table = Robolectric.buildActivity(PlaceActivity.class,
                PlaceActivity.createIntent(RuntimeEnvironment.getApplication(), place.getHallId(), place.getId(), "Patio")).setup().get();
        waitFor(() -> texts(table.getWindow().getDecorView()).contains("ЗАКАЗ №"));
        // the guests' rows on screen
        View screen = table.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1000, 1600);
        // The dish is handed to the screen as the dish list would hand it on; once its price
        // shows, pay opens PaymentFragment in the frame.
        table.onNomenclatureSelected((NomenclatureDto) new NomenclatureDao().findById("31"));
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> texts(table.getWindow().getDecorView()).contains("|150,00|"));
        table.findViewById(R.id.button_pay).performClick();
        waitFor(() -> shown() instanceof PaymentFragment);
        View payment = shown().getView();
        ((TextInputLayout) payment.findViewById(R.id.text_input_card)).getEditText().setText("150");
        // 150 typed into the card field covers the whole 150.00 order, so pay goes on to the card
        // screen, which must be of the class given.
        payment.findViewById(R.id.button_pay).performClick();
        waitFor(() -> cardScreen.isInstance(shown()));
    }

    private Fragment shown() {
        // The fragment currently in the table's main frame.
        return table.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** The POS application's payment dialog that the card screen started runs, and its result goes back to the table. */
    private void posDialogAnswers() throws Exception {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The || keeps the first intent found: getNextStartedActivityForResult takes it off the
        // queue, so later rounds must not ask again.
        waitFor(() -> started[0] != null || (started[0] = shadowOf(table).getNextStartedActivityForResult()) != null);
        assertEquals(PosDialogActivity.class.getName(), started[0].intent.getComponent().getClassName());
        // The dialog activity is run from the very intent that was started; once it finishes, its
        // result intent is delivered to the table as RESULT_OK, with that intent as the request.
        PosDialogActivity dialog = Robolectric.buildActivity(PosDialogActivity.class, started[0].intent).setup().get();
        waitFor(dialog::isFinishing);
        shadowOf(table).receiveResult(started[0].intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
    }

    private String status() {
        // The card screen's status text, read as a String.
        return String.valueOf(((TextView) shown().getView().findViewById(R.id.text_status)).getText());
    }

    @Test
    public void smartSkyDeclinesAboveTheBalanceThenPaysAndTheOrderCloses() throws Exception {
        // Binding to the POS app's action and package is answered with this test's service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(SmartSkyPosApp.ACTION).setPackage(SmartSkyPosApp.PACKAGE),
                new ComponentName(SmartSkyPosApp.PACKAGE, SmartSkyPosApp.ACTION), pos.service());
        ElnoDexSettings settings = new ElnoDexSettings();
        settings.setDriver(ElnoDexDriver.SMART_SKY);
        useTerminal(CardPaySystemType.SKY_TECH, settings.toJson());
        // A balance of 100 is below the 150.00 order, so the first payment is refused and the
        // status shows the error and the bank's response code.
        pos.setBalance(new BigDecimal("100"));
        payLatteByCard(ElnoDexPaymentFragment.class);
        posDialogAnswers();
        waitFor(() -> status().contains("Ошибка при совершении транзакции"));
        assertTrue(status(), status().contains("Код ответа от банка 51"));

        // The balance is raised to 1000 and the payment retried from the same card screen, so a
        // second payment dialog runs.
        pos.setBalance(new BigDecimal("1000"));
        shown().getView().findViewById(R.id.button_try_again).performClick();
        posDialogAnswers();
        // the register takes the amount as a card payment, and the order closes
        waitFor(() -> sentReceipts().size() == 1);
        // The register's last printed line: a total of 150.00 and no change, since all of it was
        // paid by card.
        assertEquals("ИТОГ 150.00 СДАЧА 0.00", register.printed.get(register.printed.size() - 1));
        assertEquals(0, new BigDecimal("150").compareTo(sentReceipts().get(0).getAsJsonObject("receipt").get("cardAmount").getAsBigDecimal()));
        // Both payment requests, the refused one and the paid one, for 150.00 each.
        assertEquals("[payment 150.00, payment 150.00]", pos.requests.toString());
    }

    @Test
    public void withoutATerminalTheCardScreenShowsTheSumAndLeavesOnceTheReceiptIsPrinted() throws Exception {
        // With the NONE type and no settings, the card screen shows the sum with a decimal comma
        // and a print button.
        useTerminal(CardPaySystemType.NONE, null);
        payLatteByCard(CardPaymentCancelFragment.class);
        assertEquals("К оплате картой: 150,00", ((TextView) shown().getView().findViewById(R.id.text_total)).getText().toString());

        // Printing sends the receipt, after which the card screen leaves the frame.
        shown().getView().findViewById(R.id.button_print_receipt).performClick();
        waitFor(() -> sentReceipts().size() == 1);
        waitFor(() -> !(shown() instanceof CardPaymentCancelFragment));
    }

    @Test
    public void aCardPaidTableOrderIsReturnedFromTheHistoryOnTheSameTerminal() throws Exception {
        // A TCP terminal on a local port, stopped in finally whatever the test's outcome.
        SberbankTcpTerminal terminal = new SberbankTcpTerminal().start();
        try {
            SberbankSettings settings = new SberbankSettings();
            settings.setConnectionType(SberbankConnectionType.TCP_IP);
            settings.setHost("127.0.0.1");
            settings.setPort(String.valueOf(terminal.getPort()));
            useTerminal(CardPaySystemType.SBERBANK, settings.toJson());
            payLatteByCard(SberbankPaymentFragment.class);
            waitFor(() -> sentReceipts().size() == 1);
            // The window from 0 to Long.MAX_VALUE takes in any closing time, and the only closed
            // receipt is the sale.
            String saleId = String.valueOf(new ReceiptTable().findClosedBetween(0L, Long.MAX_VALUE).get(0).getId());

            // the receipts history's return, paid back by card on the cash desk
            ReceiptsHistoryActivity history = Robolectric.buildActivity(ReceiptsHistoryActivity.class).setup().get();
            while (shadowOf(history).getNextStartedActivity() != null) ;
            // The loop above drains every activity the history screen started while setting up, so
            // the next one peeked is the one started by the return.
            history.onReturnReceipt(saleId);
            waitFor(() -> shadowOf(history).peekNextStartedActivity() != null);
            ReceiptsActivity returns = Robolectric.buildActivity(ReceiptsActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
            // The return receipt that onReturnReceipt created is found in the receipt cache by its
            // type, SALE_RETURN.
            String returnId = String.valueOf(new ReceiptTable().loadCache().stream()
                    .filter(r -> r.getReceiptType() == ReceiptDtoType.SALE_RETURN).findFirst().get().getId());
            // The return is opened and continued to payment, and its 150 is entered in the card
            // field.
            returns.onReceiptClick(returnId);
            shadowOf(Looper.getMainLooper()).idle();
            returns.findViewById(R.id.button_continue).performClick();
            waitFor(() -> returns.findViewById(R.id.text_input_card) != null);
            ((TextInputLayout) returns.findViewById(R.id.text_input_card)).getEditText().setText("150");
            returns.findViewById(R.id.button_pay).performClick();

            waitFor(() -> sentReceipts().size() == 2);
            // A purchase and then a refund of 15000 each, which is 150.00 in hundredths, on the
            // same terminal.
            assertEquals("[PUR 15000, REF 15000]", terminal.requests.toString());
            // the register took both as card payments: no cash came in or went out
            assertEquals("ИТОГ 150.00 СДАЧА 0.00", register.printed.get(register.printed.size() - 1));
        } finally {
            terminal.stop();
        }
    }
}
