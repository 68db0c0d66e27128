package com.melrinia.cashdesk.mobile.card_payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.db.dao.HallDao;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceOrderDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.meschera.MescheraConnectionSettings;
import com.melrinia.cashdesk.mobile.models.PlaceOrder;
import com.melrinia.cashdesk.mobile.models.PlaceReceipt;
import com.melrinia.cashdesk.mobile.models.Visitor;
import com.melrinia.cashdesk.mobile.views.PlaceActivity;
import com.melrinia.cashdesk.mobile.views.tasks.Screens;
import com.melrinia.cashdesk.stub.device.MescheraCore;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.CpsListActivity;
import com.melrinia.cashdesk.mobile.views.fragments.MercuriusPaymentFragment;
import com.melrinia.cashdesk.stub.device.MercuriusPaymentApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The Mercurius payment screen, set up on its settings screen, with the payment application it
 * starts for results: each operation logs in first, then the payment, its decline and its cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class MercuriusProtocolTest {

    private final MercuriusPaymentApp app = new MercuriusPaymentApp("cashier", "secret");
    private Activity activity;
    private MercuriusPaymentFragment paymentScreen;
    private CardPaymentBase payment;
    private MescheraCore register;
    private final List<CardPayAction> actions = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();

    @After
    public void tearDown() {
        if (payment != null) payment.cancel();
        if (register != null) register.stop();
        StandInAccount.dropAppStatics();
    }

    /** Settings → card payment systems → Mercurius with the account (the application is installed); what was saved. */
    private CardPaySystem setUp() throws Exception {
        ComponentName entry = new ComponentName("com.incotex.cashbox", "com.incotex.cashbox.EmoneyActivity");
        IntentFilter link = new IntentFilter(Intent.ACTION_VIEW);
        link.addCategory(Intent.CATEGORY_DEFAULT);
        link.addDataScheme("incotex");
        link.addDataAuthority("cashbox.emoney", null);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(entry);
        packages.addIntentFilterForActivity(entry, link);
        new StandInAccount();
        ActivityController<CpsListActivity> settingsScreen = Robolectric.buildActivity(CpsListActivity.class).setup();
        CpsListActivity settings = settingsScreen.get();
        settings.findViewById(R.id.fab_add).performClick();
        ShadowLooper.idleMainLooper();
        settings.onSystemSelected(CardPaySystemType.MERCURIUS);
        ShadowLooper.idleMainLooper();
        ((TextInputLayout) settings.findViewById(R.id.text_input_login)).getEditText().setText("cashier");
        ((TextInputLayout) settings.findViewById(R.id.text_input_password)).getEditText().setText("secret");
        settings.findViewById(R.id.button_save).performClick();
        ShadowLooper.idleMainLooper();
        settingsScreen.pause().stop().destroy();

        return new CardPaySystemDao().loadCache().get(0);
    }

    /** The payment screen's handler for the system set up. */
    private void open() throws Exception {
        CardPaySystem saved = setUp();
        paymentScreen = MercuriusPaymentFragment.newInstance("1", 1L, null, saved.getId());
        ReflectionHelpers.setField(paymentScreen, "cardPaySystem", saved);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        payment = ReflectionHelpers.<CardPaymentBase>callInstanceMethod(paymentScreen, "createCardPaymentHandler")
                .attach(activity, actions::add, new CardPaymentBase.MessageListener() {
                    @Override
                    public void onMessage(String message) {
                        messages.add(message);
                    }

                    @Override
                    public void onError(String error) {
                        messages.add(error);
                    }
                }, null, null, null, null);
    }

    /** The application answers the activities it was started for (login, then the operation); the screen hands each result on. */
    private void appAnswers(int times) {
        for (int i = 0; i < times; i++) {
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(MercuriusPaymentApp.LINK, started.intent.getDataString());
            Instrumentation.ActivityResult result = app.answer(started.intent);
            paymentScreen.forwardActivityResult(started.requestCode, result.getResultCode(), result.getResultData());
        }
    }

    @Test
    public void paymentDeclineCancelAndRefusedCancel() throws Exception {
        open();

        payment.pay(new BigDecimal("150.25"), "RUB");
        appAnswers(2);
        CardPayAction purchase = actions.get(0);
        assertNotNull(messages.toString(), purchase);
        assertEquals(CardProviderDtoType.MERCURIUS, purchase.getProvider());
        assertEquals("[login, payment 150.25]", app.requests.toString());
        assertTrue(payment.formatSlip(purchase.getSlip()).contains("СУММА 150.25"));

        app.setBalance(new BigDecimal("100.00"));
        payment.pay(new BigDecimal("150.25"), "RUB");
        appAnswers(2);
        assertNull(actions.get(1));
        assertTrue(messages.toString(), messages.contains("Отказ: недостаточно средств"));

        payment.reverse(purchase);
        appAnswers(2);
        CardPayAction cancel = actions.get(2);
        assertNotNull(messages.toString(), cancel);
        assertTrue(cancel.isRefund());
        assertEquals(purchase.getTransactionId(), cancel.getTransactionId());

        // nothing is left of the payment to cancel
        payment.reverse(purchase);
        appAnswers(2);
        assertNull(actions.get(3));
        assertTrue(messages.toString(), messages.contains("Транзакция не найдена"));
    }

    /** A table's receipt paid by card: the table's screen starts the payment screen and hands it the application's answers; the payment is cancelled there. */
    @Test
    public void theTableScreenPaysAndCancels() throws Exception {
        int system = setUp().getId();
        register = new MescheraCore("99", "99").start();
        MescheraConnectionSettings connection = new MescheraConnectionSettings();
        connection.setHost("127.0.0.1");
        connection.setPort(register.getPort());
        connection.setLogin("99");
        connection.setPassword("99");
        connection.setPrint(true);
        KkmInfoDto kkm = new KkmInfoDto();
        kkm.setId("kkm-1");
        kkm.setModel("Meschera");
        kkm.setProfile(JsonUtils.toJson(new KktProfile(KktType.MESCHERA, JsonUtils.toJson(connection))));
        kkm.setDefault(true);
        new KkmInfoDao().insertKkmInfo(kkm);
        HallDto hall = new HallDto();
        hall.setId(1L);
        hall.setName("Main");
        hall.setVisible(true);
        new HallDao().insert2(hall);
        PlaceDto place = new PlaceDto();
        place.setId(5L);
        place.setHallId(1L);
        place.setName("5");
        place.setVisible(true);
        new PlaceDao().insert2(place);
        Visitor visitor = new Visitor();
        visitor.setPosition(0);
        PlaceReceipt content = new PlaceReceipt();
        content.getVisitors().add(visitor);
        PlaceOrder order = new PlaceOrder();
        order.setPlacesId(5L);
        order.setContent(JsonUtils.toJson(content));
        order.setOpenTs(System.currentTimeMillis());
        new PlaceOrderDao().insert2(order);
        NomenclatureDto soup = new NomenclatureDto();
        soup.setId(21L);
        soup.setName("Soup");
        ReceiptDto receipt = new ReceiptTable().createReceipt(ReceiptDtoType.SALE, "Ivan", null);
        new ReceiptItemDao().addItem(String.valueOf(receipt.getId()), soup, BigDecimal.ONE, new BigDecimal("300.00"), null);
        receipt = new ReceiptTable().findById(String.valueOf(receipt.getId()));
        receipt.setCardAmount(new BigDecimal("300.00"));
        new ReceiptTable().updateReceipt(receipt);

        PlaceActivity table = Robolectric.buildActivity(PlaceActivity.class,
                PlaceActivity.createIntent(RuntimeEnvironment.getApplication(), 1L, 5L, "Main")).setup().get();
        table.startCardPayment(String.valueOf(receipt.getId()), 5L, 0, system);
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS); // the screen starts the payment a moment after it shows
        appAnswers(table, 2);
        TextView status = table.findViewById(R.id.text_status);
        // the slip goes to the register; the receipt is not registered there, so the screen offers to cancel the payment
        Screens.waitFor(() -> status.getText().toString().contains("Ошибка при печати чека"));
        assertTrue(status.getText().toString(), status.getText().toString().contains("СУММА 300.00\nОДОБРЕНО\nТранзакция проведена успешно"));
        assertEquals("[ОПЛАТА, СУММА 300.00, ОДОБРЕНО, ОПЛАТА, СУММА 300.00, ОДОБРЕНО]", register.printed.toString());

        table.findViewById(R.id.button_cancel).performClick();
        appAnswers(table, 2);
        Screens.waitFor(() -> status.getText().toString().contains("Аварийная отмена транзакции проведена успешно"));
        assertEquals("[login, payment 300.00, login, cancel 300]", app.requests.toString());
        assertNull(new ReceiptTable().findById(String.valueOf(receipt.getId())).getCardTransactionId());
    }

    /** The application answers the activities the screen started for results; the screen's activity gets them back. */
    private void appAnswers(Activity screen, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            Screens.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
            Instrumentation.ActivityResult result = app.answer(started.intent);
            shadowOf(screen).receiveResult(started.intent, result.getResultCode(), result.getResultData());
        }
    }
}
