/*
 * Each test signs in a new account, builds real activities under Robolectric, and triggers drawer
 * selections, menu clicks or host callbacks. follow then checks which activity was started and
 * builds it from that intent. Teardown waits for the App's thread pool to go idle before clearing
 * the App statics. Edits are checked on the back-end server's store with Screens.waitFor,
 * including after Screens.reopenedAfterProcessDeath recreates the screen, and at most 200 pool
 * polls of 50 ms limit the wait.
 */
package com.melrinia.cashdesk.mobile.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.views.AbstractActivityWithDrawer.NavigationItem;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.ExitConfirmDialog;
import com.melrinia.cashdesk.mobile.views.tasks.Screens;
import com.melrinia.cashdesk.stub.server.Store;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * A logged-in user moves through the app as the drawer and the settings menu lead: each item
 * starts its screen (declared in the manifest), and the screen comes up with its own layout.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerNavigationTest {

    private StandInAccount account;

    @Before
    public void logIn() throws Exception {
        account = new StandInAccount();
    }

    @After
    public void dropAppStatics() throws InterruptedException {
        awaitBackgroundWork();
        StandInAccount.dropAppStatics();
    }

    /** Tasks the screens started end before the next test's App: they post to this one's bus. */
    static void awaitBackgroundWork() throws InterruptedException {
        // Loops while the pool has tasks running, up to 200 times 50 ms (10 seconds); queued tasks
        // not yet running are not counted, a null pool means nothing to wait for, and a timeout
        // returns without error.
        ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(App.class, "threadPool");
        for (int i = 0; pool != null && pool.getActiveCount() > 0 && i < 200; i++)
            Thread.sleep(50);
    }

    /** The screen the activity started, created from the intent it was started with. */
    public static <A extends Activity> ActivityController<A> follow(Activity from, Class<A> expected) throws Exception {
        // Runs tasks posted to the main looper first, so a start posted there is recorded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        // Compares class names because the intent's component carries only the name.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // declared, so the system would start it
        RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(next.getComponent(), 0);
        // Built from the received intent so the screen gets the same extras; setup takes it
        // through create, start and resume.
        ActivityController<A> reached = Robolectric.buildActivity(expected, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return reached;
    }

    @Test
    public void eachDrawerItemReplacesTheScreenWithItsOwn() throws Exception {
        // the trade object's tax systems, as the back office set them (the correction screen offers them)
        account.tradeObject.setTaxSystemList(Collections.singletonList(TaxSystemCodeDto.SIMPLIFIED));
        // Set again so the App holds the trade object with its new tax system list.
        App.getInstance().setCurrentTradeObject(account.tradeObject);
        for (NavigationItem item : NavigationItem.values()) {
            // Items without a screen class, and HALLS itself, are skipped; HALLS is checked from
            // the settings screen after the loop.
            if (item.clazz == null || item == NavigationItem.HALLS)
                continue;
            // A new halls screen for each item, so the next started intent is the one this
            // selection made.
            HallsActivity halls = Robolectric.buildActivity(HallsActivity.class).setup().get();
            halls.getDrawer().openDrawer();
            halls.getDrawer().setSelection(item.id, true);
            shadowOf(Looper.getMainLooper()).idle();
            // peek leaves the intent in place for follow to take.
            Intent next = shadowOf(halls).peekNextStartedActivity();
            // The flags must be exactly these two; any extra flag fails, and the message names the
            // item.
            assertEquals(item.name(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());

            Activity reached = follow(halls, (Class<? extends Activity>) item.clazz).get();
            assertFalse(item.name(), reached.isFinishing());
            // the booking and receipt history screens have a back arrow, not a drawer of their own
            if (reached instanceof AbstractActivityWithDrawer && ((AbstractActivityWithDrawer) reached).getDrawer() != null)
                assertEquals(item.name(), item.id, ((AbstractActivityWithDrawer) reached).getDrawer().getCurrentSelection());
        }
        // back to the tables from another screen
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.getDrawer().setSelection(NavigationItem.HALLS.id, true);
        HallsActivity halls = follow(settings, HallsActivity.class).get();
        // The view pager shows the tables layout was inflated.
        assertNotNull(halls.findViewById(R.id.view_pager));
    }

    @Test
    public void exitAsksFirst() {
        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        reports.getDrawer().openDrawer();
        reports.getDrawer().setSelection(NavigationItem.EXIT.id, true);
        // Lets the selection's posted work run before checking.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(reports.getSupportFragmentManager().findFragmentByTag(ExitConfirmDialog.class.getName()) instanceof ExitConfirmDialog);
        // The exit item shows only the confirm dialog; no screen has been started yet.
        assertEquals(null, shadowOf(reports).getNextStartedActivity());
    }

    @Test
    public void settingsMenuOpensEachScreen() throws Exception {
        // LinkedHashMap keeps the buttons in this order, so the screens are opened and failures
        // reported in a fixed order.
        Map<Integer, Class<? extends Activity>> screens = new LinkedHashMap<>();
        screens.put(R.id.button_settings_kkt, KktListActivity.class);
        screens.put(R.id.button_settings_printers, PrinterSettingsActivity.class);
        screens.put(R.id.button_settings_scales, ScalesSettingsActivity.class);
        screens.put(R.id.button_settings_card_payment, CpsListActivity.class);
        screens.put(R.id.button_settings_references, ReferencesActivity.class);
        screens.put(R.id.button_settings_management, ManagementActivity.class);
        screens.put(R.id.button_settings_purchase_orders, PurchaseOrdersActivity.class);
        screens.put(R.id.button_settings_documents, DocumentMenuActivity.class);
        screens.put(R.id.button_settings_alcohol_admission, AlcoholAdmissionActivity.class);
        screens.put(R.id.button_settings_alcohol_residue, AlcoholResidueActivity.class);
        screens.put(R.id.button_settings_notifications, NotificationsListActivity.class);
        screens.put(R.id.button_settings_additional, CustomPreferenceActivity.class);
        screens.put(R.id.button_settings_help, HelpActivity.class);

        for (Map.Entry<Integer, Class<? extends Activity>> screen : screens.entrySet()) {
            // A new settings screen for each button, so each follow sees only that button's start.
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            settings.findViewById(screen.getKey()).performClick();
            Activity reached = follow(settings, screen.getValue()).get();
            // with no USB device plugged in the scales screen closes at once
            assertEquals(screen.getValue().getSimpleName(), screen.getValue() == ScalesSettingsActivity.class, reached.isFinishing());
        }
    }

    @Test
    public void managementOpensOrganizationsAndEmployees() throws Exception {
        ManagementActivity management = Robolectric.buildActivity(ManagementActivity.class).setup().get();
        // The management menu is the fragment placed in R.id.frame.
        Fragment menu = management.getSupportFragmentManager().findFragmentById(R.id.frame);
        menu.getView().findViewById(R.id.view_organizations).performClick();
        OrganizationInsideDrawerActivity organizations = follow(management, OrganizationInsideDrawerActivity.class).get();
        // the user's organization
        com.melrinia.cashdesk.mobile.views.tasks.Screens.waitFor(() -> KktMenuScreensTest.texts(organizations.getWindow().getDecorView())
                .contains("|" + account.organization.getName() + "|"));

        management = Robolectric.buildActivity(ManagementActivity.class).setup().get();
        menu = management.getSupportFragmentManager().findFragmentById(R.id.frame);
        menu.getView().findViewById(R.id.view_employees).performClick();
        // Only checks that the employees screen is started, declared and can be built.
        follow(management, EmployeesActivity.class);
    }

    /** The organizations screen once its list has called the host (as a tap on an organization calls it). */
    private static ActivityController<OrganizationInsideDrawerActivity> organizationsShowing(
            Consumer<OrganizationInsideDrawerActivity> action) {
        // The host callback runs on the built screen, and the main looper then runs what the
        // callback posted.
        ActivityController<OrganizationInsideDrawerActivity> organizations =
                Robolectric.buildActivity(OrganizationInsideDrawerActivity.class).setup();
        action.accept(organizations.get());
        shadowOf(Looper.getMainLooper()).idle();
        return organizations;
    }

    @Test
    public void organizationEditedThoughTheAppWasKilledIsUpdated() throws Exception {
        // The edit form is opened through the callback, then the screen is recreated as after the
        // process was killed, so the form must rebuild from saved state.
        ActivityController<OrganizationInsideDrawerActivity> organizations = Screens.reopenedAfterProcessDeath(
                organizationsShowing(screen -> screen.onOrganizationEdit(account.organization)));
        MsposMenuScreensTest.type(organizations.get(), R.id.text_input_address, "Nevsky 1");
        MsposMenuScreensTest.type(organizations.get(), R.id.text_input_email, "cafe@example.com");
        organizations.get().findViewById(R.id.button_create).performClick();
        Screens.waitFor(() -> "cafe@example.com".equals(
                Store.str(account.server.store().find("organizations", account.organization.getId()), "email")));
        // Exactly one organization with this INN means the form updated the existing record
        // instead of creating a second one.
        assertEquals(1, account.server.store().select("organizations",
                o -> Store.same(o, "inn", account.organization.getInn())).size());
    }

    @Test
    public void tradeObjectIsEditedThoughTheAppWasKilledOnTheListAndTheForm() throws Exception {
        ActivityController<OrganizationInsideDrawerActivity> organizations = Screens.reopenedAfterProcessDeath(
                organizationsShowing(screen -> screen.onOrganizationSelected(account.organization)));
        // the trade object chosen, as a row of the list chooses it (with the tax systems the back office set)
        account.tradeObject.setTaxSystemList(Collections.singletonList(TaxSystemCodeDto.SIMPLIFIED));
        // Chosen on the recreated organizations screen, as a row of the trade object list would
        // choose it.
        organizations.get().onTradeObjectSelected(account.organization, account.tradeObject);
        shadowOf(Looper.getMainLooper()).idle();
        // Recreated a second time, so the trade object form itself must survive process death.
        organizations = Screens.reopenedAfterProcessDeath(organizations);
        MsposMenuScreensTest.type(organizations.get(), R.id.text_input_name, "Cafe North");
        organizations.get().findViewById(R.id.button_create).performClick();
        // The new name must reach the trade object's record on the back-end server.
        Screens.waitFor(() -> "Cafe North".equals(
                Store.str(account.server.store().find("tradeObjects", account.tradeObject.getId()), "name")));
    }
}
