/*
 * Shows the payment screen for one stored receipt. The cashier spreads the rounded item total
 * across cash, card and three further payment fields, sees the change, picks a tax system and
 * submits. onViewCreated binds and fills the views, and from then on every edit to a payment field
 * reruns updateCashBack over the shared paymentLayouts list. Pressing pay first checks the
 * session; confirmPayment then validates the amounts (adding limits for sale returns against the
 * original receipt), saves the receipt, and either starts CloseReceiptTask or passes the payments
 * to the callback with a card pay system. The close result comes back as a sticky EventBus event,
 * received between attach and detach, and decides whether to print, finish or open a receipts
 * list.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.DiscountType;
import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.animation.ViewHeightAnimator;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.TaxSystemCodeConverter;
import com.melrinia.cashdesk.mobile.common.inputfilter.SimpleTextWatcher;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptHistoryDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.CardPaySystemNames;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DecimalInputFilter;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.util.SessionCloseChecker;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.PermissionChecker;
import com.melrinia.cashdesk.mobile.views.ReceiptsActivity;
import com.melrinia.cashdesk.mobile.views.custom_views.CashInputView;
import com.melrinia.cashdesk.mobile.views.tasks.CloseReceiptTask;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The type argument is the callback behind presenter, so every presenter call here goes to a
 * PaymentCallback implementation.
 */
public class ReceiptSaveFragment extends BaseFragment<ReceiptSaveFragment.PaymentCallback> {

    /**
     * These three keys are used both for the creation arguments and for the saved instance state,
     * so onCreate can read either bundle the same way.
     */
    private static final String ARG_RECEIPT_ID = "receiptId";
    private static final String ARG_RECEIPT_TYPE = "RECEIPT_TYPE";
    private static final String ARG_RECEIPT_ALREADY_DISCOUNTED = "ALREADY_DISCOUNTED";

    private Toolbar toolbar;
    private TextView totalText;
    private TextView cashBackText;
    private TextInputLayout cashInputLayout;
    private TextInputLayout cardInputLayout;
    private Button payButton;
    private Button withoutChangeButton;
    private View expandableLayout;
    private ImageSwitcher imageSwitcher;
    private LinearLayout expandableContent;
    private TextInputLayout prepaymentInputLayout;
    private TextInputLayout postpaymentInputLayout;
    private TextInputLayout otherInputLayout;
    private TextInputLayout taxSystemInputLayout;
    private CashInputView cashInput;

    /**
     * Rounded total of the receipt items, loaded in onViewCreated; every sum, change and remainder
     * in this class is compared against it.
     */
    private BigDecimal totalAmount;
    /**
     * Change owed: how far the entered payments exceed totalAmount, or zero. updateCashBack keeps
     * it current and the sale-return cash check reads it.
     */
    private BigDecimal cashBack;
    /**
     * Ordered as cash, card, prepayment, postpayment, other. Each layout's hint text is the key
     * used for paymentAmounts and for the prefill lookup.
     */
    private List<TextInputLayout> paymentLayouts = new ArrayList<>();
    private ReceiptDto receipt;
    private String receiptId;
    private ReceiptDtoType receiptType;
    /**
     * Stays null until collectPaymentAmounts first runs. After that it holds only the non-zero
     * fields, keyed by hint, and is handed to CloseReceiptTask or presenter.pay.
     */
    private Map<String, BigDecimal> paymentAmounts;
    private boolean alreadyDiscounted;
    private ItemPopupSelector<TaxSystemCodeDto> taxSystemSelector;

    /**
     * A null type is stored as -1, because a Bundle int cannot hold null; onCreate turns -1 back
     * into null.
     */
    public static ReceiptSaveFragment newInstance(String receiptId, ReceiptDtoType type, boolean alreadyDiscounted) {
        ReceiptSaveFragment fragment = new ReceiptSaveFragment();

        Bundle args = new Bundle(1);
        args.putString(ARG_RECEIPT_ID, receiptId);
        args.putInt(ARG_RECEIPT_TYPE, type == null ? -1 : type.code);
        args.putBoolean(ARG_RECEIPT_ALREADY_DISCOUNTED, alreadyDiscounted);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state takes priority over the creation arguments. Both use the same keys, so the
        // values survive recreation.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        receiptId = args.getString(ARG_RECEIPT_ID);
        // Bundle.getInt returns 0 for a missing key, so only the explicit -1 marker means no type.
        receiptType = args.getInt(ARG_RECEIPT_TYPE) == -1 ? null : ReceiptDtoType.fromCode(args.getInt(ARG_RECEIPT_TYPE));
        // This copy, loaded once, drives the prefill, the button labels and the initial tax
        // system. confirmPayment reloads a fresh copy before saving.
        receipt = new ReceiptTable().findById(receiptId);
        alreadyDiscounted = args.getBoolean(ARG_RECEIPT_ALREADY_DISCOUNTED);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_RECEIPT_ID, receiptId);
        outState.putInt(ARG_RECEIPT_TYPE, receiptType == null ? -1 : receiptType.code);
        outState.putBoolean(ARG_RECEIPT_ALREADY_DISCOUNTED, alreadyDiscounted);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the shared dialog shell, then inflates the payment content into its frame
        // container.
        View rootView = inflater.inflate(R.layout.dialog_fragment_layout, container, false);
        inflater.inflate(R.layout.dialog_fragment_content_payment, (ViewGroup) rootView.findViewById(R.id.frame));
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // EventBus throws when the same subscriber registers twice, so registration is guarded for
        // repeated attaches.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come first because every later step uses the bound views.
        initViews();

        if (!CommonUtils.isSingleColorTheme())
            applyColorsForType(receiptType);

        setupListeners(view);
        // totalAmount is set before setupPaymentFields, whose prefill and change read it.
        totalAmount = new ReceiptItemDao().totalRounded(receiptId);
        cashBack = BigDecimal.ZERO;
        // Prefill order matters: saved payments first, then the fast-payment preference, then
        // applyPermissions last. A later step can overwrite an earlier one, for example when a
        // denied cash permission moves the full total to card.
        setupPaymentFields();

        // A preference value of "1" prefills cash with the full total and "2" prefills card.
        // Either change goes through the text watcher, so the change shown is recomputed.
        if (PreferenceStore.getString(StringPref.FAST_PAYMENT_TYPE).equals("1")) {
            cashInputLayout.getEditText().setText(totalAmount.toString());
        } else if(PreferenceStore.getString(StringPref.FAST_PAYMENT_TYPE).equals("2")) {
            cardInputLayout.getEditText().setText(totalAmount.toString());
        }

        int text_str_res_id = R.string.to_pay;
        int button_str_res_id = R.string.pay;
        // Both return types switch the labels to the return wording, and the total text is
        // formatted with totalAmount.
        if (receipt.getReceiptType() == ReceiptDtoType.PURCHASE_RETURN || receipt.getReceiptType() == ReceiptDtoType.SALE_RETURN) {
            text_str_res_id = R.string.to_return;
            button_str_res_id = R.string.give;
        }
        payButton.setText(button_str_res_id);
        totalText.setText(getString(text_str_res_id, MoneyFormat.formatRubles(totalAmount)));
        cashBackText.setText(String.format(getString(R.string.cashBack), MoneyFormat.formatRubles(cashBack)));

        applyPermissions();
    }

    private void initViews() {
        toolbar = findView(R.id.toolbar);
        totalText = findView(R.id.text_total);
        cashBackText = findView(R.id.text_cashBack);
        cashInputLayout = findView(R.id.text_input_cash);
        cardInputLayout = findView(R.id.text_input_card);
        prepaymentInputLayout = findView(R.id.text_input_prepayment);
        postpaymentInputLayout = findView(R.id.text_input_postpayment);
        otherInputLayout = findView(R.id.text_input_other);
        expandableLayout = findView(R.id.layout_expandable);
        imageSwitcher = findView(R.id.image_switcher);
        expandableContent = findView(R.id.layout_expandable_content);
        payButton = findView(R.id.button_pay);
        cashInput = findView(R.id.cash_input);
        withoutChangeButton = findView(R.id.button_without_change);
        // Hidden until setupPaymentFields decides its visibility from the cash permission.
        withoutChangeButton.setVisibility(View.GONE);
        taxSystemInputLayout = findView(R.id.text_input_tax_system);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setTitle(getString((ReceiptDtoType.PURCHASE_RETURN.equals(receiptType) || (ReceiptDtoType.SALE_RETURN.equals(receiptType))) ?
                R.string.pay_out : R.string.payment));

        cashInputLayout.getEditText().requestFocus();
        // Lets the custom cash keypad write into the cash field's EditText.
        cashInput.setEditText(cashInputLayout.getEditText());

        taxSystemSelector = new ItemPopupSelector<>(App.getInstance().getTaxSystems(),
                taxSystemInputLayout,
                new TaxSystemCodeConverter());

        List<TaxSystemCodeDto> systemCodes = App.getInstance().getTaxSystems();
        String defaultSystemCode = PreferenceStore.getString(StringPref.TAX_SYSTEM_TYPE);
        // Tax system choice, lowest to highest priority: the only available system, then the
        // preferred code if it is in the available list, then the receipt's own stored system,
        // which is applied last and so wins.
        if (systemCodes.size() == 1) {
            taxSystemSelector.setSelected(systemCodes.get(0));
        } else if (!CommonUtils.isNullOrBlank(defaultSystemCode)) {
            // The preference is stored as a string and parsed with Integer.valueOf before the code
            // lookup; a non-numeric value would throw here.
            TaxSystemCodeDto defaultSystem = TaxSystemCodeDto.fromCode(Integer.valueOf(defaultSystemCode));
            if (systemCodes.contains(defaultSystem))
                taxSystemSelector.setSelected(defaultSystem);
        }
        if (receipt.getTaxSystem() != null) {
            taxSystemSelector.setSelected(receipt.getTaxSystem());
        }
    }

    private void setupListeners(View view) {
        addDisposable(ClickObservables.clicksThrottled(view).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
            }
        }));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving the screen calls applyDiscount with a null type and amount, but only
                // when the receipt had not been discounted before this screen opened.
                if (!alreadyDiscounted) {
                    new ReceiptTable().applyDiscount(receiptId, (DiscountType) null, (BigDecimal) null);
                }
                getSupportFragmentManager().popBackStack();
                AppUtils.disconnectKktIfNeeded();
            }
        });

        addDisposable(ClickObservables.clicksThrottled(payButton).subscribe (new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                onPayClicked();
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(withoutChangeButton).subscribe (new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                AppUtils.hideKeyboardFromActivity(getActivity());
                // Empties every payment field and puts the exact total into cash with the cursor
                // at the end. The watcher then sets the change to zero.
                for (TextInputLayout paymentLayout : paymentLayouts) {
                    paymentLayout.getEditText().setText("");
                    paymentLayout.getEditText().clearFocus();
                }
                cashInputLayout.getEditText().setText(MoneyFormat.formatAmount(totalAmount));
                cashInputLayout.getEditText().setSelection(cashInputLayout.getEditText().getText().length());
            }
        }));

        final Animation downAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_center_down);
        final Animation upAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_center_up);

        addDisposable(ClickObservables.clicksThrottled(expandableLayout).subscribe (new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // Alternates the arrow rotation. The first click finds no in-animation and uses
                // down; after that, down switches to up and up switches back to down.
                if((imageSwitcher.getInAnimation() != null) && (!imageSwitcher.getInAnimation().equals(upAnimation))){
                    imageSwitcher.setInAnimation(upAnimation);
                }
                else {
                    imageSwitcher.setInAnimation(downAnimation);
                }
                imageSwitcher.showNext();

                // Whether to expand or collapse is judged only by whether the content is GONE, not
                // by the arrow state.
                if (expandableContent.getVisibility() == View.GONE){
                    ViewHeightAnimator.expand(expandableContent, getActivity());
                }
                else {
                    ViewHeightAnimator.collapse(expandableContent, getActivity());
                }
            }
        }));

        if (!CommonUtils.isSingleColorTheme())
            applyColorsForType(receiptType);
    }

    private void setupPaymentFields() {
        // Card and the three extra fields are shown only when their permission allows. When none
        // of the extra three is allowed, the expander and its content are hidden altogether.
        withoutChangeButton.setVisibility(PermissionChecker.isAllowed(Permission.RECEIPTS_CASH_OPERATION) ? View.VISIBLE : View.GONE);
        cardInputLayout.setVisibility(PermissionChecker.isAllowed(Permission.RECEIPTS_CARD_PAYMENT) ? View.VISIBLE : View.GONE);
        prepaymentInputLayout.setVisibility(PermissionChecker.isAllowed(Permission.RECEIPTS_PREPAY_PAYMENT) ? View.VISIBLE : View.GONE);
        postpaymentInputLayout.setVisibility(PermissionChecker.isAllowed(Permission.RECEIPTS_POSTPAY_PAYMENT) ? View.VISIBLE : View.GONE);
        otherInputLayout.setVisibility(PermissionChecker.isAllowed(Permission.RECEIPTS_OTHER_PAYMENT) ? View.VISIBLE : View.GONE);
        if (prepaymentInputLayout.getVisibility() == View.GONE
                && postpaymentInputLayout.getVisibility() == View.GONE
                && otherInputLayout.getVisibility() == View.GONE) {
            expandableLayout.setVisibility(View.GONE);
            expandableContent.setVisibility(View.GONE);
        }

        // The hints double as payment-type keys, for collectPaymentAmounts and for
        // findLayoutByHint.
        cashInputLayout.setHint(PaymentType.CASH.getDescription());
        cardInputLayout.setHint(PaymentType.CARD.getDescription());
        prepaymentInputLayout.setHint(PaymentType.PREPAYMENT.getDescription());
        postpaymentInputLayout.setHint(PaymentType.POSTPAYMENT.getDescription());
        otherInputLayout.setHint(PaymentType.OTHER.getDescription());

        // Cleared before filling so the list holds five entries even if this method runs again.
        paymentLayouts.clear();
        paymentLayouts.add(cashInputLayout);
        paymentLayouts.add(cardInputLayout);
        paymentLayouts.add(prepaymentInputLayout);
        paymentLayouts.add(postpaymentInputLayout);
        paymentLayouts.add(otherInputLayout);

        cardInputLayout.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCardFieldClick();
            }
        });

        // With this preference on, focusing any payment field empties all of them, so only one
        // payment type can be filled at a time. The clears fire the watcher and reset the change
        // to zero.
        if (PreferenceStore.getBool(BoolPref.CONTROL_PAYMENT_TYPES_QUANTITY)) {
            for (TextInputLayout paymentLayout : paymentLayouts) {
                paymentLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            for (TextInputLayout paymentLayout : paymentLayouts) {
                                paymentLayout.getEditText().setText("");
                            }
                        }
                    }
                });
            }
        }

        cashInput.setOnTextChangeListener(new CashInputView.CashTextChangeListener() {
            @Override
            public void onTextChanged() {
                updateCashBack();
            }
        });

        // One watcher is shared by all five fields, so an edit in any of them recomputes the
        // change from the full sum.
        SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCashBack();
            }
        };
        for (TextInputLayout paymentLayout : paymentLayouts) {
            paymentLayout.getEditText().setFilters(new InputFilter[] {new DecimalInputFilter(null, 2)});
            paymentLayout.getEditText().addTextChangedListener(textWatcher);
        }

        ReceiptDto storedReceipt = new ReceiptTable().findById(receiptId);
        BigDecimal receiptAmount = storedReceipt.getTotalAmount();
        // Saved per-type amounts are restored only when the stored receipt total still equals the
        // current rounded item total. BigDecimal.equals also compares scale, so 100.0 and 100.00
        // do not match and the prefill is skipped.
        if (receiptAmount != null && receiptAmount.equals(totalAmount)) {
            // Prefill inputs
            for (String paymentType : receipt.getPaymentAmountsInfo().keySet()) {
                // Each saved key is matched against the field hints; a key with no matching hint
                // is skipped.
                TextInputLayout paymentLayout = findLayoutByHint(paymentType);
                if (paymentLayout != null) {
                    BigDecimal amount = receipt.getPaymentAmountsInfo().get(paymentType);
                    paymentLayout.getEditText().setText(MoneyFormat.formatAmount(amount));
                }
            }
        }
    }

    private void applyPermissions() {
        // Without the cash permission, the cash field, change text and keypad are hidden and the
        // full total goes into card.
        if (PermissionChecker.isDenied(Permission.RECEIPTS_CASH_OPERATION)) {
            cashInputLayout.getEditText().setText("");
            cashInputLayout.setVisibility(View.GONE);
            cashBackText.setVisibility(View.GONE);
            cashInput.setVisibility(View.GONE);
            cardInputLayout.getEditText().setText(totalAmount.toString());
        }
    }

    private void onCardFieldClick() {
        // Under the one-payment-type rule, the other fields are cleared and unfocused first, so
        // the remainder below becomes the whole total.
        if (PreferenceStore.getBool(BoolPref.CONTROL_PAYMENT_TYPES_QUANTITY)) {
            for (TextInputLayout paymentLayout : paymentLayouts) {
                paymentLayout.getEditText().setText("");
                paymentLayout.getEditText().clearFocus();
            }
        }
        cardInputLayout.getEditText().setText("");
        // Fills the card field with whatever the other fields leave unpaid. For example, with a
        // total of 950.00 and 500 in cash, card gets 450.00; if the others already reach 950, the
        // card field stays empty.
        BigDecimal paymentsSum = sumEnteredPayments();
        if (totalAmount.subtract(paymentsSum).compareTo(BigDecimal.ZERO) > 0) {
            BigDecimal remainder = MoneyUtils.subtract(totalAmount, paymentsSum);
            cardInputLayout.getEditText().setText(MoneyFormat.formatAmount(remainder));
        }
        AppUtils.hideKeyboardFromActivity(getActivity());
    }

    private TextInputLayout findLayoutByHint(String hint) {
        // An empty hint returns null without scanning, so a blank saved key never matches a field.
        if (CommonUtils.isEmpty(hint)) {
            return null;
        }
        for (TextInputLayout textLayout : paymentLayouts) {
            if (hint.equals(textLayout.getHint())) {
                return textLayout;
            }
        }
        return null;
    }

    private void applyColorsForType(ReceiptDtoType type) {
        // A null type leaves the layout's default colours unchanged.
        if (type == null)
            return;

        // SALE and any type not listed below keep these defaults: red for pay and blue for
        // without-change. The two return types and purchase swap in their own pair and also
        // recolour the keypad and toolbar.
        Drawable nDrawable = getResources().getDrawable(R.drawable.selector_button_red);
        Drawable sDrawable = getResources().getDrawable(R.drawable.selector_button_blue);

        switch (type){
            case SALE_RETURN:
                nDrawable = getResources().getDrawable(R.drawable.selector_button_blue);
                sDrawable = getResources().getDrawable(R.drawable.selector_button_red);
                cashInput.setBackground(getResources().getDrawable(R.color.orange_deep));
                toolbar.setBackground(getResources().getDrawable(R.color.orange_deep));
                break;
            case PURCHASE:
                nDrawable = getResources().getDrawable(R.drawable.selector_button_green);
                sDrawable = getResources().getDrawable(R.drawable.selector_button_gray);
                cashInput.setBackground(getResources().getDrawable(R.color.gray_700));
                toolbar.setBackground(getResources().getDrawable(R.color.gray_700));
                break;
            case PURCHASE_RETURN:
                nDrawable = getResources().getDrawable(R.drawable.selector_button_gray);
                sDrawable = getResources().getDrawable(R.drawable.selector_button_green);
                cashInput.setBackground(getResources().getDrawable(R.color.lite_green));
                toolbar.setBackground(getResources().getDrawable(R.color.lite_green));
                break;
        }

        // mutate gives each drawable its own state, so changing its state on these buttons does
        // not affect other users of the same resource.
        nDrawable.mutate();
        sDrawable.mutate();
        payButton.setBackgroundDrawable(nDrawable);
        withoutChangeButton.setBackgroundDrawable(sDrawable);
    }

    private void updateCashBack() {
        BigDecimal totalPayment = sumEnteredPayments();
        // Change is shown only when something has been entered and the sum reaches the total. For
        // example, a total of 950.00 with 1000 entered gives 50.00; 900 entered, or nothing
        // entered, gives 0.
        if (totalPayment.compareTo(BigDecimal.ZERO) != 0 && totalPayment.compareTo(totalAmount) >= 0) {
            cashBack = MoneyUtils.subtract(totalPayment, totalAmount);
            cashBackText.setText(String.format(getString(R.string.cashBack), MoneyFormat.formatRubles(cashBack)));
        } else {
            cashBack = BigDecimal.ZERO;
            cashBackText.setText(String.format(getString(R.string.cashBack),
                    MoneyFormat.formatRubles(BigDecimal.ZERO)));
        }
    }

    private BigDecimal sumEnteredPayments() {
        BigDecimal totalPayment = BigDecimal.ZERO;
        for (TextInputLayout paymentLayout : paymentLayouts) {
            // An empty or unparsable field counts as zero through parseAmountOrZero, so partial
            // input never throws here.
            BigDecimal payment = MoneyUtils.parseAmountOrZero(2, paymentLayout.getEditText().getText().toString());
            totalPayment = totalPayment.add(payment);
        }
        return totalPayment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the receipt was closed while the screen was in the background, the screen is popped
        // and a notice is shown instead of keeping a payment screen open for it.
        if (new ReceiptTable().findById(receiptId).getStatus() == ReceiptDtoStatus.CLOSED){
            getSupportFragmentManager().popBackStack();
            AppUtils.disconnectKktIfNeeded();

            SnackbarUtils.showSnackbar(getActivity(), "Чек распечатан");
        }
    }

    private void confirmPayment() {
        // Reloads the receipt so the status and amounts checked below are current, not the copy
        // from onCreate.
        ReceiptDto receipt = new ReceiptTable().findById(receiptId);

        if (receipt.getStatus() == ReceiptDtoStatus.CLOSED){
            getSupportFragmentManager().popBackStack();
            AppUtils.disconnectKktIfNeeded();

            SnackbarUtils.showSnackbar(getActivity(), "Чек уже распечатан");
            return;
        }

        if (taxSystemSelector.getSelected() == null) {
            SnackbarUtils.showSnackbar(getActivity(), "Укажите СНО");
            return;
        }
        // Must run before the type-count and sale-return checks, which read paymentAmounts.
        collectPaymentAmounts();

        if (sumEnteredPayments().compareTo(totalAmount) < 0) {
            SnackbarUtils.showSnackbar(getActivity(), getString(R.string.summ_error_small));
            return;
        }

        // Under the one-payment-type rule, more than one non-zero field is rejected.
        if (PreferenceStore.getBool(BoolPref.CONTROL_PAYMENT_TYPES_QUANTITY) && paymentAmounts.size() > 1) {
            SnackbarUtils.showSnackbar(getActivity(), getString(R.string.payment_types_quantity_error));
            return;
        }

        if (receipt.getReceiptType() == ReceiptDtoType.SALE_RETURN) {
            // A sale return must not exceed the original receipt total stored on this receipt.
            if (receipt.getTotalAmount() != null && receipt.getTotalAmount().compareTo(totalAmount) < 0) {
                SnackbarUtils.showPersistentSnackbar(getActivity(), "Сумма чека не может быть больше суммы исходного чека.");
                return;
            }
            Map<String, BigDecimal> origPaymentAmounts = receipt.getPaymentAmountsInfo();
            if (origPaymentAmounts.size() > 0) {
                // Moves the amount under one key to another key in the original payments map, so
                // the lookups below find it under the second key.
                if (origPaymentAmounts.containsKey("Электронными")) {
                    origPaymentAmounts.put("Безналичными", receipt.getPaymentAmountsInfo().get("Электронными"));
                    origPaymentAmounts.remove("Электронными");
                }
                for (Map.Entry<String, BigDecimal> paymentAmount : paymentAmounts.entrySet()) {
                    // Each entered payment type must exist in the original receipt.
                    if (origPaymentAmounts.get(paymentAmount.getKey()) == null) {
                        SnackbarUtils.showPersistentSnackbar(getActivity(), "Тип оплаты " + paymentAmount.getKey() + " отсутствует в исходном чеке");
                        return;
                    }
                    if (paymentAmount.getKey().equalsIgnoreCase("Наличными") && paymentAmounts.containsKey("Наличными")) {
                        BigDecimal originCashAmountWithChange = origPaymentAmounts.get(paymentAmount.getKey());
                        // For cash, both sides are compared without change. For example, an
                        // original 1000 with 50 change gives 950; entering 1000 with 100 change
                        // gives 900, which is allowed.
                        BigDecimal origCashAmount = MoneyUtils.subtract(originCashAmountWithChange, receipt.getChange());
                        BigDecimal cashAmountWithChange = paymentAmount.getValue();
                        BigDecimal cashAmount = MoneyUtils.subtract(cashAmountWithChange, cashBack);

                        if (origCashAmount.compareTo(cashAmount) < 0) {
                            SnackbarUtils.showSnackbar(getActivity(), "Сумма наличной оплаты больше суммы оплаты в исходном чеке.");
                            return;
                        }
                    }
                    // The entered amount, change included, must also not exceed the original
                    // amount for that type.
                    if (origPaymentAmounts.get(paymentAmount.getKey()).compareTo(paymentAmount.getValue()) < 0) {
                        SnackbarUtils.showSnackbar(getActivity(), "Сумма оплаты '" + paymentAmount.getKey() + "' больше суммы оплаты в исходном чеке.");
                        return;
                    }
                }
            }
            CardPayAction cardPayAction = new ReceiptHistoryDao().findCardPayAction(receiptId);
            // When the original card transaction has a non-refund slip with a positive amount, the
            // returned card amount may not exceed the slip amount.
            if (receipt.getCardTransactionId() != null && cardPayAction != null &&
                    !cardPayAction.isRefund() && cardPayAction.getSlip() != null &&
                    cardPayAction.getSlip().getAmount() > 0 &&
                    getCardAmount() != null && cardPayAction.getSlip().getAmount() < getCardAmount().floatValue()) {
                SnackbarUtils.showSnackbar(getActivity(), "Сумма безналичной оплаты больше суммы оплаченной транзакции.");
                return;
            }
        }

        // The tax system and the cash and card amounts are written to the receipt before any card
        // processing starts.
        receipt.setTaxSystem(taxSystemSelector.getSelected());
        receipt.setCashAmount(getCashAmount());
        receipt.setCardAmount(getCardAmount());
        new ReceiptTable().updateReceipt(receipt);

        CardPayAction cardPayAction = new ReceiptHistoryDao().findCardPayAction(receiptId);

        // For a sale that already has a card transaction slip, the entered card amount must equal
        // the slip amount; a missing card amount also fails this check.
        if (receipt.getReceiptType() == ReceiptDtoType.SALE && receipt.getCardTransactionId() != null
                && cardPayAction != null && !cardPayAction.isRefund() && cardPayAction.getSlip() != null
                && cardPayAction.getSlip().getAmount() > 0 &&
                (receipt.getCardAmount() == null || cardPayAction.getSlip().getAmount() != receipt.getCardAmount().floatValue())) {
            SnackbarUtils.showSnackbar(getActivity(), "Сумма безналичной оплаты и оплаченной транзакции ("
                    + cardPayAction.getSlip().getAmount() + ") не совпадают.");
            return;
        }

        // With no card amount, or with card processing not needed, the receipt is closed directly.
        // Otherwise the default card pay system is used; if there is none, the user picks from the
        // cached list; if the list is also empty, the receipt is closed directly.
        if (receipt.isNoNeedProcessCardTransaction() || getCardAmount() == null) {
            new CloseReceiptTask(paymentAmounts, totalAmount, receiptId, true).executeAsync();
        } else {
            CardPaySystemDao cardPaySystemDao = new CardPaySystemDao();
            List<CardPaySystem> cardPaySystems = cardPaySystemDao.loadCache();
            CardPaySystem defaultCardPaySystem = cardPaySystemDao.findDefault();
            if (defaultCardPaySystem == null && cardPaySystems.isEmpty()) {
                new CloseReceiptTask(paymentAmounts, totalAmount, receiptId, true).executeAsync();
            } else if (defaultCardPaySystem == null) {
                showTerminalDialog(cardPaySystems);
            } else {
                presenter.pay(paymentAmounts, totalAmount, receiptId, defaultCardPaySystem.getId());
            }
        }
    }

    private void collectPaymentAmounts() {
        if (paymentAmounts == null) {
            paymentAmounts = new HashMap<>();
        }
        // Cleared on every call so earlier entries do not remain. Only non-zero fields are kept,
        // for example "", "300", "0" gives one entry under the card hint.
        paymentAmounts.clear();
        for (TextInputLayout paymentLayout : paymentLayouts) {
            BigDecimal payment = MoneyUtils.parseAmountOrZero(2, paymentLayout.getEditText().getText().toString());
            if (payment.compareTo(BigDecimal.ZERO) != 0) {
                paymentAmounts.put(paymentLayout.getHint().toString(), payment);
            }
        }
    }

    private void showTerminalDialog(final List<CardPaySystem> cardPaySystems) {
        String[] displayNames = new String[cardPaySystems.size()];
        for (int i = 0; i < cardPaySystems.size(); i++) {
            // Each label is the system type's string resource followed by its display name. The
            // array order matches cardPaySystems, so which maps straight back to the chosen
            // system.
            displayNames[i] = getActivity().getString(cardPaySystems.get(i).getType().resId) + " " + CardPaySystemNames.getDisplayName(getActivity(), cardPaySystems.get(i));
        }
        AlertDialog.Builder dialogBox = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.chose_payment_terminal)
                .setItems(displayNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CardPaySystem selected = cardPaySystems.get(which);
                presenter.pay(paymentAmounts, totalAmount, receiptId, selected.getId());
            }
        });

        Dialog dialog = dialogBox.create();
        dialog.show();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiptPrinted(KkmTask.TaskResult result) {
        // Removing the sticky event first stops it from being delivered again the next time this
        // subscriber registers.
        EventBus.getDefault().removeStickyEvent(result);

        // Returns without acting while any of the listed payment fragments is added.
        if (isFragmentAdded(GaltatraPaymentFragment.class) || isFragmentAdded(IBoxProCardPaymentFragment.class) || isFragmentAdded(PayMeFragment.class)
                || isFragmentAdded(SberbankPaymentFragment.class) || isFragmentAdded(IngenicoPaymentFragment.class) || isFragmentAdded(DataphoneCardPaymentFragment.class))
            return;

        if (result.getValue() instanceof CloseReceiptTask.CloseReceiptResult) {
            CloseReceiptTask.CloseReceiptResult receiptResult = (CloseReceiptTask.CloseReceiptResult)result.getValue();
            // Only a CloseReceiptResult whose value is true continues; a failed or other result
            // does nothing here.
            if (receiptResult.getValue() != null && receiptResult.getValue()) {
                ReceiptDto receiptDto = new ReceiptTable().findById(receiptId);

                // When the activity was opened with this intent extra, success either prints, if
                // receipt QR is enabled and the KKT is fiscal, or finishes the activity.
                if (getActivity().getIntent().hasExtra("PRINT_IMMIDIATELY_RECEIPT_ID")) {
                    if (CommonUtils.isReceiptQrEnabled() && CommonUtils.isFiscalKkt()) {
                        presenter.printReceipt(receiptId);
                    } else {
                        if (getActivity() != null)
                            getActivity().finish();
                    }
                } else {
                    AppUtils.disconnectKktIfNeeded();

                    // Otherwise every type prints under the same QR-and-fiscal condition. If it
                    // does not print, a purchase return opens the purchase receipts list, a sale
                    // return opens the sale list, and any other type calls finishPayment.
                    if (receiptDto != null && receiptDto.getReceiptType() == ReceiptDtoType.PURCHASE_RETURN) {
                        if (CommonUtils.isReceiptQrEnabled() && CommonUtils.isFiscalKkt()) {
                            presenter.printReceipt(receiptId);
                        } else {
                            startActivity(ReceiptsActivity.createIntent(getContext(), ReceiptDtoType.PURCHASE));
                        }
                    } else if (receiptDto != null && receiptDto.getReceiptType() == ReceiptDtoType.SALE_RETURN) {
                        if (CommonUtils.isReceiptQrEnabled() && CommonUtils.isFiscalKkt()) {
                            presenter.printReceipt(receiptId);
                        } else {
                            startActivity(ReceiptsActivity.createIntent(getContext(), ReceiptDtoType.SALE));
                        }
                    } else {
                        if (CommonUtils.isReceiptQrEnabled() && CommonUtils.isFiscalKkt()) {
                            presenter.printReceipt(receiptId);
                        } else {
                            presenter.finishPayment();
                        }
                    }
                }
            }
        }

    }

    @Override
    protected String getTitle() {
        return getString(R.string.payment);
    }

    private BigDecimal getCardAmount() {
        // Returns null when the card field is disabled, not visible, empty, unparsable or zero;
        // "0.00" gives null. The null is what sends confirmPayment down the no-card branch.
        if (!cardInputLayout.isEnabled() || cardInputLayout.getVisibility() != View.VISIBLE || cardInputLayout.getEditText().getText().toString().isEmpty())
            return null;
        BigDecimal cardAmount = MoneyUtils.parseDecimal(cardInputLayout.getEditText().getText().toString());
        return cardAmount != null && BigDecimal.ZERO.compareTo(cardAmount) != 0
                ? cardAmount : null;
    }

    private BigDecimal getCashAmount() {
        // Follows the same null rules as getCardAmount, so a hidden cash field is saved as a null
        // cash amount.
        if (!cashInputLayout.isEnabled() || cashInputLayout.getVisibility() != View.VISIBLE || cashInputLayout.getEditText().getText().toString().isEmpty())
            return null;
        BigDecimal cashAmount = MoneyUtils.parseDecimal(cashInputLayout.getEditText().getText().toString());
        return cashAmount != null && BigDecimal.ZERO.compareTo(cashAmount) != 0
                ? cashAmount : null;
    }

    private void onPayClicked() {
        SessionCloseChecker sessionCloseChecker = new SessionCloseChecker();
        // When the session-close alarm applies, an expired-session dialog replaces the frame
        // content and payment does not go ahead.
        if(sessionCloseChecker.shouldShowSessionCloseAlarm(getActivity())) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.frame, new ExpiredSessionDialogFragment())
                            .addToBackStack((String) null)
                            .commit();
        } else {
            confirmPayment();
        }
    }

    public boolean isAlreadyDiscounted() {
        return alreadyDiscounted;
    }

    /**
     * The presenter calls here go through this interface: pay takes the payment map, the total,
     * the receipt id and the chosen card pay system id.
     */
    public interface PaymentCallback {
        void printReceipt(String receiptId);
        void pay(Map<String, BigDecimal> paymentProperties,
                 BigDecimal totalPayment, String receiptId, int cardPaySystemId);
        void finishPayment();
    }

}
