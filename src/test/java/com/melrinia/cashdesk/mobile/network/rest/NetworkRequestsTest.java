/*
 * Checks the app's REST requests, and the tasks and DAOs around them, against the server each
 * StandInAccount holds. Covered areas: organizations updated, listed, keyed and left; INN lookup
 * filling the new-organization form; halls, places and bookings synced into BookingDao;
 * notifications, online orders and balance; and UTM cheques, queries, outbox and mark registration
 * with cancel. Each test builds its own account and seeds records straight into the server's store
 * with insert, then reads them back through the app's requests. After each test, dropAppStatics
 * clears the app's static state.
 */
package com.melrinia.cashdesk.mobile.network.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.android.material.textfield.TextInputLayout;
import com.melrinia.cashdesk.client.bean.BookingDto;
import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.client.bean.MarkCodeStatus;
import com.melrinia.cashdesk.client.bean.NotificationDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderStatusTypeDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.egais.simplexml.Owner;
import com.melrinia.cashdesk.egais.simplexml.QueryRestsV2;
import com.melrinia.cashdesk.egais.simplexml.RequestsOutResponse;
import com.melrinia.cashdesk.egais.simplexml.SendFileResponse;
import com.melrinia.cashdesk.mobile.api.place.CreatePlaceRequest;
import com.melrinia.cashdesk.mobile.db.dao.BookingDao;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationDao;
import com.melrinia.cashdesk.mobile.db.dao.UtmDao;
import com.melrinia.cashdesk.mobile.db.dao.ReadNotificationDao;
import com.melrinia.cashdesk.mobile.models.Utm;
import com.melrinia.cashdesk.mobile.models.UtmRegistration;
import com.melrinia.cashdesk.mobile.network.rest.booking.BookingListRequest;
import com.melrinia.cashdesk.mobile.network.rest.booking.CreateBookingRequest;
import com.melrinia.cashdesk.mobile.network.rest.booking.HideBookingRequest;
import com.melrinia.cashdesk.mobile.network.rest.booking.UpdateBookingRequest;
import com.melrinia.cashdesk.mobile.network.rest.onlineorder.CloseOrderRequest;
import com.melrinia.cashdesk.mobile.network.rest.onlineorder.LoadOrderRequest;
import com.melrinia.cashdesk.mobile.network.rest.onlineorder.OnlineOrdersRequest;
import com.melrinia.cashdesk.mobile.network.rest.organization.OrganizationKeyRequest;
import com.melrinia.cashdesk.mobile.network.rest.organization.OrganizationListRequest;
import com.melrinia.cashdesk.mobile.network.rest.organization.SessionDeleteRequest;
import com.melrinia.cashdesk.mobile.network.rest.organization.UpdateOrganizationRequest;
import com.melrinia.cashdesk.mobile.network.rest.utm.ChequeRequest;
import com.melrinia.cashdesk.mobile.network.rest.utm.QueryRestsV2Request;
import com.melrinia.cashdesk.mobile.network.rest.utm.RequestsOutRequest;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.util.UtmRegistrar;
import com.melrinia.cashdesk.mobile.views.OrganizationInfoActivity;
import com.melrinia.cashdesk.mobile.views.tasks.CheckBalanceTask;
import com.melrinia.cashdesk.mobile.views.tasks.CheckTradeObjectTask;
import com.melrinia.cashdesk.mobile.views.tasks.NotificationsTask;
import com.melrinia.cashdesk.mobile.rest.hall.CreateHallRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkRequestsTest {

    @After
    public void dropAppStatics() {
        StandInAccount.dropAppStatics();
    }

    @Test
    public void organizationIsUpdatedStoredAndLeft() throws Exception {
        StandInAccount account = new StandInAccount();
        OrganizationDto organization = account.organization;
        organization.setName("Renamed");
        organization.setPartnerKey("P-42");
        // The new name and partner key are sent together, and the reads below must see both.
        new UpdateOrganizationRequest(organization).execute();

        List<OrganizationDto> listed = new OrganizationListRequest().execute();
        // The list holds only this account's organization, and its key endpoint returns P-42 as
        // the raw body.
        assertEquals(1, listed.size());
        assertEquals("P-42", new OrganizationKeyRequest(organization.getId()).execute().string());
        OrganizationDao organizationDao = new OrganizationDao();
        // The listed copy is written into OrganizationDao and read back by id, which proves the
        // new name was stored.
        organizationDao.update(listed.get(0));
        assertEquals("Renamed", ((OrganizationDto) organizationDao.findById(organization.getId())).getName());

        // a session opens on a trade object of the user's organizations only
        assertNull(new CheckTradeObjectTask(false, organization, account.tradeObject).checkTradeObject().getErrorMessage());
        // Deleting the session leaves the organization: the list goes empty, and the same
        // trade-object check now fails with the server's 403 message.
        new SessionDeleteRequest(organization.getId()).execute();
        assertTrue(new OrganizationListRequest().execute().isEmpty());
        assertEquals("403 Not a member of organization " + organization.getId(),
                new CheckTradeObjectTask(false, organization, account.tradeObject).checkTradeObject().getErrorMessage());
    }

    @Test
    public void innLookupFillsTheNewOrganizationForm() throws Exception {
        StandInAccount account = new StandInAccount();
        JsonObject entity = new JsonObject();
        entity.addProperty("inn", "7701234567");
        entity.addProperty("kpp", "770101001");
        entity.addProperty("fullName", "ООО Ромашка");
        // Gson parses this address leniently, with unquoted keys and single quotes. The form must
        // show it as index, street type with name, then house, joined by commas.
        entity.add("address", JsonParser.parseString("{index: '101000', street: {type: 'ул', name: 'Мира'}, house: '5'}"));
        // The entity goes straight into the server's legalEntities store, where the INN lookup
        // finds it.
        account.server.store().insert("legalEntities", entity, false);

        OrganizationInfoActivity activity = Robolectric.buildActivity(OrganizationInfoActivity.class).setup().get();
        activity.onAddOrganizationClicked();
        shadowOf(Looper.getMainLooper()).idle();
        TextInputLayout name = activity.findViewById(R.id.text_input_name);
        ((TextInputLayout) activity.findViewById(R.id.text_input_inn)).getEditText().setText("7701234567");
        // Typing the INN starts the lookup. This polls up to 200 × 50 ms (10 s), idling the main
        // looper, until the name field fills.
        for (int i = 0; i < 200 && name.getEditText().getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("ООО Ромашка", name.getEditText().getText().toString());
        assertEquals("101000, ул Мира, 5", ((TextInputLayout) activity.findViewById(R.id.text_input_address))
                .getEditText().getText().toString());
        assertEquals("770101001", ((TextInputLayout) activity.findViewById(R.id.text_input_kpp))
                .getEditText().getText().toString());
    }

    @Test
    public void bookingsAreMadeChangedHiddenAndSyncedIntoTheDatabase() throws Exception {
        StandInAccount account = new StandInAccount();
        HallDto hall = new HallDto();
        hall.setTradeObjectId(account.tradeObject.getId());
        hall.setName("Main");
        PlaceDto place = new PlaceDto();
        // Hall and place are created through the API, so the booking refers to a place id the
        // server knows.
        place.setHallId(new CreateHallRequest(hall).execute().getId());
        place.setName("Table 1");
        Long placeId = new CreatePlaceRequest(place).execute().getId();

        BookingDto booking = new BookingDto();
        booking.setPlaceId(placeId);
        booking.setClientName("Anna");
        booking.setPersons(2);
        booking.setStartTime(1000L);
        booking.setEndTime(2000L);
        booking.setVisible(true);
        // The first booking, 1000–2000, is updated to 4 persons. The same DTO is then moved to
        // 5000–6000, created as a second booking and hidden.
        BookingDto created = new CreateBookingRequest(booking).execute();
        created.setPersons(4);
        new UpdateBookingRequest(created).execute();
        booking.setStartTime(5000L);
        booking.setEndTime(6000L);
        new HideBookingRequest(new CreateBookingRequest(booking).execute()).execute();

        // The window 0–3000 holds only the first booking, since the second starts at 5000.
        assertEquals(1, new BookingListRequest(false, account.tradeObject.getId(), 0L, 3000L).execute().size());
        BookingDao bookingDao = new BookingDao();
        // The bookings up to 9000 replace whatever BookingDao held. The first stored booking for
        // the place has the update to 4 persons, and 500–1500 overlaps its 1000–2000, so that slot
        // is taken.
        bookingDao.replaceAll(new BookingListRequest(false, account.tradeObject.getId(), 0L, 9000L).execute());
        List<BookingDto> stored = bookingDao.findBookingsInPeriod(placeId, 0L, 9000L);
        assertEquals(Integer.valueOf(4), stored.get(0).getPersons());
        assertFalse(bookingDao.isSlotFree(500L, 1500L, placeId));
    }

    @Test
    public void aSlotBookedAtTheSameTimesIsNotFree() throws Exception {
        new StandInAccount();
        BookingDto booking = new BookingDto();
        booking.setPlaceId(7L);
        booking.setStartTime(1000L);
        booking.setEndTime(2000L);
        booking.setVisible(true);
        BookingDao bookingDao = new BookingDao();
        bookingDao.insert(booking);
        // 1000–2000 overlaps the booking exactly and is taken. 2000–3000 starts where the booking
        // ends and counts as free.
        assertFalse(bookingDao.isSlotFree(1000L, 2000L, 7L));
        assertTrue(bookingDao.isSlotFree(2000L, 3000L, 7L));
    }

    @Test
    public void notificationsOnlineOrdersAndBalanceComeFromWhatTheServerKeeps() throws Exception {
        StandInAccount account = new StandInAccount();
        String organizationId = account.organization.getId();
        JsonObject notification = new JsonObject();
        notification.addProperty("organizationId", organizationId);
        notification.addProperty("header", "Tariff");
        notification.add("destinations", new com.google.gson.JsonParser().parse("[\"ANDROID\"]"));
        account.server.store().insert("notifications", notification, false);
        JsonObject webOnly = new JsonObject();
        webOnly.addProperty("organizationId", organizationId);
        webOnly.addProperty("header", "Site");
        webOnly.add("destinations", new com.google.gson.JsonParser().parse("[\"WEB\"]"));
        account.server.store().insert("notifications", webOnly, false);
        // Of the two notifications stored, only the one destined for ANDROID is returned.
        List<NotificationDto> notifications = new NotificationsTask().loadNotifications();
        assertEquals(1, notifications.size());
        assertEquals("Tariff", notifications.get(0).getHeader());
        assertFalse(notifications.get(0).isRead());
        // Marking read is stored locally for this user and notification id, and the next load
        // reports it read.
        new ReadNotificationDao().markRead((int) notifications.get(0).getId(), String.valueOf(account.user.getId()));
        assertTrue(new NotificationsTask().loadNotifications().get(0).isRead());

        JsonObject order = new JsonObject();
        order.addProperty("organizationId", organizationId);
        order.addProperty("tradeObjectId", account.tradeObject.getId());
        order.addProperty("totalAmount", 350);
        JsonObject container = new JsonObject();
        container.add("onlineOrder", order);
        container.add("onlineOrderItems", new JsonArray());
        // The order is placed through the server's own call, which returns its id. The app's list
        // for the organization and trade object must show that id first.
        String orderId = account.server.placeOnlineOrder(container).get("id").getAsString();
        assertEquals(orderId, String.valueOf(new OnlineOrdersRequest(false, organizationId,
                account.tradeObject.getId()).execute().get(0).getId()));
        // After closing, the order loads with ISSUED as its current status.
        new CloseOrderRequest(orderId).execute();
        assertEquals(OnlineOrderStatusTypeDto.ISSUED,
                new LoadOrderRequest(orderId).execute().getOnlineOrder().getCurrentStatusType());

        // The operations +100 and −150.50 add up to a balance of −50.50, which the balance check
        // puts in the text of notification 1.
        for (String amount : new String[]{"100", "-150.50"}) {
            JsonObject operation = new JsonObject();
            operation.addProperty("organizationId", organizationId);
            operation.addProperty("amount", new BigDecimal(amount));
            account.server.store().insert("accountOperations", operation, false);
        }
        new CheckBalanceTask(organizationId).checkBalance();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TEXT).contains("-50.50"));
    }

    @Test
    public void utmKeepsChequesAndQueriesAndListsItsOutbox() throws Exception {
        StandInAccount account = new StandInAccount();
        Utm utm = new Utm();
        utm.setHostAddress(account.server.getUrl());
        utm.setInn("7700000001");
        utm.setName("Shop");
        utm.setAddress("Street 1");
        // A cheque with no items is sent. The server keeps it under utmCheques, its uuid comes
        // back as the response URL, and 17 appears as the number in its XML.
        UtmRegistration registration = new ChequeRequest(utm, Collections.emptyList(), 3, 17, "1").execute();
        List<JsonObject> cheques = account.server.store().select("utmCheques", o -> true);
        JsonObject kept = cheques.get(cheques.size() - 1);
        assertEquals(kept.get("uuid").getAsString(), registration.getChequeResponse().getUrl());
        assertTrue(kept.get("xml").getAsString().contains("number=\"17\""));

        Owner owner = new Owner();
        owner.setFsrar("030000000001");
        QueryRestsV2 query = new QueryRestsV2();
        query.setOwner(owner);
        query.setDocument(new QueryRestsV2.Document());
        SendFileResponse sent = new QueryRestsV2Request(utm, query).execute();
        // The rests query is filed in utmIn under a reply id equal to the response URL.
        assertEquals(1, account.server.store().select("utmIn", o -> sent.getUrl().equals(o.get("replyId").getAsString())).size());

        JsonObject reply = new JsonObject();
        reply.addProperty("type", "ReplyRests_v2");
        reply.addProperty("replyId", sent.getUrl());
        reply.addProperty("xml", "<Documents/>");
        // A reply put into utmOut with that reply id must appear in the outbox map under the
        // query's URL. Its path ends in ReplyRests_v2 and the id the insert set on the reply.
        account.server.store().insert("utmOut", reply, false);
        RequestsOutResponse out = new RequestsOutRequest(utm).execute();
        assertTrue(out.getMap().get(sent.getUrl()).endsWith("/opt/out/ReplyRests_v2/" + reply.get("id").getAsString()));
    }

    @Test
    public void utmRegistersAMarkOnceAndACancelFreesIt() throws Exception {
        StandInAccount account = new StandInAccount();
        Utm utm = new Utm();
        utm.setTradeObjectId(account.tradeObject.getId());
        utm.setUsage(Utm.Usage.FULLY);
        utm.setHostAddress(account.server.getUrl());
        utm.setInn("7700000001");
        utm.setName("Shop");
        utm.setAddress("Street 1");
        // The UTM is stored in UtmDao for the account's trade object, because registerInUtm is not
        // handed a UTM directly.
        new UtmDao().insert(utm);
        ReceiptItemDto vodka = new ReceiptItemDto();
        vodka.setSerial("22N0000" + account.phone);
        vodka.setGtin("4600000000011");
        vodka.setPrice(new BigDecimal("450.00"));

        // The first sale registers the mark. Selling it again, this time numbered 18, is refused
        // with the message that the mark is already sold.
        UtmRegistration sold = UtmRegistrar.registerInUtm(Collections.singletonList(vodka), "1", ReceiptDtoType.SALE, 3L, 17L);
        assertEquals(MarkCodeStatus.REGISTERED, vodka.getMarkCodeStatus());
        try {
            UtmRegistrar.registerInUtm(Collections.singletonList(vodka), "1", ReceiptDtoType.SALE, 3L, 18L);
            fail();
        } catch (Exception e) {
            assertEquals("Марка " + vodka.getSerial() + " уже продана", e.getMessage());
        }
        // Cancelling sends the registered cheque back with negative bottle prices, which frees the
        // mark for the sale numbered 19.
        UtmRegistrar.cancelUtmRegistration(sold.getCheque());
        assertTrue(sold.getCheque().getBottle().get(0).getPrice().startsWith("-"));
        // given back, the mark sells again (a refusal would throw)
        UtmRegistrar.registerInUtm(Collections.singletonList(vodka), "1", ReceiptDtoType.SALE, 3L, 19L);
    }
}
