package com.melrinia.cashdesk.mobile.views.kktsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.melrinia.cashdesk.mobile.views.kkt_menu.starrys.connection.StarRysConnectionSettingsFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The add-device flow of the KKT list: a chosen type opens its settings screen in the dialog
 * frame, and a screen refuses to save with its required field empty.
 */
@RunWith(RobolectricTestRunner.class)
public class KktSettingsScreensTest {

    /** The app opens these screens only once a trade object is chosen: its database holds the records. */
    @org.junit.Before
    public void chooseTradeObject() {
        com.melrinia.cashdesk.client.bean.TradeObjectDto tradeObject = new com.melrinia.cashdesk.client.bean.TradeObjectDto();
        tradeObject.setId("to-1");
        tradeObject.setOrganizationId("org-1");
        com.melrinia.cashdesk.mobile.application.App.getInstance().setCurrentTradeObject(tradeObject);
    }

    /** Robolectric keeps classes loaded between tests: the bus and the preferences belong to this test's App. */
    @org.junit.After
    public void dropAppStatics() {
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.melrinia.cashdesk.mobile.preference.PreferenceStore.class, "prefs", null);
    }

    private static KktListActivity openTypeScreen(KktType type) {
        KktListActivity activity = Robolectric.buildActivity(KktListActivity.class).setup().get();
        activity.onKktTypeChosen(type);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void eachKktTypeOpensItsSettingsScreen() {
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

        for (Map.Entry<KktType, Class<?>> screen : screens.entrySet()) {
            KktListActivity activity = openTypeScreen(screen.getKey());
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frame_dialog);
            assertNotNull(screen.getKey().name(), shown);
            assertEquals(screen.getKey().name(), screen.getValue(), shown.getClass());
            assertNotNull(screen.getKey().name(), shown.getView().findViewById(R.id.button_save));
        }
    }

    @Test
    public void portScreenRefusesToSaveWithoutConnectionType() {
        KktListActivity activity = openTypeScreen(KktType.PORT);
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.frame_dialog);

        screen.getView().findViewById(R.id.button_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextInputLayout connectionType = screen.getView().findViewById(R.id.text_input_connection_type);
        assertEquals(activity.getString(R.string.field_not_selected_error), String.valueOf(connectionType.getError()));
        assertEquals(0, new KkmInfoDao().count());
    }
}
