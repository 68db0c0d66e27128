/*
 * Provides a screen for entering a new free-price receipt line or editing an existing one,
 * covering price, quantity, total sum, discount or increase, VAT, payment details and marking
 * codes, plus a list of modifier lines for recipe goods. onViewCreated runs its steps in a fixed
 * order: bind views, apply agent permissions, fill inputs from preferences or the stored item,
 * attach listeners, load modifiers, and finally restore saved form values over the loaded ones.
 * Edits to price, quantity, discount and total sum all pass through recalculateTotals, which uses
 * currentFocus and equality checks to keep the three linked fields in step without rewriting the
 * one being typed. On Done the form is validated and turned into a ReceiptItemDto, which is handed
 * to the Listener along with any modifier lines; copy, delete, modifier picking and closing also
 * go through the Listener.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.CalculationMethodDto;
import com.melrinia.cashdesk.client.bean.CompositeGood;
import com.melrinia.cashdesk.client.bean.DiscountType;
import com.melrinia.cashdesk.client.bean.GoodsType;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PaymentSubjectDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.UnitDto;
import com.melrinia.cashdesk.mobile.animation.ViewHeightAnimator;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.CalculationMethodConverter;
import com.melrinia.cashdesk.mobile.common.converters.DiscountOrIncreaseTypeConverter;
import com.melrinia.cashdesk.mobile.common.converters.MarkTypeConverter;
import com.melrinia.cashdesk.mobile.common.converters.PaymentSubjectConverter;
import com.melrinia.cashdesk.mobile.common.converters.VatConverter;
import com.melrinia.cashdesk.mobile.common.inputfilter.MaxLengthFilter;
import com.melrinia.cashdesk.mobile.common.inputfilter.NoDecimalFilter;
import com.melrinia.cashdesk.mobile.common.inputfilter.SimpleTextWatcher;
import com.melrinia.cashdesk.mobile.db.dao.CompositeGoodDao;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.UnitTable;
import com.melrinia.cashdesk.mobile.enums.DiscountOrIncreaseType;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.EnumVat;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DecimalInputFilter;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.MaxAmountFilter;
import com.melrinia.cashdesk.mobile.util.MinAmountFilter;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.util.RangeAmountFilter;
import com.melrinia.cashdesk.mobile.views.EditReceiptItemsAdapter;
import com.melrinia.cashdesk.mobile.views.PermissionChecker;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.melrinia.cashdesk.mobile.views.fragments.DrawableClickListener;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ReceiptItemEditDialogFragment extends BaseFragment<ReceiptItemEditDialogFragment.Listener> {

    /**
     * These are Bundle keys. The item id key is read from saved state first and from the arguments
     * second, the receipt type key only from the arguments, and the remaining six only carry form
     * values across a saved instance state.
     */
    private static final String RECEIPT_ITEM_ID_KEY = "RECEIPT_ITEM_ID";
    private static final String EXTRA_RECEIPT_TYPE = "EXTRA_RECEIPT_TYPE";
    private static final String EXTRA_DESCRIPTION_KEY = "textInputName";
    private static final String EXTRA_QUANTITY_KEY = "textInputQuantity";
    private static final String EXTRA_VAT_KEY = "adapterVat";
    private static final String EXTRA_CALCULATION_METHOD_KEY = "adapterCalculationMethods";
    private static final String EXTRA_PAYMENT_SUBJECT_KEY = "adapterPaymentSubjects";
    private static final String EXTRA_DISCOUNT_OR_INCREASE_TYPE_KEY = "adapterDiscountOrIncreaseType";
    private View layoutExpandable;
    private ImageSwitcher imageSwitcher;
    private View itemContent;

    private TextInputLayout nameInput;
    private TextInputLayout priceInput;
    private TextInputLayout resultPriceInput;
    private TextInputLayout eanInput;
    private TextInputLayout serialInput;
    private TextInputLayout amInput;
    private TextInputLayout quantityInput;
    private TextInputLayout vatInput;
    private TextInputLayout agentSignInput;
    private TextInputLayout agentInput;
    private Button subButton;
    private Button addButton;
    /**
     * Created in setupInputs rather than bindViews, so it is null until setupInputs has run.
     */
    private ItemPopupSelector<EnumVat> vatSelector;
    private TextInputLayout discountTypeInput;
    private ItemPopupSelector<DiscountOrIncreaseType> discountTypeSelector;
    private TextInputLayout discountValueInput;
    private Button doneButton;
    private TextInputLayout calculationMethodInput;
    private ItemPopupSelector<CalculationMethodDto> calculationMethodSelector;
    private TextInputLayout paymentSubjectInput;
    private ItemPopupSelector<PaymentSubjectDto> paymentSubjectSelector;
    /**
     * Id of the item being edited, or null for a new free-price item; this null check chooses the
     * menu, the title, the Done button text and whether stored values are loaded.
     */
    private String receiptItemId;
    /**
     * Restored from its int code in onCreate; it sets isSale, picks the colour scheme outside the
     * default brand, and is passed on when modifiers are picked.
     */
    private ReceiptDtoType receiptType;
    private TextInputLayout markTypeInput;
    private ItemPopupSelector<MarkTypeDto> markTypeSelector;
    /**
     * Goods record linked to the edited item, looked up in setupInputs; it is null for new items
     * and for items without a goods id, and in both cases the quantity is handled as for weighted
     * goods.
     */
    private NomenclatureDto nomenclature;
    /**
     * Set by enableTotalSumEditing during setupInputs; setupListeners reads it to decide whether
     * edits to the total sum field are tracked, so setupInputs must run first.
     */
    private boolean totalSumEnabled;
    private TextView addModifiersText;
    private RecyclerView modifiersRecycler;
    /**
     * Modifier lines under the edited item: read from the database in loadReceiptItem and replaced
     * by the adapter's list once an adapter exists.
     */
    private List<ReceiptItemDto> receiptItems;
    /**
     * Created only for recipe goods in loadReceiptItem; while it is null, Done sends just the main
     * item.
     */
    private EditReceiptItemsAdapter modifiersAdapter;
    private RelativeLayout modifiersLayout;

    /**
     * isAlcohol comes only from the goods record of an edited item; isSale is true for sale and
     * sale-return receipts and is the only case in which the marking code field can stay visible.
     */
    private boolean isAlcohol;
    private boolean isSale;

    /**
     * Names the linked field that has focus; recalculateTotals does not rewrite that field, and
     * losing focus resets this to null. It starts at PRICE because the price field is the one that
     * takes focus first.
     */
    private CurrentFocus currentFocus = CurrentFocus.PRICE;

    /**
     * receiptType must be non-null, since its int code is written into the arguments; a null
     * receiptItemId opens the form for a new free-price item.
     */
    public static ReceiptItemEditDialogFragment newInstance(String receiptItemId,
                                                            ReceiptDtoType receiptType) {
        ReceiptItemEditDialogFragment fragment = new ReceiptItemEditDialogFragment();
        Bundle args = new Bundle();
        args.putString(RECEIPT_ITEM_ID_KEY, receiptItemId);
        args.putInt(EXTRA_RECEIPT_TYPE, receiptType.code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getDefaultIconRes() {
        return R.drawable.ic_close_black_24dp;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_close_black_24dp;
    }

    @Override
    protected int getMenuRes() {
        // Only an existing item gets the menu with copy and delete; a new item falls back to the
        // base menu.
        return receiptItemId == null ? super.getMenuRes() : R.menu.menu_receipt_item;
    }

    @Override
    protected String getTitle() {
        return getString(receiptItemId == null ? R.string.free_price : R.string.editing);
    }

    @Override
    protected void setupMenu(Menu menu) {
        // The delete entry is shown only when the item-removal permission is granted.
        super.setupMenu(menu);
        menu.findItem(R.id.menu_item_delete)
                .setVisible(PermissionChecker.isAllowed(Permission.RECEIPTS_ITEM_REMOVE));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved id is read first so a recreated fragment keeps the id it held when it was
        // saved; the receipt type always comes from the arguments.
        if (savedInstanceState != null) {
            receiptItemId = savedInstanceState.getString(RECEIPT_ITEM_ID_KEY);
        } else {
            receiptItemId = getArguments().getString(RECEIPT_ITEM_ID_KEY);
        }

        if (getArguments() != null && getArguments().containsKey(EXTRA_RECEIPT_TYPE)) {
            receiptType = ReceiptDtoType.fromCode(getArguments().getInt(EXTRA_RECEIPT_TYPE));
            isSale = receiptType == ReceiptDtoType.SALE || receiptType == ReceiptDtoType.SALE_RETURN;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Form values are saved by value: VAT by name and the other three selectors by int code,
        // which onViewCreated turns back into entries with findFromName and fromCode. Each
        // selector must have a selection at this point, because getSelected is dereferenced.
        outState.putString(RECEIPT_ITEM_ID_KEY, receiptItemId);
        outState.putString(EXTRA_DESCRIPTION_KEY, nameInput.getEditText().getText().toString());
        outState.putString(EXTRA_QUANTITY_KEY, quantityInput.getEditText().getText().toString());

        outState.putString(EXTRA_VAT_KEY, vatSelector.getSelected().getName());
        outState.putInt(EXTRA_CALCULATION_METHOD_KEY, calculationMethodSelector.getSelected().getCode());
        outState.putInt(EXTRA_PAYMENT_SUBJECT_KEY, paymentSubjectSelector.getSelected().getCode());
        outState.putInt(EXTRA_DISCOUNT_OR_INCREASE_TYPE_KEY, discountTypeSelector.getSelected().getCode());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Resets the soft input mode to unspecified, then inflates the item form into the frame of
        // the shared dialog layout; the outer view is what gets returned.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        View view = inflater.inflate(R.layout.dialog_fragment_layout, container, false);
        inflater.inflate(R.layout.include_receipt_item_edit, (ViewGroup) view.findViewById(R.id.frame));
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clicks on the root view are subscribed to with a consumer that does nothing, so a click
        // on the dialog background leads to no action.
        addDisposable(ClickObservables.clicksThrottled(view).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
            }
        }));

        // The order matters. setupInputs needs the bound views and sets totalSumEnabled before
        // setupListeners reads it, and its setText calls happen before any text watcher exists.
        // loadReceiptItem needs the nomenclature that setupInputs looks up.
        bindViews(view);
        applyAgentPermissions();
        setupInputs();
        setupListeners();
        loadReceiptItem();

        // Saved values are applied last so they override the values loaded from the database or
        // preferences; only the name, the quantity and four selectors are restored here, and
        // setting the quantity fires its watcher and so a recalculation.
        if (savedInstanceState != null) {
            nameInput.getEditText().setText(savedInstanceState.getString(EXTRA_DESCRIPTION_KEY));
            quantityInput.getEditText().setText(savedInstanceState.getString(EXTRA_QUANTITY_KEY));

            vatSelector.setSelected(EnumVat.findFromName(savedInstanceState.getString(EXTRA_VAT_KEY)));
            calculationMethodSelector.setSelected(CalculationMethodDto.fromCode(savedInstanceState.getInt(EXTRA_CALCULATION_METHOD_KEY)));
            paymentSubjectSelector.setSelected(PaymentSubjectDto.fromCode(savedInstanceState.getInt(EXTRA_PAYMENT_SUBJECT_KEY)));
            discountTypeSelector.setSelected(DiscountOrIncreaseType.fromCode(savedInstanceState.getInt(EXTRA_DISCOUNT_OR_INCREASE_TYPE_KEY)));
        }
    }

    /**
     * Modifier lines are read only for an existing item, through listOpenChildren with the receipt
     * id and the item id. If an adapter already exists, its list replaces the database result, so
     * lines added in this session are kept.
     */
    private void loadReceiptItem() {
        ReceiptItemDao dao = new ReceiptItemDao();
        if (receiptItemId != null) {
            ReceiptItemDto item = dao.findById(receiptItemId);
            receiptItems = dao.listOpenChildren(item.getReceiptId(), Long.valueOf(receiptItemId));
            if (modifiersAdapter != null) {
                receiptItems = modifiersAdapter.getItems();
            }
        }
        // Called once before the adapter is built and once after. The first call sets visibility
        // and the keyboard action from the raw list; the second also refreshes the new adapter and
        // the add-modifiers link.
        updateModifiersVisibility();
        // Only recipe goods get a modifier list and the add-modifiers link; for any other goods,
        // or with no goods at all, the link is hidden.
        if (nomenclature != null && nomenclature.getType() == GoodsType.RECIPE) {
            modifiersAdapter = new EditReceiptItemsAdapter(receiptItems, nomenclature.getId());
            modifiersRecycler.setAdapter(modifiersAdapter);
            modifiersRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            addModifiersText.setVisibility(View.VISIBLE);
            updateModifiersVisibility();
        } else {
            addModifiersText.setVisibility(View.GONE);
        }
    }

    /**
     * With no modifier lines, the quantity field's keyboard action is Done, which the editor
     * listener turns into a click on the Done button; when lines are shown it becomes Next.
     */
    private void updateModifiersVisibility() {
        if (receiptItems == null || receiptItems.isEmpty()) {
            modifiersLayout.setVisibility(View.GONE);
            quantityInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            if (modifiersAdapter != null) {
                modifiersAdapter.notifyDataSetChanged();
            }
            // The add-modifiers link is hidden once every available modifier is already on the
            // receipt.
            addModifiersText.setVisibility(hasAllCompositeGoods() ? View.GONE : View.VISIBLE);
            modifiersLayout.setVisibility(View.VISIBLE);
            quantityInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
    }

    /**
     * Starts from the ids of the modifiers available for this goods and item, removes one
     * occurrence per existing modifier line, and reports whether anything is left. Example:
     * available ids 5 and 7 with one line for 5 leaves 7, so it returns false and the link stays
     * visible; lines for both 5 and 7 empty the list and it returns true. An id listed twice as
     * available needs two lines to be cleared.
     */
    private boolean hasAllCompositeGoods() {
        List<CompositeGood> composites = new CompositeGoodDao().
                findAvailableModifiers(nomenclature.getId(), Long.valueOf(receiptItemId));
        List<Object> ids = new ArrayList<>();
        for (CompositeGood composite : composites) {
            ids.add(composite.getNomenclatureId());
        }
        for (ReceiptItemDto item : receiptItems) {
            ids.remove(item.getNomenclatureId());
        }
        return ids.isEmpty();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Copy and delete pass the item id to the listener and report the event as handled; other
        // entries go to the base class.
        switch (item.getItemId()) {
            case R.id.menu_item_copy:
                presenter.onCopyItem(receiptItemId);
                break;
            case R.id.menu_item_delete:
                presenter.onItemRemoved(receiptItemId);
                break;
            default:
                return super.onOptionsItemSelected(item);

        }
        return true;
    }

    /**
     * Looks up every view and creates the discount type, calculation method and payment subject
     * selectors with their defaults (percentage discount, full pay, product). The VAT layout and
     * the discount type edit text are made non-focusable, and the VAT selector itself is created
     * later, in setupInputs.
     */
    private void bindViews(View view) {
        layoutExpandable = view.findViewById(R.id.layout_expandable);
        imageSwitcher = (ImageSwitcher) view.findViewById(R.id.image_switcher);
        itemContent = view.findViewById(R.id.layout_expandable_content);
        nameInput = (TextInputLayout) view.findViewById(R.id.text_input_name);
        priceInput = (TextInputLayout) view.findViewById(R.id.text_input_price);
        resultPriceInput = (TextInputLayout) view.findViewById(R.id.text_input_result_price);
        eanInput = (TextInputLayout) view.findViewById(R.id.text_input_ean);
        serialInput = (TextInputLayout) view.findViewById(R.id.text_input_serial);
        amInput = (TextInputLayout) view.findViewById(R.id.text_input_am);
        quantityInput = (TextInputLayout) view.findViewById(R.id.text_input_quantity);
        agentSignInput = (TextInputLayout) view.findViewById(R.id.text_input_agent_sign);
        agentInput = (TextInputLayout) view.findViewById(R.id.text_input_agent);
        subButton = (Button) view.findViewById(R.id.button_sub);
        addButton = (Button) view.findViewById(R.id.button_add);
        vatInput = (TextInputLayout) view.findViewById(R.id.text_input_vat);
        vatInput.setFocusable(false);
        discountTypeInput = (TextInputLayout) view.findViewById(R.id.text_input_discount_or_increase_type);
        discountTypeInput.getEditText().setFocusable(false);
        discountTypeSelector = new ItemPopupSelector<>(Arrays.asList(DiscountOrIncreaseType.values()),
                discountTypeInput, new DiscountOrIncreaseTypeConverter());
        discountTypeSelector.setSelected(DiscountOrIncreaseType.DISCOUNT_PERCENTAGE);

        discountValueInput = (TextInputLayout) view.findViewById(R.id.text_input_or_increase_value);
        calculationMethodInput = (TextInputLayout) view.findViewById(R.id.text_input_calculation_method);
        calculationMethodSelector = new ItemPopupSelector<>(Arrays.asList(CalculationMethodDto.values()),
                calculationMethodInput, new CalculationMethodConverter());
        calculationMethodSelector.setSelected(CalculationMethodDto.FULL_PAY);
        paymentSubjectInput = (TextInputLayout) view.findViewById(R.id.text_input_payment_subject);
        paymentSubjectSelector = new ItemPopupSelector<>(Arrays.asList(PaymentSubjectDto.values()),
                paymentSubjectInput, new PaymentSubjectConverter());
        paymentSubjectSelector.setSelected(PaymentSubjectDto.PRODUCT);
        markTypeInput = (TextInputLayout) view.findViewById(R.id.text_input_mark_type);
        markTypeSelector = new ItemPopupSelector<>(Arrays.asList(MarkTypeDto.values()),
                markTypeInput, new MarkTypeConverter());
        doneButton = (Button) view.findViewById(R.id.button_done);
        addModifiersText = (TextView) view.findViewById(R.id.text_view_add_modifiers);
        modifiersRecycler = (RecyclerView) view.findViewById(R.id.recycler_view_modifiers);
        modifiersLayout = (RelativeLayout) view.findViewById(R.id.relative_layout_modifiers);
    }

    private void setupListeners() {

        // The header toggles the details section. The arrow switcher alternates between the two
        // rotations on each click, and the content expands when it is gone and collapses
        // otherwise.
        final Animation rotateYCenterDown = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_center_down);
        final Animation rotateYCenterUp = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_center_up);
        addDisposable(ClickObservables.clicksThrottled(layoutExpandable).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                if (imageSwitcher.getInAnimation() == null || imageSwitcher.getInAnimation().equals(rotateYCenterUp)) {
                    imageSwitcher.setInAnimation(rotateYCenterDown);
                } else {
                    imageSwitcher.setInAnimation(rotateYCenterUp);
                }
                imageSwitcher.showNext();
                if (itemContent.getVisibility() == View.GONE) {
                    ViewHeightAnimator.expand(itemContent, getActivity());
                } else {
                    ViewHeightAnimator.collapse(itemContent, getActivity());
                }
            }
        }));

        // Focus listeners on price, quantity and, when enabled, total sum record which linked
        // field is being typed, so recalculateTotals leaves that field untouched.
        priceInput.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentFocus = CurrentFocus.PRICE;
                } else {
                    currentFocus = null;
                }
            }
        });

        quantityInput.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentFocus = CurrentFocus.QUANTITY;
                } else {
                    currentFocus = null;
                }
            }
        });

        // Price and quantity edits recompute the total from price and quantity; total sum edits,
        // registered only when totalSumEnabled is set, recompute the quantity instead.
        priceInput.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                recalculateTotals(false);
            }
        });

        quantityInput.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                recalculateTotals(false);
            }
        });

        if (totalSumEnabled) {
            resultPriceInput.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        currentFocus = CurrentFocus.TOTAL_SUM;
                    } else {
                        currentFocus = null;
                    }
                }
            });
            resultPriceInput.getEditText().addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    recalculateTotals(true);
                }
            });
        }

        // The keyboard's Done action clicks the Done button; returning false leaves the default
        // editor handling in place.
        quantityInput.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doneButton.performClick();
                }
                return false;
            }
        });

        // Minus and plus change the quantity by one through FormValidator.addAmount, with
        // recalculateTotals called afterwards. Items without goods count as weighted, the same
        // rule setupInputs uses for the quantity format.
        addDisposable(ClickObservables.clicksThrottled(subButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                FormValidator.addAmount(quantityInput, nomenclature == null || nomenclature.getWeighted(),
                        BigDecimal.ONE.negate());
                recalculateTotals(false);
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(addButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                FormValidator.addAmount(quantityInput, nomenclature == null || nomenclature.getWeighted(),
                        BigDecimal.ONE);
                recalculateTotals(false);
            }
        }));

        // Opens the modifier picker through the listener, and the chosen modifiers come back
        // through applyModifiers. This relies on nomenclature and receiptItemId both being set,
        // because both are dereferenced here.
        addDisposable(ClickObservables.clicksThrottled(addModifiersText).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                presenter.showCompositeGoods(nomenclature.getId(),
                        receiptType, Long.valueOf(receiptItemId));
                updateModifiersVisibility();
            }
        }));

        // This listener sits on the layout, not on its edit text, and shows or hides the keyboard
        // as focus changes.
        quantityInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AppUtils.toggleKeyboard(getContext());
                } else {
                    AppUtils.hideKeyboard(v);
                }
            }
        });

        // buildReceiptItem returns null when validation fails, and then nothing is sent. Otherwise
        // the main item goes first in the list, followed by every modifier line from the adapter.
        addDisposable(ClickObservables.clicksThrottled(doneButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                ReceiptItemDto item = buildReceiptItem();
                if (item != null) {
                    List<ReceiptItemDto> items = new ArrayList<>();
                    items.add(item);
                    if (modifiersAdapter != null) {
                        items.addAll(modifiersAdapter.getItems());
                    }
                    presenter.applyReceiptItems(items);
                }
            }
        }));

        // Touching the drawable of the EAN field or the marking code field calls focusInput with
        // that field and returns true; newlines are stripped from both fields.
        eanInput.getEditText().setOnTouchListener(new DrawableClickListener(eanInput.getEditText()) {
            @Override
            public boolean onDrawableClicked() {
                focusInput(eanInput.getEditText());
                return true;
            }
        });
        FormValidator.removeNewlines(eanInput);

        amInput.getEditText().setOnTouchListener(new DrawableClickListener(amInput.getEditText()) {
            @Override
            public boolean onDrawableClicked() {
                focusInput(amInput.getEditText());
                return true;
            }
        });

        // A marking code, or alcohol goods, pins the quantity to 1 and disables the field; setting
        // that text also fires the quantity watcher and so a recalculation. Clearing the code for
        // non-alcohol goods re-enables the field but keeps its value.
        amInput.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (isAlcohol || charSequence.length() != 0) {
                    quantityInput.getEditText().setEnabled(false);
                    quantityInput.getEditText().setText("1");
                } else {
                    quantityInput.getEditText().setEnabled(true);
                }
            }
        });
        FormValidator.removeNewlines(amInput);

        // Errors on these fields are cleared as soon as the user types.
        FormValidator.clearErrorOnType(priceInput);
        FormValidator.clearErrorOnType(quantityInput);
        FormValidator.clearErrorOnType(eanInput);
        FormValidator.clearErrorOnType(serialInput);
        FormValidator.clearErrorOnType(amInput);

        // Changing the discount type swaps the value filters and recalculates; editing the value
        // recalculates on every change.
        discountTypeSelector.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener<DiscountOrIncreaseType>() {
            @Override
            public void onItemSelected(DiscountOrIncreaseType selected) {
                applyDiscountType(selected);
            }

            public void applyDiscountType(DiscountOrIncreaseType selected) {
                applyValueFilters(selected);
                recalculateTotals(false);
            }
        });
        discountValueInput.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                recalculateTotals(false);
            }
        });
    }

    /**
     * setFilters replaces the whole filter set. Amount discounts get a MaxAmountFilter built with
     * zero and the price input, with two decimals. Percentage discounts are limited to the range 0
     * to 100 with five decimals. Both increase kinds only get a minimum of zero, with five
     * decimals.
     */
    private void applyValueFilters(DiscountOrIncreaseType type) {
        switch (type) {
            case DISCOUNT_AMOUNT:
                discountValueInput.getEditText().setFilters(new InputFilter[]{new MaxAmountFilter(BigDecimal.ZERO, priceInput),
                        new DecimalInputFilter(null, 2)});
                break;
            case DISCOUNT_PERCENTAGE:
                discountValueInput.getEditText().setFilters(new InputFilter[]{new RangeAmountFilter(BigDecimal.ZERO,
                        new BigDecimal("100")), new DecimalInputFilter(null, 5)});
                break;
            case INCREASE_AMOUNT:
            case INCREASE_PERCENTAGE:
                discountValueInput.getEditText().setFilters(new InputFilter[]{new MinAmountFilter(BigDecimal.ZERO),
                        new DecimalInputFilter(null, 5)});
                break;
        }
    }

    // Keeps price, quantity and total sum in sync; fromTotalSum means the total sum field was edited.
    private void recalculateTotals(boolean fromTotalSum) {
        // First computes the unit price after discount or increase. With no discount value it is
        // the plain price, or null if the price is empty; otherwise it is the amount-based or
        // percent-based result for the selected type.
        BigDecimal result = null;

        if (CommonUtils.isEmpty3(discountValueInput.getEditText().getText().toString())) {
            if (!CommonUtils.isEmpty3(priceInput.getEditText().getText().toString())) {
                result = MoneyUtils.parseAmountOrZero(2,
                        priceInput.getEditText().getText().toString());
            }
        } else {
            switch (discountTypeSelector.getSelected()) {
                case DISCOUNT_AMOUNT:
                case INCREASE_AMOUNT:
                    result = calcAmountBased();
                    break;
                case DISCOUNT_PERCENTAGE:
                case INCREASE_PERCENTAGE:
                    result = calcPercentBased();
                    break;
            }
        }
        if (result != null) {
            // Forward path: total equals unit price times quantity, written only when it differs
            // from the shown total and the total field is not focused. Example: price 100,
            // discount amount 15 and quantity 2 give 85 × 2 = 170. BigDecimal.equals also compares
            // scale, so 170 and 170.00 count as different. When the quantity is empty nothing is
            // written.
            if (!fromTotalSum && CommonUtils.isPresent(quantityInput.getEditText().getText().toString())) {
                BigDecimal quantity = MoneyUtils.parseAmount(quantityInput.getEditText().getText().toString());
                BigDecimal newTotalSum = MoneyUtils.multiply(result, quantity);
                BigDecimal totalSum = CommonUtils.isEmpty3(resultPriceInput.getEditText().getText().toString()) ?
                        BigDecimal.ZERO : MoneyUtils.parseDecimal(2,
                        resultPriceInput.getEditText().getText().toString());
                if (!totalSum.equals(newTotalSum) && currentFocus != CurrentFocus.TOTAL_SUM) {
                    resultPriceInput.getEditText().setText(MoneyFormat.formatAmount(newTotalSum));
                }
            } else if (fromTotalSum) {
                BigDecimal quantity;
                if (result.compareTo(BigDecimal.ZERO) == 0) {
                    quantity = BigDecimal.ZERO;
                } else {
                    quantity = MoneyUtils.divide(3,
                            MoneyUtils.parseDecimal(resultPriceInput.getEditText().getText().toString()), result);
                }
                BigDecimal currentQuantity = MoneyUtils.parseAmount(quantityInput.getEditText().getText().toString());

                if (quantity == null && currentQuantity != null && currentFocus != CurrentFocus.QUANTITY) {
                    quantityInput.getEditText().setText("");
                } else if (quantity != null && !quantity.equals(currentQuantity) && currentFocus != CurrentFocus.QUANTITY) {
                    quantityInput.getEditText().setText(MoneyFormat.formatQuantity(quantity));
                }
            }
        } else {
            // With no unit price the total is cleared, unless the total sum field was the one
            // edited or currently has focus.
            if (!fromTotalSum && currentFocus != CurrentFocus.TOTAL_SUM) {
                resultPriceInput.getEditText().setText("");
            }
        }
    }

    /**
     * Returns the unit price minus the discount amount. An increase is negated, so subtracting it
     * raises the price: 100 with an increase of 15 gives 115. An empty price returns null, and an
     * empty value returns the plain price.
     */
    private BigDecimal calcAmountBased() {
        BigDecimal itemPrice = null, discountAmount = null;

        if (!CommonUtils.isEmpty3(priceInput.getEditText().getText().toString())) {
            itemPrice = MoneyUtils.parseDecimal(priceInput.getEditText().getText().toString());
        }

        if (!CommonUtils.isEmpty3(discountValueInput.getEditText().getText().toString())) {
            switch (discountTypeSelector.getSelected()) {
                case DISCOUNT_AMOUNT:
                    discountAmount = MoneyUtils.parseDecimal(discountValueInput.getEditText().getText().toString());
                    break;
                case INCREASE_AMOUNT:
                    discountAmount = MoneyUtils.parseDecimal(discountValueInput.getEditText().getText().toString()).negate();
                    break;
            }
        }
        if (itemPrice != null && discountAmount != null) {
            itemPrice = MoneyUtils.subtract(itemPrice, discountAmount);
        }
        return itemPrice;
    }

    /**
     * Follows the same shape as calcAmountBased. The percentage, negated for an increase, goes
     * through shiftDecimal with 2 and is multiplied by the price, and that product is subtracted
     * from the price.
     */
    private BigDecimal calcPercentBased() {
        BigDecimal itemPrice = null, discountPercentage = null;

        if (!CommonUtils.isEmpty3(priceInput.getEditText().getText().toString())) {
            itemPrice = MoneyUtils.parseDecimal(priceInput.getEditText().getText().toString());
        }

        if (!CommonUtils.isEmpty3(discountValueInput.getEditText().getText().toString())) {
            switch (discountTypeSelector.getSelected()) {
                case DISCOUNT_PERCENTAGE:
                    discountPercentage = MoneyUtils.parseDecimal(discountValueInput.getEditText().getText().toString());
                    break;
                case INCREASE_PERCENTAGE:
                    discountPercentage = MoneyUtils.parseDecimal(discountValueInput.getEditText().getText().toString()).negate();
                    break;
            }
        }
        if (itemPrice != null && discountPercentage != null) {
            BigDecimal discountAmount = MoneyUtils.multiply(itemPrice, MoneyUtils.shiftDecimal(discountPercentage, 2));
            itemPrice = MoneyUtils.subtract(itemPrice, discountAmount);
        }

        return itemPrice;
    }

    /**
     * Makes the total sum field editable and sets the flag that setupListeners checks; it is used
     * for weighted goods, items without goods and new free-price items.
     */
    private void enableTotalSumEditing() {
        resultPriceInput.getEditText().setFocusable(true);
        resultPriceInput.getEditText().setFocusableInTouchMode(true);
        totalSumEnabled = true;
    }

    private void setupInputs() {
        // Receipt-type colours are applied only outside the default brand.
        if (!CommonUtils.isDefaultBrand()) {
            applyTypeColors();
        }

        vatSelector = new ItemPopupSelector<>(EnumVat.values(), vatInput, new VatConverter());

        if (priceInput.getEditText().getText().toString().length() == 0) {
            priceInput.getEditText().requestFocus();
        }

        priceInput.getEditText().setFilters(new InputFilter[]{new DecimalInputFilter(7, 2)});

        // Piece goods keep the total sum read-only and get a per-item price hint. Weighted goods,
        // items with no goods id and new items can edit the total; for weighted goods with a unit
        // code, both hints name that unit.
        if (receiptItemId != null) {
            ReceiptItemDto item = new ReceiptItemDao().findById(receiptItemId);
            if (item.getNomenclatureId() != null) {
                nomenclature = new NomenclatureDao().findById(String.valueOf(item.getNomenclatureId()));
                if (nomenclature != null) {
                    if (!nomenclature.getWeighted()) {
                        priceInput.setHint(getString(R.string.price_quantity_item));
                    } else {
                        enableTotalSumEditing();
                        if (nomenclature.getUnitCode() != null) {
                            UnitDto unit = new UnitTable().findById(String.valueOf(nomenclature.getUnitCode()));
                            priceInput.setHint(getString(R.string.price_weight_for)
                                    + " " + unit.getCodeNationalUnit());
                            quantityInput.setHint(unit.getName());
                        }
                    }
                }
            } else {
                enableTotalSumEditing();
            }
        } else {
            enableTotalSumEditing();
        }

        // Weighted goods and items without goods take a quantity with up to three decimals,
        // starting at one. They also get the mark type fixed to UNKNOWN and disabled, with the
        // serial and marking code fields hidden. Piece goods take whole numbers of at most six
        // characters.
        if (nomenclature == null || nomenclature.getWeighted()) {
            quantityInput.getEditText().setText("1,000");
            quantityInput.getEditText().setFilters(new InputFilter[]{new DecimalInputFilter(6, 3)});
            markTypeSelector.setSelected(MarkTypeDto.UNKNOWN);
            markTypeInput.setEnabled(false);
            serialInput.setVisibility(View.GONE);
            amInput.setVisibility(View.GONE);
        } else {
            quantityInput.getEditText().setText("1");
            quantityInput.getEditText().setFilters(new InputFilter[]{new NoDecimalFilter(),
                    new MaxLengthFilter(6)});
        }

        // For a new item, the name, payment subject and VAT come from the free-price preferences.
        // The payment subject preference must hold an integer code, and a VAT index that is not
        // found falls back to VAT_20.
        if (receiptItemId == null) {
            doneButton.setText(R.string.add_to_receipt);
            nameInput.getEditText().setText(PreferenceStore.getString(StringPref.FREE_PRICE_NAME));
            paymentSubjectSelector.setSelected(PaymentSubjectDto.fromCode(Integer.valueOf(
                    PreferenceStore.getString(StringPref.FREE_PRICE_TYPE_OF_PAYMENT_SUBJECT)).intValue()));

            AppUtils.toggleKeyboard(getActivity());

            EnumVat vat = EnumVat.findFromIndex(PreferenceStore.getString(StringPref.FREE_PRICE_TYPE_OF_VAT));
            if (vat != null) {
                vatSelector.setSelected(vat);
            } else {
                vatSelector.setSelected(EnumVat.VAT_20);
            }
            applyValueFilters(discountTypeSelector.getSelected());
        } else {
            // For an existing item the fields are filled from the stored record. Agent fields are
            // shown read-only only when the item has a contractor activity type; otherwise they
            // are hidden, overriding applyAgentPermissions.
            doneButton.setText(R.string.save);
            ReceiptItemDto item = new ReceiptItemDao().findById(receiptItemId);

            agentSignInput.setVisibility(View.GONE);
            agentInput.setVisibility(View.GONE);
            if (item.getContractorActivityType() != null) {
                agentSignInput.setVisibility(View.VISIBLE);
                agentInput.setVisibility(View.VISIBLE);

                agentSignInput.setEnabled(false);
                agentInput.setEnabled(false);
                agentSignInput.getEditText().setText(item.getContractorActivityType().getDescription());
                agentInput.getEditText().setText(item.getContractorName());
            }

            // Calculation method and payment subject replace the defaults set in bindViews, and
            // VAT is matched by its stored value.
            calculationMethodSelector.setSelected(item.getCalculationMethod());
            paymentSubjectSelector.setSelected(item.getPaymentSubject());

            vatSelector.setSelected(EnumVat.findFromValue(item.getVatValue()));
            nameInput.getEditText().setText(item.getDescription());
            if (nomenclature == null || nomenclature.getWeighted()) {
                quantityInput.getEditText().setText(MoneyFormat.formatQuantity(item.getQuantity()));
            } else {
                quantityInput.getEditText().setText(MoneyFormat.formatQuantity(item.getQuantity()));
            }
            // No text watchers exist yet, so filling price and quantity here causes no
            // recalculation until the explicit call at the end.
            priceInput.getEditText().setText(MoneyFormat.formatAmount(item.getPrice()));

            if (receiptItemId != null) {
                priceInput.getEditText().setSelection(priceInput.getEditText().length());
                priceInput.getEditText().requestFocus();
                AppUtils.toggleKeyboard(getActivity());
            }

            // The mark type is shown but never editable. For marked items the EAN field holds the
            // GTIN and is locked, and the serial is shown read-only; the marking code field also
            // receives the serial.
            markTypeSelector.setSelected(item.getMarkType());
            markTypeInput.setEnabled(false);
            eanInput.getEditText().setText(item.getGtin());
            serialInput.setVisibility(View.GONE);
            if (item.isMarkType()) {
                eanInput.setHint("GTIN");
                eanInput.setEnabled(false);
                serialInput.setVisibility(View.VISIBLE);
                serialInput.setEnabled(false);
                serialInput.getEditText().setText(item.getSerial());
            }
            amInput.getEditText().setText(item.getSerial());
            // A stored discount encodes its kind by sign and type: positive means discount,
            // negative means increase, SUM means amount and anything else means percentage.
            // Example: -5 with SUM selects increase by amount and shows 5. A null or zero discount
            // keeps the percentage discount default. This is the reverse of the encoding in
            // buildReceiptItem.
            BigDecimal discount = item.getDiscount();
            if (discount != null && discount.compareTo(BigDecimal.ZERO) != 0) {
                if (discount.compareTo(BigDecimal.ZERO) > 0) {
                    if (item.getDiscountType() == DiscountType.SUM) {
                        discountTypeSelector.setSelected(DiscountOrIncreaseType.DISCOUNT_AMOUNT);
                    } else {
                        discountTypeSelector.setSelected(DiscountOrIncreaseType.DISCOUNT_PERCENTAGE);
                    }
                } else {
                    if (item.getDiscountType() == DiscountType.SUM) {
                        discountTypeSelector.setSelected(DiscountOrIncreaseType.INCREASE_AMOUNT);
                    } else {
                        discountTypeSelector.setSelected(DiscountOrIncreaseType.INCREASE_PERCENTAGE);
                    }
                }
                discountValueInput.getEditText().setText(MoneyFormat.formatPlainRate(discount.abs()));
            }
            // Filters are set after the value, so the stored value is not run through them.
            applyValueFilters(discountTypeSelector.getSelected());

            // isAlcohol is set only here, for an existing item linked to goods. It controls
            // whether the marking code field is shown and, like a stored serial, locks the
            // quantity and the plus and minus buttons.
            if (nomenclature != null) {
                isAlcohol = nomenclature.isAlcohol();
                amInput.setVisibility(isAlcohol ? View.VISIBLE : View.GONE);
            }

            if (!CommonUtils.isEmpty3(item.getSerial()) | isAlcohol) {
                quantityInput.getEditText().setEnabled(false);
                addButton.setEnabled(false);
                subButton.setEnabled(false);
            }

            // Permission locks run last so they override the enabled states set above; new items
            // never go through them.
            applyEditPermissions();
        }
        // Outside sales and sale returns the marking code field is always hidden.
        if (!isSale) {
            amInput.setVisibility(View.GONE);
        }
        // One recalculation fills the total from the loaded values, since the text watchers are
        // attached only later.
        recalculateTotals(false);
    }

    /**
     * Agent fields follow the agents permission; setupInputs may hide or show them again for an
     * existing item.
     */
    private void applyAgentPermissions() {
        agentInput.setVisibility(PermissionChecker.isAllowed(Permission.RECEIPTS_AGENTS) ? View.VISIBLE
                : View.GONE);
        agentSignInput.setVisibility(PermissionChecker.isAllowed(Permission.RECEIPTS_AGENTS) ? View.VISIBLE
                : View.GONE);
    }

    /**
     * SALE, and the case with no receipt type, keep the red button and the layout's own colours;
     * returns and purchases get their own button, header and link colours. mutate lets this
     * button's drawable change without affecting other users of the same resource.
     */
    private void applyTypeColors() {
        if (receiptType == null) {
            return;
        }
        Drawable buttonDrawable = getResources().getDrawable(R.drawable.selector_button_red);

        switch (receiptType) {
            case SALE_RETURN:
                buttonDrawable = getResources().getDrawable(R.drawable.selector_button_blue);
                layoutExpandable.setBackgroundColor(getResources().getColor(
                        R.color.orange_deep));
                addModifiersText.setTextColor(getResources().getColor(com.mikepenz.materialize.R.color.primary));
                break;
            case PURCHASE:
                buttonDrawable = getResources().getDrawable(R.drawable.selector_button_green);
                layoutExpandable.setBackgroundColor(getResources().getColor(
                        R.color.gray_700));
                addModifiersText.setTextColor(getResources().getColor(
                        R.color.lite_green));
                break;
            case PURCHASE_RETURN:
                buttonDrawable = getResources().getDrawable(R.drawable.selector_button_gray);
                layoutExpandable.setBackgroundColor(getResources().getColor(
                        R.color.lite_green));
                addModifiersText.setTextColor(getResources().getColor(
                        R.color.gray_700));
                break;
        }

        buttonDrawable.mutate();
        doneButton.setBackgroundDrawable(buttonDrawable);
    }

    /**
     * Three independent checks, each of which only disables. Without general edit rights every
     * input and selector is locked and Done is hidden. Without price rights, price, discount and
     * total are locked. Without quantity rights, quantity is locked and plus and minus are hidden.
     */
    private void applyEditPermissions() {
        if (PermissionChecker.isDenied(Permission.RECEIPTS_ITEM_EDIT)) {
            nameInput.getEditText().setEnabled(false);
            quantityInput.getEditText().setEnabled(false);
            priceInput.getEditText().setEnabled(false);
            eanInput.getEditText().setEnabled(false);
            amInput.getEditText().setEnabled(false);
            serialInput.getEditText().setEnabled(false);
            agentSignInput.getEditText().setEnabled(false);
            agentInput.getEditText().setEnabled(false);
            discountTypeSelector.setEnabled(false);
            discountValueInput.getEditText().setEnabled(false);
            resultPriceInput.getEditText().setEnabled(false);
            calculationMethodSelector.setEnabled(false);
            paymentSubjectSelector.setEnabled(false);
            vatSelector.setEnabled(false);
            markTypeSelector.setEnabled(false);
            doneButton.setVisibility(View.GONE);
        }
        if (PermissionChecker.isDenied(Permission.RECEIPTS_ITEM_PRICE_EDIT)) {
            priceInput.getEditText().setEnabled(false);
            discountTypeSelector.setEnabled(false);
            discountValueInput.getEditText().setEnabled(false);
            resultPriceInput.getEditText().setEnabled(false);
        }
        if (PermissionChecker.isDenied(Permission.RECEIPTS_ITEM_QUANTITY_EDIT)) {
            quantityInput.getEditText().setEnabled(false);
            addButton.setVisibility(View.GONE);
            subButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onInputReady() {
        // Closing goes through the listener.
        presenter.close();
    }

    /**
     * For an existing item the stored record is reloaded and edited in place; otherwise a new
     * record is started. Returns null when any validation fails, and the caller then sends
     * nothing.
     */
    private ReceiptItemDto buildReceiptItem() {
        ReceiptItemDto item;
        if (receiptItemId == null) {
            item = new ReceiptItemDto();
        } else {
            item = new ReceiptItemDao().findById(receiptItemId);
        }

        NomenclatureDto nomenclature = null;
        if (item.getNomenclatureId() != null) {
            nomenclature = new NomenclatureDao().findById(String.valueOf(item.getNomenclatureId()));
        }

        // The non-short-circuit | runs both checks so both fields can show their errors; a true
        // result from a validator marks an error.
        boolean error = FormValidator.validateRequired(priceInput, getString(R.string.field_empty_error))
                | FormValidator.validateRequired(quantityInput, getString(R.string.field_empty_error));

        // For alcohol goods the marking code is checked only when UTM is enabled on a sale-type
        // receipt, and then it must be present and at least 14 characters long. For other goods,
        // entering a marking code makes the EAN required.
        if (nomenclature != null && nomenclature.isAlcohol()) {
            if (App.isUtmEnabled() && isSale && isAlcohol) {
                error |= FormValidator.validateMinLength(amInput,
                        getString(R.string.field_short_error, Integer.valueOf(14)), Integer.valueOf(14));
                error |= FormValidator.validateRequired(amInput, getString(R.string.field_empty_error));
            }
        } else {
            if (CommonUtils.isPresent(amInput.getEditText().getText().toString())) {
                error |= FormValidator.validateRequired(eanInput, getString(R.string.field_empty_error));
            }
        }


        if (error) {
            return null;
        } else {
            // Price falls back to zero when it cannot be read, while quantity is parsed without a
            // fallback.
            item.setDescription(nameInput.getEditText().getText().toString());
            item.setPrice(MoneyUtils.parseAmountOrZero(2,
                    priceInput.getEditText().getText().toString()));
            item.setQuantity(MoneyUtils.parseAmount(quantityInput.getEditText().getText().toString()));
            item.setVatValue(vatSelector.getSelected().getValue());
            item.setMarkType(markTypeSelector.getSelected());
            item.setGtin(eanInput.getEditText().getText().toString());
            item.setSerial(amInput.getEditText().getText().toString());

            item.getDiscount();
            // An empty value clears both discount fields. Otherwise sign and type follow the
            // encoding that setupInputs reads back: discounts stay positive and increases are
            // negated; amounts are parsed with 2 and stored as SUM, percentages with 5 and stored
            // as PERCENT. Example: an increase of 10 percent stores -10 with PERCENT.
            if (discountValueInput.getEditText() == null || CommonUtils.isEmpty3(
                    discountValueInput.getEditText().getText().toString())) {
                item.setDiscountType(null);
                item.setDiscount(null);
            } else {
                switch (discountTypeSelector.getSelected()) {
                    case DISCOUNT_AMOUNT:
                        item.setDiscountType(DiscountType.SUM);
                        item.setDiscount(MoneyUtils.parseAmountOrZero(2,
                                discountValueInput.getEditText().getText().toString()));
                        break;
                    case DISCOUNT_PERCENTAGE:
                        item.setDiscountType(DiscountType.PERCENT);
                        item.setDiscount(MoneyUtils.parseAmountOrZero(5,
                                discountValueInput.getEditText().getText().toString()));
                        break;
                    case INCREASE_AMOUNT:
                        item.setDiscountType(DiscountType.SUM);
                        item.setDiscount(MoneyUtils.parseAmountOrZero(2,
                                discountValueInput.getEditText().getText().toString()).negate());
                        break;
                    case INCREASE_PERCENTAGE:
                        item.setDiscountType(DiscountType.PERCENT);
                        item.setDiscount(MoneyUtils.parseAmountOrZero(5,
                                discountValueInput.getEditText().getText().toString()).negate());
                        break;
                }
            }

            item.setCalculationMethod(calculationMethodSelector.getSelected());
            item.setPaymentSubject(paymentSubjectSelector.getSelected());
        }
        return item;
    }

    public void applyModifiers(String uuid, Map<Long, BigDecimal> ids) {
        // Adds the modifiers chosen in the picker under the edited item. This needs the adapter,
        // which exists only for recipe goods, and a set item id. receiptItems is then pointed at
        // the adapter's list and the view is refreshed.
        modifiersAdapter.addItems(uuid, ids, Long.valueOf(receiptItemId));
        receiptItems = modifiersAdapter.getItems();
        updateModifiersVisibility();
    }

    /**
     * Linked fields that recalculateTotals must not overwrite while they have focus.
     */
    private enum CurrentFocus {
        PRICE, TOTAL_SUM, QUANTITY
    }

    /**
     * Callbacks the fragment makes through presenter: picking modifiers, saving the item with its
     * modifiers, removing or copying by item id, and closing.
     */
    public interface Listener {
        void showCompositeGoods(Long nomenclatureId, ReceiptDtoType receiptType, Long receiptItemId);

        void applyReceiptItems(List<ReceiptItemDto> items);

        void onItemRemoved(String uuid);

        void onCopyItem(String uuid);

        void close();
    }
}
