/*
 * Builds a fixed table that tells EventBus, for each listed activity, fragment or dialog class,
 * which of its methods handle which event types, on which thread, and whether they take sticky
 * events. A static initializer fills one HashMap keyed by subscriber class through putIndex, and
 * getSubscriberInfo answers EventBus's per-class queries from that map. Each handler is named by
 * method name and parameter type, and EventBus resolves it on that exact class when a subscriber
 * registers, so every string here has to match a real declared method. Classes absent from the map
 * get null, and EventBus then scans them reflectively instead.
 */
package com.melrinia.cashdesk.mobile.application;

import com.melrinia.cashdesk.client.bean.DocumentContainer;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.LoyaltyDiscountInfoDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderContainerDto;
import com.melrinia.cashdesk.egais.simplexml.ChequeResponse;
import com.melrinia.cashdesk.mobile.barcode.BarcodeEvent;
import com.melrinia.cashdesk.mobile.models.RefsSyncResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import org.greenrobot.eventbus.util.ThrowableFailureEvent;

/**
 * EventBus calls getSubscriberInfo for the registering class and then for each superclass as it
 * walks up the hierarchy, and caches the resulting handler list per subscriber type.
 */
public class MobileSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Written only from the static initializer through putIndex and only read afterwards; class
     * initialization finishes before any getSubscriberInfo call can run, so no thread ever reads
     * this unsynchronized HashMap while it is being modified.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Keys are exact Class objects, so an entry never matches a subclass of its key; each
        // class in a hierarchy is looked up on its own.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true argument is the shouldCheckSuperclass flag. The five-argument
        // SubscriberMethodInfo form is name, event type, thread mode, priority and sticky:
        // priority 0 keeps default ordering, and true makes the handler receive, on registration,
        // the last event of its type posted with postSticky. The two onGetBookings entries are
        // overloads told apart only by parameter type. BookingActivity is put again further down,
        // and that later entry replaces this one.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.BookingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetBookings", List.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onGetBookings", com.melrinia.cashdesk.mobile.network.rest.booking.BookingListRequest.Empty.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onBookingCreated", com.melrinia.cashdesk.mobile.views.tasks.BookingSaveTask.BookingSaveResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onBookingUpdated", com.melrinia.cashdesk.mobile.views.tasks.BookingPaymentTask.BookingPaymentResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onBookingDeleted", com.melrinia.cashdesk.mobile.views.tasks.BookingEditTask.BookingEditResult.class, ThreadMode.MAIN, 0, true),
        }));

        // KkmTask.TaskResult is the event type of many handlers in this table; one post reaches
        // every registered handler of that type, and a sticky post stays on the bus and is
        // replayed to each sticky TaskResult handler that registers later, until it is removed.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.ReceiptTemplateActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoadedTrailingInfo", com.melrinia.cashdesk.mobile.views.tasks.KkmTask.TaskResult.class, ThreadMode.MAIN, 0, true),
        }));

        // The only ASYNC handler in the table: EventBus runs onGetOrders on a thread from its
        // executor, never on the main or posting thread, so it cannot touch views directly. Both
        // entries use the three-argument form, meaning priority 0 and not sticky, so only events
        // posted while the activity is registered arrive. ThrowableFailureEvent is the type
        // EventBus's AsyncExecutor posts when a run throws.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.PurchaseOrdersActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetOrders", List.class, ThreadMode.ASYNC),
            new SubscriberMethodInfo("handleFailureEvent", ThrowableFailureEvent.class, ThreadMode.MAIN),
        }));

        // Each handler is keyed by a different nested result type, so an event of one type never
        // reaches the other handler.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.CurrentUserProfileActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEditProfileInfoResponse", com.melrinia.cashdesk.mobile.views.tasks.LoadUserTask.UserResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onPictureUploadResponse", com.melrinia.cashdesk.mobile.views.tasks.FileIdTask.FileIdResult.class, ThreadMode.MAIN, 0, true),
        }));

        // List matches any posted List because generic element types are erased; with EventBus's
        // default event inheritance an ArrayList post reaches this handler and every other
        // registered List handler in the table, whatever the elements are. This one is not sticky.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.NotificationsListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNotificationsLoaded", List.class, ThreadMode.MAIN),
        }));

        // Sticky: a ChequeResponse posted with postSticky before this fragment registers is
        // delivered during registration, on the main thread.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.fragments.UtmMenuFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onResendReceiptPostResponse", ChequeResponse.class, ThreadMode.MAIN, 0, true),
        }));

        // Same event type as KktInfoActivity, ReportsActivity and others; which of them reacts
        // depends only on which are registered when the TaskResult is posted, plus any sticky
        // TaskResult left on the bus.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.CountersReportActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCounterReportResult", com.melrinia.cashdesk.mobile.views.tasks.KkmTask.TaskResult.class, ThreadMode.MAIN, 0, true),
        }));

        // A sticky TaskResult from an earlier, unrelated operation is handed to onResult as soon
        // as this activity registers, because matching looks only at the event class.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.KktInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onResult", com.melrinia.cashdesk.mobile.views.tasks.KkmTask.TaskResult.class, ThreadMode.MAIN, 0, true),
        }));

        // Nine handlers with nine different event types, so each post of one of these types calls
        // exactly one method here. onRefsUpdate takes RefsSyncResult, which ReferencesActivity and
        // WizardActivity also handle, so one sticky RefsSyncResult reaches whichever of the three
        // is registered.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.NomenclaturesActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNomenclatureAddResponse", com.melrinia.cashdesk.mobile.views.tasks.NomenclatureLoadTask.LoadResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onNomenclatureEditResponse", com.melrinia.cashdesk.mobile.views.tasks.LoadNomenclatureTask.NomenclatureResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onNomenclatureHideResponse", com.melrinia.cashdesk.mobile.views.tasks.DeleteNomenclatureTask.Holder.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onReportResult", com.melrinia.cashdesk.mobile.views.tasks.KkmTask.TaskResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onNomenclaturesHideAllResponse", com.melrinia.cashdesk.mobile.views.tasks.ClearReceiptsTask2.Done.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onDeleteNomenclaturesTask", com.melrinia.cashdesk.mobile.views.tasks.DeleteNomenclaturesTask.Holder.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onChangeGroupNomenclaturesTask", com.melrinia.cashdesk.mobile.views.tasks.ChangeNomenclatureGroupTask.Done.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onPictureUploadResponse", com.melrinia.cashdesk.mobile.views.tasks.FileUploadTask.FileUploadResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onRefsUpdate", RefsSyncResult.class, ThreadMode.MAIN, 0, true),
        }));

        // Single sticky handler sharing its RefsSyncResult type and method name with
        // NomenclaturesActivity and WizardActivity.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.ReferencesActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefsUpdate", RefsSyncResult.class, ThreadMode.MAIN, 0, true),
        }));

        // An abstract class is never registered by itself; this entry is read when EventBus walks
        // up from a registered subclass and asks the index for this class. Lookup uses the
        // declared methods of this class, so onReceiptPrinted must be declared here with a
        // TaskResult parameter.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.fragments.AbstractCardPaymentFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiptPrinted", com.melrinia.cashdesk.mobile.views.tasks.KkmTask.TaskResult.class, ThreadMode.MAIN, 0, true),
        }));

        // OrganizationLookupTask.OrganizationResult is a separate class from
        // CreateOrganizationTask.OrganizationResult and LoadOrganizationTask.OrganizationResult
        // used elsewhere; they share a simple name, so only the fully qualified type decides which
        // handlers a post reaches.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.fragments.LegalContactInfoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFoundOrganizationInfo", com.melrinia.cashdesk.mobile.views.tasks.OrganizationLookupTask.OrganizationResult.class, ThreadMode.MAIN, 0, true),
        }));

        // Five sticky handlers. KkmInfoDto and RefsSyncResult are also handled by KktListActivity,
        // KkmSettingsActivity, NomenclaturesActivity and ReferencesActivity, so a sticky post of
        // either fans out to whichever of those is registered.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.WizardActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOrganizationCreated", com.melrinia.cashdesk.mobile.views.tasks.CreateOrganizationTask.OrganizationResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onTradeObjectCreated", com.melrinia.cashdesk.mobile.views.tasks.CreateTradeObjectTask.TradeObjectResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onKkmInfoLoaded", KkmInfoDto.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onRefsUpdate", RefsSyncResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onFoundOrganizationInfo", com.melrinia.cashdesk.mobile.views.tasks.OrganizationLookupTask.OrganizationResult.class, ThreadMode.MAIN, 0, true),
        }));

        // Same handler name and KkmInfoDto type as in WizardActivity; KkmSettingsActivity takes
        // the same type under another name.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.KktListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onKkmInfoLoaded", KkmInfoDto.class, ThreadMode.MAIN, 0, true),
        }));

        // Uses the onReportResult name shared by several entries; only the TaskResult parameter
        // decides what it receives.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.EntryPayReportActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReportResult", com.melrinia.cashdesk.mobile.views.tasks.KkmTask.TaskResult.class, ThreadMode.MAIN, 0, true),
        }));

        // SyncReceiptsTask.SyncResult is also handled by ExitConfirmDialog and
        // PinChangeUserActivity, all sticky, so a sticky SyncResult is replayed to each of them on
        // registration until removed from the bus.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.AbstractActivityWithDrawer.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onExitTaskFinished", com.melrinia.cashdesk.mobile.views.tasks.SyncReceiptsTask.SyncResult.class, ThreadMode.MAIN, 0, true),
        }));

        // The only handler of the ingenico TextResult type in this table.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.dialog_fragments.IngenicoSettingsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiptIngenicoResult", com.melrinia.cashdesk.mobile.views.tasks.ingenico.TextResult.class, ThreadMode.MAIN, 0, true),
        }));

        // String event: each posted String reaches every registered String handler, here also
        // ReceiptFragment's onUpdateCustomerName and ReceiptsHistoryActivity's sticky
        // onReportGenerated. This one is not sticky, so it sees only Strings posted while the
        // fragment is registered.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.dialog_fragments.WeightDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onWeightInput", String.class, ThreadMode.MAIN),
        }));

        // Lookup is by the Class object, so the class literal must point at this nested package; a
        // class with the same simple name elsewhere would not match.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.kkt_menu.astral.status.AstralKktStatusActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onKktResponse", com.melrinia.cashdesk.mobile.views.tasks.KkmTask.TaskResult.class, ThreadMode.MAIN, 0, true),
        }));

        // Same name as AlcoholResidueActivity's handler but this one takes List, so it also
        // receives every other List posted while it is registered, and on registration any sticky
        // List left on the bus by another poster.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.AlcoholAdmissionActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUtmReply", List.class, ThreadMode.MAIN, 0, true),
        }));

        // onKkmCash with a TaskResult parameter also appears for MsposCorrectionActivity and
        // CorrectionActivity.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.CashActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onKkmCash", com.melrinia.cashdesk.mobile.views.tasks.KkmTask.TaskResult.class, ThreadMode.MAIN, 0, true),
        }));

        // Three handlers fed by three different task result types; each arrives sticky on the main
        // thread.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.RestorePasswordActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSendSmsResponse", com.melrinia.cashdesk.mobile.views.tasks.FetchSessionTask.FetchSessionResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("showPasswordInput", com.melrinia.cashdesk.mobile.views.tasks.ConfirmLoginTask.LoginResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("showLogin", com.melrinia.cashdesk.mobile.views.tasks.RegisterTask.Done.class, ThreadMode.MAIN, 0, true),
        }));

        // Several tasks nest a class called Result2; each is a distinct type, so LoginTask.Result2
        // reaches only this handler.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.LoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginSuccess", com.melrinia.cashdesk.mobile.views.tasks.LoginTask.Result2.class, ThreadMode.MAIN, 0, true),
        }));

        // A dialog fragment registered while a sticky TaskResult is on the bus gets it
        // immediately, even if it was posted for a different screen.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.fragments.ExpiredSessionDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReportResult", com.melrinia.cashdesk.mobile.views.tasks.KkmTask.TaskResult.class, ThreadMode.MAIN, 0, true),
        }));

        // Takes KkmInfoDto under a name different from WizardActivity and KktListActivity; the
        // method name has no effect on delivery, only the type.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.KkmSettingsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onKktInfoResult", KkmInfoDto.class, ThreadMode.MAIN, 0, true),
        }));

        // handleFailureEvent uses the three-argument form, so failures posted before registration
        // are never replayed, unlike the two sticky result handlers.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.PinEnterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDecryptCredentialsSuccess", com.melrinia.cashdesk.mobile.views.tasks.DecryptCredentialsTask.Result.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onRemoveAccountSuccess", com.melrinia.cashdesk.mobile.views.tasks.DeleteUserDataTask.DeleteUserResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handleFailureEvent", ThrowableFailureEvent.class, ThreadMode.MAIN),
        }));

        // Same handler name and event type as CashActivity and CorrectionActivity.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.MsposCorrectionActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onKkmCash", com.melrinia.cashdesk.mobile.views.tasks.KkmTask.TaskResult.class, ThreadMode.MAIN, 0, true),
        }));

        // Single sticky handler for SaveCredentialsTask.SaveCredentialsResult.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.PinSetActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSetPinSuccess", com.melrinia.cashdesk.mobile.views.tasks.SaveCredentialsTask.SaveCredentialsResult.class, ThreadMode.MAIN, 0, true),
        }));

        // Four handlers; onOrganizationCreated, onTradeObjectCreated and onFoundOrganizationInfo
        // match WizardActivity's in name and type, so one sticky post of those results reaches
        // both screens.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.OrganizationInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSessionCreated", com.melrinia.cashdesk.mobile.views.tasks.CheckTradeObjectTask.CheckTradeObjectResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onOrganizationCreated", com.melrinia.cashdesk.mobile.views.tasks.CreateOrganizationTask.OrganizationResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onTradeObjectCreated", com.melrinia.cashdesk.mobile.views.tasks.CreateTradeObjectTask.TradeObjectResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onFoundOrganizationInfo", com.melrinia.cashdesk.mobile.views.tasks.OrganizationLookupTask.OrganizationResult.class, ThreadMode.MAIN, 0, true),
        }));

        // PlaceOrderSyncTask.Result2 is also handled by PaymentFragment, so both fragments receive
        // the same post when registered together.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.fragments.VisitorsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onKitchenPrinted", com.melrinia.cashdesk.mobile.views.tasks.PrintKitchenOrdersTask.PrintResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onPreReceiptPrinted", com.melrinia.cashdesk.mobile.views.tasks.PrintVisitorsTask.Result2.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onPlaceOrderCreated", com.melrinia.cashdesk.mobile.views.tasks.PlaceOrderSaveTask.Result2.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onPlaceOrderReceived", com.melrinia.cashdesk.mobile.views.tasks.PlaceOrderSyncTask.Result2.class, ThreadMode.MAIN, 0, true),
        }));

        // handleBarcodeEvent is not sticky, so only barcodes posted while the activity is
        // registered are delivered; onCheckLoyalty takes List and sticky, so it also receives any
        // sticky List posted by other code.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.ReceiptsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleBarcodeEvent", BarcodeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onConnectionStart", com.melrinia.cashdesk.mobile.views.tasks.DefaultKkmConnectTask.ConnectResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onCheckLoyalty", List.class, ThreadMode.MAIN, 0, true),
        }));

        // If a class and one of its superclasses both list a handler with the same name and event
        // type, EventBus keeps the first one found while walking up, which is the subclass's. The
        // show and hide handlers are sticky while OnProgressDialog is not, so progress updates are
        // delivered only while the activity is registered.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.BaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("showProgressDialog", com.melrinia.cashdesk.mobile.common.dialogs.ProgressDialogFragment.Options.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("OnProgressDialog", com.melrinia.cashdesk.mobile.common.dialogs.ProgressDialogFragment.Progress.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("hideProgressDialog", com.melrinia.cashdesk.mobile.common.dialogs.ProgressDialogFragment.Holder.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handleFailureEvent", ThrowableFailureEvent.class, ThreadMode.MAIN),
        }));

        // Takes PrintReceiptTask.Result2, not KkmTask.TaskResult like the other onReceiptPrinted
        // handlers.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.MsposReceiptActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiptPrinted", com.melrinia.cashdesk.mobile.views.tasks.PrintReceiptTask.Result2.class, ThreadMode.MAIN, 0, true),
        }));

        // Three-argument form: not sticky, so a ScalesConnectResult posted before registration is
        // not delivered here.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.ScalesSettingsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onScalesTestTaskResult", com.melrinia.cashdesk.mobile.views.tasks.ScalesConnectTask.ScalesConnectResult.class, ThreadMode.MAIN),
        }));

        // DecryptCredentialsTask.Result is sticky here and in PinEnterActivity and
        // PinChangeUserActivity; a result left on the bus is replayed to each of them as they
        // register.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.EnterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDecryptCredentialsSuccess", com.melrinia.cashdesk.mobile.views.tasks.DecryptCredentialsTask.Result.class, ThreadMode.MAIN, 0, true),
        }));

        // One of many sticky TaskResult handlers; any TaskResult on the bus reaches it whatever
        // produced it.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.KkmOfdSettingsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOfdSettings", com.melrinia.cashdesk.mobile.views.tasks.KkmTask.TaskResult.class, ThreadMode.MAIN, 0, true),
        }));

        // Takes List like several other screens, so a sticky List posted by any of them is handed
        // to this activity on registration.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.online_orders.OnlineOrdersActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetOrdersResponse", List.class, ThreadMode.MAIN, 0, true),
        }));

        // Array order has no effect on which handler runs; each is chosen by its parameter type.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.StartActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleFailureEvent", ThrowableFailureEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onInitialized", com.melrinia.cashdesk.mobile.views.tasks.DelayedStatusTask.StatusResult.class, ThreadMode.MAIN, 0, true),
        }));

        // TaskResult handler, sticky and on the main thread like most entries in this table.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.AdditionalRequisitesActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRequisitesReaded", com.melrinia.cashdesk.mobile.views.tasks.KkmTask.TaskResult.class, ThreadMode.MAIN, 0, true),
        }));

        // Same handler name and type as CashiersInfoActivity's.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.FnInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoadedKkmInfo", com.melrinia.cashdesk.mobile.views.tasks.KkmTask.TaskResult.class, ThreadMode.MAIN, 0, true),
        }));

        // Same name and type as the handlers in AbstractCardPaymentFragment and
        // CardPaymentCancelFragment.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.fragments.ReceiptSaveFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiptPrinted", com.melrinia.cashdesk.mobile.views.tasks.KkmTask.TaskResult.class, ThreadMode.MAIN, 0, true),
        }));

        // Second putIndex for BookingActivity: HashMap.put replaces the earlier value for the same
        // key, so this entry is the one getSubscriberInfo returns. It holds the same five handlers
        // as the first entry in a different order, and edits made only to the first entry have no
        // effect.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.BookingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBookingCreated", com.melrinia.cashdesk.mobile.views.tasks.BookingSaveTask.BookingSaveResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onBookingUpdated", com.melrinia.cashdesk.mobile.views.tasks.BookingPaymentTask.BookingPaymentResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onBookingDeleted", com.melrinia.cashdesk.mobile.views.tasks.BookingEditTask.BookingEditResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onGetBookings", List.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onGetBookings", com.melrinia.cashdesk.mobile.network.rest.booking.BookingListRequest.Empty.class, ThreadMode.MAIN, 0, true),
        }));

        // Seven handlers with seven different result types, each delivered sticky on the main
        // thread.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.HallsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPlaceCreated", com.melrinia.cashdesk.mobile.views.tasks.PlaceReadTask.Result2.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onPlaceUpdated", com.melrinia.cashdesk.mobile.views.tasks.PlaceCheckTask.Result2.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onPlaceOrdersSync", com.melrinia.cashdesk.mobile.views.tasks.SyncPlaceOrdersTask.SyncPlaceOrdersResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onPlaceDeleted", com.melrinia.cashdesk.mobile.views.tasks.PlaceWriteTask.Result2.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onHallCreated", com.melrinia.cashdesk.mobile.views.tasks.HallLoadTask.HallLoadResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onHallUpdated", com.melrinia.cashdesk.mobile.views.tasks.HallRefreshTask.HallRefreshResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onHallDeleted", com.melrinia.cashdesk.mobile.views.tasks.HallStoreTask.HallStoreResult.class, ThreadMode.MAIN, 0, true),
        }));

        // Same non-sticky List handler as NotificationsListActivity; any List posted while either
        // is registered reaches it.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.NotificationViewActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNotificationsLoaded", List.class, ThreadMode.MAIN),
        }));

        // Only handler for LoyaltyDiscountInfoDto; sticky, so a value posted before the fragment
        // registers still arrives.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.fragments.LoyaltyFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBarcodeRegistered", LoyaltyDiscountInfoDto.class, ThreadMode.MAIN, 0, true),
        }));

        // Takes QueryRestsResult, so unlike AlcoholAdmissionActivity's onUtmReply it does not
        // receive List posts.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.AlcoholResidueActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUtmReply", com.melrinia.cashdesk.mobile.views.tasks.egais.QueryRestsTask.QueryRestsResult.class, ThreadMode.MAIN, 0, true),
        }));

        // Same sticky SyncResult handler as AbstractActivityWithDrawer and PinChangeUserActivity.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.dialog_fragments.ExitConfirmDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onExitTaskFinished", com.melrinia.cashdesk.mobile.views.tasks.SyncReceiptsTask.SyncResult.class, ThreadMode.MAIN, 0, true),
        }));

        // ResponseBody is OkHttp's type and carries nothing about which request produced it, so
        // any ResponseBody posted, or left sticky, reaches onChangeStatus.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.online_orders.online_order.OnlineOrderActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetOrderContainerResponse", OnlineOrderContainerDto.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onChangeStatus", ResponseBody.class, ThreadMode.MAIN, 0, true),
        }));

        // Four handlers with four different task result types.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.OrganizationInsideDrawerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOrganizationEditResponse", com.melrinia.cashdesk.mobile.views.tasks.LoadOrganizationTask.OrganizationResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onTradeObjectEditResponse", com.melrinia.cashdesk.mobile.views.tasks.TradeObjectUpdateTask.TradeObjectUpdateResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onOrganizationUnbindingSuccess", com.melrinia.cashdesk.mobile.views.tasks.SessionDeleteTask.SessionDeleteResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onTradeObjectUnbindingSuccess", com.melrinia.cashdesk.mobile.views.tasks.LogoutTask.LogoutResult.class, ThreadMode.MAIN, 0, true),
        }));

        // Not sticky: only a DocumentContainer posted while the activity is registered is
        // delivered.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.PurchaseOrderActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOrderCreated", DocumentContainer.class, ThreadMode.MAIN),
        }));

        // Same handler name and type as CountersReportActivity's.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.MsposRegistrationActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCounterReportResult", com.melrinia.cashdesk.mobile.views.tasks.KkmTask.TaskResult.class, ThreadMode.MAIN, 0, true),
        }));

        // onPayed is not sticky, unlike most TaskResult handlers, so it sees only TaskResults
        // posted while the fragment is registered; onPlaceOrderReceived is sticky.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.fragments.PaymentFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPayed", com.melrinia.cashdesk.mobile.views.tasks.KkmTask.TaskResult.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPlaceOrderReceived", com.melrinia.cashdesk.mobile.views.tasks.PlaceOrderSyncTask.Result2.class, ThreadMode.MAIN, 0, true),
        }));

        // Third onKkmCash entry with a TaskResult parameter, beside CashActivity and
        // MsposCorrectionActivity.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.CorrectionActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onKkmCash", com.melrinia.cashdesk.mobile.views.tasks.KkmTask.TaskResult.class, ThreadMode.MAIN, 0, true),
        }));

        // Five handlers; UpdateEmployeeTask.Holder is its own nested type, distinct from the
        // Holder classes nested in other tasks.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.EmployeesActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEmployeeListResponse", com.melrinia.cashdesk.mobile.views.tasks.EmployeeListTask.Result2.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onRolesListResponse", com.melrinia.cashdesk.mobile.views.tasks.PermissionsTask.PermissionsResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEmployeeInvitationResponse", com.melrinia.cashdesk.mobile.views.tasks.EmployeeSaveTask.EmployeeSaveResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onUnlinkFromOrganizationRequest", com.melrinia.cashdesk.mobile.views.tasks.ObjectRemoveTask.ObjectRemoveResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEmployeeEditResponse", com.melrinia.cashdesk.mobile.views.tasks.UpdateEmployeeTask.Holder.class, ThreadMode.MAIN, 0, true),
        }));

        // Two sticky handlers for two different session task result types.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.RegistrationActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSmsCodeRequestedEvent", com.melrinia.cashdesk.mobile.views.tasks.RegistrationSessionTask.RegistrationResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onConfirmRegistrationEvent", com.melrinia.cashdesk.mobile.views.tasks.RegisterSessionTask.SessionResult.class, ThreadMode.MAIN, 0, true),
        }));

        // Same name and type as the other onReceiptPrinted handlers taking TaskResult.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.fragments.CardPaymentCancelFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiptPrinted", com.melrinia.cashdesk.mobile.views.tasks.KkmTask.TaskResult.class, ThreadMode.MAIN, 0, true),
        }));

        // Another onReportResult taking TaskResult; it also receives results produced for other
        // report screens.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.GoodsReportActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReportResult", com.melrinia.cashdesk.mobile.views.tasks.KkmTask.TaskResult.class, ThreadMode.MAIN, 0, true),
        }));

        // Same as FnInfoActivity's handler in name and type.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.CashiersInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoadedKkmInfo", com.melrinia.cashdesk.mobile.views.tasks.KkmTask.TaskResult.class, ThreadMode.MAIN, 0, true),
        }));

        // LoadNomenclatureTask.NomenclatureResult is also handled by NomenclaturesActivity's
        // onNomenclatureEditResponse, so both activities receive it when registered.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.NomenclaturePictureActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNomenclatureUpdateResponse", com.melrinia.cashdesk.mobile.views.tasks.LoadNomenclatureTask.NomenclatureResult.class, ThreadMode.MAIN, 0, true),
        }));

        // RestMapTask.Result and LoginMapTask.Result are separate nested types, so each handler
        // receives only its own.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.dialog_fragments.DataphoneSettingsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSettingsUpdated", com.melrinia.cashdesk.mobile.views.tasks.RestMapTask.Result.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onBmsSettingsUpdated", com.melrinia.cashdesk.mobile.views.tasks.LoginMapTask.Result.class, ThreadMode.MAIN, 0, true),
        }));

        // Non-sticky String handler; it also receives Strings posted for WeightDialogFragment or
        // ReceiptsHistoryActivity while it is registered.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.fragments.ReceiptFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateCustomerName", String.class, ThreadMode.MAIN),
        }));

        // This handler takes a ResendReceiptNotificationRequest. UtmMenuFragment's handler
        // of the same name takes ChequeResponse, so each one receives only posts of its own type.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.ReceiptsHistoryActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onResendReceiptPostResponse", com.melrinia.cashdesk.mobile.api.receipt.ResendReceiptNotificationRequest.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onSyncResponse", com.melrinia.cashdesk.mobile.views.tasks.ReceiptSyncTask.SyncResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onReceiptRevertResult", com.melrinia.cashdesk.mobile.views.tasks.ReceiptCopyTask.ReceiptCopyResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onReceiptRecreateResult", com.melrinia.cashdesk.mobile.views.tasks.RecreateReceiptTask.RecreatedReceipt.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onReportGenerated", String.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onConnectionStart", com.melrinia.cashdesk.mobile.views.tasks.DefaultKkmConnectTask.ConnectResult.class, ThreadMode.MAIN, 0, true),
        }));

        // Three sticky handlers, one for TaskResult and two for result types of separate tasks.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.ReportsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReportResult", com.melrinia.cashdesk.mobile.views.tasks.KkmTask.TaskResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onDataphoneSettingsUpdatedResult", com.melrinia.cashdesk.mobile.views.tasks.DataphoneSettingsTask.Result.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onDataphoneVtbSettingsUpdatedResult", com.melrinia.cashdesk.mobile.views.tasks.SlipPrintTask.Result.class, ThreadMode.MAIN, 0, true),
        }));

        // Boolean event: a boolean passed to post is boxed to Boolean, so every Boolean posted
        // reaches this handler, and a sticky one stays on the bus and is replayed on later
        // registrations until removed.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.PrinterSettingsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCheckConnectionResponse", Boolean.class, ThreadMode.MAIN, 0, true),
        }));

        // Shares SyncResult with the drawer and exit-dialog entries and
        // DecryptCredentialsTask.Result with EnterActivity and PinEnterActivity.
        putIndex(new SimpleSubscriberInfo(com.melrinia.cashdesk.mobile.views.PinChangeUserActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onExitTaskFinished", com.melrinia.cashdesk.mobile.views.tasks.SyncReceiptsTask.SyncResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onDecryptCredentialsSuccess", com.melrinia.cashdesk.mobile.views.tasks.DecryptCredentialsTask.Result.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handleFailureEvent", ThrowableFailureEvent.class, ThreadMode.MAIN),
        }));
    }

    /**
     * Keys each entry by its getSubscriberClass; a second call for the same class replaces the
     * first entry without any error.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Returns the entry for exactly this class or null; EventBus treats null as not indexed and
     * scans that class reflectively for annotated handlers instead.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Every value put in the map is a newly built SimpleSubscriberInfo, so null here only
        // means the class was never passed to putIndex.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
