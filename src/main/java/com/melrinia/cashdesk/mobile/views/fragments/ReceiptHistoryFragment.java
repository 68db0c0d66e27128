/*
 * Shows one stored receipt in read-only form and offers the actions that can be taken on it.
 * onCreate loads the receipt by the id passed to newInstance. onViewCreated then finds the views,
 * starts the item and history lists, fills every section from the receipt and several DAOs, and
 * wires the two expandable sections. The menu hides each action whose conditions the receipt does
 * not meet. Chosen actions go to the presenter as ReceiptActionsListener calls, except slip
 * printing, which runs as a task. The receipt field is shared by all steps: binding may fill in
 * its total amount, and the QR code built later on a background thread reads that value.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReceiptActionType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptHistoryDto;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.animation.ViewHeightAnimator;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptHistoryDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.db.dao.UserTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.loader.BaseCursorLoader;
import com.melrinia.cashdesk.mobile.loader.CustomerSearchCursorLoader;
import com.melrinia.cashdesk.mobile.models.History;
import com.melrinia.cashdesk.mobile.models.SyncStatus;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.views.PermissionChecker;
import com.melrinia.cashdesk.mobile.views.adapters.HistoryAdapter;
import com.melrinia.cashdesk.mobile.views.adapters.ReceiptItemHistoryAdapter;
import com.melrinia.cashdesk.mobile.views.adapters.TitleSecondAdapter;
import com.melrinia.cashdesk.mobile.views.custom_views.PaddingDividerDecoration;
import com.melrinia.cashdesk.mobile.views.tasks.PrintSlipTask;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.util.AsyncExecutor;

public class ReceiptHistoryFragment extends BaseFragment<ReceiptHistoryFragment.ReceiptActionsListener> {

    /**
     * Bundle key under which newInstance stores the receipt id and onCreate reads it back.
     */
    private static final String ARG_RECEIPT_ID = "RECEIPT_ID";
    /**
     * True unless the container's tag is the string "secondary". It keeps its default false when
     * onCreateView gets a null container, and it decides whether navigation is enabled.
     */
    private boolean primaryScreen;
    /**
     * Loaded once in onCreate and stays null when no id argument was given; getTitle, setupMenu
     * and onViewCreated each check for null before using it.
     */
    private ReceiptDto receipt;

    private TextView organizationNameView,
            organizationInnView,
            userNameView,
            shiftNumberView,
            receiptTypeView,
            receiptErrorView,
            inTotalView,
            discountOnItemsTitleView,
            discountOnItemsView,
            totalAmountView,
            transactionNumberTitleView,
            transactionNumberView,
            physicalAddressView,
            kktIdView,
            deletedView;

    private View inTotalLayout, inTotalDividerLayout, taxSystemLayout;

    private View kktIdLayout, kktDataLayout;

    private RecyclerView itemsRecycler, historyRecycler, paymentAmountsRecycler;

    /**
     * Each switcher flips its arrow image once per click on its section header, and the
     * in-animation is chosen just before the flip.
     */
    private ImageSwitcher historyArrowSwitcher, customerArrowSwitcher;

    /**
     * Clickable headers of the two expandable sections; customerLayout is hidden completely when
     * the receipt has no customer contact data.
     */
    private View historyLayout, customerLayout;

    /**
     * Body of the customer section that is expanded and collapsed; the header click toggles it
     * between GONE and visible.
     */
    private RelativeLayout customerInfoLayout;

    private TextView phoneLabelView, phoneView;
    private TextView emailLabelView, emailView;
    private TextView customerNameLabelView, customerNameView;
    private TextView customerInnLabelView, customerInnView;
    private TextView customerAddressLabelView, customerAddressView;
    private TextView customerNoteLabelView, customerNoteView;

    private TextView fiscalDriveNumberLabelView, fiscalDriveNumberView,
            fiscalDocumentNumberLabelView, fiscalDocumentNumberView,
            fiscalSignLabelView, fiscalSignView,
            fiscalReceiptTimeLabelView, fiscalReceiptTimeView;

    private ImageView qrCodeView;

    private TextView taxSystemView;

    private TextView reasonAndInfoView;

    /**
     * Builds the fragment with the receipt id stored in its arguments, so the id is still there
     * when the system recreates the fragment.
     */
    public static ReceiptHistoryFragment newInstance(String receiptId) {
        ReceiptHistoryFragment rhf = new ReceiptHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_RECEIPT_ID, receiptId);
        rhf.setArguments(bundle);
        return rhf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receipt is read from the local table by id; when the argument is missing, receipt
        // stays null and the screen shows its empty title with every receipt action hidden.
        String receiptId = getArguments().getString(ARG_RECEIPT_ID);
        if(receiptId != null) {
            receipt = new ReceiptTable().findById(receiptId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Only a container tagged "secondary" marks the screen as secondary; an untagged container
        // counts as primary.
        if (container != null) {
            Object tag = container.getTag();
            primaryScreen = (!"secondary".equals(tag));
        }

        return inflater.inflate(R.layout.fragment_receipt_history, container, false);
    }

    @Override
    protected String getTitle() {
        // The formatted title gets "-" in place of a missing receipt number, so a receipt that has
        // not been numbered still gets a title.
        if (receipt == null) {
            return getString(R.string.receipt_history_title_empty);
        }
        return String.format(getString(R.string.receipt_history_title),
                receipt.getReceiptNumber() == null ? "-" : receipt.getReceiptNumber());
    }

    @Override
    protected boolean isNavigationEnabled() {
        // Navigation is offered only when the fragment sits in a primary container, as
        // onCreateView decides.
        return primaryScreen;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no receipt, nothing is bound and the layout keeps its inflated defaults; the fields
        // below are never looked up in this case.
        if (receipt == null) {
            return;
        }

        // bindViews must run first because each later step uses the view fields it fills.
        // bindReceiptDetails may fill in the receipt's total before it starts the QR code build
        // that reads it.
        bindViews(view);
        setupLists();
        bindReceiptDetails();
        setupExpandToggles();
        // Turns off nested scrolling for the items list, so its gestures are not handled as a
        // separate nested scroll.
        itemsRecycler.setNestedScrollingEnabled(false);
    }

    @Override
    protected void setupMenu(Menu menu) {
        super.setupMenu(menu);
        // With no receipt, none of the receipt actions is offered.
        if (receipt == null) {
            menu.findItem(R.id.menu_item_receipt_return).setVisible(false);
            menu.findItem(R.id.menu_item_receipt_resend).setVisible(false);
            menu.findItem(R.id.menu_item_print_slip).setVisible(false);
            menu.findItem(R.id.menu_item_receipt_recreate).setVisible(false);
            menu.findItem(R.id.menu_item_print_link_on_printer).setVisible(false);
            menu.findItem(R.id.menu_item_print_fiscal_data_on_printer).setVisible(false);
            return;
        }
        // Return is hidden when the user lacks the refund permission, when the receipt is deleted,
        // or when ReceiptDtoType.inverse yields null for its type.
        if(PermissionChecker.isDenied(Permission.RECEIPTS_REFUND) || receipt.getStatus()== ReceiptDtoStatus.DELETED
                || ReceiptDtoType.inverse(receipt.getReceiptType()) == null) {
            menu.findItem(R.id.menu_item_receipt_return).setVisible(false);
        }

        // Resend is shown only for a synchronized, non-deleted receipt that is neither a cash
        // entry nor a cash payout.
        if(receipt.getSyncStatus() != SyncStatus.SYNCHRONIZED.code
                || receipt.getStatus() == ReceiptDtoStatus.DELETED
                || receipt.getReceiptType()==ReceiptDtoType.ENTRY_CASH
                || receipt.getReceiptType()==ReceiptDtoType.PAY_CASH) {
            menu.findItem(R.id.menu_item_receipt_resend).setVisible(false);
        }

        // Slip printing needs a card transaction id; an empty or missing one hides the item.
        if (CommonUtils.isEmpty(receipt.getCardTransactionId())) {
            menu.findItem(R.id.menu_item_print_slip).setVisible(false);
        }

        // Recreate is shown only for a REJECTED receipt that has no recreated receipt id yet, so a
        // receipt can be recreated once from this menu.
        if(receipt.getStatus() != ReceiptDtoStatus.REJECTED || receipt.getRecreatedReceiptId() != null) {
            menu.findItem(R.id.menu_item_receipt_recreate).setVisible(false);
        }

        // Both printer items depend on printer settings having been stored; a null preference
        // hides them together.
        if (PreferenceStore.getString(StringPref.PRINTER_SETTINGS) == null) {
            menu.findItem(R.id.menu_item_print_link_on_printer).setVisible(false);
            menu.findItem(R.id.menu_item_print_fiscal_data_on_printer).setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_receipt_return:
                // Every action passes the receipt id as a string, the same form used for the DAO
                // and loader lookups in this class.
                presenter.onReturnReceipt(String.valueOf(receipt.getId()));
                return true;
            case R.id.menu_item_receipt_recreate:
                presenter.onRecreateReceipt(String.valueOf(receipt.getId()));
                return true;
            case R.id.menu_item_receipt_resend:
                presenter.onResendReceipt(String.valueOf(receipt.getId()));
                return true;
            case R.id.menu_item_print_slip:
                // Slip printing does not go through the presenter; the task is built here and run
                // asynchronously.
                new PrintSlipTask(String.valueOf(receipt.getId()), true).executeAsync();
                return true;
            case R.id.menu_item_print_link_on_printer:
                presenter.onPrintLinkOnPrinter(String.valueOf(receipt.getId()));
                return true;
            case R.id.menu_item_print_fiscal_data_on_printer:
                // Uses the same four-field test that decides whether the QR code is shown: each
                // fiscal value must be non-null and non-zero. For example, a receipt with a fiscal
                // sign of 0 gets the error snackbar and the presenter is not called.
                if (receipt.getFiscalDriveNumber() != null && receipt.getFiscalDriveNumber() != 0L &&
                    receipt.getFiscalDocumentNumber() != null && receipt.getFiscalDocumentNumber() != 0L &&
                    receipt.getFiscalSign() != null && receipt.getFiscalSign() != 0L &&
                    receipt.getFiscalReceiptTime() != null && receipt.getFiscalReceiptTime() != 0L) {
                    presenter.onPrintFiscalDataOnPrinter(String.valueOf(receipt.getId()));
                } else {
                    SnackbarUtils.showSnackbar(getActivity(),
                                               getString(R.string.print_fiscal_data_on_printer_error));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected int getMenuRes() {
        return R.menu.menu_receipt_history;
    }

    /**
     * Actions offered in the receipt history menu.
     */
    public interface ReceiptActionsListener {

        void onResendReceipt(String receiptId);

        void onReturnReceipt(String receiptId);

        void onRecreateReceipt(String receiptId);

        void onPrintLinkOnPrinter(String receiptId);

        void onPrintFiscalDataOnPrinter(String receiptId);

    }

    private void bindViews(View rootView){
        organizationNameView = (TextView) rootView.findViewById(R.id.text_organization_name);
        organizationInnView = (TextView) rootView.findViewById(R.id.text_organization_inn);
        userNameView = (TextView) rootView.findViewById(R.id.text_user_name);
        shiftNumberView = (TextView) rootView.findViewById(R.id.text_shift_number);
        receiptTypeView = (TextView) rootView.findViewById(R.id.text_receipt_type);
        receiptErrorView = (TextView) rootView.findViewById(R.id.text_receipt_error);
        inTotalView = (TextView) rootView.findViewById(R.id.text_in_total);
        inTotalLayout = rootView.findViewById(R.id.view_in_total);
        inTotalDividerLayout = rootView.findViewById(R.id.view_divider_in_total);
        discountOnItemsView = (TextView) rootView.findViewById(R.id.text_discount_on_items);
        discountOnItemsTitleView = (TextView) rootView.findViewById(R.id.text_discount_on_items_title);
        totalAmountView = (TextView) rootView.findViewById(R.id.text_total_amount);
        transactionNumberTitleView = (TextView) rootView.findViewById(R.id.text_transaction_number_title);
        transactionNumberView = (TextView) rootView.findViewById(R.id.text_transaction_number_value);
        physicalAddressView = (TextView) rootView.findViewById(R.id.text_physical_address_info);
        kktIdView = (TextView) rootView.findViewById(R.id.text_kkt_id);
        kktIdLayout = rootView.findViewById(R.id.view_kkt_id);
        deletedView = (TextView) rootView.findViewById(R.id.text_deleted);
        kktDataLayout = rootView.findViewById(R.id.relative_kkt_data);

        itemsRecycler = (RecyclerView) rootView.findViewById(R.id.recycler);
        historyRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_history);

        historyArrowSwitcher = (ImageSwitcher) rootView.findViewById(R.id.image_switcher_history);
        historyLayout = rootView.findViewById(R.id.layout_expandable_history);
        customerArrowSwitcher = (ImageSwitcher) rootView.findViewById(R.id.image_switcher_customer);
        customerLayout = rootView.findViewById(R.id.layout_expandable_customer);


        customerInfoLayout = (RelativeLayout) rootView.findViewById(R.id.layout_customer_info);

        phoneLabelView = (TextView) rootView.findViewById(R.id.text_phone);
        phoneView = (TextView) rootView.findViewById(R.id.text_phone_content);
        emailLabelView = (TextView) rootView.findViewById(R.id.text_email);
        emailView = (TextView) rootView.findViewById(R.id.text_email_content);
        customerNameLabelView = (TextView) rootView.findViewById(R.id.text_name);
        customerNameView = (TextView) rootView.findViewById(R.id.text_name_content);
        customerInnLabelView = (TextView) rootView.findViewById(R.id.text_inn);
        customerInnView = (TextView) rootView.findViewById(R.id.text_inn_content);
        customerAddressLabelView = (TextView) rootView.findViewById(R.id.text_address);
        customerAddressView = (TextView) rootView.findViewById(R.id.text_address_content);
        customerNoteLabelView = (TextView) rootView.findViewById(R.id.text_note);
        customerNoteView = (TextView) rootView.findViewById(R.id.text_note_content);

        fiscalDriveNumberLabelView = (TextView) rootView.findViewById(R.id.text_fiscal_drive_number);
        fiscalDriveNumberView = (TextView) rootView.findViewById(R.id.text_fiscal_drive_number_content);
        fiscalDocumentNumberLabelView = (TextView) rootView.findViewById(R.id.text_fiscal_document_number);
        fiscalDocumentNumberView = (TextView) rootView.findViewById(R.id.text_fiscal_document_number_content);
        fiscalSignLabelView = (TextView) rootView.findViewById(R.id.text_fiscal_sign);
        fiscalSignView = (TextView) rootView.findViewById(R.id.text_fiscal_sign_content);
        fiscalReceiptTimeLabelView = (TextView) rootView.findViewById(R.id.text_fiscal_receipt_time);
        fiscalReceiptTimeView = (TextView) rootView.findViewById(R.id.text_fiscal_receipt_time_content);

        qrCodeView = (ImageView) rootView.findViewById(R.id.receipt_qr_code);

        paymentAmountsRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_payment_amounts_info);

        taxSystemLayout = findView(R.id.relative_tax_system);
        taxSystemView = (TextView) findView(R.id.text_tax_system);

        reasonAndInfoView = (TextView) rootView.findViewById(R.id.text_reason_and_info);
    }

    private void setupLists(){
        // The adapter is final so the loader callback below can swap each newly loaded cursor into
        // it.
        final ReceiptItemHistoryAdapter receiptItemHistoryAdapter = new ReceiptItemHistoryAdapter(getContext());
        itemsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        itemsRecycler.setAdapter(receiptItemHistoryAdapter);
        itemsRecycler.addItemDecoration(new PaddingDividerDecoration(getActivity(),
                R.drawable.shape_line_dash_gray));
        // The loader is keyed by the receipt id, and each cursor it delivers replaces the one the
        // items adapter holds.
        CustomerSearchCursorLoader loader = new CustomerSearchCursorLoader(null, getActivity(),
                String.valueOf(receipt.getId()));
        loader.setListener(new BaseCursorLoader.CursorLoadedListener() {
            @Override
            public void onCursorLoaded(Cursor c) {
                receiptItemHistoryAdapter.swapCursor(c);
            }
        });
        // Loader id 0 is the only loader this fragment starts through its loader manager.
        getLoaderManager().initLoader(0, null, loader);

        historyRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        historyRecycler.addItemDecoration(new PaddingDividerDecoration(getActivity()));
        // History entries are read on the calling thread when the list is set up and are not
        // reloaded afterwards.
        historyRecycler.setAdapter(new HistoryAdapter(History.readHistory(String.valueOf(receipt.getId()), getActivity())));

    }

    private void bindReceiptDetails() {
        physicalAddressView.setText(receipt.getLocation());

        // A missing total is filled in from the item DAO's rounded total and stored on the receipt
        // itself, so later lines and the QR code see this value.
        if (receipt.getTotalAmount() == null) {
            ReceiptItemDao receiptItemDao = new ReceiptItemDao();
            receipt.setTotalAmount(receiptItemDao.totalRounded(String.valueOf(receipt.getId())));
        }

        // This override comes after the fill-in above, so cash entries and payouts always show
        // their cash amount as the total, and the item subtotal rows are hidden for them.
        if (receipt.getReceiptType()==ReceiptDtoType.ENTRY_CASH || receipt.getReceiptType()==ReceiptDtoType.PAY_CASH) {
            receipt.setTotalAmount(receipt.getCashAmount());
            inTotalLayout.setVisibility(View.GONE);
            inTotalDividerLayout.setVisibility(View.GONE);
        }

        OrganizationDao organizationDao = new OrganizationDao();
        // The organization shown is the one the user works in (the current trade object's), not
        // one read from the receipt. It is dereferenced without a check, so it must exist.
        OrganizationDto organization = organizationDao.findById(App.getInstance()
                .getCurrentTradeObject().getOrganizationId());
        organizationNameView.setText(organization.getName());
        if (!CommonUtils.isEmpty(organization.getInn())) {
            organizationInnView.setText(String.format(
                    getString(R.string.receipt_history_inn),
                    organization.getInn()));
        } else {
            organizationInnView.setVisibility(View.GONE);
        }

        // The cashier shown is found through the device token of the receipt's CREATE history
        // entry. When no user matches that token, the unknown-user text is shown.
        ReceiptHistoryDao receiptHistoryDao = new ReceiptHistoryDao();
        ReceiptHistoryDto creatingAction = receiptHistoryDao.findAction(
                String.valueOf(receipt.getId()),
                ReceiptActionType.CREATE
        );
        UserTable userTable = new UserTable();
        UserInfoDto userInfo = userTable.findByDeviceToken(creatingAction.getDeviceToken());
        userNameView.setText(userInfo != null ? userInfo.getShortFio() : getString(R.string.unknown_user));

        // Each payment entry becomes a pair of its key and the formatted amount, in the map's
        // iteration order. When the map is null, the list gets no adapter and stays empty.
        if(receipt.getPaymentAmountsInfo() != null)
        {
            List<Pair<String, String>> paymentAmounts = new ArrayList<>();

            for (Map.Entry<String, BigDecimal> entry : receipt.getPaymentAmountsInfo().entrySet()) {
                paymentAmounts.add(new Pair<>(entry.getKey(), MoneyFormat.formatRubles(entry.getValue())));
            }

            paymentAmountsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            paymentAmountsRecycler.setAdapter(new TitleSecondAdapter(paymentAmounts));
        }

        // A missing shift number hides the shift line; otherwise it is inserted into the formatted
        // shift text.
        if(receipt.getShiftNumber() == null){
            shiftNumberView.setVisibility(View.GONE);
        }
        else {
            shiftNumberView.setText(
                    String.format(getString(R.string.receipt_history_shift), receipt.getShiftNumber().toString()));
        }
        receiptTypeView.setText(receipt.getReceiptType().getDescription());
        // The error line is made visible only when an error is present; otherwise it keeps its
        // layout visibility.
        if (receipt.getError() != null) {
            receiptErrorView.setVisibility(View.VISIBLE);
            receiptErrorView.setText(receipt.getError());
        }
        ReceiptItemDao receiptItemDao = new ReceiptItemDao();
        // The subtotal comes from the item DAO's sum of prices, and the items difference is what
        // MoneyUtils.subtract returns for that subtotal and the receipt total.
        BigDecimal inTotal = receiptItemDao.sumPriceForAll(String.valueOf(receipt.getId()));
        inTotalView.setText(MoneyFormat.formatRubles(inTotal));
        BigDecimal itemsDiscount = MoneyUtils.subtract(inTotal, receipt.getTotalAmount());
        // compareTo ignores scale, so a difference of 0.00 counts as zero and hides both discount
        // rows.
        if (itemsDiscount.compareTo(BigDecimal.ZERO) == 0) {
            discountOnItemsTitleView.setVisibility(View.GONE);
            discountOnItemsView.setVisibility(View.GONE);
        } else {
            // The sign picks the wording: a positive result gets the first word, anything else the
            // second. The amount is shown without its sign, so a result of 100 and one of -100
            // both show 100 with different titles.
            discountOnItemsTitleView.setText(
                    String.format("%s по позициям",
                            itemsDiscount.signum() == 1 ? "Скидка" : "Надбавка")
            );
            discountOnItemsView.setText(MoneyFormat.formatRubles(itemsDiscount.abs()));
        }
        totalAmountView.setText(MoneyFormat.formatRubles(receipt.getTotalAmount()));
        // The transaction number rows appear whenever a card amount is set and is not zero,
        // whatever its scale. The number itself comes from the JSON description of the CARD_ACTION
        // history entry. If there is no such entry, the rows stay visible and the value keeps its
        // layout text.
        if (receipt.getCardAmount() != null && receipt.getCardAmount().compareTo(BigDecimal.ZERO) != 0) {
            transactionNumberTitleView.setVisibility(View.VISIBLE);
            transactionNumberView.setVisibility(View.VISIBLE);

            ReceiptHistoryDao receiptHistoryCardDao = new ReceiptHistoryDao();
            ReceiptHistoryDto receiptHistoryCardDto = receiptHistoryCardDao.findAction(
                    String.valueOf(receipt.getId()),
                    ReceiptActionType.CARD_ACTION
            );

            if (receiptHistoryCardDto != null) {
                CardPayAction cardPayAction = JsonUtils.fromJson(
                        receiptHistoryCardDto.getActionDescription(),
                        CardPayAction.class
                );
                transactionNumberView.setText(cardPayAction.getTransactionId());
            }
        }
        // A deleted receipt shows the deleted label and hides the register data block; any other
        // status does the reverse.
        deletedView.setVisibility(receipt.getStatus() == ReceiptDtoStatus.DELETED ? View.VISIBLE : View.GONE);
        kktDataLayout.setVisibility(receipt.getStatus() == ReceiptDtoStatus.DELETED ? View.GONE : View.VISIBLE);

        // The customer section is hidden only when phone, e-mail, name, address and note are all
        // empty. The customer INN is not part of this check, so an INN alone does not keep the
        // section visible.
        if(CommonUtils.isEmpty(receipt.getPhoneNotificationAddress())
                && CommonUtils.isEmpty(receipt.getEmailNotificationAddress())
                && CommonUtils.isEmpty(receipt.getCustomerName())
                && CommonUtils.isEmpty(receipt.getCustomerAddress())
                && CommonUtils.isEmpty(receipt.getCustomerNote())) {
            customerLayout.setVisibility(View.GONE);
        }

        // The register id row is shown only when an id is present; each customer field below
        // likewise shows its label and value only when that field is not empty.
        if(!CommonUtils.isEmpty(receipt.getKkmId())){
            kktIdLayout.setVisibility(View.VISIBLE);
            kktIdView.setText(receipt.getKkmId());
        }
        if(!CommonUtils.isEmpty(receipt.getPhoneNotificationAddress())){
            phoneLabelView.setVisibility(View.VISIBLE);
            phoneView.setVisibility(View.VISIBLE);
            phoneView.setText(receipt.getPhoneNotificationAddress());
        }
        if(!CommonUtils.isEmpty(receipt.getEmailNotificationAddress())) {
            emailLabelView.setVisibility(View.VISIBLE);
            emailView.setVisibility(View.VISIBLE);
            emailView.setText(receipt.getEmailNotificationAddress());
        }
        if(!CommonUtils.isEmpty(receipt.getCustomerName()))
        {
            customerNameLabelView.setVisibility(View.VISIBLE);
            customerNameView.setVisibility(View.VISIBLE);
            customerNameView.setText(receipt.getCustomerName());
        }
        if(!CommonUtils.isEmpty(receipt.getCustomerInn()))
        {
            customerInnLabelView.setVisibility(View.VISIBLE);
            customerInnView.setVisibility(View.VISIBLE);
            customerInnView.setText(receipt.getCustomerInn());
        }
        if(!CommonUtils.isEmpty(receipt.getCustomerAddress()))
        {
            customerAddressLabelView.setVisibility(View.VISIBLE);
            customerAddressView.setVisibility(View.VISIBLE);
            customerAddressView.setText(receipt.getCustomerAddress());
        }
        if(!CommonUtils.isEmpty(receipt.getCustomerNote()))
        {
            customerNoteLabelView.setVisibility(View.VISIBLE);
            customerNoteView.setVisibility(View.VISIBLE);
            customerNoteView.setText(receipt.getCustomerNote());
        }

        // The QR code is requested only when all four fiscal values are non-null and non-zero,
        // because the QR text includes each of them.
        if (receipt.getFiscalDriveNumber() != null && receipt.getFiscalDriveNumber() != 0L &&
                receipt.getFiscalDocumentNumber() != null && receipt.getFiscalDocumentNumber() != 0L &&
                receipt.getFiscalSign() != null && receipt.getFiscalSign() != 0L &&
                receipt.getFiscalReceiptTime() != null && receipt.getFiscalReceiptTime() != 0L) {
            showQrCode();
        }

        // Each fiscal value is shown on its own when it is non-null and non-zero, so a receipt can
        // show some of these rows without the QR code.
        if(receipt.getFiscalDriveNumber() != null && receipt.getFiscalDriveNumber() != 0L)
        {
            fiscalDriveNumberLabelView.setVisibility(View.VISIBLE);
            fiscalDriveNumberView.setVisibility(View.VISIBLE);
            fiscalDriveNumberView.setText(String.valueOf(receipt.getFiscalDriveNumber()));
        }
        if(receipt.getFiscalDocumentNumber() != null && receipt.getFiscalDocumentNumber() != 0L)
        {
            fiscalDocumentNumberLabelView.setVisibility(View.VISIBLE);
            fiscalDocumentNumberView.setVisibility(View.VISIBLE);
            fiscalDocumentNumberView.setText(String.valueOf(receipt.getFiscalDocumentNumber()));
        }
        if(receipt.getFiscalSign() != null && receipt.getFiscalSign() != 0L)
        {
            fiscalSignLabelView.setVisibility(View.VISIBLE);
            fiscalSignView.setVisibility(View.VISIBLE);
            fiscalSignView.setText(String.valueOf(receipt.getFiscalSign()));
        }
        if(receipt.getFiscalReceiptTime() != null && receipt.getFiscalReceiptTime() != 0L)
        {
            fiscalReceiptTimeLabelView.setVisibility(View.VISIBLE);
            fiscalReceiptTimeView.setVisibility(View.VISIBLE);
            // The fiscal time is treated as milliseconds since the epoch and formatted with the
            // default locale's date-time style.
            fiscalReceiptTimeView.setText(SimpleDateFormat.getDateTimeInstance().format(new Date(receipt.getFiscalReceiptTime())));
        }
        // A missing tax system hides its whole row instead of leaving an empty value.
        if(receipt.getTaxSystem() != null) {
            taxSystemView.setText(receipt.getTaxSystem().getDescription());
        }
        else {
            taxSystemLayout.setVisibility(View.GONE);
        }

        // Each header is followed by a newline, so the text ends with one. An empty list shows
        // empty text, while a null list hides the view.
        List<String> headers = receipt.getHeaders();
        StringBuilder reasonAndInfoBuilder = new StringBuilder();
        if(headers != null)
        {
            for(String header : headers)
            {
                reasonAndInfoBuilder.append(header).append("\n");
            }
            reasonAndInfoView.setText(reasonAndInfoBuilder.toString());
        }
        else {
            reasonAndInfoView.setVisibility(View.GONE);
        }
    }

    private void setupExpandToggles() {
        // Both sections share these two animation instances; the equals check below compares
        // against them to tell which direction was used last.
        final Animation downAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_center_down);
        final Animation upAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_center_up);

        addDisposable(ClickObservables.clicksThrottled(historyLayout).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // The first click, when no in-animation is set yet, or a click after the up
                // rotation picks the down rotation; any other click picks up. The two rotations
                // alternate from one click to the next.
                if(historyArrowSwitcher.getInAnimation() == null || historyArrowSwitcher.getInAnimation().equals(upAnimation)) {
                    historyArrowSwitcher.setInAnimation(downAnimation);
                }
                else {
                    historyArrowSwitcher.setInAnimation(upAnimation);
                }
                historyArrowSwitcher.showNext();
                // The section body's own visibility decides whether to expand or collapse it,
                // separately from the arrow state.
                if(historyRecycler.getVisibility() == View.GONE){
                    ViewHeightAnimator.expand(historyRecycler, getActivity());
                }
                else {
                    ViewHeightAnimator.collapse(historyRecycler, getActivity());
                }
            }
        }));

        // Same toggle as the history section, applied to the customer arrow and the customer info
        // body.
        addDisposable(ClickObservables.clicksThrottled(customerLayout).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                if(customerArrowSwitcher.getInAnimation() == null || customerArrowSwitcher.getInAnimation().equals(upAnimation)) {
                    customerArrowSwitcher.setInAnimation(downAnimation);
                }
                else {
                    customerArrowSwitcher.setInAnimation(upAnimation);
                }
                customerArrowSwitcher.showNext();
                if(customerInfoLayout.getVisibility() == View.GONE){
                    ViewHeightAnimator.expand(customerInfoLayout, getActivity());
                }
                else {
                    ViewHeightAnimator.collapse(customerInfoLayout, getActivity());
                }
            }
        }));
    }

    /**
     * Builds the receipt QR code off the main thread and posts the bitmap to the UI thread. It
     * reads the receipt fields from the background thread, including the total that
     * bindReceiptDetails may have filled in.
     */
    private void showQrCode() {
        App.executeAsync(new AsyncExecutor.RunnableEx() {
            @Override
            public void run() {
                QRCodeWriter writer = new QRCodeWriter();
                try {
                    // The query text joins the fiscal time (in the yyyyMMdd'T'HHmm pattern in the
                    // default time zone), the total amount, and the three fiscal numbers.
                    String qrString = "t=" +
                            new SimpleDateFormat("yyyyMMdd'T'HHmm").format(new Date(receipt.getFiscalReceiptTime())) +
                            "&s=" +
                            receipt.getTotalAmount() +
                            "&fn=" +
                            receipt.getFiscalDriveNumber() +
                            "&i=" +
                            receipt.getFiscalDocumentNumber() +
                            "&fp=" +
                            receipt.getFiscalSign() +
                            "&n=" +
                            (receipt.getReceiptType() == ReceiptDtoType.SALE_RETURN || receipt.getReceiptType() == ReceiptDtoType.SALE ?
                                    receipt.getReceiptType().getCode() + 1:
                                    receipt.getReceiptType().getCode() + 2);

                    // The text is encoded as a 512 by 512 QR matrix, and the bitmap takes the
                    // matrix's reported width and height.
                    final BitMatrix bitMatrix = writer.encode(qrString, BarcodeFormat.QR_CODE, 512, 512);
                    int width = bitMatrix.getWidth();
                    int height = bitMatrix.getHeight();
                    final Bitmap qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

                    for (int x = 0; x < width; x++) {
                        for (int y = 0; y < height; y++) {
                            // Each set module becomes a black pixel and every other a white one;
                            // RGB_565 has no alpha channel, which is enough for a two-colour
                            // image.
                            qrBitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                        }
                    }

                    // The bitmap is posted only if the fragment still has an activity when
                    // encoding finishes; otherwise the result is dropped.
                    Activity activity = getActivity();
                    if(activity != null){
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                qrCodeView.setImageBitmap(qrBitmap);
                            }
                        });
                    }
                } catch (Exception ex) {
                    // the QR code is simply not shown if it cannot be built
                }
            }
        });

    }
}
