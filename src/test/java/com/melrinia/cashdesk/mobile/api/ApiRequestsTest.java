/*
 * Runs the app's REST requests and sync tasks under Robolectric against the server a fresh
 * StandInAccount provides, then checks both the server's store and the local DAO tables. Each test
 * builds its own StandInAccount and reads its trade object, organization, user and server from it;
 * the After method drops the App statics it set. The tests cover places and place orders, the
 * conflict rules of place-order sync, pictures, the profile and purchase documents. They also
 * cover receipt upload with notifications and online orders, and reference syncing of
 * nomenclature, units and contractors.
 */
package com.melrinia.cashdesk.mobile.api;

import com.google.gson.JsonObject;
import com.melrinia.cashdesk.client.bean.AddReceiptRequest;
import com.melrinia.cashdesk.client.bean.ContractorDto;
import com.melrinia.cashdesk.client.bean.CountNomenclatureRequest;
import com.melrinia.cashdesk.client.bean.CountNomenclatureResponse;
import com.melrinia.cashdesk.client.bean.DocumentContainer;
import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.client.bean.PlaceOrderDto;
import com.melrinia.cashdesk.client.bean.PurchaseOrderDocument;
import com.melrinia.cashdesk.client.bean.PurchaseOrderItem;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReferenceRequest;
import com.melrinia.cashdesk.client.bean.ReferencesDto;
import com.melrinia.cashdesk.client.bean.ResendReceiptRequest;
import com.melrinia.cashdesk.client.bean.SyncNomenclatureRequest;
import com.melrinia.cashdesk.client.bean.UnitDto;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.api.picture.GetPictureRequest;
import com.melrinia.cashdesk.mobile.api.picture.UploadPictureRequest;
import com.melrinia.cashdesk.mobile.api.place.CreatePlaceRequest;
import com.melrinia.cashdesk.mobile.api.place.GetPlacesRequest;
import com.melrinia.cashdesk.mobile.api.place.HidePlaceRequest;
import com.melrinia.cashdesk.mobile.api.place.UpdatePlaceRequest;
import com.melrinia.cashdesk.mobile.api.placeorder.CreatePlaceOrderRequest;
import com.melrinia.cashdesk.mobile.api.placeorder.GetPlaceOrdersRequest;
import com.melrinia.cashdesk.mobile.api.placeorder.UpdatePlaceOrderRequest;
import com.melrinia.cashdesk.mobile.api.profile.GetProfileRequest;
import com.melrinia.cashdesk.mobile.api.purchase.CreatePurchaseDocumentRequest;
import com.melrinia.cashdesk.mobile.api.purchase.GetPurchaseDocumentsRequest;
import com.melrinia.cashdesk.mobile.api.receipt.AddReceiptTask;
import com.melrinia.cashdesk.mobile.api.receipt.ResendReceiptNotificationRequest;
import com.melrinia.cashdesk.mobile.api.reference.CountNomenclatureRefsRequest;
import com.melrinia.cashdesk.mobile.api.reference.SyncContractorsRequest;
import com.melrinia.cashdesk.mobile.api.reference.SyncNomenclatureTask;
import com.melrinia.cashdesk.mobile.api.reference.SyncReferencesRequest;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.ContractorDao;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.db.dao.HallDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceOrderDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.db.dao.UnitTable;
import com.melrinia.cashdesk.mobile.db.dao.UserTable;
import com.melrinia.cashdesk.mobile.models.PlaceOrder;
import com.melrinia.cashdesk.mobile.models.SyncStatus;
import com.melrinia.cashdesk.mobile.network.rest.organization.SessionDeleteRequest;
import com.melrinia.cashdesk.mobile.rest.RequestException;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.rest.hall.CreateHallRequest;
import com.melrinia.cashdesk.mobile.rest.hall.ListHallsRequest;
import com.melrinia.cashdesk.mobile.views.tasks.CurrentUserSyncTask;
import com.melrinia.cashdesk.mobile.views.tasks.LoadUserTask;
import com.melrinia.cashdesk.mobile.views.tasks.MarkReceiptsReadyTask;
import com.melrinia.cashdesk.mobile.views.tasks.ReceiptSyncTask;
import com.melrinia.cashdesk.mobile.views.tasks.SyncPlaceOrdersTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    @After
    public void dropAppStatics() {
        // Runs after every test, whether it passes or fails, so the next test starts from a new
        // StandInAccount without statics left from this one.
        StandInAccount.dropAppStatics();
    }

    @Test
    public void placesAndPlaceOrdersAreKeptAndSyncedIntoTheDatabase() throws Exception {
        StandInAccount account = new StandInAccount();
        HallDto hall = new HallDto();
        hall.setTradeObjectId(account.tradeObject.getId());
        hall.setName("Main");
        // The server assigns the hall id, and the places below are tied to it.
        Long hallId = new CreateHallRequest(hall).execute().getId();
        PlaceDto place = new PlaceDto();
        place.setHallId(hallId);
        place.setName("Table 1");
        place.setCapacity(4);
        place.setVisible(true);
        PlaceDto created = new CreatePlaceRequest(place).execute();
        created.setName("Table 7");
        new UpdatePlaceRequest(created).execute();
        // The same PlaceDto is posted again, giving a second place that is then hidden.
        PlaceDto hidden = new CreatePlaceRequest(place).execute();
        new HidePlaceRequest(hidden).execute();

        PlaceDao placeDao = new PlaceDao();
        placeDao.replaceAll(new GetPlacesRequest(account.tradeObject.getId()).execute());
        // Two places come back for the hall, so the hidden one is still returned and stored,
        // marked not visible as checked below.
        assertEquals(2, placeDao.findByHallId(hallId).size());
        assertEquals("Table 7", ((PlaceDto) placeDao.findById(String.valueOf(created.getId()))).getName());
        assertFalse(((PlaceDto) placeDao.findById(String.valueOf(hidden.getId()))).isVisible());

        PlaceOrderDto order = new PlaceOrderDto();
        order.setPlaceId(created.getId());
        order.setContent("[]");
        order.setCreated(1000L);
        PlaceOrderDto opened = new CreatePlaceOrderRequest(false, order).execute();
        opened.setClosed(2000L);
        new UpdatePlaceOrderRequest(false, opened).execute();
        List<PlaceOrderDto> orders = new GetPlaceOrdersRequest(false, account.tradeObject.getId(), null, null).execute();
        // The only order made in this test is read first and carries the closed time set by the
        // update.
        assertEquals(Long.valueOf(2000L), orders.get(0).getClosed());
    }

    @Test
    public void placeOrderSyncKeepsTheNewerSideAndDropsOrdersGoneFromTheServer() throws Exception {
        StandInAccount account = new StandInAccount();
        String tradeObjectId = account.tradeObject.getId();
        // placesInANewHall also loads the hall and its places into the local tables before the
        // local orders are inserted.
        Long[] places = placesInANewHall(tradeObjectId, 2);
        Long first = places[0];
        Long second = places[1];
        // The server holds an order at the first place created at 1000, which is older than the
        // local one opened at 2000.
        Long remoteId = remoteOrder(first, 1000L);
        PlaceOrderDao orders = new PlaceOrderDao();
        PlaceOrder newer = new PlaceOrder();
        newer.setPlacesId(first);
        newer.setOpenTs(2000L);
        newer.setContent("[\"local\"]");
        orders.insert(newer);
        PlaceOrder gone = new PlaceOrder();
        gone.setPlacesId(second);
        gone.setOpenTs(500L);
        // This order claims the server id 424242, which was never created on the server in this
        // test.
        gone.setExternalId("424242");
        orders.insert(gone);

        new SyncPlaceOrdersTask(false, orders, tradeObjectId).syncPlaceOrders();
        PlaceOrderDto pushed = new GetPlaceOrdersRequest(false, tradeObjectId, first, null).execute().get(0);
        // The local time of 2000 is newer than the remote 1000, so the local content and time are
        // written onto the server's existing order, keeping remoteId, instead of a new order being
        // created.
        assertEquals(remoteId, pushed.getId());
        assertEquals("[\"local\"]", pushed.getContent());
        assertEquals(Long.valueOf(2000L), pushed.getCreated());
        // The order whose external id the server does not know is gone from the local table.
        assertNull(orders.findOpenOrder(second));
    }

    @Test
    public void placeOrderSyncKeepsALocalOrderUpdatedToTheServersNewerOrder() throws Exception {
        StandInAccount account = new StandInAccount();
        String tradeObjectId = account.tradeObject.getId();
        Long placeId = placesInANewHall(tradeObjectId, 1)[0];
        // Here the server's order, created at 2000, is newer than the local one opened at 1000.
        Long remoteId = remoteOrder(placeId, 2000L);
        PlaceOrderDao orders = new PlaceOrderDao();
        PlaceOrder old = new PlaceOrder();
        old.setPlacesId(placeId);
        old.setOpenTs(1000L);
        old.setExternalId("424242");
        orders.insert(old);

        new SyncPlaceOrdersTask(false, orders, tradeObjectId).syncPlaceOrders();
        PlaceOrder kept = orders.findOpenOrder(placeId);
        assertNotNull(kept);
        // The local row survives, but it now takes the server order's id, as a string, and the
        // server order's content.
        assertEquals(String.valueOf(remoteId), kept.getExternalId());
        assertEquals("[\"remote\"]", kept.getContent());
    }

    /** The server's order for the place, created at that time with the content "remote": its id. */
    private static Long remoteOrder(Long placeId, long created) throws Exception {
        PlaceOrderDto remote = new PlaceOrderDto();
        remote.setPlaceId(placeId);
        remote.setContent("[\"remote\"]");
        remote.setCreated(created);
        return new CreatePlaceOrderRequest(false, remote).execute().getId();
    }

    /** Creates a hall with that many places on the stand-in and loads both into the local tables. */
    private static Long[] placesInANewHall(String tradeObjectId, int count) throws Exception {
        HallDto hall = new HallDto();
        hall.setTradeObjectId(tradeObjectId);
        hall.setName("Main");
        PlaceDto place = new PlaceDto();
        place.setHallId(new CreateHallRequest(hall).execute().getId());
        place.setName("Table 1");
        Long[] places = new Long[count];
        // Each post of the same DTO makes a new place, so the ids are filled in creation order.
        for (int i = 0; i < count; i++) {
            places[i] = new CreatePlaceRequest(place).execute().getId();
        }
        // Halls and places in the local tables are replaced wholesale with the server's lists for
        // the trade object.
        new HallDao().replaceAll(new ListHallsRequest(tradeObjectId).execute());
        new PlaceDao().replaceAll(new GetPlacesRequest(tradeObjectId).execute());
        return places;
    }

    @Test
    public void profilePictureAndPurchaseDocumentsGoThroughTheServer() throws Exception {
        StandInAccount account = new StandInAccount();
        File picture = File.createTempFile("avatar", ".png", App.getInstance().getCacheDir());
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // The upload returns the server's id for the file, and fetching that id must give back the
        // exact bytes written.
        Long pictureId = new UploadPictureRequest(picture).execute();
        assertArrayEquals(Files.readAllBytes(picture.toPath()),
                new GetPictureRequest(String.valueOf(pictureId)).execute().bytes());

        UserInfoDto profile = new GetProfileRequest().execute();
        profile.setLastName("Petrov");
        profile.setPictureId(String.valueOf(pictureId));
        // The edited profile goes through LoadUserTask and then CurrentUserSyncTask. After that,
        // both the UserTable row for the account's user and App's current user must show the new
        // last name and picture id.
        new LoadUserTask(profile).execute();
        new CurrentUserSyncTask().syncCurrentUser();
        UserInfoDto stored = (UserInfoDto) new UserTable().findById(String.valueOf(account.user.getId()));
        assertEquals("Petrov", stored.getLastName());
        assertEquals(String.valueOf(pictureId), stored.getPictureId());
        assertEquals("Petrov", App.getInstance().getCurrentUser().getLastName());

        PurchaseOrderDocument document = new PurchaseOrderDocument();
        document.setAmount(new BigDecimal("12.50"));
        PurchaseOrderItem item = new PurchaseOrderItem();
        item.setName("Milk");
        // Posting a document with one item returns the document with an id from the server, and
        // listing the organization's documents returns its items too.
        DocumentContainer<PurchaseOrderDocument, PurchaseOrderItem> answer = new CreatePurchaseDocumentRequest(false,
                new DocumentContainer<>(document, Collections.singletonList(item))).execute();
        assertNotNull(answer.getDocument().getId());
        assertEquals("Milk", new GetPurchaseDocumentsRequest(account.organization.getId()).execute().get(0)
                .getItems().get(0).getName());
    }

    @Test
    public void receiptIsSentAndItsNotificationResent() throws Exception {
        StandInAccount account = new StandInAccount();
        ReceiptDto receipt = new ReceiptDto();
        receipt.setOrganizationId(account.organization.getId());
        receipt.setTotalAmount(new BigDecimal("99.90"));
        // AddReceiptTask returns the server's id for the receipt, which is sent with two empty
        // lists.
        Long receiptId = new AddReceiptTask(new AddReceiptRequest(receipt, Collections.emptyList(),
                Collections.emptyList()), false).execute();
        ResendReceiptRequest resend = new ResendReceiptRequest();
        resend.setOrganizationId(account.organization.getId());
        resend.setReceiptId(receiptId);
        resend.setEmail("buyer@example.org");
        new ResendReceiptNotificationRequest(resend).execute();
        // The resend is recorded on the server under receiptResends, and the select finds it by
        // receipt id, compared as strings.
        assertEquals("buyer@example.org", account.server.store().select("receiptResends",
                o -> receiptId.toString().equals(o.get("receiptId").getAsString())).get(0).get("email").getAsString());
        // Adding 1000 gives an id that no receipt has in this test, so the server answers 404.
        resend.setReceiptId(receiptId + 1000);
        try {
            new ResendReceiptNotificationRequest(resend).execute();
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof RequestException);
            // The message joins the status code and the server's text with a space.
            assertEquals("404 Чек не найден", e.getMessage());
        }
    }

    @Test
    public void closedReceiptIsUploadedStoredAsSynchronizedAndIssuesItsOnlineOrder() throws Exception {
        StandInAccount account = new StandInAccount();
        // The device token set here must come back inside the receipt the server stores.
        App.getInstance().setDeviceToken("device-1");
        JsonObject order = new JsonObject();
        order.addProperty("organizationId", account.organization.getId());
        JsonObject container = new JsonObject();
        container.add("onlineOrder", order);
        // The online order is placed directly on the server, and its id links the receipt to it.
        String orderId = account.server.placeOnlineOrder(container).get("id").getAsString();
        ReceiptTable receiptTable = new ReceiptTable();
        ReceiptDto receipt = receiptTable.createReceipt(ReceiptDtoType.SALE, "Кассир", null);
        receipt.setOnlineOrderId(Long.valueOf(orderId));
        receiptTable.saveRaw(receipt);

        new MarkReceiptsReadyTask(String.valueOf(receipt.getId())).markReceiptsReady();
        // the order's status comes last, after the receipt is stored as synchronized
        Callable<JsonObject> placed = () -> account.server.store().get("onlineOrders", orderId).getAsJsonObject("onlineOrder");
        // Polls the order up to 200 times at 50 ms, about 10 seconds, until it carries a status;
        // if none arrives, get returns null and the next line fails.
        for (int i = 0; i < 200 && !placed.call().has("currentStatusType"); i++)
            Thread.sleep(50);
        assertEquals("ISSUED", placed.call().get("currentStatusType").getAsString());
        // The stored receipt is found on the server under the external id the local row received.
        ReceiptDto synced = receiptTable.findById(String.valueOf(receipt.getId()));
        assertEquals(Integer.valueOf(SyncStatus.SYNCHRONIZED.code), synced.getSyncStatus());
        JsonObject sent = account.server.store().get("receipts", synced.getExternalId()).getAsJsonObject("receipt");
        assertEquals("device-1", sent.get("deviceToken").getAsString());

        // a receipt the server refuses stays ready for the next run
        ReceiptDto refused = receiptTable.createReceipt(ReceiptDtoType.SALE, "Кассир", null);
        // This receipt is set READY by hand and saved raw, without going through
        // MarkReceiptsReadyTask.
        refused.setSyncStatus(SyncStatus.READY.code);
        receiptTable.saveRaw(refused);
        // Deleting the organization's session before the sync run is what makes the upload be
        // refused here.
        new SessionDeleteRequest(account.organization.getId()).execute();
        ReceiptSyncTask.SyncResult result = new ReceiptSyncTask(App.getInstance()).syncReceipts();
        assertFalse(result.success);
        assertEquals(Integer.valueOf(SyncStatus.READY.code),
                receiptTable.findById(String.valueOf(refused.getId())).getSyncStatus());
    }

    @Test
    public void receiptSyncReportsTheOnlineOrderStatusTheServerRefused() throws Exception {
        StandInAccount account = new StandInAccount();
        JsonObject order = new JsonObject();
        order.addProperty("organizationId", account.organization.getId());
        JsonObject container = new JsonObject();
        container.add("onlineOrder", order);
        String orderId = account.server.placeOnlineOrder(container).get("id").getAsString();
        // the shop withdraws the order before the receipt for it is synchronized
        account.server.store().remove("onlineOrders", orderId);
        ReceiptTable receiptTable = new ReceiptTable();
        ReceiptDto receipt = receiptTable.createReceipt(ReceiptDtoType.SALE, "Кассир", null);
        receipt.setOnlineOrderId(Long.valueOf(orderId));
        receipt.setSyncStatus(SyncStatus.READY.code);
        receiptTable.saveRaw(receipt);

        // The receipt still points at the removed order, so the run fails and its message starts
        // with the 404 status.
        ReceiptSyncTask.SyncResult result = new ReceiptSyncTask(App.getInstance()).syncReceipts();
        assertFalse(result.success);
        // The message is also the assertion text, so a failure shows what the server said.
        assertTrue(result.message, result.message.startsWith("404"));
    }

    @Test
    public void referencesAreSyncedIntoTheDatabase() throws Exception {
        StandInAccount account = new StandInAccount();
        String organizationId = account.organization.getId();
        NomenclatureDto milk = new NomenclatureDto();
        milk.setName("Milk");
        ReferenceRequest<NomenclatureDto> add = new ReferenceRequest<>();
        add.setOrganizationId(organizationId);
        add.setItem(milk);
        // The fully qualified name selects the rest.nomenclature request, which returns the new
        // item's id.
        Long milkId = new com.melrinia.cashdesk.mobile.rest.nomenclature.AddNomenclatureRequest(add).execute();

        CountNomenclatureRequest count = new CountNomenclatureRequest();
        count.setOrganizationId(organizationId);
        count.setNomenclatureTs(0L);
        CountNomenclatureResponse counted = new CountNomenclatureRefsRequest(count).execute();
        // Counting from timestamp 0 includes Milk, the only item added, so refSize is 1.
        assertEquals(1, counted.getRefSize());
        SyncNomenclatureRequest page = new SyncNomenclatureRequest();
        page.setOrganizationId(organizationId);
        page.setBeginTsRange(0L);
        // The page runs from 0 to the end of the range the count reported, with at most 100 items
        // from offset 0, which is enough for the one item.
        page.setEndTsRange(counted.getEndDateRange());
        page.setLimit(100L);
        page.setOffset(0L);
        NomenclatureDao nomenclatureDao = new NomenclatureDao();
        nomenclatureDao.replaceAll(new SyncNomenclatureTask(page).execute());
        assertEquals("Milk", nomenclatureDao.findById2(String.valueOf(milkId)).getName());

        JsonObject unit = new JsonObject();
        unit.addProperty("code", 796);
        unit.addProperty("name", "шт");
        account.server.store().insert("units", unit, false);
        // The request carries an empty unit list and 0, and the units in the answer replace the
        // local table, where unit 796 is then found by its code as a string.
        ReferencesDto references = new SyncReferencesRequest(new ReferencesDto(Collections.<UnitDto>emptyList(), 0L)).execute();
        UnitTable unitTable = new UnitTable();
        unitTable.replaceAll(references.getUnits());
        assertEquals("шт", ((UnitDto) unitTable.findById("796")).getName());

        JsonObject contractor = new JsonObject();
        contractor.addProperty("organizationId", organizationId);
        contractor.addProperty("shortName", "Dairy");
        account.server.store().insert("contractors", contractor, true);
        ContractorDao contractorDao = new ContractorDao();
        // Contractors are fetched by organization id and replace the local table, so the single
        // contractor added is the first row.
        contractorDao.replaceAll(new SyncContractorsRequest(organizationId).execute());
        assertEquals("Dairy", ((ContractorDto) contractorDao.getAll().get(0)).getShortName());
    }
}
