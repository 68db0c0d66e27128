/*
 * Form for creating one receipt line: name, price, quantity, VAT rate, calculation method and
 * payment subject, plus a total computed as price times quantity. onViewCreated binds the views,
 * sets selector defaults and listeners, and then writes saved name, quantity and VAT over those
 * defaults. Edits to price or quantity and the plus and minus buttons all lead to
 * updateResultPrice, which rewrites the total unless the total field is marked as focused. The
 * done button or the keyboard's done action validates price and quantity and hands a new
 * ReceiptItemDto to the presenter.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.CalculationMethodDto;
import com.melrinia.cashdesk.client.bean.PaymentSubjectDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.PaymentSubjectConverter;
import com.melrinia.cashdesk.mobile.common.converters.VatConverter;
import com.melrinia.cashdesk.mobile.common.inputfilter.MaxLengthFilter;
import com.melrinia.cashdesk.mobile.common.inputfilter.NoDecimalFilter;
import com.melrinia.cashdesk.mobile.common.inputfilter.SimpleTextWatcher;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.EnumVat;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.views.PermissionChecker;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;

public class MsposCreateReceiptItemFragment extends BaseFragment<MsposCreateReceiptItemFragment.ReceiptItemListener> {

    /* STATE */
    private TextInputLayout nameInput;
    private TextInputLayout priceInput;
    private TextInputLayout resultPriceInput;
    private TextInputLayout quantityInput;
    private Button subButton;
    private Button addButton;
    private TextInputLayout vatInput;
    private ItemPopupSelector<EnumVat> vatSelector;
    private TextInputLayout calculationMethodInput;
    private ItemPopupSelector<CalculationMethodDto> calculationMethodSelector;
    private TextInputLayout paymentSubjectInput;
    private ItemPopupSelector<PaymentSubjectDto> paymentSubjectSelector;
    private Button doneButton;
    /**
     * Rebuilt from scratch on each submit, so an earlier attempt leaves nothing behind.
     */
    private ReceiptItemDto receiptItem;

    /**
     * Tracks which amount field has focus; updateResultPrice leaves the total alone while it is
     * TOTAL_SUM.
     */
    private enum CurrentFocus {
        PRICE, TOTAL_SUM, QUANTITY
    }

    /**
     * Set to null whenever price or quantity loses focus.
     */
    private CurrentFocus focus = CurrentFocus.PRICE;

    public static MsposCreateReceiptItemFragment newInstance() {
        MsposCreateReceiptItemFragment fragment = new MsposCreateReceiptItemFragment();
        // Empty bundle: the form takes no arguments and starts from the defaults written in
        // initSelectors.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /* LIFECYCLE */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only name, quantity and the VAT name are stored here, and onViewCreated restores exactly
        // these three.
        outState.putString("textInputName", nameInput.getEditText().getText().toString());
        outState.putString("textInputQuantity", quantityInput.getEditText().getText().toString());
        // The VAT is saved by name and mapped back with EnumVat.findFromName.
        outState.putString("adapterVat", vatSelector.getSelected().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This sets the mode on the activity's window, not just the fragment, so it stays in
        // effect after the fragment leaves.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED
        );
        // The generic dialog layout provides the frame, and the item form is inflated into it and
        // attached at once.
        View view = inflater.inflate(R.layout.dialog_fragment_layout, container, false);
        ViewGroup contentsFrame = view.findViewById(R.id.frame);
        inflater.inflate(R.layout.mspos_receipt_item_create, contentsFrame);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // клики по корневому view игнорируются
        addDisposable(ClickObservables.clicksThrottled(view).subscribe(MsposCreateReceiptItemFragment::ignore));
        // Order matters: views must be bound before selectors and listeners use them, and
        // restoring comes last so that saved values override the defaults initSelectors writes
        // (quantity 1, VAT 20).
        bindViews(view);
        initSelectors();
        bindListeners();
        if (savedInstanceState != null) {
            nameInput.getEditText().setText(savedInstanceState.getString("textInputName"));
            quantityInput.getEditText().setText(savedInstanceState.getString("textInputQuantity"));
            // Restoring the quantity fires its text watcher, so the total is recomputed from the
            // restored values.
            vatSelector.setSelected(EnumVat.findFromName(savedInstanceState.getString("adapterVat")));
        }
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.create_receipt_item);
    }

    @Override
    public int getIconRes() {
        // Both icon hooks return the close icon, so the navigation button shows close whichever
        // hook the base class consults.
        return R.drawable.ic_close_black_24dp;
    }

    @Override
    protected int getDefaultIconRes() {
        return R.drawable.ic_close_black_24dp;
    }

    /* BINDING */

    private void bindViews(View view) {
        nameInput = view.findViewById(R.id.text_input_name);
        priceInput = view.findViewById(R.id.text_input_price);
        resultPriceInput = view.findViewById(R.id.text_input_result_price);
        quantityInput = view.findViewById(R.id.text_input_quantity);
        subButton = view.findViewById(R.id.button_sub);
        addButton = view.findViewById(R.id.button_add);
        vatInput = view.findViewById(R.id.text_input_vat);
        calculationMethodInput = view.findViewById(R.id.text_input_calculation_method);
        paymentSubjectInput = view.findViewById(R.id.text_input_payment_subject);
        doneButton = view.findViewById(R.id.button_done);
    }

    private void bindListeners() {
        // These keep the focus field current; a separate listener on the quantity layout handles
        // the keyboard.
        priceInput.getEditText().setOnFocusChangeListener(this::onPriceFocusChanged);
        quantityInput.getEditText().setOnFocusChangeListener(this::onQuantityFocusChanged);

        // Any edit to price or quantity recalculates the total.
        priceInput.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateResultPrice();
            }
        });

        quantityInput.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateResultPrice();
            }
        });
        // Pressing done on the keyboard in the quantity field submits through the same path as the
        // done button.
        quantityInput.getEditText().setOnEditorActionListener(this::onEditorAction);
        addDisposable(ClickObservables.clicksThrottled(subButton).subscribe(this::onSubClick));
        addDisposable(ClickObservables.clicksThrottled(addButton).subscribe(this::onAddClick));
        // Attached to the layout, not its edit text, so it does not replace the quantity focus
        // listener set above.
        quantityInput.setOnFocusChangeListener(this::onKeyboardFocusChanged);
        addDisposable(ClickObservables.clicksThrottled(doneButton).subscribe(this::onDoneClick));
        // Errors shown by submitItem disappear as soon as the user types in that field.
        FormValidator.clearErrorOnType(priceInput);
        FormValidator.clearErrorOnType(quantityInput);
    }

    /* HANDLERS */

    private void onPriceFocusChanged(View v, boolean hasFocus) {
        // Losing focus clears the marker rather than falling back to PRICE.
        if (hasFocus)
            focus = CurrentFocus.PRICE;
        else
            focus = null;
    }

    private void onQuantityFocusChanged(View v, boolean hasFocus) {
        if (hasFocus)
            focus = CurrentFocus.QUANTITY;
        else
            focus = null;
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE)
            doneButton.performClick();
        // Returning false leaves the action unconsumed, so the keyboard's default done handling
        // still runs.
        return false;
    }

    private void onSubClick(Object o) {
        FormValidator.addAmount(
                quantityInput,
                false,
                BigDecimal.ONE.negate());
        // Recomputed here as well as by the text watcher; repeating it is harmless because the
        // total field is only rewritten when its value differs.
        updateResultPrice();
    }

    private void onAddClick(Object o) {
        FormValidator.addAmount(
                quantityInput,
                false,
                BigDecimal.ONE);
        updateResultPrice();
    }

    private static void ignore(Object ignore) {
    }

    private void onKeyboardFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus toggles the keyboard, and losing it hides the keyboard.
            AppUtils.toggleKeyboard(getContext());
        } else {
            AppUtils.hideKeyboard(view);
        }
    }

    private void onDoneClick(Object o) {
        submitItem();
    }

    private void updateResultPrice() {
        final BigDecimal price;
        final BigDecimal quantity;
        // An empty price gives null, which clears the total; otherwise text that cannot be parsed
        // counts as zero.
        if (!CommonUtils.isEmpty3(priceInput.getEditText().getText().toString()))
            price = MoneyUtils.parseAmountOrZero(2, priceInput.getEditText().getText().toString());
        else
            price = null;
        if (price != null) {
            // A price with an empty quantity leaves the total unchanged.
            if (CommonUtils.isPresent(quantityInput.getEditText().getText().toString())) {
                quantity = MoneyUtils.parseAmount(quantityInput.getEditText().getText().toString());
                // Example: price 12.50 and quantity 3 give 37.50, which is written formatted if
                // the field holds any other value.
                BigDecimal calculatedResult = MoneyUtils.multiply(new BigDecimal[]{price, quantity});
                BigDecimal oldResultValueEntered =
                        CommonUtils.isEmpty3(resultPriceInput.getEditText().getText().toString()) ?
                                BigDecimal.ZERO :
                                MoneyUtils.parseDecimal(2, resultPriceInput.getEditText().getText().toString());
                // Skipping an equal value avoids rewriting the field; BigDecimal equals also
                // compares scale, so 37.5 and 37.50 count as different and cause a rewrite.
                if (!oldResultValueEntered.equals(calculatedResult) &&
                        focus != CurrentFocus.TOTAL_SUM)
                    resultPriceInput.getEditText().setText(MoneyFormat.formatAmount(calculatedResult));
            }
        } else {
            // The total is only cleared when it is not marked as the focused field.
            if (focus != CurrentFocus.TOTAL_SUM)
                resultPriceInput.getEditText().setText("");
        }
    }

    /* LOGIC */

    @Override
    protected void setupMenu(Menu menu) {
        super.setupMenu(menu);
        // The delete item is hidden unless the user holds the remove-item permission; this only
        // runs when a menu resource was inflated.
        menu.findItem(R.id.menu_item_delete).setVisible(
                PermissionChecker.isAllowed(Permission.RECEIPTS_ITEM_REMOVE));
    }

    private void focusResultPrice() {
        // Lets the total field take focus both by touch and by keyboard navigation.
        resultPriceInput.getEditText().setFocusable(true);
        resultPriceInput.getEditText().setFocusableInTouchMode(true);
    }

    private void initSelectors() {
        vatSelector = new ItemPopupSelector<>(
                EnumVat.values(),
                vatInput,
                new VatConverter()
        );
        calculationMethodSelector = new ItemPopupSelector<>(
                CalculationMethodDto.values(),
                calculationMethodInput,
                CalculationMethodDto::getDescription
        );
        paymentSubjectSelector = new ItemPopupSelector<>(
                PaymentSubjectDto.values(),
                paymentSubjectInput,
                new PaymentSubjectConverter()
        );
        // Defaults are VAT 20, full payment and product; a saved VAT replaces the first of these
        // once onViewCreated restores state.
        vatSelector.setSelected(EnumVat.VAT_20);
        calculationMethodSelector.setSelected(CalculationMethodDto.FULL_PAY);
        paymentSubjectSelector.setSelected(PaymentSubjectDto.PRODUCT);
        // On a new form the price field takes focus, so typing starts there.
        if (priceInput.getEditText().getText().toString().length() == 0) {
            priceInput.getEditText().requestFocus();
            focusResultPrice();
        }
        // Quantity starts at 1; the filters then limit it to whole numbers of at most six
        // characters, up to 999999.
        quantityInput.getEditText().setText("1");
        quantityInput.getEditText().setFilters(new InputFilter[]{new NoDecimalFilter(), new MaxLengthFilter(6)});
        doneButton.setText(R.string.save);
    }

    private void submitItem() {
        receiptItem = new ReceiptItemDto();
        boolean error =
                FormValidator.validateRequired(priceInput, getString(R.string.field_empty_error)) |
                        FormValidator.validateRequired(quantityInput, getString(R.string.field_empty_error));
        if (!error) {
            receiptItem.setDescription(nameInput.getEditText().getText().toString());
            // Price is parsed to two decimals, and text that cannot be parsed becomes zero; VAT is
            // stored through getValue rather than as the enum itself.
            receiptItem.setPrice(MoneyUtils.parseAmountOrZero(2, priceInput.getEditText().getText().toString()));
            receiptItem.setQuantity(MoneyUtils.parseAmount(quantityInput.getEditText().getText().toString()));
            receiptItem.setVatValue(vatSelector.getSelected().getValue());
            receiptItem.setCalculationMethod(calculationMethodSelector.getSelected());
            receiptItem.setPaymentSubject(paymentSubjectSelector.getSelected());
            // The item is passed on only when both checks pass; this method does not close the
            // fragment.
            presenter.onItemCreated(receiptItem);
        }
    }

    /* INTERFACE */

    public interface ReceiptItemListener {
        /**
         * Called once per successful submit, with a freshly built item.
         */
        void onItemCreated(ReceiptItemDto createdItem);
    }

}
