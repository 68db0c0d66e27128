/*
 * Shows a form for creating or editing a nomenclature entry: either a sellable item or a group
 * that holds items. The form is driven by the fragment arguments and by the record loaded from
 * NomenclatureDao. onViewCreated binds the views, applies permissions, fills the fields and then
 * attaches listeners. That order matters because fillFields builds the popup selectors that
 * setupListeners subscribes to. On save, the form values are validated and copied into a fresh
 * NomenclatureDto, which goes to the host listener with the chosen image path. Deleting, photo
 * picking and closing are also delegated to that listener.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputFilter;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.client.bean.ContractorActivityTypeDto;
import com.melrinia.cashdesk.client.bean.ContractorDto;
import com.melrinia.cashdesk.client.bean.ContractorGroupTypeDto;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PaymentSubjectDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.TradeObjectNomenclature;
import com.melrinia.cashdesk.client.bean.UnitDto;
import com.melrinia.cashdesk.mobile.animation.ViewHeightAnimator;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.ContractorActivityTypeConverter;
import com.melrinia.cashdesk.mobile.common.converters.ContractorConverter;
import com.melrinia.cashdesk.mobile.common.converters.MarkTypeConverter;
import com.melrinia.cashdesk.mobile.common.converters.NomenclatureConverter;
import com.melrinia.cashdesk.mobile.common.converters.PaymentSubjectConverter;
import com.melrinia.cashdesk.mobile.common.converters.UnitConverter;
import com.melrinia.cashdesk.mobile.common.converters.VatConverter;
import com.melrinia.cashdesk.mobile.db.dao.ContractorDao;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.db.dao.TradeObjectNomenclatureTable;
import com.melrinia.cashdesk.mobile.db.dao.UnitTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.EnumVat;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DecimalInputFilter;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.ImageLoader;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.PermissionChecker;
import com.melrinia.cashdesk.mobile.views.tasks.AddNomenclatureTask;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NomenclatureCreateFragment extends BaseFragment<NomenclatureCreateFragment.NomenclatureCreateListener> {

    /**
     * Bundle keys shared by newInstance and onCreate; the saved-state keys used in
     * onSaveInstanceState are separate literals.
     */
    private static final String PARENT_ID = "PARENT_ID";
    private static final String EXTRA_NOMENCLATURE_ID = "EXTRA_NOMENCLATURE_ID";
    private static final String GROUP = "GROUP";
    private static final String BARCODE = "BARCODE";

    /**
     * Starts empty and is the initial item list of contractorSelector; the selector's items are
     * replaced once an activity type is chosen.
     */
    private List<ContractorDto> contractors = new ArrayList<>();
    /**
     * Loaded from UnitTable in initSelectors and reordered there; applyMarkType and fillFields
     * search it by unit name or code.
     */
    private List<UnitDto> units;
    /**
     * Never null after onCreate, because a missing or null argument is read back as the empty
     * string.
     */
    private String parentId;
    /**
     * Set through setImagePath and passed unchanged to onSave; it stays null until an image path
     * is supplied.
     */
    private String imagePath;
    /**
     * True when the form edits a group, which hides all item-only fields and skips their
     * validation.
     */
    private boolean grouped;
    /**
     * Null in create mode; in edit mode it is reloaded from the DAO right before each save so that
     * stored values copied into the DTO are current.
     */
    private NomenclatureDto nomenclature;
    /**
     * Barcode passed in by the caller, for example from a scan, used only to prefill the barcode
     * field.
     */
    private String barcode;

    private ItemPopupSelector<EnumVat> vatSelector;
    private ItemPopupSelector<UnitDto> unitSelector;
    private ItemPopupSelector<NomenclatureDto> groupSelector;
    private ItemPopupSelector<ContractorDto> contractorSelector;
    private ItemPopupSelector<MarkTypeDto> markTypeSelector;
    private ItemPopupSelector<PaymentSubjectDto> paymentSubjectSelector;
    private ItemPopupSelector<ContractorActivityTypeDto> contractorActivitySelector;

    private View expandableLayout;
    private View expandableContent;
    private View contractorExpandable;
    private View contractorContent;
    private ImageView pictureView;
    private ImageSwitcher imageSwitcher;
    private ImageSwitcher contractorImageSwitcher;
    private TextInputLayout groupLayout;
    private TextInputLayout nameLayout;
    private TextInputLayout vatLayout;
    private TextInputLayout unitsLayout;
    private TextInputLayout sellingPriceLayout;
    private CheckBox tradeObjectRelationCheckBox;
    private TextView tradeObjectRelationText;
    private TextInputLayout purchasePriceLayout;
    private TextInputLayout barcodeLayout;
    private TextInputLayout vendorCodeLayout;
    private Button createButton;
    private Button printPriceButton;
    private AppCompatCheckBox weightedCheckBox;
    private AppCompatCheckBox adultCheckBox;
    private TextInputLayout agentLayout;
    private TextInputLayout agentSignLayout;
    private TextInputLayout paymentSubjectLayout;
    private TextInputLayout markTypeLayout;
    private TextInputLayout gtinLayout;
    private TextInputLayout pluCodeLayout;
    private Toolbar toolbar;

    /**
     * Convenience overload for callers without a barcode to prefill.
     */
    public static NomenclatureCreateFragment newInstance(String parentId, String id, boolean grouped) {
        return newInstance(parentId, id, grouped, null);
    }

    /**
     * Pass a null id to open in create mode, or an existing id to edit that record; parentId
     * selects the initial group, and grouped switches the form to group mode.
     */
    public static NomenclatureCreateFragment newInstance(String parentId, String id, boolean grouped, String barcode) {
        NomenclatureCreateFragment fragment = new NomenclatureCreateFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARENT_ID, parentId);
        bundle.putString(EXTRA_NOMENCLATURE_ID, id);
        bundle.putBoolean(GROUP, grouped);
        bundle.putString(BARCODE, barcode);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every instance is expected to come from newInstance, so missing arguments are treated as
        // a programming error.
        if (getArguments() == null) {
            throw new IllegalArgumentException();
        }

        // The default also covers an explicit null: newInstance(null, ...) stores a null value,
        // which getString with a default turns into "".
        parentId = getArguments().getString(PARENT_ID, "");
        String id = getArguments().getString(EXTRA_NOMENCLATURE_ID);
        if (id != null) {
            // The id is looked up once here; if the DAO finds nothing, nomenclature stays null and
            // the form behaves as in create mode.
            nomenclature = (NomenclatureDto) new NomenclatureDao().findById(id);
        }
        grouped = getArguments().getBoolean(GROUP);
        barcode = getArguments().getString(BARCODE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_layout, container, false);
        inflater.inflate(R.layout.dialog_content_nomenclature_create, (ViewGroup) view.findViewById(R.id.frame));
        return view;
    }

    @Override
    protected void setupMenu(Menu menu) {
        super.setupMenu(menu);
        // There is nothing to delete before the record exists, so the delete action is hidden in
        // create mode.
        if (nomenclature == null) {
            menu.findItem(R.id.menu_item_delete).setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_item_delete:
                // The menu item is hidden when nomenclature is null, so the listener receives the
                // loaded record.
                presenter.onDelete(nomenclature);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Clicks on the root view are received and dropped; the subscription is registered through
        // addDisposable like the other click streams.
        addDisposable(ClickObservables.clicksThrottled(v).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
            }
        }));

        // Resizing the window for the keyboard keeps the lower fields of this long form reachable
        // while typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // bindViews must run first because every later step reads the bound fields, and fillFields
        // must precede setupListeners because it creates the selectors the listeners attach to.
        bindViews(v);
        setupPermissions();
        fillFields();
        setupListeners();
    }

    private void bindViews(View v) {
        expandableLayout = v.findViewById(R.id.layout_expandable);
        expandableContent = v.findViewById(R.id.layout_expandable_content);
        imageSwitcher = (ImageSwitcher) v.findViewById(R.id.image_switcher);
        contractorExpandable = v.findViewById(R.id.layout_expandable_contractor);
        contractorContent = v.findViewById(R.id.layout_expandable_contractor_content);
        contractorImageSwitcher = (ImageSwitcher) v.findViewById(R.id.image_switcher_contractor);
        nameLayout = (TextInputLayout) v.findViewById(R.id.text_name);
        vatLayout = (TextInputLayout) v.findViewById(R.id.text_input_vat);
        paymentSubjectLayout = (TextInputLayout) v.findViewById(R.id.text_input_payment_subject);
        unitsLayout = (TextInputLayout) v.findViewById(R.id.text_input_units);
        groupLayout = (TextInputLayout) v.findViewById(R.id.text_input_group);
        markTypeLayout = (TextInputLayout) v.findViewById(R.id.text_input_mark_type);
        gtinLayout = (TextInputLayout) v.findViewById(R.id.text_gtin);
        pluCodeLayout = (TextInputLayout) v.findViewById(R.id.text_plu_code);
        sellingPriceLayout = (TextInputLayout) v.findViewById(R.id.text_selling_price);
        tradeObjectRelationCheckBox = (CheckBox) v.findViewById(R.id.checkbox_trade_object_relation);
        tradeObjectRelationText = (TextView) v.findViewById(R.id.text_view_trade_object_relation);
        purchasePriceLayout = (TextInputLayout) v.findViewById(R.id.text_purchase_price);
        barcodeLayout = (TextInputLayout) v.findViewById(R.id.text_barcode);
        vendorCodeLayout = (TextInputLayout) v.findViewById(R.id.text_vendor_code);
        createButton = (Button) v.findViewById(R.id.button_create_nomenclature);
        printPriceButton = (Button) v.findViewById(R.id.button_print_price_info);
        weightedCheckBox = (AppCompatCheckBox) v.findViewById(R.id.check_box_weighted);
        adultCheckBox = (AppCompatCheckBox) v.findViewById(R.id.check_box_adult);
        agentSignLayout = (TextInputLayout) v.findViewById(R.id.text_input_agent_sign);
        agentLayout = (TextInputLayout) v.findViewById(R.id.text_input_agent);
        pictureView = (ImageView) v.findViewById(R.id.image_cur_nomenclature_icon);
        toolbar = v.findViewById(R.id.toolbar);
    }

    private void setupPermissions() {
        // The GTIN field is shown only when the GTIN permission is granted; its text is still read
        // on save.
        gtinLayout.setVisibility(PermissionChecker.isAllowed(Permission.GTIN) ? VISIBLE : GONE);
        // Without the agents permission, both the agent header and its content are hidden.
        if (PermissionChecker.isDenied(Permission.RECEIPTS_AGENTS)) {
            contractorExpandable.setVisibility(GONE);
            contractorContent.setVisibility(GONE);
        }
    }

    private void setupListeners() {
        // Both animations are loaded once and shared by the two toggles, so the equals check below
        // can tell which one was applied last.
        final Animation slideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_center_down);
        final Animation slideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_center_up);
        addDisposable(ClickObservables.clicksThrottled(expandableLayout).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object obj) throws Exception {
                // On the first click the switcher has no in-animation yet and gets slideDown;
                // later clicks alternate between slideDown and slideUp, in step with the arrow
                // image shown by showNext.
                if (imageSwitcher.getInAnimation() == null || imageSwitcher.getInAnimation().equals(slideUp)) {
                    imageSwitcher.setInAnimation(slideDown);
                } else {
                    imageSwitcher.setInAnimation(slideUp);
                }
                imageSwitcher.showNext();

                // Visibility of the content decides the direction, so the arrow and the section
                // stay in sync as long as nothing else expands them without flipping the arrow.
                if (expandableContent.getVisibility() == GONE) {
                    ViewHeightAnimator.expand(expandableContent, getActivity());
                } else {
                    ViewHeightAnimator.collapse(expandableContent, getActivity());
                }
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(contractorExpandable).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object obj) throws Exception {
                if (contractorImageSwitcher.getInAnimation() == null || contractorImageSwitcher.getInAnimation().equals(slideUp)) {
                    contractorImageSwitcher.setInAnimation(slideDown);
                } else {
                    contractorImageSwitcher.setInAnimation(slideUp);
                }
                contractorImageSwitcher.showNext();

                if (contractorContent.getVisibility() == GONE) {
                    ViewHeightAnimator.expand(contractorContent, getActivity());
                } else {
                    ViewHeightAnimator.collapse(contractorContent, getActivity());
                }
            }
        }));
        // Without the image-store permission the picture gets no click subscription at all, so the
        // photo cannot be changed from here.
        if (PermissionChecker.isAllowed(Permission.IMAGE_STORE)) {
            addDisposable(ClickObservables.clicksThrottled(pictureView).subscribe(new Consumer<Object>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                    presenter.onPhotoRequested(nomenclature);
                }
            }));
        }

        addDisposable(ClickObservables.clicksThrottled(createButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                saveNomenclature();
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(printPriceButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                // The print button is hidden in create mode and in group mode, so this runs with a
                // loaded item.
                new AddNomenclatureTask(nomenclature).executeAsync();
            }
        }));

        barcodeLayout.getEditText().setOnTouchListener(new DrawableClickListener(barcodeLayout.getEditText()) {
            @Override
            public boolean onDrawableClicked() {
                // Tapping the drawable inside the barcode field moves focus into that field;
                // returning true reports the touch as handled.
                NomenclatureCreateFragment.this.focusInput(barcodeLayout.getEditText());
                return true;
            }
        });

        addDisposable(ClickObservables.clicksThrottled(tradeObjectRelationText).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                // The text acts as a clickable label for the checkbox, flipping its state.
                tradeObjectRelationCheckBox.setChecked(!tradeObjectRelationCheckBox.isChecked());
            }
        }));

        // Both price fields are limited to two decimal places, matching the scale 2 that
        // saveNomenclature uses when parsing the selling price.
        sellingPriceLayout.getEditText().setFilters(
                new InputFilter[]{new DecimalInputFilter(null, 2)});
        purchasePriceLayout.getEditText().setFilters(
                new InputFilter[]{new DecimalInputFilter(null, 2)});

        FormValidator.removeNewlines(barcodeLayout);

        // Alcohol and tobacco mark types force fixed unit, age and weight settings; other types
        // release the unit field.
        markTypeSelector.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener<MarkTypeDto>() {
            @Override
            public void onItemSelected(MarkTypeDto item) {
                applyMarkType(item);
            }
            private void applyMarkType(MarkTypeDto markType) {
                if (markType.getCode() == MarkTypeDto.ALCOHOL.getCode()) {
                    // The loop does not break, so if several units share the name, the last match
                    // is selected.
                    for (UnitDto unit : units) {
                        if ("Литр".equalsIgnoreCase(unit.getName())) {
                            unitSelector.setSelected(unit);
                        }
                    }
                    adultCheckBox.setChecked(true);
                    // Unchecking weighted also fires the weighted listener below, which clears and
                    // hides the PLU code field.
                    weightedCheckBox.setChecked(false);
                    // The unit is locked so the forced unit cannot be changed until another mark
                    // type is chosen.
                    unitsLayout.setEnabled(false);
                } else if (markType.getCode() == MarkTypeDto.TOBACCO.getCode()) {
                    for (UnitDto unit : units) {
                        if ("Штука".equalsIgnoreCase(unit.getName())) {
                            unitSelector.setSelected(unit);
                        }
                    }
                    adultCheckBox.setChecked(true);
                    weightedCheckBox.setChecked(false);
                    unitsLayout.setEnabled(false);
                } else {
                    // Leaving a restricted mark type clears the unit, so the user must pick one
                    // again; saveNomenclature demands a unit for weighted items.
                    unitSelector.setSelected(null);
                    unitsLayout.setEnabled(true);
                }
            }
        });

        // The activity type decides which principal contractors can be chosen; the null entry
        // added in initSelectors means no agent.
        contractorActivitySelector.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener<ContractorActivityTypeDto>() {
            @Override
            public void onItemSelected(ContractorActivityTypeDto item) {
                applyContractorActivity(item);
            }

            private void applyContractorActivity(ContractorActivityTypeDto contractorActivityTypeDto) {
                agentLayout.setEnabled(true);
                if (contractorActivityTypeDto != null) {
                    // The local list shadows the contractors field; the selector gets a new list
                    // for each chosen activity.
                    List<ContractorDto> contractors = new ContractorDao().findByGroupAndActivity(ContractorGroupTypeDto.PRINCIPAL, contractorActivityTypeDto);
                    contractorSelector.setItems(contractors);
                    // A previous contractor choice is dropped because it may not belong to the new
                    // activity.
                    contractorSelector.setSelected(null);
                    agentLayout.getEditText().setError(null);
                    agentLayout.setErrorEnabled(false);
                    // An empty error text still turns on the error state, and saveNomenclature
                    // reads that state through isErrorEnabled to refuse assigning a contractor.
                    if (contractors.isEmpty()) {
                        agentLayout.getEditText().setError("");
                        agentLayout.setErrorEnabled(true);
                        SnackbarUtils.showPersistentSnackbar(getActivity(),
                                getString(R.string.error_empty_contractor));
                    }
                } else {
                    contractorSelector.setSelected(null);

                    // With no activity type the agent field is disabled and left without a
                    // selection, which makes saveNomenclature clear both contractor values.
                    agentLayout.setEnabled(false);
                }
            }
        });

        contractorSelector.setOnItemSelectedListener(new ItemPopupSelector.ItemSelectedListener<ContractorDto>() {
            @Override
            public void onItemSelected(ContractorDto item) {
                applyContractor(item);
            }

            private void applyContractor(ContractorDto contractor) {
                // A contractor without an INN is marked as an error, which keeps saveNomenclature
                // from storing it.
                if (contractor.getInn() == null) {
                    agentLayout.getEditText().setError("");
                    agentLayout.setErrorEnabled(true);
                    SnackbarUtils.showPersistentSnackbar(getActivity(),
                            getString(R.string.error_empty_contractor_inn));
                } else {
                    agentLayout.getEditText().setError(null);
                    agentLayout.setErrorEnabled(false);
                }
            }
        });

        weightedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The PLU code field is shown only for weighted goods.
                if (isChecked) {
                    pluCodeLayout.setVisibility(VISIBLE);
                } else {
                    // Clearing before hiding matters: saveNomenclature reads the PLU text even
                    // when the field is hidden, and a blank value is skipped.
                    pluCodeLayout.getEditText().getText().clear();
                    pluCodeLayout.setVisibility(GONE);
                }
            }
        });

        // Each listed field drops its error as soon as the user edits it again.
        FormValidator.clearErrorOnType(nameLayout);
        FormValidator.clearErrorOnType(sellingPriceLayout);
        FormValidator.clearErrorOnType(vatLayout);
        FormValidator.clearErrorOnType(unitsLayout);
        FormValidator.clearErrorOnType(purchasePriceLayout);
        FormValidator.clearErrorOnType(barcodeLayout);
        FormValidator.clearErrorOnType(vendorCodeLayout);
        FormValidator.clearErrorOnType(gtinLayout);
        FormValidator.clearErrorOnType(pluCodeLayout);
        FormValidator.clearErrorOnType(agentLayout);
    }

    private void saveNomenclature() {
        // A fresh DTO is filled from the form; in edit mode, selected stored fields are copied in
        // first so the save does not lose them.
        NomenclatureDto dto = new NomenclatureDto();
        dto.setGrouped(grouped);
        // For example, parentId "15" sets parent 15; the empty string from onCreate leaves the
        // parent unset. An item's group choice may replace it later.
        if (parentId != null && !parentId.isEmpty()) {
            dto.setParentId(Long.valueOf(parentId));
        }
        if (nomenclature != null) {
            // The record is reloaded so that values changed elsewhere since the form opened, such
            // as the picture, are taken from storage.
            nomenclature = (NomenclatureDto) new NomenclatureDao().findById(String.valueOf(nomenclature.getId()));
            dto.setId(nomenclature.getId());
            dto.setParentId(nomenclature.getParentId());
            dto.setVisible(nomenclature.getVisible());
            dto.setPicture(nomenclature.getPicture());
            dto.setExternalCode(nomenclature.getExternalCode());
            dto.setCustom(nomenclature.isCustom());
            dto.setVisible(true);
            // The stored price is a base value; for items, applySellingPrice may replace it with
            // the form's value or leave it for custom items.
            dto.setSellingPrice(nomenclature.getSellingPrice());
        }
        String emptyField = getString(R.string.field_empty_error);
        // validateRequired returns true when the field is empty and an error was shown
        boolean hasError = FormValidator.validateRequired(nameLayout, emptyField);
        if (!dto.getGrouped()) {
            // The non-short-circuit | makes every validator run, so all empty required fields show
            // their errors at once, not just the first one found.
            hasError = FormValidator.validateRequired(vatLayout, emptyField) | hasError;

            // A unit is mandatory only for weighted goods.
            if (weightedCheckBox.isChecked() && unitSelector.getSelected() == null) {
                unitsLayout.setError(getString(R.string.field_empty_error));
                hasError = true;
            }
            // An alcohol mark type also makes the barcode mandatory.
            if (markTypeSelector.getSelected().getCode() == MarkTypeDto.ALCOHOL.getCode()
                    && barcodeLayout.getEditText().getText().toString().isEmpty()) {
                barcodeLayout.setError(getString(R.string.field_empty_error));
                hasError = true;
            }
        } else {
            // Groups carry none of the item attributes, so neutral values are set: not adult, not
            // alcohol, unknown mark, product subject and unit code 0.
            dto.setAdultsOnly(false);
            dto.setAlcohol(false);
            dto.setMarkType(MarkTypeDto.UNKNOWN);
            dto.setPaymentSubject(PaymentSubjectDto.PRODUCT);
            dto.setUnitCode(0L);
        }
        if (hasError) {
            // Item errors may sit in the collapsed extra section, so it is opened to make them
            // visible.
            if (!dto.getGrouped() && expandableContent.getVisibility() == GONE) {
                ViewHeightAnimator.expand(expandableContent, getActivity());
            }
            return;
        }
        dto.setName(nameLayout.getEditText().getText().toString());
        if (!dto.getGrouped()) {
            if (unitSelector.getSelected() != null) {
                dto.setUnitCode(unitSelector.getSelected().getCode());
            }
            if (vatSelector.getSelected() != null) {
                if (vatSelector.getSelected().getValue() != null) {
                    // The VAT value is converted through longValue, so any fraction is dropped; a
                    // rate of 20 becomes BigDecimal 20. An entry without a value stores a null
                    // VAT.
                    dto.setVatValue(new BigDecimal(vatSelector.getSelected().getValue().longValue()));
                } else {
                    dto.setVatValue(null);
                }
            }
            dto.setPaymentSubject(paymentSubjectSelector.getSelected());
            dto.setMarkType(markTypeSelector.getSelected());
            dto.setGtin(gtinLayout.getEditText().getText().toString());

            // An empty price field stores a null price rather than zero.
            if (sellingPriceLayout.getEditText().getText().toString().isEmpty()) {
                applySellingPrice(dto, null);
            } else {
                BigDecimal sellingPrice = MoneyUtils.parseAmountOrZero(2,
                        sellingPriceLayout.getEditText().getText().toString());
                applySellingPrice(dto, sellingPrice);
            }

            dto.setBarcode(barcodeLayout.getEditText().getText().toString());
            dto.setVendorCode(vendorCodeLayout.getEditText().getText().toString());
            dto.setWeighted(weightedCheckBox.isChecked());
            String pluCode = pluCodeLayout.getEditText().getText().toString();
            if (!StringUtils.isBlank(pluCode)) {
                // Round-tripping through Long normalises the code: "0042" is saved as "42". Any
                // entry that is not a valid long makes parseLong throw.
                dto.setPluCode(String.valueOf(Long.parseLong(pluCode)));
            }
            dto.setAdultsOnly(adultCheckBox.isChecked());
            // The group picked in the form overrides the parent taken from the arguments or from
            // the stored record.
            if (groupSelector.getSelected() != null) {
                dto.setParentId(groupSelector.getSelected().getId());
            }
            // A contractor is stored only when an activity is chosen, the agent field shows no
            // error, and a contractor with an id is selected from a non-empty list.
            if (!agentLayout.isErrorEnabled() && contractorActivitySelector.getSelected() != null
                    && !contractorSelector.getItems().isEmpty() && contractorSelector.getSelected() != null
                    && contractorSelector.getSelected().getId() != null) {
                dto.setContractorId(Long.valueOf(contractorSelector.getSelected().getId()));
                dto.setContractorActivityType(contractorActivitySelector.getSelected());
            } else if (contractorActivitySelector.getSelected() != null) {
                SnackbarUtils.showPersistentSnackbar(getActivity(),
                        getString(R.string.error_select_contractor));
                return;
            } else {
                dto.setContractorId(null);
                dto.setContractorActivityType(null);
            }
        }
        // The image path is passed separately and may be null when no new picture was chosen.
        presenter.onSave(dto, imagePath);
    }

    private void fillFields() {
        // initSelectors must run first because every selector used below is created there.
        initSelectors();
        applyGroupMode(grouped);
        // New items start with a zero purchase price written with a comma decimal separator; in
        // edit mode the stored price replaces it below.
        purchasePriceLayout.getEditText().setText("0,00");
        if (barcode != null) {
            barcodeLayout.getEditText().setText(barcode);
        }
        // With a parent id the stored group is selected; otherwise the synthetic root entry that
        // initSelectors put at index 0 is used, so the list is never empty here.
        if (!CommonUtils.isNullOrEmpty((Object) parentId)) {
            groupSelector.setSelected((NomenclatureDto) new NomenclatureDao().findById(parentId));
        } else {
            groupSelector.setSelected(groupSelector.getItems().get(0));
        }
        if (nomenclature == null) {
            // New items default to the unit with this name; the last match wins, replacing the one
            // chosen in initSelectors.
            for (UnitDto unit : units) {
                if ("Штука".equalsIgnoreCase(unit.getName())) {
                    unitSelector.setSelected(unit);
                }
            }
            // Create mode has nothing to print yet and no weighted flag set, so both controls are
            // hidden before returning.
            printPriceButton.setVisibility(GONE);
            pluCodeLayout.setVisibility(GONE);
            return;
        }
        createButton.setText(R.string.save);
        nameLayout.getEditText().setText(nomenclature.getName());
        // Groups only have a name and a parent group, so the rest of the item fields are not
        // filled.
        if (nomenclature.getGrouped()) {
            return;
        }
        // Null flags in the stored record are treated as false.
        weightedCheckBox.setChecked(nomenclature.getWeighted() != null ? nomenclature.getWeighted() : false);
        boolean isAlcohol = nomenclature.isAlcohol();

        boolean isAdult = nomenclature.getAdultsOnly() != null ? nomenclature.getAdultsOnly() : false;
        adultCheckBox.setChecked(isAdult);

        // Alcohol items keep their unit locked, as applyMarkType does when alcohol is chosen.
        unitsLayout.setEnabled(!isAlcohol);

        barcodeLayout.getEditText().setText(nomenclature.getBarcode());
        vendorCodeLayout.getEditText().setText(nomenclature.getVendorCode());
        if (nomenclature.getSellingPrice() != null) {
            sellingPriceLayout.getEditText().setText(
                    MoneyFormat.formatAmount(nomenclature.getSellingPrice()));
        }
        if (nomenclature.getPurchasePrice() != null) {
            purchasePriceLayout.getEditText().setText(
                    MoneyFormat.formatAmount(nomenclature.getPurchasePrice()));
        }
        // The VAT choice is found by matching the stored value against EnumVat.
        vatSelector.setSelected(EnumVat.findFromValue(nomenclature.getVatValue()));
        // A record without a unit code falls back to the default unit by name; otherwise the unit
        // is matched by code.
        if (nomenclature.getUnitCode() == null) {
            for (UnitDto unit : units) {
                if ("Штука".equalsIgnoreCase(unit.getName())) {
                    unitSelector.setSelected(unit);
                }
            }
        } else {
            for (UnitDto unit : units) {
                if (unit.getCode().equals(nomenclature.getUnitCode())) {
                    unitSelector.setSelected(unit);
                }
            }
        }
        // The parent is matched with a null-safe comparison; if no group matches, the selection
        // made earlier stays.
        for (NomenclatureDto parent : groupSelector.getItems()) {
            if (CommonUtils.isEqualSafe(parent.getId(), nomenclature.getParentId())) {
                groupSelector.setSelected(parent);
                break;
            }
        }
        if (nomenclature != null && nomenclature.getPicture() != null) {
            // A white background replaces the camera placeholder before the stored picture is
            // loaded for the current organisation.
            pictureView.setBackground(getResources().getDrawable(com.selderix.i9000s.api.R.color.white));
            ImageLoader.getInstance().load(pictureView, String.valueOf(nomenclature.getPicture()),
                    App.getInstance().getCurrentTradeObject().getOrganizationId());
        }

        if (nomenclature.getGtin() != null) {
            gtinLayout.getEditText().setText(nomenclature.getGtin());
        }

        // The PLU code is shown and filled only for weighted items.
        if (nomenclature.getWeighted() != null && nomenclature.getWeighted()) {
            pluCodeLayout.getEditText().setText(nomenclature.getPluCode());
        } else {
            pluCodeLayout.setVisibility(GONE);
        }

        if (nomenclature != null) {
            // This point is reached only in edit mode, so the trade-object relation controls end
            // up hidden.
            tradeObjectRelationCheckBox.setVisibility(GONE);
            tradeObjectRelationText.setVisibility(GONE);
        } else {
            tradeObjectRelationCheckBox.setVisibility(VISIBLE);
            tradeObjectRelationText.setVisibility(VISIBLE);
        }
    }

    /**
     * Public so the host can deliver a picked photo; the views must already be bound when it is
     * called. A null path restores the camera placeholder and clears the bitmap.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        if (imagePath == null) {
            pictureView.setBackground(getResources().
                    getDrawable(R.drawable.shape_photo_camera_white_64));
            pictureView.setImageBitmap(null);
        } else {
            pictureView.setBackground(getResources().getDrawable(com.selderix.i9000s.api.R.color.white));
            // The file is decoded at full size and shown directly.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            pictureView.setImageBitmap(bitmap);
        }
    }

    private void initSelectors() {
        vatSelector = new ItemPopupSelector<>(EnumVat.values(), vatLayout, new VatConverter());
        List<MarkTypeDto> markTypes = Arrays.asList(MarkTypeDto.values());
        markTypeSelector = new ItemPopupSelector<>(markTypes, markTypeLayout, new MarkTypeConverter());
        List<PaymentSubjectDto> paySubjectTypes = Arrays.asList(PaymentSubjectDto.values());
        paymentSubjectSelector = new ItemPopupSelector<>(paySubjectTypes, paymentSubjectLayout, new PaymentSubjectConverter());

        // In edit mode the stored subject and mark type are selected; new records default to
        // product and unknown mark.
        if (nomenclature != null) {
            paymentSubjectSelector.setSelected(nomenclature.getPaymentSubject());
            markTypeSelector.setSelected(nomenclature.getMarkType());
        } else {
            paymentSubjectSelector.setSelected(PaymentSubjectDto.PRODUCT);
            markTypeSelector.setSelected(MarkTypeDto.UNKNOWN);
        }

        units = new UnitTable().getAll();
        unitSelector = new ItemPopupSelector<>(units, unitsLayout, new UnitConverter());
        // move the "шт" unit to the top of the list and select it
        for (UnitDto unit : units) {
            if (!CommonUtils.isEqualSafe("шт", unit.getName())) {
                continue;
            }
            units.remove(unit);
            units.add(0, unit);
            unitSelector.setItems(units);
            unitSelector.setSelected(unit);
            break;
        }

        // A null result is replaced by an empty list so the synthetic root entry can always be
        // added.
        List<NomenclatureDto> parents = new NomenclatureDao().getGroupedList();
        if (parents == null) {
            parents = new ArrayList<>();
        }
        // Index 0 is a blank DTO standing for the root group; fillFields selects it when no parent
        // id is given.
        parents.add(0, new NomenclatureDto());
        parents.get(0).setName("Корневая группа");
        groupSelector = new ItemPopupSelector<>(parents, groupLayout, new NomenclatureConverter());

        // A leading null entry lets the user choose no agent activity at all;
        // applyContractorActivity then disables the agent field.
        List<ContractorActivityTypeDto> princles = new ArrayList<>();
        princles.add(null);
        for (ContractorActivityTypeDto princle : ContractorActivityTypeDto.values()) {
            princles.add(princle);
        }
        contractorActivitySelector = new ItemPopupSelector<>(princles, agentSignLayout, new ContractorActivityTypeConverter());
        contractorSelector = new ItemPopupSelector<>(contractors, agentLayout, new ContractorConverter());

        // The contractor field stays disabled until an activity type is chosen, unless an edit
        // record with a contractor re-enables it below.
        agentLayout.setEnabled(false);

        // In edit mode the contractor list for the stored activity is loaded before the stored
        // contractor is selected, so the selection exists in the list.
        if (nomenclature != null && nomenclature.getContractorId() != null) {
            ContractorDao dao = new ContractorDao();
            contractorSelector.setItems(dao
                    .findByGroupAndActivity(ContractorGroupTypeDto.PRINCIPAL, nomenclature.getContractorActivityType()));
            contractorActivitySelector.setSelected(nomenclature.getContractorActivityType());
            agentLayout.setEnabled(true);
            contractorSelector.setSelected(
                    (ContractorDto) dao.findById(String.valueOf(nomenclature.getContractorId())));
        }
    }

    /**
     * Four titles cover create/edit × item/group, and every item-only control is hidden in group
     * mode and shown otherwise.
     */
    private void applyGroupMode(boolean isGroup) {
        int titleId;
        if (nomenclature == null) {
            titleId = isGroup ? R.string.nomenclature_create_title_create_group
                    : R.string.nomenclature_create_title_create;
        } else {
            titleId = isGroup ? R.string.nomenclature_create_title_edit_group
                    : R.string.nomenclature_create_title_edit;
        }
        toolbar.setTitle(titleId);
        int nameLabelId = isGroup ? R.string.nomenclature_details_group_name
                : R.string.nomenclature_details_name;
        nameLayout.setHint(getString(nameLabelId));
        // In group mode the name is the only text input, so the keyboard action finishes input
        // instead of moving to the next field.
        if (isGroup) {
            nameLayout.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        unitsLayout.setVisibility(isGroup ? GONE : VISIBLE);
        vatLayout.setVisibility(isGroup ? GONE : VISIBLE);
        sellingPriceLayout.setVisibility(isGroup ? GONE : VISIBLE);
        purchasePriceLayout.setVisibility(isGroup ? GONE : VISIBLE);
        barcodeLayout.setVisibility(isGroup ? GONE : VISIBLE);
        vendorCodeLayout.setVisibility(isGroup ? GONE : VISIBLE);
        weightedCheckBox.setVisibility(isGroup ? GONE : VISIBLE);
        adultCheckBox.setVisibility(isGroup ? GONE : VISIBLE);
        tradeObjectRelationCheckBox.setVisibility(isGroup ? GONE : VISIBLE);
        tradeObjectRelationText.setVisibility(isGroup ? GONE : VISIBLE);
        paymentSubjectLayout.setVisibility(isGroup ? GONE : VISIBLE);
        expandableLayout.setVisibility(isGroup ? GONE : VISIBLE);
        contractorExpandable.setVisibility(isGroup ? GONE : VISIBLE);
        // Group mode also closes both expandable sections and hides printing; item mode leaves
        // them as they are.
        if (isGroup) {
            expandableContent.setVisibility(GONE);
            contractorContent.setVisibility(GONE);
            printPriceButton.setVisibility(GONE);
        }
    }

    @Override
    protected String getTitle() {
        // The create title is used for every new record, items and groups alike; existing records
        // get the item or group edit title.
        if (nomenclature == null) {
            return getString(R.string.nomenclature_create_title_create);
        } else {
            return getString(nomenclature.getGrouped()
                    ? R.string.nomenclature_create_title_edit_group : R.string.nomenclature_create_title_edit);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the form restores the status bar to the primary dark colour.
        setStatusBarColor(getResources().getColor(com.mikepenz.materialize.R.color.primary_dark));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Text fields and checkboxes are saved by value; payment subject and mark type are saved
        // by description and matched back in onViewStateRestored.
        outState.putString("textName", nameLayout.getEditText().getText().toString());
        outState.putString("textInputVat", vatLayout.getEditText().getText().toString());
        outState.putString("textInputUnits", unitsLayout.getEditText().getText().toString());
        outState.putString("textSellingPrice", sellingPriceLayout.getEditText().getText().toString());
        outState.putString("textPurchasePrice", purchasePriceLayout.getEditText().getText().toString());
        outState.putString("textBarcode", barcodeLayout.getEditText().getText().toString());
        outState.putString("textVendorCode", vendorCodeLayout.getEditText().getText().toString());
        outState.putString("imagePath", imagePath);
        outState.putBoolean("checkBoxWeighted", weightedCheckBox.isChecked());
        outState.putBoolean("checkBoxAdult", adultCheckBox.isChecked());
        outState.putString("adapterPaymentSubject", paymentSubjectSelector.getSelected().getDescription());
        outState.putString("adapterMarkType", markTypeSelector.getSelected().getDescription());
        outState.putString("textGtin", gtinLayout.getEditText().getText().toString());
        outState.putString("textPluCode", pluCodeLayout.getEditText().getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void navigateBack() {
        // Back navigation is delegated to the listener instead of being handled by the fragment.
        presenter.onClose();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstance) {
        super.onViewStateRestored(savedInstance);
        // This runs after onViewCreated, so the saved values replace those fillFields loaded from
        // storage; the weighted listener is already attached and reacts to the restored state.
        if (savedInstance != null) {
            nameLayout.getEditText().setText(savedInstance.getString("textName"));
            vatLayout.getEditText().setText(savedInstance.getString("textInputVat"));
            unitsLayout.getEditText().setText(savedInstance.getString("textInputUnits"));
            sellingPriceLayout.getEditText().setText(savedInstance.getString("textSellingPrice"));
            purchasePriceLayout.getEditText().setText(savedInstance.getString("textPurchasePrice"));
            barcodeLayout.getEditText().setText(savedInstance.getString("textBarcode"));
            vendorCodeLayout.getEditText().setText(savedInstance.getString("textVendorCode"));
            gtinLayout.getEditText().setText(savedInstance.getString("textGtin"));
            pluCodeLayout.getEditText().setText(savedInstance.getString("textPluCode"));
            weightedCheckBox.setChecked(savedInstance.getBoolean("checkBoxWeighted"));
            adultCheckBox.setChecked(savedInstance.getBoolean("checkBoxAdult"));
            // A saved null path keeps the current picture rather than resetting it to the
            // placeholder.
            if (savedInstance.getString("imagePath") != null) {
                setImagePath(savedInstance.getString("imagePath"));
            }
            String paymentSubjectName = savedInstance.getString("adapterPaymentSubject");
            // The saved description is matched against each enum value; if none matches, the
            // selection from fillFields stays.
            for (PaymentSubjectDto paymentSubject : PaymentSubjectDto.values()) {
                if (paymentSubject.getDescription().equals(paymentSubjectName)) {
                    paymentSubjectSelector.setSelected(paymentSubject);
                    break;
                }
            }
            String markTypeName = savedInstance.getString("adapterMarkType");
            for (MarkTypeDto markType : MarkTypeDto.values()) {
                if (markType.getDescription().equals(markTypeName)) {
                    markTypeSelector.setSelected(markType);
                    break;
                }
            }
        }
    }

    /**
     * Custom items store their price per trade object: the price is set on the relation of the
     * current trade object, and every loaded relation is attached to the DTO.
     */
    private void applySellingPrice(NomenclatureDto dto, BigDecimal sellingPrice) {
        if (dto.isCustom()) {
            List<TradeObjectNomenclature> tradeObjectRelations = new TradeObjectNomenclatureTable().
                    findByOrgAndNomenclature(App.getInstance().getCurrentTradeObject().getOrganizationId(), dto.getId());
            for (TradeObjectNomenclature relation : tradeObjectRelations) {
                if (App.getInstance().getCurrentTradeObject().getId().equals(relation.getTradeObjectId())) {
                    relation.setSellingPrice(sellingPrice);
                }
            }
            dto.setTradeObjectRelations(tradeObjectRelations);
        } else {
            // Checking the relation box turns a regular item into a custom one with a single
            // relation for the current trade object carrying this price.
            if (tradeObjectRelationCheckBox.isChecked()) {
                dto.setCustom(true);
                TradeObjectNomenclature tradeObjectRelation = new TradeObjectNomenclature();
                tradeObjectRelation.setOrganizationId(App.getInstance().getCurrentTradeObject().getOrganizationId());
                tradeObjectRelation.setTradeObjectId(App.getInstance().getCurrentTradeObject().getId());
                tradeObjectRelation.setSellingPrice(sellingPrice);
                dto.setTradeObjectRelations(Collections.singletonList(tradeObjectRelation));
            }
            // Regular items always get the price as their base selling price as well.
            dto.setSellingPrice(sellingPrice);
        }
    }

    @Override
    public int getDefaultIconRes() {
        return R.drawable.ic_close_black_24dp;
    }

    @Override
    protected int getMenuRes() {
        // This menu holds the delete item that setupMenu hides in create mode.
        return R.menu.menu_nomenclature_edit;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_close_black_24dp;
    }

    /**
     * Implemented by the host and reached through presenter; the fragment itself never writes to
     * storage, except for the relation lookups used to build the DTO.
     */
    public interface NomenclatureCreateListener {
        void onSave(NomenclatureDto nomenclature, String imagePath);
        void onDelete(NomenclatureDto selectedNomenclature);
        void onPhotoRequested(NomenclatureDto nomenclature);
        void onClose();
    }
}
