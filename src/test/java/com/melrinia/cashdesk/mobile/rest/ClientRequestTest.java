/*
 * Runs client requests and tasks against the server of a StandInAccount: a refused login,
 * organization lookup by INN, offline detection, employee roles and unlinking, and the network
 * journal sent from the help screen. Each test builds a fresh account and reads its phone,
 * organization, trade object and server URL. The after-hook drops the app statics the account
 * leaves behind. Failures are caught and checked by their message, so the exact server and
 * resource texts are part of what is tested.
 */
package com.melrinia.cashdesk.mobile.rest;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import com.melrinia.cashdesk.client.bean.EmployeeDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.PermissionRole;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.api.tradeobject.CreateTradeObjectTask;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.network.rest.utm.ChequeRequest;
import com.melrinia.cashdesk.mobile.models.Utm;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.rest.employee.GetRolesRequest;
import com.melrinia.cashdesk.mobile.rest.organization.GetOrganizationByInnRequest;
import com.melrinia.cashdesk.mobile.views.HelpActivity;
import com.melrinia.cashdesk.mobile.views.tasks.EmployeeListTask;
import com.melrinia.cashdesk.mobile.views.tasks.EmployeeSaveTask;
import com.melrinia.cashdesk.mobile.views.tasks.ObjectRemoveTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClientRequestTest {

    @After
    public void dropAppStatics() {
        StandInAccount.dropAppStatics();
    }

    @Test
    public void logInRefusedWithTheServersReasonAndRefusalsReachTheCaller() throws Exception {
        StandInAccount account = new StandInAccount();
        try {
            // A wrong password must surface as an exception carrying the server's refusal text,
            // not a generic error.
            new AuthRequest(account.phone, "wrong").execute();
            fail();
        } catch (Exception e) {
            assertEquals("Неверный логин или пароль", e.getMessage());
        }
        assertEquals(account.organization.getName(),
                new GetOrganizationByInnRequest(account.organization.getInn()).execute().getShortName());
        try {
            // An INN that no organization has must raise a RequestException whose message joins
            // HTTP status 400 with the server's text.
            new GetOrganizationByInnRequest("0000000000").execute();
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof RequestException);
            assertEquals("400 Организация с ИНН 0000000000 не найдена", e.getMessage());
        }
    }

    @Test
    public void offlineRequestSaysTheNetworkIsDown() throws Exception {
        StandInAccount account = new StandInAccount();
        // With no active network, the request must fail with the app's network error string as its
        // message.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        try {
            new GetOrganizationByInnRequest(account.organization.getInn()).execute();
            fail();
        } catch (Exception e) {
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_connection_error), e.getMessage());
        }
    }

    @Test
    public void employeeGetsHisRoleAndIsUnlinkedTradeObjectByTradeObject() throws Exception {
        StandInAccount account = new StandInAccount();
        String organizationId = account.organization.getId();
        TradeObjectDto second = new TradeObjectDto();
        second.setOrganizationId(organizationId);
        second.setName("Bar");
        String secondId = new CreateTradeObjectTask(second).execute();
        EmployeeDto employee = new EmployeeDto();
        employee.setOrganizationId(organizationId);
        // The number keeps the owner's phone except for its first four characters, so it differs
        // from the owner's.
        employee.setPhoneNumber("7911" + account.phone.substring(4));
        employee.setFirstName("Olga");
        employee.setUserRole("Кассир");
        // Permissions are bits of a BigInteger, one per code, so shifting 1 left by the
        // RECEIPTS_VIEW code grants that permission alone.
        employee.setRolePerms(BigInteger.ONE.shiftLeft(Permission.RECEIPTS_VIEW.getCode()));
        Map<String, String> tradeObjects = new HashMap<>();
        tradeObjects.put(account.tradeObject.getId(), "Cafe");
        tradeObjects.put(secondId, "Bar");
        employee.setTradeObjects(tradeObjects);
        new EmployeeSaveTask(employee).saveEmployee();

        PermissionRole cashier = null;
        // If the server returns no role named Кассир, cashier stays null and the assertion below
        // throws a NullPointerException instead of failing cleanly.
        for (PermissionRole role : new GetRolesRequest().execute())
            if (role.getName().equals("Кассир"))
                cashier = role;
        assertTrue(Permission.RECEIPTS_VIEW.hasPermission(cashier.getPermissions()));
        // Only the view bit was set, so the refund permission must be absent.
        assertFalse(Permission.RECEIPTS_REFUND.hasPermission(cashier.getPermissions()));

        // get(0) assumes the new employee is the only one listed for the organization.
        Long employeeId = new EmployeeListTask(organizationId, false).loadEmployees().getEmployees().get(0).getId();
        // Unlinking one of the two trade objects leaves the employee linked to the other.
        // Unlinking the last one then drops the employee from the list entirely.
        new ObjectRemoveTask(employeeId, Collections.singletonList(account.tradeObject.getId())).remove();
        assertEquals(Collections.singleton(secondId), new EmployeeListTask(organizationId, false).loadEmployees()
                .getEmployees().get(0).getTradeObjects().keySet());
        new ObjectRemoveTask(employeeId, Collections.singletonList(secondId)).remove();
        assertTrue(new EmployeeListTask(organizationId, false).loadEmployees().getEmployees().isEmpty());
    }

    @Test
    public void networkJournalIsWrittenToTheServerLogAndSentFromTheHelpScreen() throws Exception {
        StandInAccount account = new StandInAccount();
        // The journal flag must be on before the request, or the call is not recorded.
        PreferenceStore.setBool(BoolPref.NETWORK_JOURNAL, true);
        Utm utm = new Utm();
        utm.setHostAddress(account.server.getUrl());
        utm.setInn("7700000001");
        utm.setName("Shop");
        utm.setAddress("Street 1");
        // This request posts to the server's /xml path, which is the line searched for at the end.
        new ChequeRequest(utm, Collections.emptyList(), 1, 1, "1").execute();

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        View send = help.findViewById(R.id.button_send_logs);
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        // The send button starts a chooser whose EXTRA_INTENT holds the actual email intent,
        // carrying the support address and the log file attached as a stream URI.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(help.getString(R.string.support_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Uri attached = email.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attached file is read back as UTF-8 and must contain the POST line with the server
        // URL and path.
        String log = new String(Files.readAllBytes(new File(attached.getPath()).toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("POST " + account.server.getUrl() + "/xml"));
    }
}
