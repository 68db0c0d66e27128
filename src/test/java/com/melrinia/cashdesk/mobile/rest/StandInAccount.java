package com.melrinia.cashdesk.mobile.rest;

import com.google.gson.JsonObject;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.PaymentSubjectDto;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.api.profile.GetProfileRequest;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.db.dao.UserTable;
import com.melrinia.cashdesk.mobile.api.tradeobject.CreateTradeObjectTask;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.views.tasks.CreateOrganizationTask;
import com.melrinia.cashdesk.stub.server.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A new user on the back-end stand-in, logged in through AuthRequest, with an organization and a
 * trade object made through the app's requests and set as the app's current user and trade object.
 */
public class StandInAccount {

    public final BackendServer server;
    public final String phone = "7900" + (1000000 + new Random().nextInt(8999999));
    public final String password = "secret-1";
    public final UserInfoDto user;
    public final OrganizationDto organization = new OrganizationDto();
    public final TradeObjectDto tradeObject = new TradeObjectDto();

    public StandInAccount() throws Exception {
        server = BackendServer.startShared();
        JsonObject registered = new JsonObject();
        registered.addProperty("login", phone);
        registered.addProperty("password", CommonUtils.sha256Base64(password));
        registered.addProperty("firstName", "Ivan");
        server.store().insert("users", registered, false);
        if (!new AuthRequest(phone, password).execute())
            throw new AssertionError("log in refused");
        user = new GetProfileRequest().execute();
        new UserTable().insert(user);
        App.getInstance().setCurrentUser(user);

        organization.setName("Org " + phone);
        organization.setInn(phone.substring(1));
        new CreateOrganizationTask(organization).execute();
        tradeObject.setOrganizationId(organization.getId());
        tradeObject.setName("Cafe " + phone);
        tradeObject.setId(new CreateTradeObjectTask(tradeObject).execute());
        App.getInstance().setCurrentTradeObject(tradeObject);
    }

    /** A good on sale in the trade object's references (price with VAT 20%), as a reference sync stores it. */
    public static NomenclatureDto good(long id, String name, String price) {
        NomenclatureDto good = new NomenclatureDto();
        good.setId(id);
        good.setName(name);
        good.setSellingPrice(new BigDecimal(price));
        good.setVatValue(new BigDecimal("20"));
        good.setPaymentSubject(PaymentSubjectDto.values()[0]);
        good.setVisible(true);
        good.setMarkType(MarkTypeDto.UNKNOWN);
        new NomenclatureDao().insert(good);
        return (NomenclatureDto) new NomenclatureDao().findById(String.valueOf(id));
    }

    /**
     * A process has one App: the bus it installs and the preferences PreferenceStore caches go
     * with each test's App, once the work it started in the background has ended.
     */
    public static void dropAppStatics() {
        ExecutorService pool = ReflectionHelpers.getStaticField(App.class, "threadPool");
        if (pool != null) {
            pool.shutdown();
            try {
                if (!pool.awaitTermination(10, TimeUnit.SECONDS)) pool.shutdownNow();
            } catch (InterruptedException e) {
                pool.shutdownNow();
            }
            ReflectionHelpers.setStaticField(App.class, "threadPool", null);
        }
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(PreferenceStore.class, "prefs", null);
        // the snackbar queue, one per process, would hold this test's last bar in front of the next test's
        try {
            ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"),
                    "snackbarManager", null);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
