/*
 * Exercises the add-device flow of KktListActivity, where onKktTypeChosen puts a settings fragment
 * into the frame_dialog container. The tests check which fragment class each KktType gets, that
 * the port screen refuses to save without a connection type, and that the Incotex and SRRA screens
 * keep their state across activity recreation. A last test plugs in a USB device through
 * UsbRegisters, stores a Dreamkas profile as a KkmInfoDto, and opens it in KkmSettingsActivity to
 * check the device field. Each test first gets a current trade object, and the EventBus and
 * PreferenceStore statics are cleared after it.
 */
package com.melrinia.cashdesk.mobile.views.kktsettings;

import static com.melrinia.cashdesk.mobile.kkt.mspos.MsposKktTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.UsbRegisters;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.dreamkas.DreamkasConnectionSettings;
import com.melrinia.cashdesk.mobile.views.KkmSettingsActivity;
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.melrinia.cashdesk.mobile.views.kkt_menu.starrys.connection.StarRysConnectionSettingsFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The add-device flow of the KKT list: a chosen type opens its settings screen in the dialog
 * frame, and a screen refuses to save with its required field empty.
 */
@RunWith(RobolectricTestRunner.class)
public class KktSettingsScreensTest {

    /** The app opens these screens only once a trade object is chosen: its database holds the records. */
    @org.junit.Before
    public void chooseTradeObject() {
        // Only some current trade object has to exist; the test reads neither id back.
        com.melrinia.cashdesk.client.bean.TradeObjectDto tradeObject = new com.melrinia.cashdesk.client.bean.TradeObjectDto();
        tradeObject.setId("to-1");
        tradeObject.setOrganizationId("org-1");
        com.melrinia.cashdesk.mobile.application.App.getInstance().setCurrentTradeObject(tradeObject);
    }

    /** Robolectric keeps classes loaded between tests: the bus and the preferences belong to this test's App. */
    @org.junit.After
    public void dropAppStatics() {
        // EventBus.getDefault() builds a new bus when this field is null, so subscribers from this
        // test's activities are not carried over.
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.melrinia.cashdesk.mobile.preference.PreferenceStore.class, "prefs", null);
    }

    /**
     * A new activity is built on each call, so each type starts from an empty frame rather than
     * replacing an earlier screen.
     */
    private static KktListActivity openTypeScreen(KktType type) {
        KktListActivity activity = Robolectric.buildActivity(KktListActivity.class).setup().get();
        activity.onKktTypeChosen(type);
        // Idling commits any transaction that onKktTypeChosen posted, so findFragmentById sees the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void eachKktTypeOpensItsSettingsScreen() {
        // The map is keyed by type because several types share a screen: four use
        // SrraSettingsFragment, and ARS and PORT both use ArsPortSettingsFragment. LinkedHashMap
        // keeps insertion order, so types are opened in the listed order.
        Map<KktType, Class<?>> screens = new LinkedHashMap<>();
        screens.put(KktType.ATOL, AtolSettingsFragment.class);
        screens.put(KktType.OBNOLOR, ObnolorConnectionFragment.class);
        screens.put(KktType.RR_ELECTRO, SrraSettingsFragment.class);
        screens.put(KktType.RETAIL, SrraSettingsFragment.class);
        screens.put(KktType.OBNOLOR_M, SrraSettingsFragment.class);
        screens.put(KktType.AZUR_POS, SrraSettingsFragment.class);
        screens.put(KktType.INCOTEX, IncotexSettingsFragment.class);
        screens.put(KktType.DREAMKAS, DreamkasSettingsFragment.class);
        screens.put(KktType.ASTRAL, AstralSettingsFragment.class);
        screens.put(KktType.ALPHA_PROJECT, KktConnectionSettingsFragment.class);
        screens.put(KktType.STAR_RYS, StarRysConnectionSettingsFragment.class);
        screens.put(KktType.MESCHERA, MescheraSettingsFragment.class);
        screens.put(KktType.ARS, ArsPortSettingsFragment.class);
        screens.put(KktType.PORT, ArsPortSettingsFragment.class);
        screens.put(KktType.SALUT, SalutSettingsFragment.class);
        screens.put(KktType.FISCAL_PROCESSING, FiscalProcessingSettingsFragment.class);

        // Each assertion carries the type name, so a failure message names the type that broke.
        for (Map.Entry<KktType, Class<?>> screen : screens.entrySet()) {
            KktListActivity activity = openTypeScreen(screen.getKey());
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frame_dialog);
            assertNotNull(screen.getKey().name(), shown);
            assertEquals(screen.getKey().name(), screen.getValue(), shown.getClass());
            // Every screen must have a save button under the same id, which the other tests press.
            assertNotNull(screen.getKey().name(), shown.getView().findViewById(R.id.button_save));
        }
    }

    @Test
    public void portScreenRefusesToSaveWithoutConnectionType() {
        // PORT opens ArsPortSettingsFragment, as listed in the mapping test.
        KktListActivity activity = openTypeScreen(KktType.PORT);
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.frame_dialog);

        // No connection type has been chosen, so saving has to stop at that field.
        screen.getView().findViewById(R.id.button_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextInputLayout connectionType = screen.getView().findViewById(R.id.text_input_connection_type);
        // The dropdown gets field_not_selected_error, while the text fields in the other tests get
        // field_empty_error.
        assertEquals(activity.getString(R.string.field_not_selected_error), String.valueOf(connectionType.getError()));
        // No KkmInfo row means that the refused save stored nothing.
        assertEquals(0, new KkmInfoDao().count());
    }

    @Test
    public void incotexScreenWithNoModelChosenSurvivesRecreation() {
        // The controller is kept so that recreate() can rebuild the activity with its saved state,
        // as on a configuration change.
        ActivityController<KktListActivity> controller = Robolectric.buildActivity(KktListActivity.class).setup();
        controller.get().onKktTypeChosen(KktType.INCOTEX);
        shadowOf(Looper.getMainLooper()).idle();

        // recreate() gives a new activity instance whose fragment is restored by the fragment
        // manager. The class check shows that restoring with no model chosen still brings back
        // IncotexSettingsFragment.
        KktListActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(IncotexSettingsFragment.class,
                activity.getSupportFragmentManager().findFragmentById(R.id.frame_dialog).getClass());
    }

    @Test
    public void srraConnectionTypeChosenBeforeRecreationIsKeptForSaving() {
        ActivityController<KktListActivity> controller = Robolectric.buildActivity(KktListActivity.class).setup();
        controller.get().onKktTypeChosen(KktType.RR_ELECTRO);
        shadowOf(Looper.getMainLooper()).idle();
        // This choose helper comes from MsposKktTest and picks the option by its visible text,
        // TCP/IP.
        choose((TextInputLayout) controller.get().getSupportFragmentManager().findFragmentById(R.id.frame_dialog)
                .getView().findViewById(R.id.text_input_connection_type), "TCP/IP");

        KktListActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is looked up again because the fragment and its views are new after
        // recreation.
        View screen = activity.getSupportFragmentManager().findFragmentById(R.id.frame_dialog).getView();
        screen.findViewById(R.id.button_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextInputLayout host = screen.findViewById(R.id.text_input_host);
        // The error lands on the host field, and that field is visible, so after recreation the
        // screen still validates as TCP/IP.
        assertEquals(activity.getString(R.string.field_empty_error), String.valueOf(host.getError()));
        assertEquals(View.VISIBLE, host.getVisibility());
    }

    @Test
    public void dreamkasProfileOpenedForEditingShowsItsDeviceAddress() {
        // A device is registered before the screen opens, so the USB device lookup on the screen
        // has something to find.
        UsbRegisters.plugIn(0x067B, 0x2303, UsbConstants.USB_CLASS_VENDOR_SPEC, 0x83, 0x02);
        DreamkasConnectionSettings settings = new DreamkasConnectionSettings();
        settings.setConnectionType("USB");
        settings.setAddress("1659:8963");
        settings.setGeneralPassword("PIRI");
        KkmInfoDto kkm = new KkmInfoDto();
        kkm.setId("kkm-1");
        kkm.setModel("VIKI Print 57 Ф");
        // The profile is nested JSON: the connection settings are serialized first, and that
        // string goes into the KktProfile, which is serialized again into the record.
        kkm.setProfile(JsonUtils.toJson(new KktProfile(KktType.DREAMKAS, JsonUtils.toJson(settings))));
        new KkmInfoDao().insertKkmInfo(kkm);

        // The id extra selects the stored record kkm-1 for editing.
        KkmSettingsActivity activity = Robolectric.buildActivity(KkmSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KkmSettingsActivity.class).putExtra("id", "kkm-1")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
        // The device field must show the saved address exactly as it was stored.
        assertEquals("1659:8963", ((TextInputLayout) screen.findViewById(R.id.text_input_device)).getEditText().getText().toString());
    }
}
