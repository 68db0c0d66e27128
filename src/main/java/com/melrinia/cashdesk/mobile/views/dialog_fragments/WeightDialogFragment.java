/*
 * Lets the cashier enter the quantity or weight of one nomenclature item, with its unit price and
 * line total, and then adds, updates or deletes a receipt line. newInstance stores only ids and
 * flags, and onViewCreated reloads the nomenclature, the receipt and any existing receipt line
 * from the DAOs before it fills the fields. bindListeners attaches text watchers that call
 * recalculateTotals, which uses focusedField to decide which way to compute. With price or
 * quantity focused it computes total = price × quantity, and with total focused it computes
 * quantity = total ÷ price. Readings from the scales travel as Strings over the default EventBus
 * to onWeightInput, which writes them into the quantity field. The bus is registered in onAttach
 * and released in onDetach, together with the scales driver.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.UnitDto;
import com.melrinia.cashdesk.mobile.common.inputfilter.MaxLengthFilter;
import com.melrinia.cashdesk.mobile.common.inputfilter.NoDecimalFilter;
import com.melrinia.cashdesk.mobile.common.inputfilter.SimpleTextWatcher;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.db.dao.UnitTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.scales_driver.ScalesDriverFactory;
import com.melrinia.cashdesk.mobile.scales_driver.ScalesSettings;
import com.melrinia.cashdesk.mobile.scales_driver.ScalesType;
import com.melrinia.cashdesk.mobile.scales_driver.ScalesWeightListener;
import com.melrinia.cashdesk.mobile.scales_driver.driver.ScalesDriver;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DecimalInputFilter;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.views.PermissionChecker;
import com.melrinia.cashdesk.mobile.views.ReceiptsActivity;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeightDialogFragment extends BaseFragment<WeightDialogFragment.Listener> {
    private Button scaleButton;
    /**
     * Null until onViewCreated reloads it, which is why onWeightInput checks it before use.
     */
    private NomenclatureDto nomenclature;
    private ReceiptDto receipt;
    /**
     * The receipt line being edited, found by id or as the first open line for this nomenclature;
     * when it is null, save adds a new line instead of updating or deleting.
     */
    private ReceiptItemDto receiptItem;
    private TextInputLayout quantityLayout;
    private Button addButton;
    private TextInputLayout totalLayout;
    private TextInputLayout priceLayout;
    private TextView nameView;
    private Button subButton;
    private Button saveButton;

    private ScalesDriver scalesDriver;
    /**
     * When true, save passes a null price to the listener instead of the parsed price field.
     */
    private boolean priceDisabled;
    /**
     * Starts as QUANTITY, so the first recalculateTotals computes the total from price and
     * quantity. A field's focus listener sets it to null when that field loses focus, and
     * recalculateTotals then changes neither field.
     */
    private CurrentFocus focusedField = CurrentFocus.QUANTITY;

    private enum CurrentFocus {
        PRICE,
        TOTAL_SUM,
        QUANTITY
    }

    /**
     * Only ids and flags go into the arguments; the nomenclature is reloaded from NomenclatureDao
     * in onViewCreated. IS_WEIGHTED is fixed at creation time. An empty markCode sends marked
     * items to addWeightedItem.
     */
    public static WeightDialogFragment newInstance(NomenclatureDto nomenclature, String receiptId, String receiptItemId, String markCode) {
        WeightDialogFragment weightDialogFragment = new WeightDialogFragment();
        Bundle args = new Bundle();
        args.putString("NOMENCLATURE", String.valueOf(nomenclature.getId()));
        args.putString("RECEIPT_ID", receiptId);
        args.putString("RECEIPT_ITEM_ID", receiptItemId);
        args.putBoolean("IS_WEIGHTED", nomenclature.getWeighted());
        args.putString("DATAMATRIX", markCode);
        weightDialogFragment.setArguments(args);
        return weightDialogFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // EventBus rejects registering the same subscriber twice, so registration only happens
        // when it has not already been done, for example on a reattach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // A failure while closing the scales driver is only logged, so unregistering and
        // restarting the scanner still run.
        if (scalesDriver != null) {
            try {
                scalesDriver.close();
            } catch (Exception e) {
                Logger2.logDebug(e.getMessage());
            }
        }
        EventBus.getDefault().unregister(this);
        // The host is cast to ReceiptsActivity. If it currently shows a selection dialog, that
        // dialog's scanner is restarted as this screen goes away.
        if (((ReceiptsActivity) getActivity()).findSelectionDialog() != null)
            ((ReceiptsActivity) getActivity()).findSelectionDialog().startScanner();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_layout, container, false);
        // The shared dialog frame is inflated first, and the weight/quantity form is then inflated
        // into its frame container.
        inflater.inflate(R.layout.dialog_fragment_weight_and_quantity, view.findViewById(R.id.frame));
        return view;
    }

    @Override
    protected String getTitle() {
        if (isWeighted()) {
            return getString(R.string.weight_input_title);
        } else {
            return getString(R.string.quantity_input_title);
        }
    }

    private boolean isWeighted() {
        // Reads the flag stored by newInstance, not the reloaded nomenclature, so it keeps the
        // value the item had when the screen was created.
        return getArguments().getBoolean("IS_WEIGHTED");
    }

    private void loadScales() {
        String scalesDevice = PreferenceStore.getString(StringPref.SCALES_DEVICE);
        if (CommonUtils.isEmpty3(scalesDevice)) {
            return;
        }

        // The preference holds "TYPE::address". The first part must be a ScalesType constant name,
        // and any value without exactly two parts leaves scalesDriver unset.
        String[] data = scalesDevice.split("::");
        if (data.length != 2) {
            return;
        }

        scalesDriver = ScalesDriverFactory.create(new ScalesSettings(ScalesType.valueOf(data[0]), data[1]));
    }

    private void startScale() {
        if (scalesDriver == null)
            loadScales();

        try {
            // The scale button is shown only when the driver has its permission. The driver is
            // opened before the listener is attached, and each reading is posted on the bus as a
            // String.
            if (scalesDriver.ensurePermission(getActivity())) {
                scaleButton.setVisibility(View.VISIBLE);
                scalesDriver.open(getActivity());
                scalesDriver.setWeightListener(new ScalesWeightListener() {
                    @Override
                    public void onWeight(double weight) {
                        EventBus.getDefault().post(String.valueOf(weight));
                    }
                });
            } else {
                scaleButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception from the driver steps above is only logged.
            Logger2.logDebug(e.getLocalizedMessage());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        if (isWeighted()) {
            startScale();
        }

        // The nomenclature is reloaded by the id string stored in the arguments, so the screen
        // shows the record as it currently is in the database.
        nomenclature = (NomenclatureDto) new NomenclatureDao().findById(getArguments().getString("NOMENCLATURE"));
        quantityLayout.getEditText().setText("1");
        // Marked items keep the default quantity of 1, with the field and the +/- buttons
        // disabled.
        if (nomenclature.hasMarkType()){
            quantityLayout.setEnabled(false);
            addButton.setEnabled(false);
            subButton.setEnabled(false);
        }
        nameView.setText(nomenclature.getName());
        quantityLayout.requestFocus();
        if (nomenclature.getWeighted()) {
            // For weighted items bindListeners replaces this filter. The total field becomes
            // focusable so a sum can be typed and turned back into a weight.
            quantityLayout.getEditText().setFilters(new InputFilter[]{new DecimalInputFilter(6, 3)});
            totalLayout.getEditText().setFocusable(true);
            totalLayout.getEditText().setFocusableInTouchMode(true);
        } else {
            priceLayout.setHint(getString(R.string.price_quantity_item));
            quantityLayout.setHint(getString(R.string.quantity_input_title));
            quantityLayout.getEditText().setFilters(new InputFilter[]{new NoDecimalFilter(), new MaxLengthFilter(6)});
        }
        // The price hint names the unit, preferring the national code, then the international
        // code, then the unit name, lowercased after the price_weight_for text.
        if (!CommonUtils.isEmpty(nomenclature.getUnitCode())
                && new UnitTable().exists(String.valueOf(nomenclature.getUnitCode()))) {
            UnitDto unitDto = (UnitDto) new UnitTable().findById(String.valueOf(nomenclature.getUnitCode()));

            String codeOfUnit;

            if (!CommonUtils.isEmpty3(unitDto.getCodeNationalUnit())) {
                codeOfUnit = unitDto.getCodeNationalUnit();
            } else if (!CommonUtils.isEmpty3(unitDto.getCodeInternationalUnit())) {
                codeOfUnit = unitDto.getCodeInternationalUnit();
            } else {
                codeOfUnit = unitDto.getName();
            }

            if (!CommonUtils.isEmpty3(codeOfUnit)) {
                priceLayout.setHint(String.format("%s %s.", getString(R.string.price_weight_for), codeOfUnit.toLowerCase()));
            }
        } else {
            if (isWeighted()) {
                priceLayout.setHint(getString(R.string.price_weight_item));
            } else {
                priceLayout.setHint(getString(R.string.price_quantity_item));
            }
        }
        // fillPrice runs only when no receipt id was given or the receipt was found.
        if (CommonUtils.isPresent(getArguments().getString("RECEIPT_ID"))) {
            receipt = (ReceiptDto) new ReceiptTable().findById(getArguments().getString("RECEIPT_ID"));

            if (receipt != null) {
                String id = getArguments().getString("RECEIPT_ITEM_ID");
                if (CommonUtils.isEmpty3(id)) {
                    // With no line id, the first open line of this nomenclature in the receipt is
                    // edited, and it stays null when none exists.
                    List<ReceiptItemDto> receiptItems = new ReceiptItemDao().findOpenItems(String.valueOf(receipt.getId()),
                            String.valueOf(nomenclature.getId()), null);
                    receiptItem = (receiptItems == null || receiptItems.isEmpty()) ? null : receiptItems.get(0);
                } else {
                    receiptItem = (ReceiptItemDto) new ReceiptItemDao().findById(id);
                }

                fillPrice();
            }
        } else {
            fillPrice();
        }

        // Listeners are not yet bound here, so the setText and requestFocus calls above triggered
        // no watchers, and focusedField is still QUANTITY for this first calculation.
        recalculateTotals();

        bindListeners();

        //Задержка открытия клавиатуры
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.toggleKeyboard(getContext());
            }
        }, 50);
    }

    private void fillPrice() {
        // Save starts hidden; recalculateTotals shows it once a total exists.
        saveButton.setVisibility(View.GONE);
        // A positive selling price is prefilled. Otherwise the price field is made editable and
        // focused only for users with RECEIPTS_ITEM_PRICE_EDIT.
        if (nomenclature.getSellingPrice() != null && nomenclature.getSellingPrice().compareTo(BigDecimal.ZERO) > 0) {
            priceLayout.getEditText().setText(MoneyFormat.formatAmount(nomenclature.getSellingPrice()));
        } else if (PermissionChecker.isAllowed(Permission.RECEIPTS_ITEM_PRICE_EDIT)) {
            priceLayout.getEditText().setFocusable(true);
            priceLayout.getEditText().setFocusableInTouchMode(true);
            priceLayout.getEditText().requestFocus();
        }
    }

    private void bindViews(View root) {
        nameView = root.findViewById(R.id.text_nomenclature_name);
        subButton = root.findViewById(R.id.button_sub);
        quantityLayout = root.findViewById(R.id.quantity);
        addButton = root.findViewById(R.id.button_add);
        totalLayout = root.findViewById(R.id.total_amount);
        priceLayout = root.findViewById(R.id.text_input_price);
        saveButton = root.findViewById(R.id.button_save);
        scaleButton = root.findViewById(R.id.button_scale);
    }

    private void bindListeners() {
        // Pressing the scale button runs startScale again, for example after the permission has
        // been granted.
        addDisposable(ClickObservables.clicksThrottled(scaleButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                startScale();
            }
        }));
        // When focus moves between fields the old field's loss sets focusedField to null, and the
        // new field's gain then sets it.
        priceLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused) {
                    focusedField = CurrentFocus.PRICE;
                } else {
                    focusedField = null;
                }
            }
        });
        quantityLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused) {
                    focusedField = CurrentFocus.QUANTITY;
                } else {
                    focusedField = null;
                }
            }
        });
        quantityLayout.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Any editor action on quantity triggers save. Returning false leaves the default
                // handling of the action in place.
                saveButton.performClick();
                AppUtils.hideKeyboardFromActivity(getActivity());
                return false;
            }
        });
        // setText inside recalculateTotals fires these watchers again. The loop ends because
        // recalculateTotals only writes a field when the new value differs from what it holds.
        priceLayout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                recalculateTotals();
            }
        });
        quantityLayout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                recalculateTotals();
            }
        });

        // Only weighted items get total-field listeners, so recalculateTotals can reach its
        // TOTAL_SUM branch only for them.
        if (isWeighted()) {
            totalLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focused) {
                    if (focused) {
                        focusedField = CurrentFocus.TOTAL_SUM;
                    } else {
                        focusedField = null;
                    }
                }
            });
            totalLayout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    recalculateTotals();
                }
            });
        }

        addDisposable(ClickObservables.clicksThrottled(subButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                try {
                    quantityLayout.getEditText().requestFocus();
                    // Subtracts 1 and keeps the result only if it stays positive. For example,
                    // weighted 2.5 becomes 1.500, while 0.4 gives -0.6 and is shown as "0,000".
                    BigDecimal valueDec = MoneyUtils.parseDecimal(quantityLayout.getEditText().getText().toString());
                    valueDec = MoneyUtils.subtract(valueDec, BigDecimal.ONE);

                    if (valueDec.compareTo(BigDecimal.ZERO) > 0) {

                        if (isWeighted()) {
                            quantityLayout.getEditText().setText(String.valueOf(valueDec.setScale(3, BigDecimal.ROUND_HALF_UP)));
                        } else {
                            quantityLayout.getEditText().setText(String.valueOf(valueDec.setScale(0, BigDecimal.ROUND_HALF_UP)));
                        }
                    } else {
                        if (isWeighted()) {
                            quantityLayout.getEditText().setText("0,000");
                        } else {
                            quantityLayout.getEditText().setText("0");
                        }
                    }
                    // Moves the cursor to the end so further typing appends.
                    quantityLayout.getEditText().setSelection(quantityLayout.getEditText().length());
                } catch (Exception e) {
                    Logger2.logError(e);
                }
            }
        }));

        // This listener is on the layout, not the EditText, and it toggles the keyboard on focus
        // gain and hides it on loss.
        quantityLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    AppUtils.toggleKeyboard(getContext());
                } else {
                    AppUtils.hideKeyboard(view);
                }
            }
        });

        // setFilters replaces the whole filter array set earlier on each field it is called on.
        // Price and total allow 2 fraction digits, weighted quantity 3.
        priceLayout.getEditText().setFilters(new InputFilter[]{new DecimalInputFilter(null, 2)});
        // Non-weighted quantity keeps the NoDecimal and MaxLength filters from onViewCreated.
        if (isWeighted()) {
            quantityLayout.getEditText().setFilters(new InputFilter[]{new DecimalInputFilter(null, 3)});
        }
        totalLayout.getEditText().setFilters(new InputFilter[]{new DecimalInputFilter(null, 2)});

        addDisposable(ClickObservables.clicksThrottled(addButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                try {
                    quantityLayout.getEditText().requestFocus();
                    // An empty quantity counts as zero. For example, weighted 1.250 becomes 2.250,
                    // and non-weighted 3 becomes 4.
                    BigDecimal valueDec = BigDecimal.ZERO.setScale(3, BigDecimal.ROUND_HALF_UP);
                    if (quantityLayout.getEditText().getText().toString().length() > 0) {
                        valueDec = MoneyUtils.parseAmount(quantityLayout.getEditText().getText().toString());
                    }
                    if (isWeighted()) {
                        valueDec = MoneyUtils.sum(3, valueDec, BigDecimal.ONE);
                    } else {
                        valueDec = MoneyUtils.sum(0, valueDec, BigDecimal.ONE);
                    }

                    quantityLayout.getEditText().setText(MoneyFormat.formatQuantity(valueDec));
                    quantityLayout.getEditText().setSelection(quantityLayout.getEditText().length());
                } catch (Exception e) {
                    Logger2.logError(e);
                }
            }
        }));
        addDisposable(ClickObservables.clicksThrottled(saveButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                String currentAmountStr = quantityLayout.getEditText().getText().toString();

                // The quantity is parsed at 3 decimals for weight and 0 for pieces, with
                // unparseable text counting as zero.
                BigDecimal currentQuantity = isWeighted()
                        ? MoneyUtils.parseAmountOrZero(3, currentAmountStr)
                        : MoneyUtils.parseAmountOrZero(0, currentAmountStr);

                // A zero quantity deletes an existing line. A zero quantity with no line just
                // closes the screen.
                if (currentQuantity.compareTo(BigDecimal.ZERO) == 0 && receiptItem != null) {
                    new ReceiptItemDao().deleteById(String.valueOf(receiptItem.getId()));
                } else if (currentQuantity.compareTo(BigDecimal.ZERO) != 0) {
                    BigDecimal priceValue = priceDisabled ? null : MoneyUtils.parseAmountOrZero(2, priceLayout.getEditText().getText().toString());
                    // An existing line is updated only when GROUP_RECIPIENT_ITEMS is on. Otherwise
                    // a new line is added through addAlcoholMark, even for unmarked items, with a
                    // DATAMATRIX that may be null.
                    if (!(receiptItem != null && PreferenceStore.getBool(BoolPref.GROUP_RECIPIENT_ITEMS))) {
                        // A marked item without a DATAMATRIX code goes to addWeightedItem and
                        // returns before the steps below run.
                        if (nomenclature.isMarkType() && CommonUtils.isEmpty3(getArguments().getString("DATAMATRIX"))) {
                            presenter.addWeightedItem(
                                    String.valueOf(nomenclature.getId()),
                                    priceValue);
                            return;
                        } else
                            presenter.addAlcoholMark(
                                    String.valueOf(nomenclature.getId()),
                                    getArguments().getString("DATAMATRIX"),
                                    currentQuantity,
                                    priceValue);
                    } else {
                        presenter.updateItemQuantity(currentQuantity, priceValue,
                                String.valueOf(receiptItem.getId()));
                    }
                }

                // Leaves via the back stack. In payment-when-adding mode, the activity then opens
                // the receipt.
                getFragmentManager().popBackStack();

                if (receipt != null && PreferenceStore.getBool(BoolPref.PAYMENT_WHEN_ADDING_MODE))
                    ((ReceiptsActivity) getActivity()).onReceiptClick(String.valueOf(receipt.getId()));
            }
        }));
    }

    private void recalculateTotals() { //Расчет итоговых сумм
        // With price or quantity focused, the total is price × quantity. For example, 120.50 ×
        // 0.250 is 30.125 before multiply and formatAmount produce the shown total.
        if (focusedField == CurrentFocus.PRICE || focusedField == CurrentFocus.QUANTITY) { //Если фокус на цене или кол-ве

            BigDecimal price = MoneyUtils.parseAmountOrZero(2, priceLayout.getEditText().getText().toString());
            BigDecimal quantity = MoneyUtils.parseAmountOrZero(3, quantityLayout.getEditText().getText().toString());

            if (priceLayout.getEditText().getText().toString().length() != 0 && quantityLayout.getEditText().getText().toString().length() != 0
                    && !MoneyUtils.parseAmountOrZero(3, quantityLayout.getEditText().getText().toString()).equals(BigDecimal.ZERO)) {
                if (!quantity.equals(BigDecimal.ZERO) && !price.equals(BigDecimal.ZERO)) { //Если и цена и кол-во отличны от нуля, то считаем

                    BigDecimal totalAmountResult = MoneyUtils.parseAmountOrZero(2, totalLayout.getEditText().getText().toString());
                    BigDecimal totalPriceResult = MoneyUtils.multiply(price, quantity);

                    if (!totalAmountResult.equals(totalPriceResult)) { //Если новая сумма отличается от старой
                        totalLayout.getEditText().setText(MoneyFormat.formatAmount(totalPriceResult));
                    }
                } else {
                    // A zero price or quantity shows "0". An empty field or a zero quantity clears
                    // the total instead.
                    if (!totalLayout.getEditText().getText().toString().equals("0")) //Если цена или кол-во = 0
                        totalLayout.getEditText().setText("0");
                }
            } else if (!CommonUtils.isEmpty3(totalLayout.getEditText().getText())) { // Если цена или кол-во пусты, либо кол-во = 0
                totalLayout.getEditText().setText("");
            }
        } else if (focusedField == CurrentFocus.TOTAL_SUM) { //Если фокус на итоговой сумме
            BigDecimal price = MoneyUtils.parseAmountOrZero(2, priceLayout.getEditText().getText().toString());
            BigDecimal totalSum = MoneyUtils.parseAmountOrZero(2, totalLayout.getEditText().getText().toString());
            BigDecimal currentQuantity = MoneyUtils.parseAmountOrZero(3, quantityLayout.getEditText().getText().toString());
            if (!price.equals(BigDecimal.ZERO))
            {
                BigDecimal newQuantity = totalSum.equals(BigDecimal.ZERO) ? BigDecimal.ZERO :
                        MoneyUtils.divide(3, totalSum, price);
                if (!newQuantity.equals(currentQuantity)) {
                    quantityLayout.getEditText().setText(MoneyFormat.formatQuantity(newQuantity));
                }
            }
        }

        // Save is visible exactly when the total field has text, so clearing the total hides it.
        if (totalLayout.getEditText().getText().toString().length() == 0 &&
                !totalLayout.getEditText().getText().toString().equals("0")) {
            saveButton.setVisibility(View.GONE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeightInput(String weight) {
        if (nomenclature == null) {
            return;
        }

        if (nomenclature.getWeighted() == null || !nomenclature.getWeighted()) {
            return;
        }

        // Writing the weight fires the quantity watcher, so the total is recomputed when price or
        // quantity has focus.
        quantityLayout.getEditText().setText(String.valueOf(weight));
        quantityLayout.getEditText().setSelection(quantityLayout.getEditText().length());
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_close_white_24dp;
    }

    /**
     * Save calls addAlcoholMark for a new line, addWeightedItem for a marked item without a code,
     * and updateItemQuantity for a grouped existing line. The Long returned by addAlcoholMark is
     * not used here.
     */
    public interface Listener {

        Long addAlcoholMark(String nomenclatureId, String dataMatrix, BigDecimal quantity, BigDecimal price);

        void addWeightedItem(String nomenclatureId, BigDecimal value);

        void updateItemQuantity(BigDecimal quantity, BigDecimal value, String itemId);
    }
}
