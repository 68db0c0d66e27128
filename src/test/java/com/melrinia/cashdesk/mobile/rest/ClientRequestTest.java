package com.melrinia.cashdesk.mobile.rest;

import com.google.gson.JsonObject;
import com.melrinia.cashdesk.mobile.logging.ServerLog;
import com.melrinia.cashdesk.mobile.network.rest.utm.ChequeRequest;
import com.melrinia.cashdesk.mobile.models.Utm;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.rest.organization.GetOrganizationByInnRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
            new AuthRequest(account.phone, "wrong").execute();
            fail();
        } catch (Exception e) {
            assertEquals("Неверный логин или пароль", e.getMessage());
        }
        assertEquals(account.organization.getName(),
                new GetOrganizationByInnRequest(account.organization.getInn()).execute().getShortName());
        try {
            new GetOrganizationByInnRequest("0000000000").execute();
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof RequestException);
            assertEquals("400 Организация с ИНН 0000000000 не найдена", e.getMessage());
        }
    }

    @Test
    public void networkJournalIsWrittenToTheServerLogAndSent() throws Exception {
        StandInAccount account = new StandInAccount();
        PreferenceStore.setBool(BoolPref.NETWORK_JOURNAL, true);
        Utm utm = new Utm();
        utm.setHostAddress(account.server.getUrl());
        utm.setInn("7700000001");
        utm.setName("Shop");
        utm.setAddress("Street 1");
        new ChequeRequest(utm, Collections.emptyList(), 1, 1, "1").execute();

        String name = ServerLog.INSTANCE.getFile().getName();
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", name,
                RequestBody.create(MediaType.parse("text/plain"), ServerLog.INSTANCE.getFile()));
        assertTrue(ClientRequest.source.httpServiceApi().uploadLogs(account.organization.getId(), file,
                RequestBody.create(MediaType.parse("text/plain"), name)).execute().isSuccessful());
        JsonObject sent = account.server.store().select("logs",
                o -> account.organization.getId().equals(o.get("organizationId").getAsString())).get(0);
        assertTrue(sent.get("text").getAsString().contains("POST " + account.server.getUrl() + "/xml"));
    }
}
