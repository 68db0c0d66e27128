/*
 * Drives the KKT list, the register menu and the menu's screens with Robolectric. A register
 * profile is saved through the list screen, and its row is clicked to reach the menu. Each menu
 * item is then clicked, and the started screen is followed until the expected text is shown. The
 * OFD settings screen is also opened directly by an intent that carries the stored register's id,
 * and then recreated. This checks that recreation neither counts as an edit nor loses a chosen
 * connection type. A StandInAccount is made before each test, and after each test background work
 * is awaited before the app statics are dropped.
 */
package com.melrinia.cashdesk.mobile.views;

import static com.melrinia.cashdesk.mobile.kkt.mspos.MsposKktTest.choose;
import static com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.hardware.atol.AtolModel;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolConnectionType;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolProtocolType;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.fragments.KktAtolOfdSettingsFragment;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A register added in the KKT list (the Atol register stand-in) opens its menu, and the menu's
 * screens read the register: status and FN info through their data bindings, OFD settings, cashiers.
 */
@RunWith(RobolectricTestRunner.class)
public class KktMenuScreensTest {

    @Before
    public void logIn() throws Exception {
        new StandInAccount();
    }

    @After
    public void dropAppStatics() throws InterruptedException {
        // Background work is awaited first, so none of it is still running when the statics it
        // uses are dropped.
        DrawerNavigationTest.awaitBackgroundWork();
        StandInAccount.dropAppStatics();
    }

    /**
     * Walks the view tree depth first and collects the text of each shown TextView, each followed
     * by '|', so several neighbouring fields can be matched in one contains check. For example, a
     * layout showing A and then B gives "A|B|". A TextView that is not shown adds nothing, but the
     * walk still goes into every child of a group.
     */
    static String texts(View view) {
        StringBuilder shown = new StringBuilder();
        if (view instanceof TextView && view.isShown())
            shown.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                shown.append(texts(((ViewGroup) view).getChildAt(i)));
        return shown.toString();
    }

    /** Clicks a menu item, checks the screen it starts, shows it until it holds the text. */
    private static void openShowing(ActivityController<KktMenuActivity> menu, int item, Class<? extends Activity> screen, String text) throws Exception {
        menu.get().findViewById(item).performClick();
        // the menu goes to the background while the screen is shown
        menu.pause();
        ActivityController<? extends Activity> opened = DrawerNavigationTest.follow(menu.get(), screen);
        // The check is repeated until the text appears, so fields that are filled in after the
        // screen starts have time to show.
        waitFor(() -> texts(opened.get().getWindow().getDecorView()).contains(text));
        // The opened screen is torn down fully and the menu is resumed, so the next call starts
        // from the menu in the foreground, as this one did.
        opened.pause().stop().destroy();
        menu.resume();
    }

    /** The KKT list with the Atol register stand-in added to it, as its settings screen saves it. */
    private static ActivityController<KktListActivity> addAtolRegister() throws Exception {
        // setup() takes the list screen through create, start and resume before the profile is
        // saved on it.
        ActivityController<KktListActivity> listScreen = Robolectric.buildActivity(KktListActivity.class).setup();
        AtolConnectionSettings settings = new AtolConnectionSettings();
        settings.setModel(AtolModel.ATOL_11F);
        settings.setConnectionType(AtolConnectionType.TCP_IP);
        settings.setIp("127.0.0.1");
        settings.setPort("5555");
        settings.setProtocolType(AtolProtocolType.DEFAULT);
        // what the Atol settings screen hands on when saved
        listScreen.get().saveProfile(new KktProfile(KktType.ATOL, JsonUtils.toJson(settings)));
        ListView devices = listScreen.get().findViewById(R.id.list);
        // The test waits until the list's adapter exists and counts exactly one device, the
        // register just saved.
        waitFor(() -> devices.getAdapter() != null && devices.getAdapter().getCount() == 1);
        return listScreen;
    }

    @Test
    public void addedRegisterOpensItsMenuAndScreens() throws Exception {
        ActivityController<KktListActivity> listScreen = addAtolRegister();
        KktListActivity list = listScreen.get();
        ListView devices = list.findViewById(R.id.list);

        // The row view for position 0 is built from the adapter and passed with position and id 0,
        // as a tap on the only row would do.
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        ActivityController<KktMenuActivity> menu = DrawerNavigationTest.follow(list, KktMenuActivity.class);
        // The list is paused, as it would be once the menu covers it.
        listScreen.pause();
        Toolbar toolbar = menu.get().findViewById(R.id.toolbar);
        // The title is the model's name, and the subtitle is the register's serial number after a
        // number sign.
        assertEquals(AtolModel.ATOL_11F.getName(), toolbar.getTitle().toString());
        assertEquals("№00106700000001", toolbar.getSubtitle().toString());

        // the register's serial, INN and FN number in the status screen's bound layout
        openShowing(menu, R.id.layout_status_item, KktInfoActivity.class, "00106700000001|7700000000|9999078900012345|");
        // The FN screen is checked only for the FN number, which the status screen also shows.
        openShowing(menu, R.id.layout_fn_item, FnInfoActivity.class, "9999078900012345");
        // the logged-in user is the register's first cashier
        openShowing(menu, R.id.layout_cashiers_item, CashiersInfoActivity.class, "Ivan|");

        // The OFD item is checked only for which fragment its screen hosts in R.id.frame, which
        // for an Atol register is the Atol OFD fragment.
        menu.get().findViewById(R.id.layout_ofd_item).performClick();
        KkmOfdSettingsActivity ofd = DrawerNavigationTest.follow(menu.get(), KkmOfdSettingsActivity.class).get();
        assertTrue(ofd.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof KktAtolOfdSettingsFragment);
    }

    /** The added Atol register's OFD settings screen, as its menu opens it, once it shows the register's settings. */
    private static ActivityController<KkmOfdSettingsActivity> openAtolOfdSettings() throws Exception {
        addAtolRegister();
        // The only stored register, the one addAtolRegister saved, supplies its id as the "id"
        // extra of the screen's intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KkmOfdSettingsActivity.class)
                .putExtra("id", new KkmInfoDao().getAll2().get(0).getId());
        ActivityController<KkmOfdSettingsActivity> ofd = Robolectric.buildActivity(KkmOfdSettingsActivity.class, intent).setup();
        // The test waits until linear_content is visible, so nothing is read or changed before the
        // register's settings are on screen.
        waitFor(() -> ofd.get().findViewById(R.id.linear_content).getVisibility() == View.VISIBLE);
        return ofd;
    }

    @Test
    public void atolOfdSettingsRecreatedWithoutEditsCloseWithoutAsking() throws Exception {
        ActivityController<KkmOfdSettingsActivity> ofd = openAtolOfdSettings();

        // recreate() destroys the activity and builds a new instance from its saved state, and
        // get() then returns that new instance, which is the one the test must use.
        KkmOfdSettingsActivity recreated = ofd.recreate().get();
        // Idling the main looper runs the work the new instance has posted before back is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        recreated.onBackPressed();

        // The screen finishing at once on back means the restored fields were not taken as unsaved
        // edits.
        assertTrue(recreated.isFinishing());
    }

    @Test
    public void atolOfdConnectionTypeChosenBeforeRecreationIsSubmitted() throws Exception {
        ActivityController<KkmOfdSettingsActivity> ofd = openAtolOfdSettings();
        // The GSM entry is chosen in the connection type field by its displayed text from the
        // string resource.
        choose(ofd.get().findViewById(R.id.text_input_connection_type), ofd.get().getString(R.string.ofd_connection_type_gsm));

        KkmOfdSettingsActivity recreated = ofd.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();

        KktAtolOfdSettingsFragment screen = (KktAtolOfdSettingsFragment) recreated.getSupportFragmentManager().findFragmentById(R.id.frame);
        // currentSettings() reads the fields of the recreated fragment, so GSM here means the
        // choice made before recreation was kept.
        assertEquals(OfdSettings.ConnectionType.GSM, screen.currentSettings().getConnectionType());
    }
}
