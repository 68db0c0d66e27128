/*
 * Drives CpsListActivity's card pay system screens under Robolectric. The edit tests store one
 * system with JSON settings through editAfterRecreation, which opens it for editing and recreates
 * the activity. They change a field on the restored screen and decode what savedSettings finds
 * afterwards, and savedSettings also requires exactly one stored row, so an edit must update and
 * not insert. The other tests add a system by opening the type choice with openTypeChoice and
 * calling onSystemSelected. They check the saved row and list, a port validation error, a sticky
 * EventBus result, and the PayMe notice that shows before the form.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import static com.melrinia.cashdesk.mobile.kkt.mspos.MsposKktTest.choose;
import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.mobile.card_payment.MercuriusProtocolTest;
import com.melrinia.cashdesk.mobile.card_payment.dataphone.DataphoneConnectionType;
import com.melrinia.cashdesk.mobile.card_payment.ingenico.IngenicoConnectionType;
import com.melrinia.cashdesk.mobile.card_payment.sberbank_bt.SberbankConnectionType;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.AzurPosSettings;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.DataphoneSettings;
import com.melrinia.cashdesk.mobile.models.GaltatraSettings;
import com.melrinia.cashdesk.mobile.models.IboxProSettings;
import com.melrinia.cashdesk.mobile.models.IngenicoSettings;
import com.melrinia.cashdesk.mobile.models.MercuriusSettings;
import com.melrinia.cashdesk.mobile.models.PayMeSettings;
import com.melrinia.cashdesk.mobile.models.RaiffeisenSettings;
import com.melrinia.cashdesk.mobile.models.SberbankSettings;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.CpsListActivity;
import com.melrinia.cashdesk.mobile.views.tasks.RestMapTask;
import com.ru.ingenico.android.arcus2.Arcus2ServiceExtended;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ibox.pro.sdk.external.PaymentController;

/**
 * A card terminal chosen in the card pay system list opens its settings screen; saving it stores
 * the terminal, closes the screen and lists it. A PayMe reader's setup first shows the connection notice,
 * whose Done hands back to the settings screen, which then shows its form.
 */
@RunWith(RobolectricTestRunner.class)
public class CardTerminalSettingsTest {

    @After
    public void dropAppStatics() {
        // Each test creates its own StandInAccount, so the statics are dropped after every test.
        StandInAccount.dropAppStatics();
    }

    /** The list's add button opens the type choice, whose Next hands the chosen type on. */
    private CpsListActivity openTypeChoice() throws Exception {
        new StandInAccount();
        CpsListActivity activity = Robolectric.buildActivity(CpsListActivity.class).setup().get();
        // The fab opens the type choice. Idling runs that transaction before the caller uses the
        // activity.
        activity.findViewById(R.id.fab_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A stored system of the type, opened for editing from the list; the list is then recreated
     * (as on a rotation), and its settings screen with it.
     */
    private View editAfterRecreation(CardPaySystemType type, String settings) throws Exception {
        new StandInAccount();
        CardPaySystem stored = new CardPaySystem();
        stored.setId(1);
        stored.setType(type);
        stored.setSettings(settings);
        // Id 1 with the given type and raw JSON settings. The cache row loaded next is the one
        // passed to onEdit.
        new CardPaySystemDao().insert(stored);
        ActivityController<CpsListActivity> controller = Robolectric.buildActivity(CpsListActivity.class).setup();
        // onEdit is called directly with the first cached system, and idling shows its settings
        // screen in R.id.frame_dialog.
        controller.get().onEdit(new CardPaySystemDao().loadCache().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate() the old views are gone. The second idle lets the restored fragment
        // create its view before it is returned.
        CpsListActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The view belongs to the fragment restored after recreation, so the tests type into the
        // rebuilt screen.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_dialog).getView();
    }

    /** Presses the screen's save button; the settings of the one system stored (an update adds no row). */
    private static String savedSettings(View saveButton) {
        saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One stored row after saving shows that the edit updated the row with id 1 and added no
        // second one.
        List<CardPaySystem> saved = new CardPaySystemDao().loadCache();
        assertEquals(1, saved.size());
        return saved.get(0).getSettings();
    }

    @Test
    public void iboxProSystemEditedAcrossRecreationIsUpdated() throws Exception {
        IboxProSettings settings = new IboxProSettings();
        settings.setLogin("cafe@example.com");
        settings.setPassword("secret-1");
        settings.setCompanyName("Cafe");
        settings.setReaderType(PaymentController.ReaderType.P17);
        settings.setDevice("00:11:22:33:44:55");
        View view = editAfterRecreation(CardPaySystemType.IBOX_PRO, settings.toJson());

        ((TextInputLayout) view.findViewById(R.id.ibox_pro_text_input_password)).getEditText().setText("secret-2");
        // Only the password changes. The saved JSON must carry the new value.
        assertEquals("secret-2", IboxProSettings.fromJson(savedSettings(view.findViewById(R.id.button_save))).getPassword());
    }

    @Test
    public void payMeSystemEditedAcrossRecreationIsUpdated() throws Exception {
        PayMeSettings settings = new PayMeSettings();
        settings.setLogin("79001234567");
        settings.setPassword("secret-1");
        settings.setDevice("PayMe-1");
        View view = editAfterRecreation(CardPaySystemType.PAY_ME, settings.toJson());

        ((TextInputLayout) view.findViewById(R.id.payme_text_input_password)).getEditText().setText("secret-2");
        assertEquals("secret-2", PayMeSettings.fromJson(savedSettings(view.findViewById(R.id.button_save))).getPassword());
    }

    @Test
    public void ingenicoSystemEditedAcrossRecreationIsUpdated() throws Exception {
        IngenicoSettings settings = new IngenicoSettings();
        settings.setConnectionType(IngenicoConnectionType.AAR);
        View view = editAfterRecreation(CardPaySystemType.INGENICO, settings.toJson());

        // This screen saves through R.id.button, not R.id.button_save. The stored settings give no
        // terminal name, yet the saved one must match the text asserted here.
        assertEquals("Платёжное ядро", IngenicoSettings.fromJson(savedSettings(view.findViewById(R.id.button))).getTerminalName());
    }

    @Test
    public void ingenicoTerminalEditedAcrossRecreationIsUpdated() throws Exception {
        // the Arcus service the screen binds, which offers the paired terminal
        Application app = RuntimeEnvironment.getApplication();
        // bindService for the Arcus2ServiceExtended component returns the binder of a service
        // built by Robolectric, so the screen's bind completes in-process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, Arcus2ServiceExtended.class),
                Robolectric.setupService(Arcus2ServiceExtended.class).onBind(new Intent()));
        // With BLUETOOTH_CONNECT granted and the adapter enabled, the bonded devices hold the one
        // terminal named iCT250. Its address is the one stored in the settings below.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice terminal = adapter.getRemoteDevice("00:11:22:33:44:57");
        shadowOf(terminal).setName("iCT250");
        shadowOf(adapter).setBondedDevices(Collections.singleton(terminal));
        IngenicoSettings settings = new IngenicoSettings();
        settings.setConnectionType(IngenicoConnectionType.ARCUS);
        settings.setTerminalName("iCT250");
        settings.setTerminalAddress("00:11:22:33:44:57");
        View view = editAfterRecreation(CardPaySystemType.INGENICO, settings.toJson());
        // the screen asks the service for its terminals every 5 seconds
        waitFor(() -> view.findViewById(R.id.linear_input).getVisibility() == View.VISIBLE);

        // MsposKktTest.choose picks the popup entry by its text, here the paired terminal's name.
        choose(view.findViewById(R.id.text_input_device), "iCT250");
        // The only check is the one inside savedSettings: a single row remains after saving.
        savedSettings(view.findViewById(R.id.button_save));
    }

    @Test
    public void mercuriusSystemEditedAcrossRecreationIsUpdated() throws Exception {
        // The banking application is installed before the screen opens, through
        // MercuriusProtocolTest.
        MercuriusProtocolTest.installBankingApplication();
        MercuriusSettings settings = new MercuriusSettings();
        settings.setLogin("cashier");
        settings.setPassword("secret-1");
        View view = editAfterRecreation(CardPaySystemType.MERCURIUS, settings.toJson());

        ((TextInputLayout) view.findViewById(R.id.text_input_password)).getEditText().setText("secret-2");
        assertEquals("secret-2", MercuriusSettings.fromJson(savedSettings(view.findViewById(R.id.button_save))).getPassword());
    }

    @Test
    public void raiffeisenSystemEditedAcrossRecreationIsUpdated() throws Exception {
        RaiffeisenSettings settings = new RaiffeisenSettings();
        settings.setMerchantId("40702810000000000001");
        settings.setSecretKey("merchant-key-1");
        View view = editAfterRecreation(CardPaySystemType.RAIFFEISEN, settings.toJson());

        ((TextInputLayout) view.findViewById(R.id.text_input_legal_account)).getEditText().setText("40702810000000000001");
        ((TextInputLayout) view.findViewById(R.id.text_input_access_code)).getEditText().setText("merchant-key-2");
        assertEquals("merchant-key-2", RaiffeisenSettings.fromJson(savedSettings(view.findViewById(R.id.button_save))).getSecretKey());
    }

    @Test
    public void azurSystemEditedAcrossRecreationIsUpdated() throws Exception {
        AzurPosSettings settings = new AzurPosSettings();
        settings.setHost("192.168.1.20");
        settings.setPort(8888);
        View view = editAfterRecreation(CardPaySystemType.AZUR, settings.toJson());

        ((TextInputLayout) view.findViewById(R.id.text_input_host)).getEditText().setText("192.168.1.21");
        ((TextInputLayout) view.findViewById(R.id.text_input_port)).getEditText().setText("8888");
        // The host is changed while the port stays 8888. The saved host must be the new one.
        assertEquals("192.168.1.21", AzurPosSettings.fromJson(savedSettings(view.findViewById(R.id.button_save))).getHost());
    }

    @Test
    public void dataphoneSystemEditedAcrossRecreationIsUpdated() throws Exception {
        DataphoneSettings settings = new DataphoneSettings();
        settings.setConnectionType(DataphoneConnectionType.AIDL_VTB);
        View view = editAfterRecreation(CardPaySystemType.DATAPHONE, settings.toJson());

        // The connection type is picked by its description text, not by ordinal. The saved type
        // must then be AIDL_GPB.
        choose(view.findViewById(R.id.text_input_connection_type), DataphoneConnectionType.AIDL_GPB.getDescription());
        assertEquals(DataphoneConnectionType.AIDL_GPB, DataphoneSettings.fromJson(savedSettings(view.findViewById(R.id.button_save))).getConnectionType());
    }

    @Test
    public void sberbankSystemEditedAcrossRecreationIsUpdated() throws Exception {
        SberbankSettings settings = new SberbankSettings();
        settings.setConnectionType(SberbankConnectionType.TCP_IP);
        settings.setHost("192.168.1.40");
        settings.setPort("8888");
        View view = editAfterRecreation(CardPaySystemType.SBERBANK, settings.toJson());

        // Going from TCP_IP to AIDL must be kept in the saved settings.
        choose(view.findViewById(R.id.text_input_connection_type), SberbankConnectionType.AIDL.getDescription());
        assertEquals(SberbankConnectionType.AIDL, SberbankSettings.fromJson(savedSettings(view.findViewById(R.id.button_save))).getConnectionType());
    }

    @Test
    public void galtatraSystemEditedAcrossRecreationIsUpdated() throws Exception {
        GaltatraSettings settings = new GaltatraSettings();
        settings.setConnectionType(GaltatraSettings.ConnectionType.WI_FI);
        settings.setIp("192.168.1.30");
        settings.setPort("27015");
        settings.setTerminalId("T-1");
        // The Bluetooth name is left empty because the connection type is Wi-Fi.
        settings.setBluetoothName("");
        View view = editAfterRecreation(CardPaySystemType.GALTATRA, settings.toJson());

        ((TextInputLayout) view.findViewById(R.id.galtatra_text_input_terminal_id)).getEditText().setText("T-2");
        assertEquals("T-2", GaltatraSettings.fromJson(savedSettings(view.findViewById(R.id.button_save))).getTerminalId());
    }

    @Test
    public void raiffeisenSettingsAreSavedFromTheList() throws Exception {
        CpsListActivity activity = openTypeChoice();
        // onSystemSelected is called directly, as the type choice's Next would hand the type on.
        activity.onSystemSelected(CardPaySystemType.RAIFFEISEN);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.frame_dialog);
        assertTrue(screen instanceof RaiffeisenSettingsFragment);
        View view = screen.getView();
        ((TextInputLayout) view.findViewById(R.id.text_input_legal_account)).getEditText().setText("40702810000000000001");
        ((TextInputLayout) view.findViewById(R.id.text_input_access_code)).getEditText().setText("merchant-key");
        view.findViewById(R.id.button_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<CardPaySystem> saved = new CardPaySystemDao().loadCache();
        assertEquals(1, saved.size());
        assertEquals(CardPaySystemType.RAIFFEISEN, saved.get(0).getType());
        // An empty R.id.frame_dialog after saving means the settings screen was closed.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.frame_dialog));

        // the list of card pay systems shows the new one in its row
        ListView list = activity.findViewById(R.id.list);
        // The list is filled after the save, so the test polls up to 600 times every 50 ms, about
        // 30 seconds, until a row shows up.
        for (int i = 0; i < 600 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The row's type text must equal the string resource given by RAIFFEISEN.resId.
        assertEquals(activity.getString(CardPaySystemType.RAIFFEISEN.resId),
                ((TextView) row.findViewById(R.id.text_cps_type)).getText().toString());
    }

    @Test
    public void azurPortBeyondTheIntRangeIsShownOnItsField() throws Exception {
        CpsListActivity activity = openTypeChoice();
        activity.onSystemSelected(CardPaySystemType.AZUR);
        shadowOf(Looper.getMainLooper()).idle();

        View view = activity.getSupportFragmentManager().findFragmentById(R.id.frame_dialog).getView();
        ((TextInputLayout) view.findViewById(R.id.text_input_host)).getEditText().setText("192.168.1.20");
        TextInputLayout port = view.findViewById(R.id.text_input_port);
        // 80000000000 is beyond Integer.MAX_VALUE (2147483647), so the port cannot be read as an
        // int. The field must show field_socket_port_error and nothing may be stored.
        port.getEditText().setText("80000000000");
        view.findViewById(R.id.button_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.field_socket_port_error), String.valueOf(port.getError()));
        assertTrue(new CardPaySystemDao().loadCache().isEmpty());
    }

    @Test
    public void dataphoneSettingsShowAnUpdateFinishedWhileAway() throws Exception {
        CpsListActivity activity = openTypeChoice();
        // The result is posted as a sticky event before the dataphone screen exists. EventBus
        // keeps the last sticky event of each type, so a screen that registers later still gets
        // it, and its status must then contain the asserted text.
        EventBus.getDefault().postSticky(new RestMapTask.Result(Collections.singletonMap("result_code", "000")));
        activity.onSystemSelected(CardPaySystemType.DATAPHONE);
        shadowOf(Looper.getMainLooper()).idle();

        View view = activity.getSupportFragmentManager().findFragmentById(R.id.frame_dialog).getView();
        String status = ((TextView) view.findViewById(R.id.text_status)).getText().toString();
        assertTrue(status, status.contains("Настройки обновлены"));
    }

    @Test
    public void payMeSetupStartsWithTheReaderConnectionNotice() throws Exception {
        CpsListActivity activity = openTypeChoice();
        activity.onSystemSelected(CardPaySystemType.PAY_ME);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.frame_dialog);
        assertTrue(screen instanceof PayMeSettingsFragment);
        // The notice is found by its class name as tag, in the fragment manager of the PayMe
        // settings screen.
        PaymentConnectionDialog notice = (PaymentConnectionDialog) screen.getFragmentManager()
                .findFragmentByTag(PaymentConnectionDialog.class.getName());
        assertEquals(activity.getString(R.string.connection_notice_payme),
                ((TextView) notice.getView().findViewById(com.selderix.i9000s.api.R.id.text)).getText().toString());
        View form = screen.getView().findViewById(R.id.payme_settings);
        // While the notice is shown, the form stays GONE. Pressing Done on the notice has to make
        // it VISIBLE.
        assertEquals(View.GONE, form.getVisibility());
        notice.getView().findViewById(R.id.button_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, form.getVisibility());
        // Either state is accepted, so the check passes whether the notice is still being removed
        // or is already detached.
        assertTrue(notice.isRemoving() || !notice.isAdded());
    }
}
