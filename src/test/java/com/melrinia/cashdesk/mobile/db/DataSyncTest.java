/*
 * Checks that data held on the server of a StandInAccount reaches the device's databases through
 * the app's own log in and sync tasks. Each test builds the account, puts data on its server
 * either with the app's REST requests or straight into the server's store, runs the sync, and
 * reads the results back through the DAOs and tables. The first test follows a log in and two
 * later organization syncs; the second drives ReferencesActivity's update and reload menu items
 * and waits on the app's thread pool; the third stops the server to see a failed references sync.
 * Static state of the app is dropped after each test.
 */
package com.melrinia.cashdesk.mobile.db;

import com.melrinia.cashdesk.client.bean.BookingDto;
import com.melrinia.cashdesk.client.bean.ContractorDto;
import com.melrinia.cashdesk.client.bean.DocumentContainer;
import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.client.bean.PlaceOrderDto;
import com.melrinia.cashdesk.client.bean.PurchaseOrderDocument;
import com.melrinia.cashdesk.client.bean.PurchaseOrderDocumentStatus;
import com.melrinia.cashdesk.client.bean.PurchaseOrderItem;
import com.melrinia.cashdesk.client.bean.ReferenceRequest;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.client.bean.UnitDto;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.api.picture.UploadPictureRequest;
import com.melrinia.cashdesk.mobile.api.place.CreatePlaceRequest;
import com.melrinia.cashdesk.mobile.api.placeorder.CreatePlaceOrderRequest;
import com.melrinia.cashdesk.mobile.api.profile.EditProfileRequest;
import com.melrinia.cashdesk.mobile.api.profile.GetProfileRequest;
import com.melrinia.cashdesk.mobile.api.purchase.CreatePurchaseDocumentRequest;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.BookingDao;
import com.melrinia.cashdesk.mobile.db.dao.ContractorDao;
import com.melrinia.cashdesk.mobile.db.dao.HallDao;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationDao;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationMemberTable;
import com.melrinia.cashdesk.mobile.db.dao.PlaceDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceOrderDao;
import com.melrinia.cashdesk.mobile.db.dao.PurchaseOrderDocumentDao;
import com.melrinia.cashdesk.mobile.db.dao.RefsTable;
import com.melrinia.cashdesk.mobile.db.dao.TradeObjectTable;
import com.melrinia.cashdesk.mobile.db.dao.UnitTable;
import com.melrinia.cashdesk.mobile.models.RefsType;
import com.melrinia.cashdesk.mobile.network.rest.booking.CreateBookingRequest;
import com.melrinia.cashdesk.mobile.rest.StandInAccount;
import com.melrinia.cashdesk.mobile.rest.hall.CreateHallRequest;
import com.melrinia.cashdesk.mobile.rest.nomenclature.AddNomenclatureRequest;
import com.melrinia.cashdesk.mobile.util.ImageLoader;
import com.melrinia.cashdesk.mobile.network.rest.organization.SessionDeleteRequest;
import com.melrinia.cashdesk.mobile.views.tasks.LoginTask;
import com.melrinia.cashdesk.mobile.views.tasks.OrganizationSyncTask;
import com.melrinia.cashdesk.mobile.views.tasks.RefsSyncTask;
import com.melrinia.cashdesk.mobile.views.tasks.TradeObjectUpdateTask;
import com.google.gson.JsonObject;

import android.os.Looper;
import android.widget.TextView;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.nomenclature.DeleteNomenclatureRequest;
import com.melrinia.cashdesk.mobile.views.ReferencesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the back-end stand-in keeps for a user reaches the device's databases the way a log in
 * brings it: organizations, trade objects and the organization's references, read back by the DAOs.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {

    @After
    public void dropAppStatics() {
        // Runs after each test so statics set up for this test's App don't carry into the next
        // one.
        StandInAccount.dropAppStatics();
    }

    @Test
    public void logInSyncsOrganizationsAndTheTradeObjectsReferences() throws Exception {
        StandInAccount account = new StandInAccount();
        String organizationId = account.organization.getId();
        String tradeObjectId = account.tradeObject.getId();
        // what the organization holds on the server, made through the app's own requests
        JsonObject unit = new JsonObject();
        // Units and contractors are written straight into the server's store; the other data below
        // goes through the app's own requests.
        unit.addProperty("code", 796);
        unit.addProperty("name", "шт");
        account.server.store().insert("units", unit, false);
        JsonObject contractor = new JsonObject();
        contractor.addProperty("organizationId", organizationId);
        contractor.addProperty("shortName", "Dairy");
        account.server.store().insert("contractors", contractor, true);
        NomenclatureDto milk = new NomenclatureDto();
        milk.setName("Milk");
        // Unit code 796 ties the item to the unit inserted above, read back later as "шт".
        milk.setUnitCode(796L);
        milk.setMarkType(MarkTypeDto.UNKNOWN);
        milk.setSellingPrice(new BigDecimal("80.00"));
        ReferenceRequest<NomenclatureDto> add = new ReferenceRequest<>();
        add.setOrganizationId(organizationId);
        add.setItem(milk);
        // The request returns the server's id for the item, used later to find the local copy.
        Long milkId = new AddNomenclatureRequest(add).execute();
        HallDto hall = new HallDto();
        hall.setTradeObjectId(tradeObjectId);
        hall.setName("Main");
        // The hall's id links the place, and the place's id links the booking and the order.
        Long hallId = new CreateHallRequest(hall).execute().getId();
        PlaceDto place = new PlaceDto();
        place.setHallId(hallId);
        place.setName("Table 1");
        Long placeId = new CreatePlaceRequest(place).execute().getId();
        BookingDto booking = new BookingDto();
        booking.setPlaceId(placeId);
        booking.setClientName("Anna");
        // The booking spans 1000 to 2000, inside the 0 to 3000 period queried after the sync.
        booking.setStartTime(1000L);
        booking.setEndTime(2000L);
        new CreateBookingRequest(booking).execute();
        PlaceOrderDto order = new PlaceOrderDto();
        order.setPlaceId(placeId);
        order.setContent("[]");
        order.setCreated(1000L);
        // The returned order id is expected later as the external id of the place's open order.
        Long orderId = new CreatePlaceOrderRequest(false, order).execute().getId();
        PurchaseOrderDocument document = new PurchaseOrderDocument();
        document.setAmount(new BigDecimal("12.50"));
        document.setStatus(PurchaseOrderDocumentStatus.CONFIRMED);
        PurchaseOrderItem item = new PurchaseOrderItem();
        item.setName("Milk");
        new CreatePurchaseDocumentRequest(false, new DocumentContainer<>(document, Collections.singletonList(item))).execute();
        // A small file in the cache directory is uploaded and its returned id set as the profile
        // picture, so the log in has a picture to fetch.
        File avatar = File.createTempFile("avatar", ".png", App.getInstance().getCacheDir());
        Files.write(avatar.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        UserInfoDto profile = new GetProfileRequest().execute();
        profile.setPictureId(String.valueOf(new UploadPictureRequest(avatar).execute()));
        new EditProfileRequest(profile).execute();

        // the log in without a stored password saves the credentials and syncs right away
        assertEquals(Boolean.FALSE, ((LoginTask.Result2) new LoginTask(account.phone, account.password, false)
                .execute()).success);

        // The log in set the current user; its id keys the member table and the later organization
        // syncs.
        Long userId = App.getInstance().getCurrentUser().getId();
        assertEquals(account.organization.getName(),
                ((OrganizationDto) new OrganizationDao().findById(organizationId)).getName());
        assertTrue(new OrganizationMemberTable().activeOrganizationIdsForUser(userId).contains(organizationId));
        List<TradeObjectDto> tradeObjects = new TradeObjectTable().findForCurrentUser(organizationId);
        assertEquals(tradeObjectId, tradeObjects.get(0).getId());
        // The profile picture uploaded above is expected in the image cache under its id after the
        // log in.
        assertTrue(ImageLoader.getInstance().isCached(profile.getPictureId()));

        // The reference checks that follow run with this trade object made current, as the app
        // does after one is chosen.
        App.getInstance().setCurrentTradeObject(tradeObjects.get(0));
        assertEquals("шт", ((UnitDto) new UnitTable().findById("796")).getName());
        NomenclatureDto stored = new NomenclatureDao().findById(String.valueOf(milkId));
        assertEquals("Milk", stored.getName());
        // compareTo ignores scale, so 80 matches the 80.00 sent whatever scale the database gives
        // back.
        assertEquals(0, new BigDecimal("80").compareTo(stored.getSellingPrice()));
        // A version above zero shows the nomenclature sync stored a version for the next
        // incremental update.
        assertTrue(new RefsTable().versionOf(RefsType.NOMENCLATURES) > 0);
        assertEquals("Dairy", ((ContractorDto) new ContractorDao().getAll().get(0)).getShortName());
        assertEquals("Main", ((HallDto) new HallDao().findByTradeObjectId(tradeObjectId).get(0)).getName());
        assertEquals("Table 1", new PlaceDao().findByHallId(hallId).get(0).getName());
        assertEquals("Anna", new BookingDao().findBookingsInPeriod(placeId, 0L, 3000L).get(0).getClientName());
        assertEquals(String.valueOf(orderId), new PlaceOrderDao().findOpenOrder(placeId).getExternalId());
        PurchaseOrderDocument kept = new PurchaseOrderDocumentDao().getAll().get(0);
        assertEquals(PurchaseOrderDocumentStatus.CONFIRMED, kept.getStatus());
        // The document came from the server, so its local copy is marked as sent.
        assertTrue(kept.isSent());

        // a trade object changed on the server is changed on the next sync
        TradeObjectDto renamed = tradeObjects.get(0);
        renamed.setName("Cafe 2");
        // The rename goes to the server first; only the following organization sync brings it into
        // the local table.
        new TradeObjectUpdateTask(renamed).update();
        new OrganizationSyncTask(false, String.valueOf(userId)).syncOrganizations();
        assertEquals("Cafe 2", new TradeObjectTable().findById(tradeObjectId).getName());

        // an organization the server no longer lists loses its member row and trade object links
        new SessionDeleteRequest(organizationId).execute();
        new OrganizationSyncTask(false, String.valueOf(userId)).syncOrganizations();
        assertTrue(new OrganizationMemberTable().activeOrganizationIdsForUser(userId).isEmpty());
        assertTrue(new TradeObjectTable().findForCurrentUser(organizationId).isEmpty());
    }

    /**
     * Adds an item on the server with only a name and mark type, returning its server id.
     */
    private static Long addNomenclature(String organizationId, String name) {
        NomenclatureDto item = new NomenclatureDto();
        item.setName(name);
        item.setMarkType(MarkTypeDto.UNKNOWN);
        ReferenceRequest<NomenclatureDto> add = new ReferenceRequest<>();
        add.setOrganizationId(organizationId);
        add.setItem(item);
        return new AddNomenclatureRequest(add).execute();
    }

    /** Waits for the app's background tasks to end and the condition to hold. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Done only when no task of the app's thread pool is active and the condition holds; the
        // pool is a private static field read by reflection.
        Callable<Boolean> done = () -> ((ThreadPoolExecutor) ReflectionHelpers.getStaticField(App.class, "threadPool"))
                .getActiveCount() == 0 && condition.call();
        // Up to 200 rounds of 50 ms, about 10 s, idling the main looper so results posted to the
        // UI thread are applied.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the pool never went idle with the condition true.
        assertTrue(done.call());
    }

    @Test
    public void referencesScreenUpdatesFromItsVersionAndReloadsAll() throws Exception {
        StandInAccount account = new StandInAccount();
        String organizationId = account.organization.getId();
        Long milkId = addNomenclature(organizationId, "Milk");
        ReferencesActivity activity = Robolectric.buildActivity(ReferencesActivity.class).setup().get();
        TextView version = activity.findViewById(R.id.text_nomenclature);
        NomenclatureDao nomenclatureDao = new NomenclatureDao();

        // Menu items are selected directly; the update runs in the background and ends by showing
        // the stored version's text.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_update));
        waitFor(() -> version.getText().toString().startsWith(activity.getString(R.string.version_from)));
        assertEquals("Milk", nomenclatureDao.findById2(String.valueOf(milkId)).getName());

        // an update brings what changed since the stored version: a new item, and a deleted one
        // (kept hidden on the server) goes; what only the device holds stays
        NomenclatureDto local = nomenclatureDao.findById2(String.valueOf(milkId));
        // A copy of the item under id milkId + 1000 exists only on the device; the server has
        // never seen it.
        local.setId(milkId + 1000);
        nomenclatureDao.insert(local);
        Long breadId = addNomenclature(organizationId, "Bread");
        // Deleting the item on the server is what the next update must carry over as a removal.
        new DeleteNomenclatureRequest(milkId).execute();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_update));
        // The new item's arrival marks the end of the update; the checks below then see the
        // deletion and the local-only copy.
        waitFor(() -> nomenclatureDao.findById2(String.valueOf(breadId)) != null);
        assertNull(nomenclatureDao.findById2(String.valueOf(milkId)));
        assertNotNull(nomenclatureDao.findById2(String.valueOf(milkId + 1000)));

        // a reload starts from nothing and keeps only what the server holds
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_reload));
        // Both conditions are awaited because a reload first clears the local references and then
        // refetches them.
        waitFor(() -> nomenclatureDao.findById2(String.valueOf(milkId + 1000)) == null
                && nomenclatureDao.findById2(String.valueOf(breadId)) != null);
        assertEquals("Bread", nomenclatureDao.findById2(String.valueOf(breadId)).getName());
    }

    @Test
    public void aReferenceSyncThatCannotReachTheServerKeepsTheHalls() throws Exception {
        StandInAccount account = new StandInAccount();
        String organizationId = account.organization.getId();
        String tradeObjectId = account.tradeObject.getId();
        HallDto hall = new HallDto();
        hall.setTradeObjectId(tradeObjectId);
        hall.setName("Terrace");
        new CreateHallRequest(hall).execute();
        // Organizations are synced first so the trade object exists on the device before the
        // references sync.
        new OrganizationSyncTask(false, String.valueOf(account.user.getId())).syncOrganizations();
        new RefsSyncTask(false, organizationId).syncRefs();
        assertEquals("Terrace", ((HallDto) new HallDao().findByTradeObjectId(tradeObjectId).get(0)).getName());

        // the next sync cannot reach the server: it fails, and the halls stay
        int port = account.server.getPort();
        account.server.stop();
        try {
            // The failed sync reports its error under a null key of getRefsErrors.
            assertTrue(new RefsSyncTask(false, organizationId).syncRefs().getRefsErrors().containsKey(null));
        } finally {
            // Restarted in finally so the server is back even when the assertion fails.
            account.server.start(port);
        }
        // The halls synced before the failure are still in the local table.
        assertEquals("Terrace", ((HallDto) new HallDao().findByTradeObjectId(tradeObjectId).get(0)).getName());
    }
}
