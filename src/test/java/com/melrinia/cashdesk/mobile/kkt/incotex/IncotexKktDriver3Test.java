/*
 * Makes a Mercurius Smart POS driver through KktConnectionFactory, with the SDK's
 * CashboxCoreService and a FiscalCoreHost both registered for binding, the latter as the host
 * program's service. installHostProgram registers the bindings with Robolectric's package manager
 * and application shadows, and it has to run before the driver is created. The factory call goes
 * to a worker thread while the test thread idles the main looper, where the bindings are
 * delivered. One test covers a sale, a paper-out retry and a refused payment. The other binds only
 * the SDK service and expects the first call to fail.
 */
package com.melrinia.cashdesk.mobile.kkt.incotex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;

import com.melrinia.cashdesk.client.bean.CalculationMethodDto;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.PaymentSubjectDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.InvitationStatusDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.PredefinedRole;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationDao;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationMemberTable;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.kkt.EmulatorKktTest;
import com.melrinia.cashdesk.mobile.kkt.KktConnectionFactory;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.incotex.IncotexConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.incotex.IncotexModel;
import com.melrinia.cashdesk.stub.device.FiscalCoreHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import ru.telrotor.cashbox.sdk.CashboxCoreService;

/** The Mercurius Smart POS register made by the app's factory: its driver, the fiscal-core SDK service and the host program. */
@RunWith(RobolectricTestRunner.class)
public class IncotexKktDriver3Test {

    /**
     * A single worker thread for driver creation, shut down in tearDown so it does not outlive the
     * test.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() {
        worker.shutdownNow();
        // The same reset as in the other KKT tests: a new bus and new preferences for the next
        // test.
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(com.melrinia.cashdesk.mobile.preference.PreferenceStore.class, "prefs", null);
    }

    /** As Android does: the host program's service is found by its action, the SDK's service is created and bound. */
    private static void installHostProgram(FiscalCoreHost host) {
        Application app = RuntimeEnvironment.getApplication();
        // The host program's service, found below by the SDK's action. FiscalCoreHost answers when
        // it is bound.
        ComponentName hostService = new ComponentName("ru.telrotor.cashbox.core", "ru.telrotor.cashbox.core.FiscalService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(hostService);
        // The filter on ACTION_AIDL is what lets a lookup by action find this service.
        shadowOf(app.getPackageManager()).addIntentFilterForService(hostService, new IntentFilter(CashboxCoreService.ACTION_AIDL));
        shadowOf(app).setComponentNameAndServiceForBindService(hostService, host);
        CashboxCoreService sdk = Robolectric.setupService(CashboxCoreService.class);
        // The SDK service is created once, and its onBind binder is what binding to it returns.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CashboxCoreService.class), sdk.onBind(null));
    }

    /** The app makes its drivers off the main thread; meanwhile the main thread delivers the binding. */
    private <T> T offMainThread(java.util.concurrent.Callable<T> call) throws Exception {
        Future<T> result = worker.submit(call);
        // The binding is delivered on the main looper, which the test thread has to idle, so the
        // loop does so every 10 ms until the call is done. result.get() then returns the driver or
        // rethrows its failure wrapped in ExecutionException.
        while (!result.isDone()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return result.get();
    }

    private KktDriver create() throws Exception {
        IncotexConnectionSettings settings = new IncotexConnectionSettings();
        settings.setModel(IncotexModel.MERCURIUS_SMART_POS);
        KktProfile profile = new KktProfile(KktType.INCOTEX, JsonUtils.toJson(settings));
        // The profile carries only the model, and the factory picks the driver from the type and
        // settings.
        return offMainThread(() -> KktConnectionFactory.createConnection(profile));
    }

    private static List<ReceiptItemDto> items() {
        ReceiptItemDto item = new ReceiptItemDto();
        item.setDescription("Кофе");
        item.setPrice(new BigDecimal("60.00"));
        item.setQuantity(new BigDecimal("2"));
        item.setVatValue(new BigDecimal("20"));
        item.setCalculationMethod(CalculationMethodDto.values()[0]);
        item.setPaymentSubject(PaymentSubjectDto.values()[0]);
        // Unlike the network test's items, the mark type is set.
        item.setMarkType(MarkTypeDto.UNKNOWN);
        return Collections.singletonList(item);
    }

    @Test
    public void receiptOpensTheSessionAndSurvivesAPaperOut() throws Exception {
        FiscalCoreHost host = new FiscalCoreHost();
        installHostProgram(host);
        TradeObjectDto tradeObject = new TradeObjectDto();
        tradeObject.setOrganizationId("org-1");
        tradeObject.setAddress("г. Москва, ул. Ленина, 1");
        App.getInstance().setCurrentTradeObject(tradeObject);
        OrganizationDto organization = new OrganizationDto();
        organization.setId("org-1");
        new OrganizationDao().insert(organization);
        UserInfoDto cashier = new UserInfoDto();
        cashier.setId(1L);
        App.getInstance().setCurrentUser(cashier);
        new OrganizationMemberTable().insertMember("1", "org-1", InvitationStatusDto.CREATED, PredefinedRole.CASHIER.getRoleName(),
                PredefinedRole.CASHIER.getPerms(), "Иван", "Петров", null, null);
        KktDriver kkt = create();
        // A new host starts with no open shift.
        assertFalse(kkt.getShiftState().isOpen());

        ClosedReceiptInfo sale = kkt.printReceipt(items(), EmulatorKktTest.receipt(ReceiptDtoType.SALE, "120.00", "100.00", "50.00"), true);
        // The first receipt opens the shift and gets document number 1; 100 + 50 = 150 paid
        // against 120 leaves 30 change.
        assertEquals(Long.valueOf(1), sale.getDocNumber());
        assertEquals(0, new BigDecimal("30.00").compareTo(sale.getBack()));
        assertTrue(kkt.getShiftState().isOpen());
        // The receipt is the second entry of the host's print log.
        assertEquals("КАССОВЫЙ ЧЕК 1\nКофе 120.00\nИТОГ 120.00", host.printed.get(1));
        assertEquals("0000000011", kkt.getKktInfo().getFactoryNumber());

        // the roll ran out: the driver reprints the last document and prints the receipt again
        host.paperOut();
        ClosedReceiptInfo second = kkt.printReceipt(items(), EmulatorKktTest.receipt(ReceiptDtoType.SALE, "120.00", "120.00", null), true);
        // The retried receipt still gets document number 2, and the host's third entry repeats the
        // second.
        assertEquals(Long.valueOf(2), second.getDocNumber());
        assertEquals(host.printed.get(1), host.printed.get(2));

        // any other refusal of the core reaches the caller
        try {
            // 20.00 is paid against 120.00 due, and the host's message reaches the caller as it
            // is, with no code in front.
            kkt.printReceipt(items(), EmulatorKktTest.receipt(ReceiptDtoType.SALE, "120.00", "20.00", null), true);
            fail("a receipt was printed unpaid");
        } catch (RuntimeException e) {
            assertEquals("Сумма оплаты меньше суммы чека", e.getMessage());
        }
    }

    @Test
    public void registerWithoutItsHostProgramReportsNoConnection() throws Exception {
        // Only the SDK service is bound here, so no service answers the host program's action.
        Application app = RuntimeEnvironment.getApplication();
        CashboxCoreService sdk = Robolectric.setupService(CashboxCoreService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CashboxCoreService.class), sdk.onBind(null));
        // Creating the driver still succeeds; the missing host shows on the first call.
        KktDriver kkt = create();
        try {
            kkt.getShiftState();
            fail("a shift state without the fiscal core");
        } catch (Exception e) {
            assertEquals("Нет связи с сервисом кассы", e.getMessage());
        }
    }
}
