/*
 * These tests drive HttpSource's Retrofit API against a BackendServer started before each test and
 * stopped after it. HttpSource gets the app's JsonUtils.gson, a callback that collects refresh
 * tokens into refreshTokens and a callback that counts logouts. Tests that need a session call
 * registerAndLogIn first. It fetches a registration session, reads the SMS code from the server,
 * confirms the user and then authenticates. Each test then checks values after a full trip: sent,
 * stored or answered by the server, and read back through the API.
 */
package com.melrinia.cashdesk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.melrinia.cashdesk.client.bean.BookingDto;
import com.melrinia.cashdesk.client.bean.DocumentContainer;
import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.OrganizationWithTradeObject;
import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.client.bean.PurchaseOrderDocument;
import com.melrinia.cashdesk.client.bean.PurchaseOrderDocumentStatus;
import com.melrinia.cashdesk.client.bean.PurchaseOrderItem;
import com.melrinia.cashdesk.client.bean.RegistrationInfo;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.stub.server.BackendServer;
import com.melrinia.cashdesk.stub.server.Store;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The beans sent to the back-end stand-in and read back, through HttpSource with the app's
 * JsonUtils.gson, as ClientRequest wires them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpSourceTest {

    /**
     * The phone number also serves as the login, so registration and auth use the same value.
     */
    private static final String PHONE = "79001234567";
    private static final String PASSWORD = "secret";

    private BackendServer server;
    private HttpSource source;
    private HttpServiceApi api;
    /**
     * Filled by HttpSource each time it hands over a refresh token; tests check it is still empty
     * when auth or renewal fails.
     */
    private final List<String> refreshTokens = new ArrayList<>();
    /**
     * Incremented by the logout callback; refusedRenewalLogsOut expects exactly one call.
     */
    private int logouts;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server, so state stored by one test never reaches another.
        server = new BackendServer().start(0);
        // The API path is appended to the server URL because HttpSource builds its requests under
        // that prefix.
        source = new HttpSource(server.getUrl() + "/cashdesk-api/v1/", null, JsonUtils.gson,
                refreshTokens::add, () -> logouts++);
        api = source.httpServiceApi();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void registerAndLogIn() throws Exception {
        RegistrationInfo info = new RegistrationInfo();
        // The body of this call is the session id that confirmRegistration needs.
        info.setSessionId(api.sendRegistrationSmsCode(PHONE).execute().body());
        // The server exposes the code it generated for the phone, so no real SMS is needed.
        info.setConfirmationCode(server.smsCode(PHONE));
        UserInfoDto user = new UserInfoDto();
        user.setLogin(PHONE);
        user.setPassword(PASSWORD);
        user.setFirstName("Анна");
        user.setLastName("Петрова");
        info.setUserInfo(user);
        assertTrue(api.confirmRegistration(info).execute().isSuccessful());
        // Auth only succeeds after confirmation, so this order of calls is required.
        assertTrue(source.auth(PHONE, PASSWORD, refreshTokens::add).isSuccessful());
    }

    @Test
    public void organizationAndTradeObjectGoThereAndBack() throws Exception {
        registerAndLogIn();
        // The token HttpSource keeps must be the one passed to the callback first.
        assertEquals(source.getRefreshToken(), refreshTokens.get(0));
        // The short name is the last name followed by the first initial and a dot, built from the
        // user set in registerAndLogIn.
        assertEquals("Петрова А.", api.getProfile().execute().body().getShortFio());

        OrganizationDto organization = new OrganizationDto();
        organization.setName("ООО Ромашка");
        organization.setInn("7701234567");
        organization.setKpp("770101001");
        organization.setAddress("Москва");
        TradeObjectDto tradeObject = new TradeObjectDto();
        tradeObject.setName("Кафе");
        tradeObject.setTaxSystemList(Arrays.asList(TaxSystemCodeDto.values()[0], TaxSystemCodeDto.values()[1]));
        String organizationId = api.createOrganizationWithTradeObject(
                new OrganizationWithTradeObject(organization, tradeObject), null).execute().body();

        // as the back end keeps it
        JsonObject kept = server.store().get("organizations", organizationId);
        // INN and KPP must be stored as strings, so any leading digits are kept as sent.
        assertEquals("7701234567", Store.str(kept, "inn"));
        assertEquals("770101001", Store.str(kept, "kpp"));

        OrganizationDto read = api.getOrganizations().execute().body().get(0);
        // The id the API returns must be the one the server's store assigned.
        assertEquals(Store.idOf(kept), read.getId());
        assertEquals("ООО Ромашка", read.getName());
        assertEquals("Москва", read.getAddress());
        TradeObjectDto readTradeObject = api.getTradeObjects(read.getId()).execute().body().get(0);
        assertEquals("Кафе", readTradeObject.getName());
        assertEquals(read.getId(), readTradeObject.getOrganizationId());
        assertEquals(tradeObject.getTaxSystemList(), readTradeObject.getTaxSystemList());

        // a hall, a table in it and a booking of that table
        HallDto hall = new HallDto();
        hall.setName("Веранда");
        hall.setTradeObjectId(readTradeObject.getId());
        hall.setVisible(true);
        // The hall is replaced by the server's answer because only that copy carries the id the
        // place must refer to.
        hall = api.createHall(hall).execute().body();
        PlaceDto place = new PlaceDto();
        place.setHallId(hall.getId());
        place.setName("5");
        place.setCapacity(4);
        place = api.createPlace(place).execute().body();
        BookingDto booking = new BookingDto();
        booking.setPlaceId(place.getId());
        booking.setClientName("Иванов");
        booking.setPersons(3);
        // Times are epoch milliseconds; the end is 7,200,000 ms, two hours, after the start.
        booking.setStartTime(1_800_000_000_000L);
        booking.setEndTime(1_800_007_200_000L);
        booking.setVisible(true);
        api.createBooking(booking).execute();
        BookingDto readBooking = api.getBookings(readTradeObject.getId(), null, null).execute().body().get(0);
        assertTrue(readBooking.getId() > 0);
        assertEquals(place.getId(), readBooking.getPlaceId());
        // getPersons returns a boxed Integer, so the expected value is boxed too and compared as
        // an object.
        assertEquals(Integer.valueOf(3), readBooking.getPersons());
        assertEquals(Long.valueOf(1_800_007_200_000L), readBooking.getEndTime());
        assertTrue(readBooking.isVisible());

        // a document with its items, money kept to the kopeck
        PurchaseOrderDocument document = new PurchaseOrderDocument();
        document.setStatus(PurchaseOrderDocumentStatus.CONFIRMED);
        // BigDecimal.equals also compares scale, so "1050.50" must come back with two decimals;
        // 1050.5 would fail this check.
        document.setAmount(new BigDecimal("1050.50"));
        PurchaseOrderItem item = new PurchaseOrderItem();
        item.setName("Кофе");
        item.setQuantity(new BigDecimal("2.000"));
        item.setPurchasePrice(new BigDecimal("525.25"));
        DocumentContainer<PurchaseOrderDocument, PurchaseOrderItem> sent =
                api.createDocument(read.getId(), new DocumentContainer<>(document, Collections.singletonList(item))).execute().body();
        assertNotNull(sent.getDocument().getId());
        assertEquals(PurchaseOrderDocumentStatus.CONFIRMED, sent.getDocument().getStatus());
        assertEquals(new BigDecimal("1050.50"), sent.getDocument().getAmount());
        // The server links each item to the new document by filling in documentId.
        assertEquals(sent.getDocument().getId(), sent.getItems().get(0).getDocumentId());
        assertEquals(new BigDecimal("525.25"), sent.getItems().get(0).getPurchasePrice());
        // The organizationId is not set on the document sent, so the value checked here must come
        // from the server, which takes it from the path.
        assertEquals(read.getId(), api.getListPurchaseOrderDocument(read.getId()).execute().body()
                .get(0).getDocument().getOrganizationId());
    }

    @Test
    public void loginDoesNotLogThePassword() throws Exception {
        StringBuilder log = new StringBuilder();
        // The extra last argument receives HTTP log text, which is gathered into log.
        source = new HttpSource(server.getUrl() + "/cashdesk-api/v1/", null, JsonUtils.gson,
                refreshTokens::add, () -> logouts++, log::append);
        api = source.httpServiceApi();
        registerAndLogIn();
        assertTrue(log.length() > 0);
        // The login exchange must appear in the log without the password value.
        assertFalse(log.toString().contains(PASSWORD));
    }

    @Test
    public void refusedRenewalLogsOut() throws Exception {
        // no access token and a refresh token the back end never gave
        source.setRefreshToken("stale");
        // A request with no access token and an unknown refresh token must end as 401, not loop on
        // renewal.
        assertEquals(401, api.getOrganizations().execute().code());
        // A refused renewal must call the logout callback exactly once and hand over no token.
        assertEquals(1, logouts);
        assertTrue(refreshTokens.isEmpty());
        // A wrong password must fail without any refresh token reaching the callback.
        assertFalse(source.auth(PHONE, "wrong", refreshTokens::add).isSuccessful());
        assertTrue(refreshTokens.isEmpty());
    }
}
