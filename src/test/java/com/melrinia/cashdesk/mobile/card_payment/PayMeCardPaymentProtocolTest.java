package com.melrinia.cashdesk.mobile.card_payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.PayMeSettings;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.elsatra.PMCore.PMEngine;

/**
 * The PayMe family as PayMeFragment drives it: PayMeCardPaymentProtocol logs in to the PayMe
 * engine for each operation, pays on the paired reader its settings name and reverses by the
 * transaction id. PayMe has no reconciliation: the protocol keeps CardPaymentBase's empty one.
 */
@RunWith(RobolectricTestRunner.class)
public class PayMeCardPaymentProtocolTest {
    /**
     * One entry per operation, null when the engine or the login refuses it.
     */
    private final List<CardPayAction> actions = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    /**
     * Rebuilt in pairReader for each test; payment() reads it through toJson at call time, so
     * later edits do not reach a protocol that already exists.
     */
    private PayMeSettings settings;

    @Before
    public void pairReader() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        BluetoothDevice reader = adapter.getRemoteDevice("00:11:22:33:44:88");
        // This name has to equal the value passed to settings.setDevice below, because the reader
        // is looked up by name.
        shadowOf(reader).setName("PayMe-218");
        shadowOf(adapter).setBondedDevices(Collections.singleton(reader));
        // The arguments are the card number, a balance in minor units (1000_00 is 1000.00), and a
        // blocked flag.
        PMEngine.presentCard("2200150012345678", 1000_00, false);
        settings = new PayMeSettings();
        settings.setLogin("cashier");
        settings.setPassword("secret");
        settings.setToken("app-token");
        settings.setAppName("cashdesk");
        settings.setDevice("PayMe-218");
    }

    @After
    public void tearDown() {
        StandInAccount.dropAppStatics();
    }

    /**
     * Builds a CardPaySystem of type PAY_ME from the current settings and attaches a new protocol
     * to a fresh activity.
     */
    private CardPaymentBase payment() {
        CardPaySystem paySystem = new CardPaySystem();
        paySystem.setType(CardPaySystemType.PAY_ME);
        paySystem.setSettings(settings.toJson());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only onMessage is collected; onError drops its text, so refusals are checked through
        // what the protocol sends as messages.
        return new PayMeCardPaymentProtocol(paySystem).attach(activity, actions::add, new CardPaymentBase.MessageListener() {
            @Override
            public void onMessage(String message) {
                messages.add(message);
            }

            @Override
            public void onError(String error) {
            }
        }, null, null);
    }

    /**
     * Idles the main looper so posted callbacks run, asserts the exact number of outcomes, and
     * returns the last one; for example, expected 2 returns index 1.
     */
    private CardPayAction lastAction(int expected) {
        ShadowLooper.idleMainLooper();
        assertEquals(expected, actions.size());
        return actions.get(expected - 1);
    }

    @Test
    public void purchaseThenRefund() {
        CardPaymentBase payment = payment();
        payment.pay(new BigDecimal("150.25"), "Чек 1");
        CardPayAction purchase = lastAction(1);
        assertEquals(CardProviderDtoType.PAY_ME, purchase.getProvider());
        // The slip's id is the same as the transaction id.
        assertEquals(purchase.getTransactionId(), purchase.getSlip().getId());
        assertEquals(150.25f, purchase.getSlip().getAmount(), 0.001f);
        assertTrue(payment.formatSlip(purchase.getSlip()), payment.formatSlip(purchase.getSlip()).contains("2200 **** **** 5678"));
        // 1000_00 - 150_25 leaves 849_75 on the card.
        assertEquals(1000_00 - 150_25, PMEngine.getCardBalance());

        payment.reverse(purchase);
        assertEquals(purchase.getTransactionId(), lastAction(2).getTransactionId());
        // The reversal brings the balance back to the full 1000_00.
        assertEquals(1000_00, PMEngine.getCardBalance());

        // the purchase is reversed already: a second reversal is refused
        payment.reverse(purchase);
        assertNull(lastAction(3));
    }

    @Test
    public void readerFoundPastAPairedDeviceWithNoName() {
        // The LinkedHashSet keeps insertion order, so a device with no name comes before the
        // reader and the lookup has to get past it.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> paired = new LinkedHashSet<>();
        paired.add(adapter.getRemoteDevice("00:11:22:33:44:99"));
        paired.addAll(adapter.getBondedDevices());
        shadowOf(adapter).setBondedDevices(paired);
        payment().pay(new BigDecimal("150.25"), "Чек 1");
        assertNotNull(lastAction(1));
    }

    @Test
    public void refusedCardShowsTheEngineMessage() {
        // The same card is presented again with the blocked flag set; the balance is asserted
        // unchanged afterwards.
        PMEngine.presentCard("2200150012345678", 1000_00, true);
        payment().pay(new BigDecimal("150.25"), "Чек 1");
        assertNull(lastAction(1));
        assertTrue(messages.toString(), messages.contains("Карта заблокирована"));
        assertEquals(1000_00, PMEngine.getCardBalance());
    }

    @Test
    public void wrongLoginIsRefusedBeforeThePayment() {
        // An empty password makes the login fail. Its message, starting with "401: ", is the first
        // one reported, and no action follows.
        settings.setPassword("");
        payment().pay(new BigDecimal("150.25"), "Чек 1");
        assertNull(lastAction(1));
        assertTrue(messages.toString(), messages.get(0).startsWith("401: "));
    }
}
