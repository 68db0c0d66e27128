/*
 * Runs the receipt editing screen. A receipt list or carousel sits in the main frame, the product
 * catalog in the right frame, and dialogs and payment screens in a dialog frame. Items reach the
 * current receipt from catalog taps, confirmed modifiers, the item edit dialog and barcodes, which
 * arrive as EventBus events or camera scans. handleBarcodeEvent first offers a code to any open
 * input dialog and otherwise resolves it to products, and processNomenclature then picks a mark,
 * alcohol or quantity dialog or a direct add through addNomenclatureToReceipt. The receiptId field
 * is the shared state: several paths create a receipt when it is null, and the close and
 * payment-finish callbacks clear it. Payment runs from onReceiptSelected through the age checks
 * and the loyalty or save screen to pay(), which opens a card payment fragment chosen by the
 * configured system type.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melrinia.cashdesk.client.bean.CompositeGood;
import com.melrinia.cashdesk.client.bean.ContractorDto;
import com.melrinia.cashdesk.client.bean.DiscountType;
import com.melrinia.cashdesk.client.bean.LoyaltyDto;
import com.melrinia.cashdesk.client.bean.LoyaltyStatusDto;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDtoStatus;
import com.melrinia.cashdesk.client.bean.UnitDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.card_payment.smartsky.SmartSkyCardPayment;
import com.melrinia.cashdesk.mobile.barcode.BarcodeEvent;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.db.dao.CompositeGoodDao;
import com.melrinia.cashdesk.mobile.db.dao.ContractorDao;
import com.melrinia.cashdesk.mobile.db.dao.DocumentRegistrationResultDao;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.db.dao.UnitTable;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DialogUtils;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.util.ReceiptConverter;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.ReceiptViewType;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.IntPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.rest.loyalty.ListLoyaltiesRequest;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.AlcoholMarkDialog;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.DataMatrixDialogFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.InterdictionDialog;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.PassportCheckDialog;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.ReceiptItemEditDialogFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.ReceiptQrDialog;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.WeightDialogFragment;
import com.melrinia.cashdesk.mobile.views.fragments.AbstractCardPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.BarcodeScannerFragment;
import com.melrinia.cashdesk.mobile.views.fragments.BaseToolbarFragment;
import com.melrinia.cashdesk.mobile.views.fragments.CardPaymentCancelFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ContactInfoCallback;
import com.melrinia.cashdesk.mobile.views.fragments.ContactInputDialogFragment;
import com.melrinia.cashdesk.mobile.views.fragments.CustomerContactsFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ElnoDexPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.GaltatraPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.IBoxProCardPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.IngenicoPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.LoyaltyFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ModifiersFragment;
import com.melrinia.cashdesk.mobile.views.fragments.NomenclaturesFragment2;
import com.melrinia.cashdesk.mobile.views.fragments.PayMeFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptDiscountFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptListFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptPagerFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptSaveFragment;
import com.melrinia.cashdesk.mobile.views.fragments.SberbankPaymentFragment;
import com.melrinia.cashdesk.mobile.views.tasks.CheckBarcodeTask;
import com.melrinia.cashdesk.mobile.views.tasks.DefaultKkmConnectTask;
import com.melrinia.cashdesk.mobile.views.tasks.MarkReceiptsReadyTask;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receipt creation/editing
 */
public class ReceiptsActivity extends AbstractActivityWithDrawer
        implements ReceiptItemEditDialogFragment.Listener, WeightDialogFragment.Listener, ReceiptQrDialog.ReceiptQrDialogListener,
        AlcoholMarkDialog.AlcoholMarkListener, PassportCheckDialog.PassportListener, DataMatrixDialogFragment.DataMatrixListener,
        AbstractCardPaymentFragment.DoneListener, ContactInfoCallback, ReceiptListFragment.ReceiptListListener,
        LoyaltyFragment.ReceiptActionListener, ModifiersFragment.ModifiersListener, NomenclaturesFragment2.NomenclaturesListener,
        ReceiptFragment.ReceiptFragmentListener, ReceiptPagerFragment.ReceiptFragmentCallbacks, BarcodeScannerFragment.BarcodeScannerListener,
        ReceiptSaveFragment.PaymentCallback {

    /**
     * Key used both for the launch Intent extra and for the saved-state bundle. Both hold the int
     * code of a ReceiptDtoType, not the enum itself.
     */
    private static final String KEY_RECEIPT_TYPE = "RECEIPT_TYPE";

    /**
     * Id of the receipt being edited, kept as the string form of its numeric row id. It is null
     * until a fragment reports a receipt or an add path creates one. Callers use Long.valueOf on
     * it wherever a numeric id is needed. It is not written to the saved-state bundle.
     */
    private String receiptId;

    /**
     * Set in onCreate, from the Intent on first creation or from the bundle after recreation, and
     * passed to every fragment factory that needs the receipt type.
     */
    private ReceiptDtoType receiptType;

    /**
     * Passed to ReceiptSaveFragment.newInstance by showPaymentDialog, in the argument position
     * that startSale fills from its returnWithoutPayment parameter. Its value comes only from
     * setBackSuppressed.
     */
    private boolean backSuppressed;

    /**
     * Played after a successful scan or a mark added to the receipt.
     */
    private MediaPlayer beepPlayer;

    /**
     * Played when a scanned code matches no product, a short code is scanned while an alcohol mark
     * is awaited, or a mark serial is already on the receipt.
     */
    private MediaPlayer notFoundPlayer;

    /**
     * Card payment fragment last created by pay(). It is kept so onActivityResult can forward
     * results that belong to the payment app that fragment started.
     */
    private BaseToolbarFragment cardPaymentFragment;

    /**
     * Set by onCheckLoyalty when any loaded loyalty program is ACTIVE or STOPPED. It stays false
     * until that sticky list arrives or when the loyalty permission is missing. showPaymentDialog
     * reads it to open the loyalty screen for sale receipts.
     */
    boolean loyaltyActive;

    /**
     * Product id waiting for an alcohol mark. processNomenclature sets it when the scanner is open
     * and the product is alcohol with UTM enabled. handleBarcodeEvent uses the next long code as
     * that product's mark.
     */
    String pendingAlcoholNomenclatureId;
    /**
     * True while the next scanned code should become the pending alcohol mark. It is cleared when
     * the mark is added, when the scanner closes, or when onReceiptChanged moves away from the
     * current receipt.
     */
    boolean awaitingAlcoholScan;

    /**
     * The type travels as its int code. onCreate falls back to SALE when the extra is absent.
     */
    public static Intent createIntent(Context context, ReceiptDtoType receiptType) {
        return new Intent(context, ReceiptsActivity.class).putExtra(KEY_RECEIPT_TYPE, receiptType.code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass must run first so the drawer base and fragment state are restored before
        // this screen adds its own fragments.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_receipts);

        // Fragments are placed only on first creation. After recreation the FragmentManager
        // restores them, so only receiptType is read back from the bundle.
        if (savedInstanceState == null) {
            receiptType = ReceiptDtoType.fromCode(getIntent().getIntExtra(KEY_RECEIPT_TYPE, ReceiptDtoType.SALE.code));

            replaceFragment(NomenclaturesFragment2.newInstanceForType(receiptType), R.id.frame_right);
            // The persisted view type picks carousel or list. Any stored value other than the
            // CAROUSEL name, including a LIST name, gives the list.
            if (PreferenceStore.getString(StringPref.RECEIPT_VIEW_TYPE).equals(ReceiptViewType.CAROUSEL.name())) {
                replaceFragment(ReceiptPagerFragment.newInstance(receiptType), R.id.frame);
            } else {
                replaceFragment(ReceiptListFragment.newInstance(receiptType), R.id.frame);
            }
        } else {
            receiptType = ReceiptDtoType.fromCode(savedInstanceState.getInt(KEY_RECEIPT_TYPE));
        }

        // A background connection to a default register starts only on first creation with no
        // current register. It also needs the keep-connection preference, or a known POS device
        // whose register info has no real devices. The result comes back as the sticky
        // ConnectResult event that onConnectionStart consumes.
        boolean keepConnection = PreferenceStore.getBool(BoolPref.KEEP_KKT_CONNECTION_TYPE);
        if (savedInstanceState == null && App.getCurrentKkt() == null &&
            (keepConnection || (CommonUtils.isKnownPosDevice() && (new KkmInfoDao()).hasNoRealDevices()))) {
            new DefaultKkmConnectTask().executeAsync();
        }
        // Both players are created once here and stopped and released in onDestroy. The scan
        // paths below start them without a null check.
        notFoundPlayer = MediaPlayer.create(this, R.raw.notfound);
        // The beep sound is taken from another package's resource class, not from this app's R.
        beepPlayer = MediaPlayer.create(this, com.selderix.i9000s.api.R.raw.beep);

        // Loyalty programs are requested for the current trade object's organization only with the
        // loyalty permission. The reply arrives through onCheckLoyalty.
        if (PermissionChecker.isAllowed(Permission.LOYALTY_STANDART)) {
            new ListLoyaltiesRequest(App.getInstance().getCurrentTradeObject().getOrganizationId()).executeAsync();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the receipt type is saved. After recreation receiptId starts null until a fragment
        // calls onReceiptChanged or an add path creates a receipt.
        outState.putInt(KEY_RECEIPT_TYPE, receiptType.code);
    }

    @Override
    public void onDestroy() {
        // MediaPlayer.create returns null when the sound cannot be prepared, so both players are
        // checked before they are stopped and released.
        super.onDestroy();
        if (beepPlayer != null) {
            beepPlayer.stop();
            beepPlayer.release();
        }
        if (notFoundPlayer != null) {
            notFoundPlayer.stop();
            notFoundPlayer.release();
        }
    }

    @Override
    public void close() {
        // Goes straight to the base back handling and skips this class's onBackPressed, with its
        // discount reset and frame checks.
        super.onBackPressed();
    }

    @Override
    public void onReceiptSelected(String receiptId) {

        // The chosen receipt becomes the current one, so the payment screen opens for it.
        if (receiptId == null) return;
        this.receiptId = receiptId;

        NomenclatureDao nomenclatureDao = new NomenclatureDao();
        boolean hasAlcohol = false;
        boolean hasLimitedAdults = false;

        // Each open item is checked. With UTM on, an alcohol item whose serial is empty stops the
        // whole payment with a snackbar, and no dialog opens. An item with no product id but a
        // serial is treated as alcohol.
        for (ReceiptItemDto item : new ReceiptItemDao().listOpenItems(receiptId)) {
            if (!CommonUtils.isEmpty3(item.getNomenclatureId())) {
                NomenclatureDto nomenclature = (NomenclatureDto) nomenclatureDao.findById(String.valueOf(item.getNomenclatureId()));

                if (nomenclature != null) {
                    if (nomenclature.isAlcohol()) {
                        if (App.isUtmEnabled() && CommonUtils.isEmpty3((Object) item.getSerial()) && item.getNomenclatureId() != null) {
                            SnackbarUtils.showSnackbar(this, getString(R.string.receipts_not_all_scanned));
                            return;
                        }
                        hasAlcohol = true;
                    }

                    if (nomenclature.getAdultsOnly()) {
                        hasLimitedAdults = true;
                    }
                }
            } else if (!CommonUtils.isEmpty3((Object) item.getSerial())) {
                hasAlcohol = true;
            }

        }

        // Exactly one dialog or screen opens. Alcohol outside the allowed hours gives
        // InterdictionDialog. Alcohol inside the hours, or adults-only goods, gives
        // PassportCheckDialog. For example, an adults-only item alone at 23:00 still gets the
        // passport check, because the hour test applies only to alcohol.
        if (hasAlcohol || hasLimitedAdults) {
            final DialogFragment dialog = hasAlcohol && !isWithinAlcoholHours() ? new InterdictionDialog() : new PassportCheckDialog();
            dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
        } else {
            showPaymentDialog();
        }
    }

    /**
     * When both hour preferences are zero there is no limit. Otherwise the local hour (0 to 23)
     * must satisfy START <= hour < END. With start 10 and end 22, hour 21 passes and hour 22 is
     * refused.
     */
    private boolean isWithinAlcoholHours() {
        if (PreferenceStore.getInt(IntPref.START_ALCO) == 0 &&
                PreferenceStore.getInt(IntPref.END_ALCO) == 0) return true;
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);

        return !(hour < PreferenceStore.getInt(IntPref.START_ALCO) ||
                hour >= PreferenceStore.getInt(IntPref.END_ALCO));
    }

    private void showPaymentDialog() {
        // The loyalty screen is used only for SALE receipts while loyaltyActive is set. Every
        // other case opens the save screen with the backSuppressed flag. Both go into the dialog
        // frame for the current receiptId.
        replaceFragment(loyaltyActive && receiptType == ReceiptDtoType.SALE
                ? LoyaltyFragment.newInstance(receiptId)
                : ReceiptSaveFragment.newInstance(receiptId, receiptType, backSuppressed), R.id.frame_dialog);
    }

    @Override
    public void onItemClick(Cursor itemCursor) {
        // The item is read from the cursor row handed over by the receipt fragment. The edit
        // dialog is keyed by its id and opens only when the current receipt is not POSTPONED, so
        // items of a postponed receipt cannot be edited by tapping.
        ReceiptItemDto receiptItem = new ReceiptItemDao().readDto(itemCursor);
        if (((ReceiptDto) new ReceiptTable().findById(receiptId)).getStatus() != ReceiptDtoStatus.POSTPONED) {
            replaceFragment(ReceiptItemEditDialogFragment.newInstance(String.valueOf(receiptItem.getId()), receiptType),
                    R.id.frame_dialog);
        }
    }

    @Override
    public void onReceiptLongClick(final String receiptId) {

        // The deletion runs only after the user confirms in the yes/no dialog. The id comes from
        // the long-pressed receipt, not from the current receiptId.
        DialogUtils.showYesNo(this, R.string.dialog_message_remove_receipt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ReceiptTable receiptTable = new ReceiptTable();
                ReceiptDto receiptDto = (ReceiptDto) receiptTable.findById(receiptId);

                // For a receipt that is not postponed, the receipt row is deleted and
                // MarkReceiptsReadyTask runs in the background for its id.
                if (receiptDto.getStatus() != ReceiptDtoStatus.POSTPONED) {
                    receiptTable.deleteById(receiptId);
                    new MarkReceiptsReadyTask(receiptId).executeAsync();
                } else {

                    // For a postponed receipt, the external id is expected as "prefix/number". It
                    // is split on "/", the part after the slash is parsed as a long, and an error
                    // registration result is stored for it. Then the receipt and its items are
                    // deleted. For example, "a/42" yields "a" and 42.
                    String[] parts = receiptDto.getExternalId().split("/");
                    new DocumentRegistrationResultDao().insert(ReceiptConverter.buildErrorResult(
                            getString(R.string.postponed_receipt_delete_error), parts[0], Long.valueOf(parts[1])));
                    new ReceiptTable().deleteById(receiptId);
                    new ReceiptItemDao().deleteByReceipt(Long.valueOf(receiptId));
                }

                // In list view, if a carousel fragment is showing, it is popped so the list shows
                // again.
                if (PreferenceStore.getString(StringPref.RECEIPT_VIEW_TYPE).equals(ReceiptViewType.LIST.name())) {
                    if (findCarouselFragment() != null) {
                        getSupportFragmentManager().popBackStack();
                    }
                }

                // The current receipt is cleared whichever receipt was removed.
                ReceiptsActivity.this.receiptId = null;
            }
        });
    }

    @Override
    public void onAddItem(String receiptId) {
        // The receiptId argument is not read. The catalog frame is made visible and slides in from
        // the bottom.
        View rightFrame = findViewById(R.id.frame_right);
        rightFrame.setVisibility(View.VISIBLE);
        rightFrame.startAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_from_bottom));
    }

    @Override
    public void onBackPressed() {
        // Leaving the loyalty screen with no discount applied, or the save screen when the receipt
        // was not already discounted, resets the receipt discount to null type and value before
        // the screen closes.
        final Fragment dialog = getSupportFragmentManager().findFragmentById(R.id.frame_dialog);
        if ((dialog instanceof LoyaltyFragment && !((LoyaltyFragment) dialog).isDiscountApplied()) ||
                (dialog instanceof ReceiptSaveFragment && !((ReceiptSaveFragment) dialog).isAlreadyDiscounted())) {
            new ReceiptTable().applyDiscount(receiptId, (DiscountType) null, (BigDecimal) null);
        }
        Fragment frame = getSupportFragmentManager().findFragmentById(R.id.frame_right);
        View rightFrame = findViewById(R.id.frame_right);
        // While the catalog shows a nested group (group stack deeper than one) and no dialog is
        // open, back only calls clearSelection on the catalog and stops there.
        if (frame instanceof NomenclaturesFragment2) {
            NomenclaturesFragment2 frag = (NomenclaturesFragment2) frame;
            if(frag.getGroupStack() != null && frag.getGroupStack().size() > 1) {
                if (dialog == null) {
                    frag.clearSelection();
                    return;
                }
            }
        }
        // This branch runs when getSupportFragmentManager().getBackStackEntryCount() is non-zero, the right frame is tagged "secondary", or it
        // is not visible. Otherwise back only slides the right frame away.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0 || "secondary".equals(rightFrame.getTag()) || rightFrame.getVisibility() != View.VISIBLE) {
            // A card payment fragment is asked to close itself through closeDialog instead of
            // being popped here.
            if (dialog instanceof AbstractCardPaymentFragment) {
                ((AbstractCardPaymentFragment) dialog).closeDialog();
            } else if (dialog instanceof CardPaymentCancelFragment) {
                // The cancel-card fragment is left only after the user confirms.
                DialogUtils.showYesNo(this, R.string.ask_cancel_card_payment, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ReceiptsActivity.super.onBackPressed();
                    }
                });
            } else if (dialog instanceof ContactInputDialogFragment) {
                // With unsaved, non-cleared contact input, the user chooses between closing
                // without saving and submitting through the fragment's submit(). Otherwise it
                // closes at once.
                final ContactInputDialogFragment dialogInputDialog = (ContactInputDialogFragment) dialog;
                if (dialogInputDialog.hasChanges() && !dialogInputDialog.isDataCleared()) {
                    DialogUtils.showYesNoWithListeners(this, R.string.ask_save_data_message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            closeWithDelay();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialogInputDialog.submit();
                        }
                    });
                } else {
                    closeWithDelay();
                }
            } else if (dialog instanceof ReceiptDiscountFragment) {
                // Same rule for the discount editor: changed and not cleared asks first, and one
                // choice closes while the other calls saveDiscount().
                final ReceiptDiscountFragment receiptDiscountFragment = (ReceiptDiscountFragment) dialog;
                if (receiptDiscountFragment.isDiscountChanged() && !receiptDiscountFragment.isCleared()) {
                    DialogUtils.showYesNoWithListeners(this, R.string.ask_save_data_message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            closeWithDelay();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            receiptDiscountFragment.saveDiscount();
                        }
                    });
                } else {
                    closeWithDelay();
                }
            } else {
                // Leaving the save screen also disconnects the register through
                // AppUtils.disconnectKktIfNeeded before the delayed close.
                if (dialog instanceof ReceiptSaveFragment) {
                    AppUtils.disconnectKktIfNeeded();
                }
                closeWithDelay();
            }
        } else {
            // With an empty back stack, a visible right frame and no "secondary" tag, back only
            // slides the catalog frame down and hides it.
            rightFrame.startAnimation(AnimationUtils.loadAnimation(this, R.anim.exit_to_bottom));
            rightFrame.setVisibility(View.GONE);
        }
    }

    private void closeWithDelay() {
        // The keyboard is hidden first. Handler() binds to the calling thread's looper, the main
        // thread here, and the base back handling runs 100 ms later.
        AppUtils.hideKeyboardFromActivity(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ReceiptsActivity.super.onBackPressed();
            }
        }, 100);
    }

    @Override
    public void onReceiptChanged(String receiptId) {
        // The pending alcohol scan is dropped when the current receipt goes to null or switches to
        // a different id. Going from no receipt to a first receipt keeps it.
        if ((receiptId == null && this.receiptId != null) || (receiptId != null && this.receiptId != null && !receiptId.equals(this.receiptId)))
            awaitingAlcoholScan = false;
        this.receiptId = receiptId;
        // The catalog fragment, found by its class-name tag, is told which receipt is open. It is
        // skipped if that fragment is absent.
        NomenclaturesFragment2 nomenclaturesFragment =
                (NomenclaturesFragment2) getSupportFragmentManager().findFragmentByTag(NomenclaturesFragment2.class.getName());
        if (nomenclaturesFragment != null) {
            nomenclaturesFragment.openReceipt(receiptId);
        }
    }

    @Override
    public void onReceiptClick(String receiptId) {
        // Opens the carousel positioned on the tapped receipt in the main frame.
        replaceFragment(ReceiptPagerFragment.newInstance(receiptType, receiptId), R.id.frame);
    }

    @Override
    public void onClose() {
        // Switching to the list is persisted, so the next onCreate opens the list. The current
        // receipt is cleared before the list replaces the carousel.
        PreferenceStore.setString(StringPref.RECEIPT_VIEW_TYPE, ReceiptViewType.LIST.name());
        onReceiptChanged(null);
        replaceFragment(ReceiptListFragment.newInstance(receiptType), R.id.frame);
    }

    @Override
    public void onChangeViewClick() {
        // Carousel view is persisted. With no current receipt, onReceiptChanged(null) still runs
        // so the catalog is told too.
        PreferenceStore.setString(StringPref.RECEIPT_VIEW_TYPE, ReceiptViewType.CAROUSEL.name());
        if (receiptId == null) onReceiptChanged(null);
        replaceFragment(ReceiptPagerFragment.newInstance(receiptType), R.id.frame);
    }

    @Override
    public void applyReceiptItems(List<ReceiptItemDto> receiptItems) {

        // Items come from the edit dialog. An item without an id is new; one with an id already
        // exists in the database.
        ReceiptItemDao receiptItemDao = new ReceiptItemDao();

        for (ReceiptItemDto item : receiptItems) {
            if (item.getId() == null) {
                // A new item without edit permission stops the whole loop. Items handled before it
                // stay saved, and the dialog is not popped because the pop below is not reached.
                if (PermissionChecker.isDenied(Permission.RECEIPTS_ITEM_EDIT)) {
                    SnackbarUtils.showSnackbar(this, getString(R.string.permission_denied));
                    return;
                }
                // abs().signum() > 0 means any non-zero quantity, so -2 passes and 0 is skipped. A
                // receipt is created for the cashier and INN only when the first such item needs
                // one.
                if (item.getQuantity().abs().signum() > 0) {
                    if (receiptId == null) {
                        receiptId = String.valueOf(new ReceiptTable().createReceipt(receiptType, App.getInstance().getCashierName(),
                                App.getInstance().getInn()).getId());
                    }

                    item.setReceiptId(Long.valueOf(receiptId));
                    item.setStatus(ReceiptItemDtoStatus.OPEN);
                    // Top-level items are handed to copyItem with the receipt id. Items with a
                    // parent are added as children through their product.
                    if (item.getParentId() == null) {
                        receiptItemDao.copyItem(Long.valueOf(receiptId), item);
                    } else {
                        addNomenclatureItem(item, item.getNomenclatureId());
                    }
                }
            } else {
                // For an existing item, a zero quantity deletes it and anything else saves the
                // edited values.
                if (item.getQuantity().abs().signum() <= 0) {
                    new ReceiptItemDao().deleteById(String.valueOf(item.getId()));
                } else {
                    if (item.getId() == null) {
                        addNomenclatureItem(item, item.getNomenclatureId());
                    } else {
                        receiptItemDao.save(item);
                    }
                }
            }
        }
        // The edit dialog is popped and the carousel button and list are refreshed once, after all
        // items are handled.
        getSupportFragmentManager().popBackStack();
        refreshFragments();
    }

    private void addNomenclatureItem(ReceiptItemDto item, Long nomenclatureId) {
        // Looks up the product by id and adds it under the current receiptId with the item's
        // quantity, price and parent. receiptId must already be set.
        NomenclatureDao nomenclatureDao = new NomenclatureDao();
        NomenclatureDto nomenclature = (NomenclatureDto) nomenclatureDao.findById(String.valueOf(nomenclatureId));
        new ReceiptItemDao().addItem(receiptId, nomenclature, item.getQuantity(), item.getPrice(), item.getParentId());
    }

    private void refreshFragments() {
        // Either view may be missing, so each is refreshed only if it is found.
        ReceiptPagerFragment receiptFragment = findCarouselFragment();
        ReceiptListFragment receiptListFragment = findListFragment();
        if(receiptFragment != null) {
            receiptFragment.updateContinueButton();
        }
        if(receiptListFragment != null) {
            receiptListFragment.refreshList();
        }
    }

    @Override
    public void onItemRemoved(String receiptItemIds) {

        // The argument is passed to deleteById as a single id string.
        new ReceiptItemDao().deleteById(receiptItemIds);

        if (findItemEditDialog() != null) {
            // The edit dialog is popped only if it is open, so a removal from elsewhere does not
            // pop an unrelated fragment.
            getSupportFragmentManager().popBackStack();
        }
        refreshFragments();
    }

    public void onShowScanner() {
        // Opens the same scanner fragment as onScanBarcode, but with the false flag.
        replaceFragment(BarcodeScannerFragment.newInstance(false), R.id.frame_dialog);
    }

    @Override
    public void startSale(String receiptId, ReceiptDtoType receiptType, boolean returnWithoutPayment) {
        // The current dialog is popped before the save screen replaces it.
        getSupportFragmentManager().popBackStack();
        replaceFragment(ReceiptSaveFragment.newInstance(receiptId, receiptType, returnWithoutPayment), R.id.frame_dialog);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onConnectionStart(DefaultKkmConnectTask.ConnectResult event) {
        // The sticky connect result is only removed, so a later subscriber or a recreated activity
        // does not receive it again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCheckLoyalty(List<LoyaltyDto> loyaltiesList) {
        // The sticky list arrives on the main thread and is removed once read. Each call
        // recomputes loyaltyActive from scratch.
        EventBus.getDefault().removeStickyEvent(loyaltiesList);

        loyaltyActive = false;

        for (LoyaltyDto l : loyaltiesList) {
            if (LoyaltyStatusDto.ACTIVE == l.getStatus() || LoyaltyStatusDto.STOPPED == l.getStatus()) {
                loyaltyActive = true; break;
            }
        }
    }

    @Override
    public void onDeleteItem(String receiptId) {

        ReceiptItemDao itemDao = new ReceiptItemDao();
        // The passed id is used to look up a receipt item. If one exists, copyItem receives it
        // together with its own receipt id, then a snackbar shows and the views refresh. A missing
        // item does nothing.
        ReceiptItemDto receiptItem = (ReceiptItemDto) itemDao.findById(receiptId);

        if (receiptItem != null) {
            itemDao.copyItem(receiptItem.getReceiptId(), receiptItem);
            SnackbarUtils.showSnackbar(this, getString(R.string.receipt_item_copied));
            refreshFragments();
        }
    }

    @Override
    public void showCompositeGoods(Long nomenclatureId, ReceiptDtoType type, Long parentId) {
        // With a parent id, the available modifiers for that parent are loaded. Without one, all
        // modifiers of the product are loaded. No fragment opens when the list is null or empty.
        CompositeGoodDao compositeGoodDao = new CompositeGoodDao();
        List<CompositeGood> goods;
        if (parentId != null) {
            goods = compositeGoodDao.findAvailableModifiers(nomenclatureId, parentId);
        } else {
            goods = compositeGoodDao.findModifiersByParent(nomenclatureId);
        }
        if (goods != null && !goods.isEmpty()) {
            replaceFragment(ModifiersFragment.newInstance(nomenclatureId, type, goods), R.id.frame_dialog);
        }
    }

    @Override
    public void onCopyItem(String receiptId) {
        // Opens the edit dialog with no item id, which applyReceiptItems later treats as a new
        // item. Unlike onAddFreePriceItem, there is no bank-agent check here.
        replaceFragment(ReceiptItemEditDialogFragment.newInstance(null, receiptType), R.id.frame_dialog);
    }

    @Override
    public void saveContactInfo(String contactEmail, String contactPhone, String contactName, String contactAddress, String customerInn, String customerPassport) {
        // Loads the current receipt. Each contact field that CommonUtils.isEmpty3 reports as empty
        // is stored as null instead.
        ReceiptDto receiptDto = (ReceiptDto) new ReceiptTable().findById(receiptId);
        receiptDto.setEmailNotificationAddress(CommonUtils.isEmpty3((Object) contactEmail) ? null : contactEmail);
        receiptDto.setPhoneNotificationAddress(CommonUtils.isEmpty3((Object) contactPhone) ? null : contactPhone);
        receiptDto.setCustomerName(!CommonUtils.isEmpty3((Object) contactName) ? contactName : null);
        receiptDto.setCustomerAddress(CommonUtils.isEmpty3((Object) contactAddress) ? null : contactAddress);
        receiptDto.setCustomerInn(CommonUtils.isEmpty3((Object) customerInn) ? null : customerInn);
        receiptDto.setCustomerPassport(CommonUtils.isEmpty3((Object) customerPassport) ? null : customerPassport);
        new ReceiptTable().updateReceipt(receiptDto);
        // After saving, the contact screen is popped and the name is posted as a sticky String
        // event, with an empty string for a null name.
        getSupportFragmentManager().popBackStack();
        EventBus.getDefault().postSticky(contactName == null ? "" : contactName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBarcodeEvent(BarcodeEvent barcodeEvent) {

        NomenclatureDao nomenclatureDao;
        List<NomenclatureDto> nomenclatures = null;
        BigDecimal weight = null;

        // Scans are ignored while the current receipt is POSTPONED.
        if (receiptId != null) {
            if(((ReceiptDto) new ReceiptTable().findById(receiptId)).getStatus() == ReceiptDtoStatus.POSTPONED) {
                return;
            }
        }

        // Line breaks the scanner appends are stripped from the stored barcode before any length
        // test. For example, a 13-digit code followed by CR LF becomes 13 characters.
        barcodeEvent.setBarcode(barcodeEvent.getBarcode().replaceAll("[\\n\\r]", ""));
        String barcode = barcodeEvent.getBarcode();

        // With marking control on, codes of 29 characters or more need the network. First, when
        // getHandled() is null, the sticky event is removed and the code goes to CheckBarcodeTask
        // and processing stops. An event arriving with getHandled() false is rejected. One with
        // true falls through to the lookup below.
        if (barcode.length() >= 29 && PreferenceStore.getBool(BoolPref.MARKING_CONTROL)) {
            if (!App.getInstance().isNetworkAvailable()) {
                SnackbarUtils.showPersistentSnackbar(this, "Нет подключения к интернету. Ошибка проверки маркировки");
                return;
            }

            if (barcodeEvent.getHandled() == null) {
                try {
                    EventBus.getDefault().removeStickyEvent(barcodeEvent);
                    new CheckBarcodeTask(App.getInstance().getCurrentMember().getOrganizationId(), barcodeEvent.getBarcode(), barcodeEvent).executeAsync();
                    return;
                } catch (Exception e) {
                    // If starting the check throws, the error is printed and the code is processed
                    // as if it had been checked.
                    e.printStackTrace();
                }
            } else if (!barcodeEvent.getHandled()) {
                SnackbarUtils.showPersistentSnackbar(this, "Неизвестная маркировка");
                return;
            }
        }

        // Open input dialogs take the code first. Only when none takes it is it looked up as a
        // product.
        if (!dispatchBarcodeToFragment(barcodeEvent)) {
            BarcodeScannerFragment barcodeScanner = findSelectionDialog();
            // While a scan for a pending alcohol mark is awaited with the scanner open, a code
            // longer than 13 characters becomes that product's mark with quantity 1. A shorter
            // code gives an error sound and vibration, and the wait continues.
            if (barcodeScanner != null && awaitingAlcoholScan) {
                if (barcode.length() > 13) {
                    addAlcoholMark(pendingAlcoholNomenclatureId, barcode, BigDecimal.ONE, null);
                    awaitingAlcoholScan = false;
                    beepPlayer.start();
                } else {
                    SnackbarUtils.showSnackbar(this, getString(R.string.receipts_scan_ean_code_error));
                    notFoundPlayer.start();
                    AppUtils.vibrate(this);
                }
            } else {
                // Mark codes are matched by the GTIN inside them: characters 0 to 13 for length
                // 29, 2 to 15 for length 127, and 3 to 16 for length 130.
                if ((barcode.length() == 29 || barcode.length() == 127 || barcode.length() == 130)) {
                    nomenclatureDao = new NomenclatureDao();
                    if (barcode.length() == 29) {
                        nomenclatures = nomenclatureDao.searchByGtin(barcode.substring(0, 14));
                    } else if (barcode.length() == 127) {
                        nomenclatures = nomenclatureDao.searchByGtin(barcode.substring(2, 16));
                    } else if (barcode.length() == 130) {
                        nomenclatures = nomenclatureDao.searchByGtin(barcode.substring(3, 17));
                    }

                } else if (barcode.length() == 13) {
                    // A 13-character code is first looked up as an ordinary barcode. Only when
                    // nothing matches, the code starts with "2" and a PLU template is set, is it
                    // read as a weight barcode.
                    nomenclatureDao = new NomenclatureDao();
                    nomenclatures = nomenclatureDao.findByBarcode(barcode);

                    // Weight barcode: the PLU code sits at the template's 'C' positions, the weight follows it
                    String pluTemplate;
                    if(nomenclatures.isEmpty() && barcode.startsWith("2")
                            && !CommonUtils.isEmpty3((Object) (pluTemplate = PreferenceStore.getString(StringPref.PLU_CODE_TEMPLATE)))) {
                        int firstIndex;
                        // The template is used only when its first C is past index 0. The digits
                        // before it set the required prefix; if they are not a number, the prefix
                        // stays "2". For example, template "22CCCCC…" gives index 2, and five
                        // markers read barcode "2200123004567" as PLU "00123" → "123". The weight
                        // digits run from the marker end to index 12, before the check digit:
                        // "00456" → 456, then shifted by MoneyUtils.shiftDecimal with 3.
                        if ((firstIndex = findPluMarkerIndex(pluTemplate)) > 0) {
                            int markerCount = countPluMarkers(pluTemplate);
                            if(markerCount > 0) {
                                String flag = "2";
                                try {
                                    long prefix = Long.parseLong(pluTemplate.substring(0, firstIndex));
                                    flag = String.valueOf(prefix);
                                } catch (NumberFormatException ignored) {}
                                if(barcode.startsWith(flag)) {
                                    String plu = String.valueOf(Long.parseLong(barcode.substring(firstIndex, firstIndex + markerCount)));
                                    nomenclatures = nomenclatureDao.findByPluCode(plu);
                                    if(!nomenclatures.isEmpty()) {
                                        weight = new BigDecimal(barcode.substring(firstIndex + markerCount, 12));
                                        weight = MoneyUtils.shiftDecimal(weight, 3);
                                    }
                                }
                            }
                        }
                    }

                } else {
                    // Other lengths are looked up as plain barcodes.
                    nomenclatureDao = new NomenclatureDao();
                    nomenclatures = nomenclatureDao.findByBarcode(barcode);
                }

                // No match: the scanner stops, the unknown-code dialog opens, and the error sound
                // plays with a vibration.
                if (nomenclatures == null || nomenclatures.isEmpty()) {
                    if (findSelectionDialog() != null) {
                        findSelectionDialog().stopScanner();
                    }
                    showUnknownBarcodeDialog(barcodeEvent.getBarcode());
                    notFoundPlayer.start();
                    AppUtils.vibrate(this);
                } else if (nomenclatures.size() == 1) {
                    // One match is processed directly. The beep plays even if processNomenclature
                    // then rejects the product.
                    processNomenclature(nomenclatures.get(0), barcode, weight);
                    beepPlayer.start();
                } else {
                    // Several matches stop the scanner and let the user pick. The choice dialog
                    // restarts the scanner when it is dismissed.
                    if (findSelectionDialog() != null) {
                        findSelectionDialog().stopScanner();
                    }
                    beepPlayer.start();
                    showNomenclatureChoice(nomenclatures, weight, barcode);
                }
            }
        } else {

            // A dialog took the code, so an open scanner is popped.
            if (findSelectionDialog() != null) {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    private int countPluMarkers(String pluTemplate) {
        // Counts every C or c in the template, whether or not they are adjacent. "22CC0CC" counts
        // 4, and that count is used as the PLU length.
        char[] pluChars = pluTemplate.toCharArray();
        int counter = 0;
        for(char c : pluChars) {
            if(c == 'C' || c == 'c') {
                counter++;
            }
        }
        return counter;
    }

    private int findPluMarkerIndex(String pluTemplate) {
        // Returns the index of the first C or c. It returns 0 both when there is none and when the
        // template starts with a marker, and the caller's > 0 test rejects both.
        char[] pluChars = pluTemplate.toCharArray();
        int counter = 0;
        for(char c : pluChars) {
            if(c == 'C' || c == 'c') {
                return counter;
            }
            counter++;
        }
        return 0;
    }

    private void showNomenclatureChoice(final List<NomenclatureDto> nomenclatures, final BigDecimal weight, final String barcode) {
        // Each entry reads "name (price)", with the selling price formatted as rubles, in the same
        // order as the list, so the tapped index selects that product.
        String[] nomenclaturesNames = new String[nomenclatures.size()];

        for (int i = 0; i < nomenclatures.size(); i++) {
            nomenclaturesNames[i] = String.format("%s (%s)", nomenclatures.get(i).getName(), MoneyFormat.formatRubles(nomenclatures.get(i).getSellingPrice()));
        }

        new AlertDialog.Builder(this)
                .setTitle(R.string.message_multi_nomenclatures)
                .setItems(nomenclaturesNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // The picked product is processed with the same barcode and any weight
                        // read from a weight barcode.
                        processNomenclature(nomenclatures.get(item), barcode, weight);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The scanner restarts on any dismissal, whether or not a product was
                        // picked.
                        if (findSelectionDialog() != null)
                            findSelectionDialog().startScanner();
                    }
                })
                .create()
                .show();
    }

    private void showUnknownBarcodeDialog(final String barcode) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.message_nomenclature_not_found)
                .setItems(R.array.barcode_unknown_dialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the first entry of barcode_unknown_dialog acts. With product-edit
                        // permission it opens the product editor with the barcode in
                        // EXTRA_BARCODE, after 600 ms when CommonUtils.isKs8223() is true and at
                        // once otherwise. The other entries only close the dialog.
                        if (which == 0) {
                            if (PermissionChecker.isAllowed(Permission.NOMENCLATURES_EDIT)) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(ReceiptsActivity.this, NomenclaturesActivity.class);
                                        intent.putExtra("EXTRA_BARCODE", barcode);
                                        startActivity(intent);
                                    }
                                }, CommonUtils.isKs8223() ? 600 : 0);
                            } else {
                                SnackbarUtils.showSnackbar(ReceiptsActivity.this, getString(R.string.permission_denied));
                            }
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (findSelectionDialog() != null)
                            findSelectionDialog().startScanner();
                    }
                })
                .create()
                .show();
    }

    public boolean dispatchBarcodeToFragment(BarcodeEvent barcodeEvent) {
        // Order of precedence: alcohol mark dialog, then DataMatrix quantity dialog, then item
        // edit dialog, then loyalty screen. The first open one receives the code.
        if (findCodeInputDialog() != null) {
            findCodeInputDialog().onCodeEntered(barcodeEvent.getBarcode());
        } else if (findQuantityDialog() != null) {
            findQuantityDialog().onCodeScanned(barcodeEvent.getBarcode());
        } else if (findItemEditDialog() != null) {
            findItemEditDialog().setEditTextValue(barcodeEvent.getBarcode());
        } else if (findBarcodeDialog() != null) {
            // The loyalty screen rejects codes longer than 13 characters. It still returns true,
            // so the code is consumed and not looked up as a product.
            if (barcodeEvent.getBarcode().length() > 13) {
                SnackbarUtils.showPersistentSnackbar(this, getString(R.string.barcode_greater_than_13_error));
                return true;
            }
            findBarcodeDialog().setEditTextValue(barcodeEvent.getBarcode());
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void updateItemQuantity(BigDecimal quantity, BigDecimal price, String itemId) {
        // Writes the new quantity and price for the item, then refreshes the views.
        new ReceiptItemDao().updateQuantity(itemId, quantity, price);
        refreshFragments();
    }

    @Override
    public Long addAlcoholMark(String nomenclatureId, String barcode, BigDecimal quantity, BigDecimal price) {
        // Forwards to addNomenclatureToReceipt with no parent. processNomenclature and
        // onModifiersConfirmed also use it for plain items.
        return addNomenclatureToReceipt(nomenclatureId, barcode, quantity, price, null);
    }

    @Override
    public void addWeightedItem(String nomenclatureId, BigDecimal quantity) {
        // Goes on to the DataMatrix dialog with the weighed quantity.
        showAmountDialog(nomenclatureId, quantity);
    }

    @Override
    public void onNomenclatureSelected(NomenclatureDto nomenclature) {
        // Products with modifiers open the modifier picker instead of being added. The modifier
        // list is loaded again for the fragment.
        List<CompositeGood> modifiers = new CompositeGoodDao().findModifiersByParent(nomenclature.getId());
        if (modifiers == null || modifiers.isEmpty()) {
            processNomenclature(nomenclature, null, null);
        } else {
            replaceFragment(ModifiersFragment.newInstance(nomenclature.getId(), receiptType,
                            new CompositeGoodDao().findModifiersByParent(nomenclature.getId())),
                            R.id.frame_dialog);
        }
    }

    public void processNomenclature(NomenclatureDto nomenclatureDto, String barcode, BigDecimal weight) {

        // Without item edit permission nothing is added.
        if (PermissionChecker.isDenied(Permission.RECEIPTS_ITEM_EDIT)) {
            SnackbarUtils.showSnackbar(this, getString(R.string.permission_denied));
            return;
        }

        // Contractor rules are checked only for an existing receipt when the product has a
        // contractor or the receipt already has contractor activity. A non-null message id stops
        // the add.
        if (receiptId != null && (nomenclatureDto.getContractorId() != null ||
                new ReceiptItemDao().hasContractorActivity(receiptId))) {
            Integer messageId = checkContractorConflict(nomenclatureDto);
            if (messageId != null) {
                SnackbarUtils.showPersistentSnackbar(this, getString(messageId));
                return;
            }
        }

        // With the scanner open, UTM enabled and an alcohol product, nothing is added yet. The
        // product is remembered and the next long scan is taken as its mark in handleBarcodeEvent.
        if (findSelectionDialog() != null && nomenclatureDto.isAlcohol() && App.isUtmEnabled()) {
            pendingAlcoholNomenclatureId = String.valueOf(nomenclatureDto.getId());
            awaitingAlcoholScan = true;
            SnackbarUtils.showSnackbar(this, getString(R.string.receipts_scan_ean_code));
            return;
        }

        String gtin = null;
        // A mark code scanned while no quantity dialog is open is checked against the product's
        // GTIN when the product has one. For example, a 29-character code must start with that
        // 14-digit GTIN.
        if (findQuantityDialog() == null && barcode != null &&
                (barcode.length() == 29 || barcode.length() == 127 || barcode.length() == 130)) {
            if (barcode.length() == 29) {
                gtin = barcode.substring(0, 14);
            } else if (barcode.length() == 127) {
                gtin = barcode.substring(2, 16);
            } else if (barcode.length() == 130) {
                gtin = barcode.substring(3, 17);
            }

            if (!CommonUtils.isEmpty3((Object) nomenclatureDto.getGtin()) && !nomenclatureDto.getGtin().equals(gtin)) {
                SnackbarUtils.showPersistentSnackbar(this, getString(R.string.receipts_gtin_doesnt_match));
                return;
            }

            // A marked code for a product with a non-zero price is added at once with quantity 1
            // and the code as mark. A zero or missing price falls through to the checks below.
            if (nomenclatureDto.getSellingPrice() != null && nomenclatureDto.getSellingPrice().compareTo(BigDecimal.ZERO) != 0) {
                addAlcoholMark(String.valueOf(nomenclatureDto.getId()), barcode, BigDecimal.ONE, null);
                return;
            }

        }

        // A marked product with a non-zero price is refused on purchase and purchase-return
        // receipts. With the scanner open and a mark code in hand, the scanner closes and the item
        // is added. Otherwise any scanner closes and the DataMatrix dialog asks for a code.
        if (nomenclatureDto.isMarkType() && nomenclatureDto.getSellingPrice() != null && nomenclatureDto.getSellingPrice().compareTo(BigDecimal.ZERO) != 0) {
            if (receiptType == ReceiptDtoType.PURCHASE || receiptType == ReceiptDtoType.PURCHASE_RETURN) {
                SnackbarUtils.showSnackbar(this, getString(R.string.receipts_tobacco_wrong_receipt_type));
                return;
            } else {
                if (findSelectionDialog() != null && isMarkCode(barcode)) {
                    findSelectionDialog().stopScanner();
                    getSupportFragmentManager().popBackStack();
                    addAlcoholMark(String.valueOf(nomenclatureDto.getId()), barcode, BigDecimal.ONE, null);
                    return;
                } else {
                    if (findSelectionDialog() != null) {
                        findSelectionDialog().stopScanner();
                        getSupportFragmentManager().popBackStack();
                    }
                    showMarkDialog(String.valueOf(nomenclatureDto.getId()));
                }
            }

        } else if (nomenclatureDto.isAlcohol() && App.isUtmEnabled()) {
            if (receiptType == ReceiptDtoType.PURCHASE || receiptType == ReceiptDtoType.PURCHASE_RETURN) {
                SnackbarUtils.showSnackbar(this, getString(R.string.receipts_alcohol_wrong_receipt_type));
                return;
            } else {
                showAlcoholDialog(String.valueOf(nomenclatureDto.getId()));
            }
        } else if (weight == null && (nomenclatureDto.getWeighted()
                || PreferenceStore.getBool(BoolPref.DIALOG_FOR_QUANTITY_NOMENCLATURE)
                || nomenclatureDto.getSellingPrice() == null
                || nomenclatureDto.getSellingPrice().compareTo(BigDecimal.ZERO) == 0)) {
            openWeightDialog(nomenclatureDto, barcode);
        } else {
            // Plain add with the barcode weight or quantity 1, no barcode and no explicit price.
            addAlcoholMark(String.valueOf(nomenclatureDto.getId()), null, weight == null ? BigDecimal.ONE : weight , null);
            refreshFragments();

            // In pay-on-add mode, the payment checks start right after the item is added.
            if (PreferenceStore.getBool(BoolPref.PAYMENT_WHEN_ADDING_MODE)) {
                onReceiptSelected(receiptId);
            }
        }
    }

    private boolean isMarkCode(String barcode) {
        // Only the three mark code lengths handled by the GTIN extraction count. A null barcode is
        // not a mark code.
        return barcode != null && (barcode.length() == 29 || barcode.length() == 127 || barcode.length() == 130);
    }

    private Integer checkContractorConflict(NomenclatureDto nomenclatureDto) {
        // Returns a string resource id for the conflict message, or null when the product may be
        // added. An empty receipt accepts anything.
        final List<ReceiptItemDto> nomenclatures = new ReceiptItemDao().listOpenItems(receiptId);
        ReceiptItemDao receiptItemDao = new ReceiptItemDao();

        if (nomenclatures.size() == 0) {
            return null;
        }

        // An agent product, or one with no contractor, conflicts with a bank agent already on the
        // receipt.
        if ((nomenclatureDto.isAgent() || nomenclatureDto.getContractorId() == null) &&
                receiptItemDao.hasBankAgent(receiptId)) {
            return R.string.error_only_one_contractor;
        }

        // A product with no contractor on a receipt with no bank agent is accepted without
        // comparing contractors.
        if (nomenclatureDto.getContractorId() == null && !receiptItemDao.hasBankAgent(receiptId)) {
            return null;
        }

        // Otherwise all contractors must match the product's, unless the product is itself an
        // agent.
        boolean allMatch = receiptItemDao.allContractorsMatch(receiptId, nomenclatureDto);

        if (!allMatch && !nomenclatureDto.isAgent()) {
            return R.string.error_only_one_contractor;
        }

        return null;
    }

    private void openWeightDialog(NomenclatureDto nomenclatureDto, String code) {
        // An open quantity dialog is popped so the new one replaces it.
        if (findWeightDialog() != null)
            getSupportFragmentManager().popBackStack();

        // The receipt is created here so the dialog gets a real receipt id.
        if (receiptId == null) {
            receiptId = String.valueOf(new ReceiptTable().createReceipt(receiptType, App.getInstance().getCashierName(),
                    App.getInstance().getInn()).getId());
        }

        List<ReceiptItemDto> nomenclaturesCount = null;
        nomenclaturesCount = (new ReceiptItemDao()).findOpenItems(receiptId, String.valueOf(nomenclatureDto.getId()), (Long) null);
        // For a marked product with a code, an open item of the same product with the same GTIN
        // stops the dialog with the already-added message.
        if (nomenclatureDto.hasMarkType() && code != null) {
            String gtin = null;
            if (code.length() == 29) {
                gtin = code.substring(0, 14);
            } else if (code.length() == 127) {
                gtin = code.substring(2, 16);
            } else if (code.length() == 130) {
                gtin = code.substring(3, 17);
            }
            for (ReceiptItemDto receiptItem : nomenclaturesCount) {
                if (receiptItem.getGtin().equals(gtin)) {
                    SnackbarUtils.showPersistentSnackbar(this, getString(R.string.receipts_datamatrix_already_added));
                    return;
                }
            }
        }

        // The scanner is stopped after the dialog is shown, so the next hardware scan reaches the
        // dialog through dispatchBarcodeToFragment.
        replaceFragment(WeightDialogFragment.newInstance(nomenclatureDto, receiptId, null, code), R.id.frame_dialog);

        if (findSelectionDialog() != null)
            findSelectionDialog().stopScanner();
    }

    private void showAlcoholDialog(String nomenclatureId) {
        // Opens the alcohol mark entry for the product; handleBarcodeEvent then routes scans to it
        // first.
        replaceFragment(AlcoholMarkDialog.newInstance(nomenclatureId), R.id.frame_dialog);
    }

    private void showMarkDialog(String nomenclatureId) {
        // Opens the DataMatrix entry for the product with no preset quantity.
        replaceFragment(DataMatrixDialogFragment.newInstance(nomenclatureId), R.id.frame_dialog);
    }

    private void showAmountDialog(String nomenclatureId, BigDecimal quantity) {
        // Pops the current dialog before opening the DataMatrix entry with the weighed quantity.
        getSupportFragmentManager().popBackStack();
        replaceFragment(DataMatrixDialogFragment.newInstanceWithPrice(nomenclatureId, quantity), R.id.frame_dialog);
    }

    /**
     * Every finder looks up a fragment by its class name used as the tag and returns null when it
     * is not present. The scan and back logic uses these results to decide which dialog is open.
     */
    private AlcoholMarkDialog findCodeInputDialog() {
        return (AlcoholMarkDialog) getSupportFragmentManager().findFragmentByTag(AlcoholMarkDialog.class.getName());
    }

    private DataMatrixDialogFragment findQuantityDialog() {
        return (DataMatrixDialogFragment) getSupportFragmentManager().findFragmentByTag(DataMatrixDialogFragment.class.getName());
    }

    private ReceiptItemEditDialogFragment findItemEditDialog() {
        return (ReceiptItemEditDialogFragment) getSupportFragmentManager().findFragmentByTag(ReceiptItemEditDialogFragment.class.getName());
    }

    private LoyaltyFragment findBarcodeDialog() {
        return (LoyaltyFragment) getSupportFragmentManager().findFragmentByTag(LoyaltyFragment.class.getName());
    }

    public BarcodeScannerFragment findSelectionDialog() {
        return (BarcodeScannerFragment) getSupportFragmentManager().findFragmentByTag(BarcodeScannerFragment.class.getName());
    }

    private WeightDialogFragment findWeightDialog() {
        return (WeightDialogFragment) getSupportFragmentManager().findFragmentByTag(WeightDialogFragment.class.getName());
    }

    private ReceiptPagerFragment findCarouselFragment() {
        return (ReceiptPagerFragment) getSupportFragmentManager().findFragmentByTag(ReceiptPagerFragment.class.getName());
    }

    private ReceiptListFragment findListFragment() {
        return (ReceiptListFragment) getSupportFragmentManager().findFragmentByTag(ReceiptListFragment.class.getName());
    }


    @Override
    public void onScanBarcode() {
        // Opens the scanner with the true flag; finishScanning reopens it with false.
        replaceFragment(BarcodeScannerFragment.newInstance(true), R.id.frame_dialog);
    }

    @Override
    public void finishScanning() {
        replaceFragment(BarcodeScannerFragment.newInstance(false), R.id.frame_dialog);
    }

    @Override
    public void onBarcodeScanned(String barcode) {
        // Camera scans go through the same handler as hardware scans, with handled null so the
        // marking check still applies.
        handleBarcodeEvent(new BarcodeEvent(barcode, BarcodeEvent.Source.CAMERA, null));
    }

    @Override
    public void onOkClicked() {
        // The register is disconnected if needed, then the save screen and the fragment above it
        // are popped. In list view the carousel entry is popped as well and the current receipt is
        // cleared.
        AppUtils.disconnectKktIfNeeded();
        getSupportFragmentManager().popBackStack();
        getSupportFragmentManager().popBackStack();
        if (PreferenceStore.getString(StringPref.RECEIPT_VIEW_TYPE).equals(ReceiptViewType.LIST.name())) {
            getSupportFragmentManager().popBackStack();
            onReceiptChanged(null);
        }
    }

    @Override
    public void finishPayment() {
        // Pops the payment screen, plus the carousel in list view, where the current receipt is
        // also cleared.
        getSupportFragmentManager().popBackStack();
        if (PreferenceStore.getString(StringPref.RECEIPT_VIEW_TYPE).equals(ReceiptViewType.LIST.name())) {
            getSupportFragmentManager().popBackStack();
            onReceiptChanged(null);
        }
    }

    @Override
    public void onDone() {
        // Same pops as onOkClicked, the card payment fragment and the payment screen, without
        // disconnecting the register.
        getSupportFragmentManager().popBackStack();
        getSupportFragmentManager().popBackStack();
        if (PreferenceStore.getString(StringPref.RECEIPT_VIEW_TYPE).equals(ReceiptViewType.LIST.name())) {
            getSupportFragmentManager().popBackStack();
            onReceiptChanged(null);
        }
    }

    @Override
    public void printReceipt(String receiptId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The QR dialog is shown as a DialogFragment under its class-name tag, not placed in the
        // dialog frame.
        ReceiptQrDialog dialog = ReceiptQrDialog.newInstance(receiptId);
        dialog.show(fragmentManager, ReceiptQrDialog.class.getName());
    }

    @Override
    public void onScannerClosed() {
        // Closing the scanner cancels any pending alcohol mark scan.
        awaitingAlcoholScan = false;
    }

    @Override
    public void onCustomerContactsClick() {
        // Opens the contact form for the current receipt; its result comes back through
        // saveContactInfo.
        replaceFragment(CustomerContactsFragment.newInstance(receiptId), R.id.frame_dialog);
    }

    @Override
    public void onAddFreePriceItem() {
        // A free-price item is refused when the receipt already has a bank agent.
        if (receiptId != null && new ReceiptItemDao().hasBankAgent(receiptId)) {
            SnackbarUtils.showPersistentSnackbar(this, getString(R.string.error_only_one_contractor));
            return;
        }
        replaceFragment(ReceiptItemEditDialogFragment.newInstance(null, receiptType),
                R.id.frame_dialog);
    }

    @Override
    public void onEditDiscount() {
        // A receipt is created first, if needed, so the discount editor has a receipt to change.
        if (receiptId == null) {
            receiptId = String.valueOf(new ReceiptTable().createReceipt(receiptType, App.getInstance().getCashierName(),
                    App.getInstance().getInn()).getId());
        }
        replaceFragment(ReceiptDiscountFragment.newInstance(receiptId, receiptType), R.id.frame_dialog);
    }

    @Override
    public void onModifiersConfirmed(Long nomenclatureId, Map<Long, BigDecimal> modifiers) {

        ReceiptItemEditDialogFragment listFragment =
                (ReceiptItemEditDialogFragment) getSupportFragmentManager().findFragmentByTag(ReceiptItemEditDialogFragment.class.getName());
        // With no edit dialog open, the parent product is added with quantity 1 at its selling
        // price. Each modifier is then added as its child, with the chosen quantity and its own
        // selling price. Then the picker closes and the catalog reloads.
        if (listFragment == null) {
            NomenclatureDao nomenclatureDao = new NomenclatureDao();
            NomenclatureDto nomenclature = (NomenclatureDto) nomenclatureDao.findById(String.valueOf(nomenclatureId));
            Long parentItemId = addAlcoholMark(String.valueOf(nomenclature.getId()), null, BigDecimal.ONE, nomenclature.getSellingPrice());
            for (Map.Entry<Long, BigDecimal> entry : modifiers.entrySet()) {
                NomenclatureDto nomenclatureItem = (NomenclatureDto) nomenclatureDao.findById(String.valueOf(entry.getKey()));
                addNomenclatureToReceipt(String.valueOf(nomenclatureItem.getId()), null, entry.getValue(), nomenclatureItem.getSellingPrice(), parentItemId);
            }
            getSupportFragmentManager().popBackStack();
            NomenclaturesFragment2 nomenclaturesFragment =
                    (NomenclaturesFragment2) getSupportFragmentManager().findFragmentByTag(NomenclaturesFragment2.class.getName());
            if (nomenclaturesFragment != null) {
                nomenclaturesFragment.loadData();
            }
        } else {
            // With the edit dialog open, the modifiers are handed to it for the current receipt
            // instead of being added here.
            listFragment.applyModifiers(receiptId, modifiers);
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void pay(Map<String, BigDecimal> map, BigDecimal bonus, String text, int id_card) {
        // text carries the receipt id: it is passed to the fragment and used below to load the
        // receipt. id_card is the id of the card payment system record.
        CardPaySystem bankSystem = (CardPaySystem) new CardPaySystemDao().findById(String.valueOf(id_card));
        // A missing type is treated as NONE and written back onto the loaded object.
        if (bankSystem.getType() == null) {
            bankSystem.setType(CardPaySystemType.NONE);
        }
        // Each listed type shows its own card payment fragment for the receipt (no place: 0);
        // any other type does nothing.
        switch (bankSystem.getType()) {

            case NONE:
                cardPaymentFragment = CardPaymentCancelFragment.newInstance(text, 0L, null);
                break;
            case SBERBANK:
                cardPaymentFragment = SberbankPaymentFragment.newInstance(text, 0L, null, id_card);
                break;
            case IBOX_PRO:
                cardPaymentFragment = IBoxProCardPaymentFragment.newInstance(text, 0L, null, id_card);
                break;
            case PAY_ME:
                cardPaymentFragment = PayMeFragment.newInstance(text, 0L, null, id_card);
                break;
            case GALTATRA:
                cardPaymentFragment = GaltatraPaymentFragment.newInstance(text, 0L, null, id_card);
                break;
            case INGENICO:
                cardPaymentFragment = IngenicoPaymentFragment.newInstance(text, 0L, null, id_card);
                break;
            default:
                return;
        }
        // The card fragment closes the receipt on the register with the payments entered on the
        // payment screen.
        ReceiptDto receipt = new ReceiptTable().findById(text);
        receipt.setPaymentAmountsInfo(map);
        // The bonus argument is stored as the receipt's total amount together with the payment
        // amounts map.
        receipt.setTotalAmount(bonus);
        new ReceiptTable().updateReceipt(receipt);
        // Added over the payment screen and kept on the back stack, so that onDone's pop removes it.
        showFragment(cardPaymentFragment, R.id.frame_dialog);
    }

    @Override
    public void onPaymentClick() {
        // Opens the payment screen directly, without the alcohol and age checks of
        // onReceiptSelected.
        showPaymentDialog();
    }

    public Long addNomenclatureToReceipt(String nomenclatureId, String barcode, BigDecimal quantity, BigDecimal price, Long parentId) {

        // The snackbar text depends only on code length: mark lengths, 13 characters, or anything
        // else.
        if (barcode != null) {
            if (barcode.length() == 29 || barcode.length() == 127 || barcode.length() == 130) {
                SnackbarUtils.showSnackbar(this, getString(R.string.receipts_scan_dataMatrix_done));
            } else if (barcode.length() == 13) {
                SnackbarUtils.showSnackbar(this, getString(R.string.receipts_scan_obnolor_code_done));
            } else {
                SnackbarUtils.showSnackbar(this, getString(R.string.receipts_scan_ean_code_done));
            }
        }
        // A receipt is created for the cashier and INN if none is current, so a first scan starts
        // a new receipt.
        if (receiptId == null) {
            receiptId = String.valueOf(new ReceiptTable().createReceipt(receiptType, App.getInstance().getCashierName(),
                    App.getInstance().getInn()).getId());
        }

        ReceiptDto receipt = (ReceiptDto) new ReceiptTable().findById(receiptId);
        NomenclatureDao nomenclatureDao = new NomenclatureDao();
        NomenclatureDto nomenclature = (NomenclatureDto) nomenclatureDao.findById(nomenclatureId);
        ReceiptItemDao receiptItemDao = new ReceiptItemDao();
        ContractorDao contractorDao = new ContractorDao();

        ReceiptItemDto item = receiptItemDao.addItem(receiptId, nomenclature, quantity, price, parentId);
        // A marked item added without a code gets mark type UNKNOWN.
        if (item.hasMarkType() && barcode == null) {
            item.setMarkType(MarkTypeDto.UNKNOWN);
        }

        // The receipt's discount type and value are copied onto the new item.
        if (receipt != null) {
            item.setDiscountType(receipt.getDiscountType());
            item.setDiscount(receipt.getDiscount());
        }

        // Alcohol items store the scanned code, or null, as their serial.
        if (nomenclature.isAlcohol()) {
            item.setSerial(barcode);
        }

        // Contractor name, INN, address and phones are copied onto the item from the contractor
        // record.
        if (nomenclature.getContractorId() != null) {
            ContractorDto contractor = (ContractorDto) contractorDao.findById(String.valueOf(nomenclature.getContractorId()));
            item.setContractorAddress(contractor.getAddress());
            item.setContractorInn(contractor.getInn());
            item.setContractorName(contractor.getShortName());
            item.setContractorPhone(contractor.getPhone());
            item.setOrganizationPhone(contractor.getOrganizationPhone());
            item.setContractorActivityType(nomenclature.getContractorActivityType());
        }

        if (nomenclature.isMarkType() && barcode != null) {
            String gtin = null;
            String serial = null;

            if (nomenclature.getMarkType() == MarkTypeDto.TOBACCO) {
                gtin = barcode.substring(0, 14);
                serial = barcode.substring(14, 21);
            } else if (nomenclature.getMarkType() == MarkTypeDto.SHOES) {
                String fixed_barcode = barcode.replaceAll("\u001D", "");

                gtin = fixed_barcode.substring(2, 16);
                serial = fixed_barcode.substring(18, 31);
            }

            List<ReceiptItemDto> nomenclaturesCount = receiptItemDao.listOpenItems(receiptId);
            // If an open item already has this serial, the scanner stops and the new item is
            // deleted again. The deleted item's id is still returned.
            for (ReceiptItemDto receiptItem : nomenclaturesCount) {
                if (receiptItem.getSerial() != null && receiptItem.getSerial().equals(serial)) {
                    if (findSelectionDialog() != null) {
                        findSelectionDialog().stopScanner();
                    }
                    SnackbarUtils.showPersistentSnackbar(this, getString(R.string.receipts_datamatrix_already_added));
                    ReceiptItemDao itemDao = new ReceiptItemDao();
                    itemDao.deleteById(String.valueOf(item.getId()));
                    notFoundPlayer.start();
                    return item.getId();
                }
            }

            item.setDataMatrix(barcode);
            item.setGtin(gtin);
            item.setSerial(serial);
            beepPlayer.start();
        }

        // Saved only after the discount, contractor and mark fields are set.
        new ReceiptItemDao().save(item);

        // With the scanner open, a history line shows the product name, price, quantity and unit.
        // The last unit whose code matches is used, and a fixed label applies when none matches.
        if (findSelectionDialog() != null && item.getQuantity() != null) {
            String historyText = nomenclature.getName() + " (" + item.getPrice() + ") ";
            UnitDto unitFromCode = null;
            for (UnitDto unit : new UnitTable().getAll()) {
                if (unit.getCode().equals(nomenclature.getUnitCode())) {
                    unitFromCode = unit;
                }
            }
            findSelectionDialog().showHistory(historyText, item.getQuantity() + " " + (unitFromCode != null ? unitFromCode.getCodeNationalUnit() + "." : "шт."));
        }

        // The views are refreshed after each successful add.
        refreshFragments();
        return item.getId();
    }

    /**
     * These listener callbacks are accepted and have no effect on this screen.
     */
    @Override
    public void onMoveRequested(List<Long> orderIds) {}

    @Override
    public void onAddRequested(String orderIds, boolean deleted) {}

    @Override
    public void onDeleteRequested(List<Long> orderIds) {}

    @Override
    public void onFreePriceItemRequested() {}

    @Override
    public void onBarcodeScanRequested() {}

    @Override
    public void resetLoyalty() {
        // Only the views are refreshed.
        refreshFragments();
    }

    @Override
    protected NavigationItem getCurrentNavigationItem() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is forwarded to a GaltatraPaymentFragment, the SmartSky payment and cancel
        // codes to an ElnoDexPaymentFragment; everything else goes to super.
        if ((requestCode == 100) && (cardPaymentFragment instanceof GaltatraPaymentFragment)) {
            ((GaltatraPaymentFragment) cardPaymentFragment).forwardActivityResult(requestCode, resultCode, data);
        } else if ((requestCode == SmartSkyCardPayment.REQUEST_PAYMENT_CODE || requestCode == SmartSkyCardPayment.REQUEST_CANCEL_CODE)
                && cardPaymentFragment instanceof ElnoDexPaymentFragment) {
            ((ElnoDexPaymentFragment) cardPaymentFragment).forwardActivityResult(requestCode, resultCode, data);
        } else {
            // Request codes that do not belong to the current card payment fragment go to the
            // superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setBackSuppressed(boolean backSuppressed) {
        // Read the next time showPaymentDialog builds the save screen. A save screen already open
        // keeps the old value.
        this.backSuppressed = backSuppressed;
    }
}
