/*
 * Runs a shared-KKM round trip against a local RabbitMQ broker. It stores a receiver on the
 * back-end server that ties together the test account's organization, KKM id 77, a token and a
 * connector id. The test then sets a current KKT with the same id and waits for the app to start
 * SharedKkmService, which it runs from the caught intent. Acting as the other device, it gets an
 * access token over the processing HTTP API and posts a receipt. It then waits for that receipt in
 * the local receipt table.
 */
package com.melrinia.cashdesk.mobile.services;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.kkt.KktConnectionInfo;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;

import org.junit.Assume;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharedKkmServiceTest {

    /**
     * A KKM shared through the fiscal processing API: the app finds its receiver when the KKM is
     * connected, starts the service, and the service takes the receipt another device sent from
     * the broker's queue and keeps it as postponed.
     */
    @After
    public void dropAppStatics() {
        StandInAccount.dropAppStatics();
    }

    @Test
    public void receiptQueuedForTheSharedKkmIsTakenFromTheBroker() throws Exception {
        // Skips the test, rather than failing it, where the broker binary is absent.
        Assume.assumeTrue("needs Debian's rabbitmq-server (.ci/run installs it)", LocalBroker.installed());
        LocalBroker.start();
        StandInAccount account = new StandInAccount();
        // The back-end server talks to the broker over plain AMQP on 5672 as guest, the user
        // LocalBroker grants the fiscal-processing vhost.
        account.server.useBroker("127.0.0.1", 5672, "guest", "guest");
        JsonObject receiver = new JsonObject();
        receiver.addProperty("organizationId", account.organization.getId());
        // Must equal the id of the KKM set as current below.
        receiver.addProperty("kkmId", 77);
        receiver.addProperty("token", "receiver-" + account.phone);
        // The phone is "7900" followed by 7 random digits, so substring(4) keeps those digits;
        // phone 79001234567 gives connector id 1234567.
        receiver.addProperty("connectorId", Long.valueOf(account.phone.substring(4)));
        account.server.store().insert("sharedKkmReceivers", receiver, false);
        // With postponed receipts on, the service is to keep the received receipt as postponed.
        PreferenceStore.setBool(BoolPref.POSTPONED_RECEIPTS, true);

        App.getInstance().getMainDatabase();
        KkmInfoDto kkm = new KkmInfoDto();
        kkm.setId("77");
        kkm.setVendor("ATOL");
        kkm.setModel("ATOL 30F");
        kkm.setKkmNumber("00106700000001");
        App.setCurrentKkt(new KktConnectionInfo(kkm, null));
        Intent start = null;
        // Up to 600 rounds of 100 ms, about a minute: each round runs pending main-looper tasks
        // and checks for a started service; the sleep gives background threads time.
        for (int i = 0; i < 600 && start == null; i++) {
            ShadowLooper.idleMainLooper();
            start = shadowOf(App.getInstance()).getNextStartedService();
            Thread.sleep(100);
        }
        assertNotNull(start);
        // The service is built from the intent the app started it with, then created and given one
        // start command with flags 0 and start id 1.
        ServiceController<SharedKkmService> service = Robolectric.buildService(SharedKkmService.class, start)
                .create().startCommand(0, 1);

        OkHttpClient http = new OkHttpClient();
        String base = account.server.getUrl() + "/processing-api/";
        // The receiver token goes as a form field, and the access_token of the JSON reply is used
        // as the bearer token below.
        JsonObject tokens = com.google.gson.JsonParser.parseString(http.newCall(new Request.Builder().url(base + "oauth/token")
                .post(new FormBody.Builder().add("token", "receiver-" + account.phone).build()).build())
                .execute().body().string()).getAsJsonObject();
        String receipt = "{\"type\":\"SALE\",\"total\":150,\"cashier\":{\"name\":\"Anna\"},\"client\":{\"name\":\"Buyer\"},\"items\":[],\"payments\":{\"CASH\":150}}";
        // The response body is read as the new document's id; the Idempotency-Key differs per
        // account because the phone does.
        String documentId = http.newCall(new Request.Builder().url(base + "protected/documents/registration/receipts")
                .header("Authorization", "Bearer " + tokens.get("access_token").getAsString())
                .header("Idempotency-Key", "k-" + account.phone)
                .post(RequestBody.create(MediaType.parse("application/json"), receipt)).build()).execute().body().string();

        ReceiptDto postponed = null;
        // Up to 300 rounds of 100 ms; a stored receipt matches when its external id is the
        // document id followed by a slash, as "abc/1" for document "abc".
        for (int i = 0; i < 300 && postponed == null; i++) {
            for (ReceiptDto stored : new ReceiptTable().getAll())
                if (stored.getExternalId() != null && stored.getExternalId().startsWith(documentId + "/"))
                    postponed = stored;
            Thread.sleep(100);
        }
        // Destroyed before the assertions, so the service stops whether or not they pass.
        service.destroy();
        assertNotNull(postponed);
        // The back-end server's record of the document must show REGISTRATION.
        assertEquals("REGISTRATION", account.server.store().get("fiscalDocuments", documentId).get("status").getAsString());
    }
}
