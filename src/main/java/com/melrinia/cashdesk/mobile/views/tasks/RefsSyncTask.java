/*
 * Pulls reference data from the server into the organization's local database and reports errors
 * in a RefsSyncResult. It can first wipe the local reference tables. It then updates units, pages
 * through nomenclature changes since the stored version, and refreshes contractors, purchase
 * documents, halls, places, bookings and place orders, and finally the cash register list.
 * Progress goes out as step and total through publishProgress. Most stages log and continue on
 * failure. A Throwable in the main block skips the rest of that block and is recorded with no
 * type, but the cash register sync still runs.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import android.database.SQLException;
import android.util.Log;

import com.melrinia.cashdesk.client.bean.BookingDto;
import com.melrinia.cashdesk.client.bean.CompositeGood;
import com.melrinia.cashdesk.client.bean.ContractorDto;
import com.melrinia.cashdesk.client.bean.CountNomenclatureRequest;
import com.melrinia.cashdesk.client.bean.CountNomenclatureResponse;
import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.client.bean.ReferencesDto;
import com.melrinia.cashdesk.client.bean.SyncNomenclatureRequest;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.client.bean.TradeObjectNomenclature;
import com.melrinia.cashdesk.mobile.network.rest.booking.BookingListRequest;
import com.melrinia.cashdesk.mobile.rest.hall.ListHallsRequest;
import com.melrinia.cashdesk.mobile.api.place.GetPlacesRequest;
import com.melrinia.cashdesk.mobile.api.purchase.GetPurchaseDocumentsRequest;
import com.melrinia.cashdesk.mobile.api.reference.CountNomenclatureRefsRequest;
import com.melrinia.cashdesk.mobile.api.reference.SyncContractorsRequest;
import com.melrinia.cashdesk.mobile.api.reference.SyncNomenclatureTask;
import com.melrinia.cashdesk.mobile.api.reference.SyncReferencesRequest;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.CashdeskDatabaseHelper;
import com.melrinia.cashdesk.mobile.db.dao.AppDao;
import com.melrinia.cashdesk.mobile.db.dao.BookingDao;
import com.melrinia.cashdesk.mobile.db.dao.CompositeGoodDao;
import com.melrinia.cashdesk.mobile.db.dao.ContractorDao;
import com.melrinia.cashdesk.mobile.db.dao.HallDao;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureBarcodeDao;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceOrderDao;
import com.melrinia.cashdesk.mobile.db.dao.PurchaseOrderDocumentDao;
import com.melrinia.cashdesk.mobile.db.dao.RefsTable;
import com.melrinia.cashdesk.mobile.db.dao.TradeObjectNomenclatureTable;
import com.melrinia.cashdesk.mobile.db.dao.TradeObjectTable;
import com.melrinia.cashdesk.mobile.db.dao.UnitTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.RefsInfo;
import com.melrinia.cashdesk.mobile.models.RefsSyncResult;
import com.melrinia.cashdesk.mobile.models.RefsType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RefsSyncTask extends BackgroundTask {
    /**
     * When set, the local reference tables and their stored versions are wiped before syncing.
     */
    private boolean clearFirst;
    private String organizationId;

    /**
     * Step counter and total fed to publishProgress. The total starts at 11 and grows by about one
     * per 5000-record nomenclature page once the count is known.
     */
    private int progressStep = 1;
    private int progressTotal = 11;

    public RefsSyncTask(int messageId, boolean clearFirst) {
        // This constructor passes the text of the given string resource to the base task, takes
        // the organization from App's current trade object, and publishes step 1 straight away.
        super(true, App.getInstance().getApplicationContext().getString(messageId), false);
        this.organizationId = App.getInstance().getCurrentTradeObject().getOrganizationId();
        this.clearFirst = clearFirst;
        publishProgress(progressStep, progressTotal);
    }

    public RefsSyncTask(boolean clearFirst, String organizationId) {
        // Takes the organization id explicitly instead of reading it from App, and publishes no
        // initial progress step.
        super(false, null, true);
        this.clearFirst = clearFirst;
        this.organizationId = organizationId;
    }

    public RefsSyncTask() {
        this(R.string.refs_update, false);
    }

    @Override
    public Object execute() {
        return syncRefs();
    }

    public RefsSyncResult syncRefs() {
        // One helper for the chosen organization is shared by every DAO in this pass.
        CashdeskDatabaseHelper databaseHelper = new CashdeskDatabaseHelper(App.getInstance().getApplicationContext(), organizationId);

        RefsSyncResult result = new RefsSyncResult();

        // Clearing also drops the version records, so the unit and nomenclature requests below are
        // built from a table with no stored versions.
        if (clearFirst) {
            RefsTable refsTable = new RefsTable(databaseHelper);
            refsTable.deleteAll();
            new UnitTable(databaseHelper).deleteAll();
            new TradeObjectNomenclatureTable(databaseHelper).deleteAll();
            new CompositeGoodDao(databaseHelper).deleteAll();
            new NomenclatureDao(databaseHelper).deleteAll();
            new ContractorDao(databaseHelper).deleteAll();
        }
        publishProgress(++progressStep, progressTotal);
        try {
            RefsTable refsTable = new RefsTable(databaseHelper);
            ReferencesDto syncRefsRequest = new ReferencesDto();
            // Only the unit version is sent. storeRefs then saves the returned units and records
            // the returned unit date as the new UNITS version.
            syncRefsRequest.setUnitDate(refsTable.versionOf(RefsType.UNITS));
            ReferencesDto references = new SyncReferencesRequest(syncRefsRequest).execute();
            publishProgress(++progressStep, progressTotal);
            storeRefs(new UnitTable(databaseHelper), references.getUnits(), references.getUnitDate(), RefsType.UNITS, refsTable, result);

            // The stored nomenclature version serves as the start of the timestamp range for both
            // the count and every page.
            Long currentVersion = refsTable.versionOf(RefsType.NOMENCLATURES);

            CountNomenclatureRequest countNomenclatureRequest = new CountNomenclatureRequest();
            countNomenclatureRequest.setOrganizationId(organizationId);
            countNomenclatureRequest.setNomenclatureTs(currentVersion);
            publishProgress(++progressStep, progressTotal);
            CountNomenclatureResponse countNomenclatureResponse = new CountNomenclatureRefsRequest(countNomenclatureRequest).execute();

            NomenclatureDao nomenclatureDao = new NomenclatureDao(databaseHelper);
            // Adds about one progress step per 5000-record page, matching the publish at the end
            // of each loop pass.
            progressTotal = progressTotal + Math.round(countNomenclatureResponse.getRefSize() / 5000);

            // Pages through the counted changes 5000 at a time. For 12000 records it requests
            // offsets 0, 5000 and 10000, each with the same begin and end timestamps, so every
            // page reads the same range.
            for (int i = 0; i < countNomenclatureResponse.getRefSize(); i += 5000) {
                //Перезаливаем все, начиная с текущей версии справочников
                SyncNomenclatureRequest nomenclatureRequest = new SyncNomenclatureRequest();
                nomenclatureRequest.setOrganizationId(organizationId);
                nomenclatureRequest.setBeginTsRange(currentVersion);
                nomenclatureRequest.setEndTsRange(countNomenclatureResponse.getEndDateRange());
                nomenclatureRequest.setLimit(5000L);
                nomenclatureRequest.setOffset((long) i);

                List<NomenclatureDto> nomenclatureDtoList = new SyncNomenclatureTask(nomenclatureRequest).execute();
                TradeObjectNomenclatureTable tradeObjectNomenclatureTable = new TradeObjectNomenclatureTable(databaseHelper);
                NomenclatureBarcodeDao nomenclatureBarcodeDao = new NomenclatureBarcodeDao(databaseHelper);
                CompositeGoodDao compositeGoodDao = new CompositeGoodDao(databaseHelper);
                for (NomenclatureDto nomenclatureDto : nomenclatureDtoList) {
                    // Keeps the usage value from the existing local row, because replaceAll below
                    // overwrites the row with the incoming DTO.
                    NomenclatureDto old = nomenclatureDao.findById2(String.valueOf(nomenclatureDto.getId()));
                    if (old != null) {
                        nomenclatureDto.setUsage(old.getUsage());
                    }
                    // A missing visibility flag is treated as visible.
                    if (nomenclatureDto.getVisible() == null) {
                        nomenclatureDto.setVisible(true);
                    }
                    // The literal "$NULL$" parent id from the server is stored as a real null.
                    if ("$NULL$".equals(nomenclatureDto.getParentId())) {
                        nomenclatureDto.setParentId(null);
                    }

                    // Links to trade objects are always deleted first and rebuilt only for custom
                    // items that carry relations, so a non-custom item ends up with no links in
                    // this organization.
                    tradeObjectNomenclatureTable.deleteByOrgAndNomenclature(organizationId, nomenclatureDto.getId());
                    if (nomenclatureDto.isCustom() && nomenclatureDto.getTradeObjectRelations() != null
                            && !nomenclatureDto.getTradeObjectRelations().isEmpty()) {
                        for (TradeObjectNomenclature tradeObjectNomenclature : nomenclatureDto.getTradeObjectRelations()) {
                            tradeObjectNomenclatureTable.insert(tradeObjectNomenclature);
                        }
                    }
                    // Composite parts are replaced the same way, so an item without composite
                    // goods ends up with none.
                    compositeGoodDao.deleteByParent(nomenclatureDto.getId());
                    if (nomenclatureDto.getCompositeGoods() != null && !nomenclatureDto.getCompositeGoods().isEmpty()) {
                        for (CompositeGood compositeGood : nomenclatureDto.getCompositeGoods()) {
                            compositeGoodDao.insert(compositeGood);
                        }
                    }
                }
                // The whole page is written in one replaceAll after its links and composite parts
                // are rebuilt.
                nomenclatureDao.replaceAll(nomenclatureDtoList);
                publishProgress(++progressStep, progressTotal);
            }

            // The version moves to the range end only when something was counted. With zero
            // changes the stored version stays, and the next run asks from the same start.
            if (countNomenclatureResponse.getRefSize() > 0) {
                RefsInfo refsInfo = refsTable.findByType(RefsType.NOMENCLATURES);
                if (refsInfo == null) {
                    refsTable.insert(new RefsInfo(RefsType.NOMENCLATURES, countNomenclatureResponse.getEndDateRange()));
                } else {
                    refsInfo.setVersion(countNomenclatureResponse.getEndDateRange());
                    refsTable.update(refsInfo);
                }
                publishProgress(++progressStep, progressTotal);
            }
            // loadCache runs even when no pages were fetched.
            nomenclatureDao.loadCache();
            publishProgress(++progressStep, progressTotal);

            try {
                // The contractor list is fetched before the local rows are deleted, so a failed
                // request leaves the old contractors in place; errors here are logged and the sync
                // goes on.
                ContractorDao contractorDao = new ContractorDao(databaseHelper);
                List<ContractorDto> contractors = new SyncContractorsRequest(organizationId).execute();
                contractorDao.deleteAll();
                contractorDao.replaceAll(contractors);
            } catch (Exception e) {
                Log.e("SyncRefsTask", "Ошибка при обновлении справочников", e);
            }
            publishProgress(++progressStep, progressTotal);

            try {
                PurchaseOrderDocumentDao purchaseOrderDocumentDao = new PurchaseOrderDocumentDao(databaseHelper);
                List purchasePaymentDocuments = new GetPurchaseDocumentsRequest(organizationId).execute();
                // Purchase documents get the same treatment: a failure is logged and does not stop
                // the later stages.
                purchaseOrderDocumentDao.saveDocumentsWithSync(purchasePaymentDocuments, databaseHelper);
            } catch (Exception e) {
                Log.e("SyncRefsTask", "Ошибка при обновлении справочников", e);
            }
            publishProgress(++progressStep, progressTotal);

            HallDao hallDao = new HallDao(databaseHelper);
            PlaceDao placeDao = new PlaceDao(databaseHelper);
            BookingDao bookingDao = new BookingDao(databaseHelper);
            PlaceOrderDao placeOrderDao = new PlaceOrderDao(databaseHelper);
            // The current time in milliseconds is the base for the booking window below.
            Long todayLong = Calendar.getInstance().getTimeInMillis();

            // Only the trade objects stored locally for the current user are synced.
            List<TradeObjectDto> tradeObjects = new TradeObjectTable().findForCurrentUser(organizationId);

            List<HallDto> halls = new ArrayList<>();
            List<PlaceDto> places = new ArrayList<>();
            List<BookingDto> bookings = new ArrayList<>();
            for (TradeObjectDto tradeObject : tradeObjects) {
                // A failed request for one trade object throws to the outer catch before anything
                // is cleared, so the local copies stay.
                halls.addAll(new ListHallsRequest(tradeObject.getId()).execute());
                places.addAll(new GetPlacesRequest(tradeObject.getId()).execute());

                //Брони за период от 0 до удвоенного текущего времени
                bookings.addAll(new BookingListRequest(false, tradeObject.getId(), 0L, todayLong * 2).execute());
            }

            // Halls, places and bookings are cleared only when the network is available, because they
            // were fetched above. Offline, the local copies stay.
            if (App.getInstance().isNetworkAvailable()) {
                hallDao.deleteAll();
                placeDao.deleteAll();
                bookingDao.deleteAll();
            }
            // These writes run whether or not the tables were cleared above.
            hallDao.replaceAll(halls);
            placeDao.replaceAll(places);
            bookingDao.replaceAll(bookings);

            // Each trade object's place orders are synced separately, so a failure on one, even an
            // Error, does not stop the rest.
            for (TradeObjectDto tradeObject : tradeObjects) {
                try {
                    syncTradeObjectImage(tradeObject.getId(), placeOrderDao);
                } catch (Throwable e) {
                    //Ошибка игнорируется
                }
            }
        } catch (Throwable e) {
            // Any Throwable in the main block skips its remaining stages. It is logged and added
            // to the result with a null type, and the method then carries on with the cash
            // register list.
            Log.e("SyncRefsTask", "Ошибка при обновлении справочников", e);
            result.addError(null, e.getLocalizedMessage());
        }

        publishProgress(++progressStep, progressTotal);
        try {
            // The cash register list sync runs even after a failed main block, and its exceptions
            // are only logged.
            new SyncKktListTask(organizationId, databaseHelper).syncKktList();
        } catch (Exception e) {
            Log.e("SyncRefsTask", "Ошибка при обновлении касс", e);
        }
        publishProgress(++progressStep, progressTotal);
        publishProgress(++progressStep, progressTotal);
        return result;
    }

    /**
     * Runs SyncPlaceOrdersTask.syncPlaceOrders for one trade object, using the shared place order
     * DAO and passing false as the first argument.
     */
    private void syncTradeObjectImage(String tradeObjectId, PlaceOrderDao placeOrderDao) {
        SyncPlaceOrdersTask syncPlaceOrdersTask = new SyncPlaceOrdersTask(false, placeOrderDao, tradeObjectId);
        syncPlaceOrdersTask.syncPlaceOrders();
    }

    /**
     * Writes one reference type and records its version. An empty list returns early and leaves
     * both the data and the version untouched; otherwise the items are replaced and the version
     * row is inserted or updated. Only SQLException is caught here and recorded under refsType.
     * Other exceptions, including a NullPointerException from a null list, reach the outer catch
     * in syncRefs.
     */
    private <T> void storeRefs(AppDao<T> dao, List<T> items, Long refsVersion, RefsType refsType, RefsTable refsTable, RefsSyncResult result) {
        try {
            if (items.isEmpty()) {
                return;
            }
            dao.replaceAll(items);
            RefsInfo refsInfo = refsTable.findByType(refsType);
            if (refsInfo == null) {
                refsTable.insert(new RefsInfo(refsType, refsVersion));
            } else {
                refsInfo.setVersion(refsVersion);
                refsTable.update(refsInfo);
            }
        } catch (SQLException e) {
            Log.e("SyncRefsTask", "Ошибка при обновлении справочника", e);
            result.addError(refsType, e.getLocalizedMessage());
        }
    }
}
