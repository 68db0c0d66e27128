package ru.elsatra.PMCore;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import io.reactivex.Observable;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.LoginResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.PurchaseResult;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.SlipResponse;
import ru.elsatra.PMCore.Network.Rest.Models.SlipCheque;
import ru.elsatra.PMCore.Update.CheckVersionEvents;
import ru.elsatra.PMCore.Update.OnlinePINEvents;
import ru.elsatra.PMCore.Update.ReaderUpdateEvents;
import ru.elsatra.PMCore.Update.UpdaterEvents;

/**
 * Stand-in for the PayMe SDK engine (outside SDK, not in the first commit), together with the
 * PayMe reader and processing host it talks to. Login needs a token from init and a login and
 * password; a purchase goes to the bonded reader named in the request and is approved or
 * declined against the card in that reader ({@link #presentCard}); approved purchases are kept
 * with their slips, so a reversal and getSlipCheque find them. Results arrive through
 * {@link #Events}.
 */
public class PMEngine {

    public enum PMStatus {
        PaymentSuccess,
        PaymentFailed,
        ReaderConnectionFailed,
        SignatureRequired
    }

    public static PMEngineEvents Events;
    public static UpdaterEvents updaterEvents = new UpdaterEvents() {
    };
    public static ReaderUpdateEvents readerUpdateEvents = new ReaderUpdateEvents() {
    };
    public static OnlinePINEvents onlinePINEvents = new OnlinePINEvents() {
    };
    public static CheckVersionEvents checkversionEvents = new CheckVersionEvents() {
    };
    public enum Lib {
        apache,
        okhttp
    }

    public static Lib choise_lib = Lib.okhttp;

    private static String token;
    private static String accessToken;
    private static String cardPan = "2200150012345678";
    private static long cardBalance = 1_000_000_00L;
    private static boolean cardBlocked;
    private static final Map<String, SlipCheque> purchases = new LinkedHashMap<>();
    private static String readerSn;

    public static synchronized void presentCard(String pan, long balanceMinor, boolean blocked) {
        cardPan = pan;
        cardBalance = balanceMinor;
        cardBlocked = blocked;
    }

    public static synchronized long getCardBalance() {
        return cardBalance;
    }

    public static void init(Context context, String appToken, String appName, String language) {
        token = appToken;
        accessToken = null;
    }

    public static void login(String login, String password) {
        if (token == null || token.isEmpty() || login == null || login.isEmpty() || password == null || password.isEmpty()) {
            error(401, "Неверный логин или пароль");
            return;
        }
        LoginResponse response = new LoginResponse();
        accessToken = UUID.randomUUID().toString();
        response.access_token = accessToken;
        if (Events != null) {
            Events.loginSuccess(response);
        }
    }

    public static List<BluetoothDevice> getBondedDevices() {
        List<BluetoothDevice> devices = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            devices.addAll(adapter.getBondedDevices());
        }
        return devices;
    }

    public static List<String> getDevices() {
        List<String> names = new ArrayList<>();
        for (BluetoothDevice device : getBondedDevices()) {
            names.add(device.getName());
        }
        return names;
    }

    public static synchronized void purchase(Context context, PMStartPurchaseModel model) {
        if (accessToken == null) {
            error(401, "Нет авторизации");
            return;
        }
        if (model.device == null) {
            status(PMStatus.ReaderConnectionFailed, null);
            return;
        }
        readerSn = model.device.getAddress();
        long amount = Math.round(model.amount * 100);
        PurchaseResult result = new PurchaseResult();
        if (amount <= 0 || cardBlocked || amount > cardBalance) {
            result.code = 1;
            result.message = amount <= 0 ? "Неверная сумма" : cardBlocked ? "Карта заблокирована" : "Недостаточно средств";
            status(PMStatus.PaymentFailed, result);
            return;
        }
        cardBalance -= amount;
        result.trans_id = String.valueOf(1000 + purchases.size() + 1);
        SlipCheque slip = new SlipCheque();
        slip.actionName = "Оплата";
        slip.date = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US).format(new Date());
        slip.terminal = model.device.getName();
        slip.id = result.trans_id;
        slip.card = cardPan.substring(0, 4) + " **** **** " + cardPan.substring(cardPan.length() - 4);
        slip.cardType = "MIR";
        slip.amount = String.valueOf(amount / 100.0);
        slip.commission = "0";
        slip.approvalNumber = String.format(Locale.US, "%06d", purchases.size() + 1);
        slip.rrn = String.valueOf(300000000000L + purchases.size() + 1);
        slip.applicationName = "MIR";
        purchases.put(result.trans_id, slip);
        status(PMStatus.PaymentSuccess, result);
    }

    public static void continuePurchase(PMSignatureView signatureView) {
    }

    public static void cancelPurchase() {
    }

    public static synchronized SlipResponse getSlipCheque(String transId) {
        SlipCheque slip = purchases.get(transId);
        if (slip == null) {
            return null;
        }
        SlipResponse response = new SlipResponse();
        response.cheque = slip;
        return response;
    }

    public static synchronized void paymentReversal(String transId) {
        SlipCheque slip = transId == null ? null : purchases.remove(transId);
        if (slip != null) {
            cardBalance += Math.round(Double.parseDouble(slip.amount) * 100);
        }
        if (Events != null) {
            Events.reversalPaymentResult(transId, slip != null ? 0 : 1);
        }
    }

    public static String getReaderSn() {
        return readerSn == null ? "" : readerSn;
    }

    public static String getAddress() {
        return null;
    }

    public static String getKabuki() {
        return null;
    }

    public static boolean getSSL() {
        return false;
    }

    public static boolean getOnlinePIN() {
        return false;
    }

    /** No update server is reachable here: the check ends with an error. */
    public static Observable<Object> isNeedUpdates(String serial) {
        return Observable.error(new IllegalStateException("No update server"));
    }

    public static Boolean checkVersion(String minVersion) {
        return true;
    }

    private static void error(int code, String message) {
        if (Events != null) {
            Events.errorOccured(code, message);
        }
    }

    private static void status(PMStatus status, Object data) {
        if (Events != null) {
            Events.paymentStatusUpdated(status, data);
        }
    }
}
