/*
 * Collects the parameters of a correction receipt on a form and, when the action button is
 * pressed, validates them and starts a SaveCorrectionTask. onCreate inflates the correction layout
 * into the menu frame, then binds views, fills the popup selectors with defaults and wires
 * listeners, in that order, because each step uses fields set by the one before. The chosen values
 * live in the ItemPopupSelector instances, while the document date is held apart in documentDate
 * as a Calendar. The form is written to and read back from the instance-state Bundle across
 * recreation. A sticky KkmTask.TaskResult event clears the amount and shows a success message.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;

import androidx.fragment.app.FragmentManager;

import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.animation.ViewHeightAnimator;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.CorrectionPaymentTypeConverter;
import com.melrinia.cashdesk.mobile.common.converters.TaxSystemCodeConverter;
import com.melrinia.cashdesk.mobile.common.converters.VatNameConverter;
import com.melrinia.cashdesk.mobile.common.inputfilter.SimpleTextWatcher;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.EnumVat;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.DateFormats;
import com.melrinia.cashdesk.mobile.util.DecimalInputFilter;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.custom_views.CashInputView;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.DatePickerFragment;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;
import com.melrinia.cashdesk.mobile.views.tasks.SaveCorrectionTask;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsposCorrectionActivity extends BaseActivity implements DatePickerFragment.DateSelectedListener {


    private View expandableLayout;
    private ImageSwitcher expandIndicator;
    private View expandableContent;
    private TextInputLayout receiptTypeLayout;
    private TextInputLayout taxSystemLayout;
    private TextInputLayout correctionReasonLayout;
    private TextInputLayout documentDateLayout;
    private TextInputLayout documentNumberLayout;
    private TextInputLayout vatLayout;
    private TextInputLayout paymentTypeLayout;
    private TextInputLayout amountLayout;
    private CashInputView cashInputView;
    private Button actionButton;
    private List<EnumVat> vatList;

    private ItemPopupSelector<String> receiptTypeAdapter;
    private ItemPopupSelector<TaxSystemCodeDto> taxSystemAdapter;
    private ItemPopupSelector<String> correctionReasonAdapter;
    private ItemPopupSelector<CorrectionPaymentType> paymentTypeAdapter;
    private ItemPopupSelector<EnumVat> vatAdapter;
    /**
     * Null until a date is picked or restored; the action handler then sends 0 millis in its
     * place.
     */
    private Calendar documentDate;
    // документ основания для корректировки обязательный или нет
    private boolean documentFieldsRequired;

    // region Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu);
        getLayoutInflater().inflate(R.layout.correction_layout, (ViewGroup) findViewById(R.id.frame));
        setupToolbar(getString(R.string.navigation_correction)).setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        bindViews();
        setupAdapters();
        setupListeners();
        AppUtils.toggleKeyboard((Context) this);
    }

    private void bindViews() {

        receiptTypeLayout = (TextInputLayout) findViewById(R.id.text_input_receipt_type);
        taxSystemLayout = (TextInputLayout) findViewById(R.id.text_input_tax_system);
        correctionReasonLayout = (TextInputLayout) findViewById(R.id.text_input_correction_reason);
        expandableLayout = findViewById(R.id.layout_expandable);
        expandIndicator = (ImageSwitcher) findViewById(R.id.image_switcher);
        expandableContent = findViewById(R.id.layout_expandable_content);
        documentDateLayout = (TextInputLayout) findViewById(R.id.text_input_document_date);
        documentNumberLayout = (TextInputLayout) findViewById(R.id.text_input_document_number);
        paymentTypeLayout = (TextInputLayout) findViewById(R.id.text_input_payment_type);
        vatLayout = (TextInputLayout) findViewById(R.id.text_input_vat);
        // selector fields are picked from a popup, not typed
        taxSystemLayout.getEditText().setKeyListener(null);
        // Input type 0 is InputType.TYPE_NULL, so no soft keyboard opens for the field, and making
        // it unfocusable turns a tap into a plain click for the popup.
        taxSystemLayout.getEditText().setInputType(0);
        taxSystemLayout.getEditText().setFocusable(false);
        receiptTypeLayout.getEditText().setKeyListener(null);
        receiptTypeLayout.getEditText().setInputType(0);
        receiptTypeLayout.getEditText().setFocusable(false);
        correctionReasonLayout.getEditText().setKeyListener(null);
        correctionReasonLayout.getEditText().setInputType(0);
        correctionReasonLayout.getEditText().setFocusable(false);
        paymentTypeLayout.getEditText().setKeyListener(null);
        paymentTypeLayout.getEditText().setInputType(0);
        paymentTypeLayout.getEditText().setFocusable(false);
        vatLayout.getEditText().setKeyListener(null);
        vatLayout.getEditText().setInputType(0);
        vatLayout.getEditText().setFocusable(false);

        amountLayout = (TextInputLayout) findViewById(R.id.text_input_amount);
        cashInputView = (CashInputView) findViewById(R.id.cash_input);
        actionButton = (Button) findViewById(R.id.action_button);

        // The filter is built with 2, matching the scale of 2 that the action handler passes to
        // MoneyUtils.parseDecimal when it reads this field.
        amountLayout.getEditText().setFilters(new InputFilter[]{
                new DecimalInputFilter(null, 2)

        });

        cashInputView.setEditText(amountLayout.getEditText());
    }

    private void setupAdapters() {
        // Only the two correction types are offered, stored by description string, so the action
        // handler must map the chosen text back to a ReceiptDtoType; index 0 (correction sale) is
        // the default.
        List<String> receiptTypes = new ArrayList<>();
        receiptTypes.add(ReceiptDtoType.CORRECTION_SALE.description);
        receiptTypes.add(ReceiptDtoType.CORRECTION_PURCHASE.description);


        receiptTypeAdapter = new ItemPopupSelector<>(receiptTypes, receiptTypeLayout);
        receiptTypeAdapter.setSelected(receiptTypes.get(0));

        taxSystemAdapter = new ItemPopupSelector<>(TaxSystemCodeDto.values(), taxSystemLayout, new TaxSystemCodeConverter());
        // The first tax system known to the app is preselected; when the app reports none, nothing
        // is preselected here.
        if (App.getInstance().getTaxSystems().size() > 0) {
            taxSystemAdapter.setSelected(App.getInstance().getTaxSystems().get(0));
        }

        correctionReasonAdapter = new ItemPopupSelector<>(CorrectionReason.getDescriptionList(), correctionReasonLayout);
        correctionReasonAdapter.setSelected(CorrectionReason.BY_PRECEPT.getDescription());

        paymentTypeAdapter = new ItemPopupSelector<CorrectionPaymentType>(Arrays.asList(CorrectionPaymentType.values()), paymentTypeLayout, new CorrectionPaymentTypeConverter());
        paymentTypeAdapter.setSelected(CorrectionPaymentType.CASH);


        // All EnumVat values are copied into a mutable list, and the first one becomes the default
        // rate.
        vatList = new ArrayList<EnumVat>(Arrays.asList(EnumVat.values()));
        vatAdapter = new ItemPopupSelector<>(vatList, vatLayout, new VatNameConverter());
        vatAdapter.setSelected(vatList.get(0));

    }

    private void setupListeners() {
        final Animation rotateDownAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_center_down);
        final Animation rotateUpAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_center_up);
        addDisposable(ClickObservables.clicksThrottled(expandableLayout).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // The in-animation alternates: on the first click (no animation set yet) or after
                // a rotate-up it becomes rotate-down, otherwise rotate-up, so the indicator turns
                // the other way each time showNext flips its image.
                if (expandIndicator.getInAnimation() == null || expandIndicator.getInAnimation().equals(rotateUpAnim)) {
                    expandIndicator.setInAnimation(rotateDownAnim);
                } else {
                    expandIndicator.setInAnimation(rotateUpAnim);
                }

                expandIndicator.showNext();

                // Visibility decides the direction: GONE content is expanded, anything else is
                // collapsed, so repeated clicks toggle the section.
                if (expandableContent.getVisibility() == View.GONE) {
                    ViewHeightAnimator.expand(expandableContent, MsposCorrectionActivity.this);
                } else {
                    ViewHeightAnimator.collapse(expandableContent, MsposCorrectionActivity.this);
                }
            }
        }));


        addDisposable(ClickObservables.clicksThrottled(documentDateLayout.getEditText())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        showDatePicker();
                    }
                }));

        FormValidator.clearErrorOnType(amountLayout);

        // These watchers clear the error whenever the text changes, which includes text set by
        // onDateSelected and onRestoreInstanceState, not only typing.
        documentDateLayout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                documentDateLayout.setError(null);
            }
        });

        documentNumberLayout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                documentNumberLayout.setError(null);
            }
        });


        addDisposable(ClickObservables.clicksThrottled(actionButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // The selected description is turned into a type by fromDescription, and its code
                // is then passed through fromCode to obtain the ReceiptDtoType sent to the task.
                ReceiptDtoType receiptDtoType = ReceiptDtoType.fromCode(
                        ReceiptDtoType.fromDescription(receiptTypeAdapter.getSelected()).code);
                String errorText = getString(R.string.field_empty_error);

                // A true result counts as an error here. Because |= on booleans does not
                // short-circuit, every check runs, so all empty fields get their error at once,
                // not just the first.
                boolean error = FormValidator.validateRequired(receiptTypeLayout, errorText);
                error |= FormValidator.validateRequired(taxSystemLayout, errorText);
                error |= FormValidator.validateRequired(paymentTypeLayout, errorText);
                error |= FormValidator.validateRequired(vatLayout, errorText);
                error |= FormValidator.validateRequired(amountLayout, errorText);

                // The document date and number become required only while this flag is true;
                // otherwise both may stay empty.
                if (documentFieldsRequired) {
                    error |= FormValidator.validateRequired(documentDateLayout, errorText);
                    error |= FormValidator.validateRequired(documentNumberLayout, errorText);

                }

                // Any failed check stops here, before the keyboard is hidden or the amount is
                // parsed.
                if (error) return;


                AppUtils.hideKeyboardFromActivity(MsposCorrectionActivity.this);

                // If parsing throws, parsedAmount stays null, the amount field shows a
                // not-a-number error and no task is started.
                BigDecimal parsedAmount = null;
                try {
                    parsedAmount = MoneyUtils.parseDecimal(2,
                            amountLayout.getEditText().getText().toString());
                } catch (Exception e) {
                    Logger2.logError(e);
                    amountLayout.setError(getString(R.string.error_not_digit));
                }

                if (parsedAmount != null) {
                    // The correction reason is read from the field's text rather than from its
                    // selector, and the document number is sent as typed, possibly empty.
                    final SaveCorrectionTask task = new SaveCorrectionTask(
                            parsedAmount,
                            receiptDtoType,
                            paymentTypeAdapter.getSelected(),
                            vatAdapter.getSelected(),
                            CorrectionReason.fromDescription(correctionReasonLayout.getEditText().getText().toString()),
                            "",
                            documentDate == null ? 0 : documentDate.getTimeInMillis(),
                            documentNumberLayout.getEditText().getText().toString(),
                            taxSystemAdapter.getSelected(),
                            false);
                    // The form is not cleared here; the amount is emptied only later, in
                    // onKkmCash.
                    task.executeAsync();

                }
            }
        }));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The tax system is saved by enum name and the payment type by getType, with null written
        // when nothing is selected; onRestoreInstanceState reverses these with valueOf and
        // fromType.
        outState.putString("adapterReceiptTypes", receiptTypeAdapter.getSelected());
        outState.putString("adapterTaxSystem", taxSystemAdapter.getSelected() != null ? taxSystemAdapter.getSelected().name() : null);
        outState.putString("adapterPaymentTypes", paymentTypeAdapter.getSelected() != null ? paymentTypeAdapter.getSelected().getType() : null);
        outState.putString("adapterVat", vatAdapter.getSelected().getName());
        outState.putString("textInputAmount", amountLayout.getEditText().getText().toString());
        outState.putString("adapterCorrectionReasons", correctionReasonAdapter.getSelected());

        outState.putString("textInputDocumentDate", documentDateLayout.getEditText().getText().toString());
        // The millis are stored only once a date was picked, separately from the formatted text,
        // so the Calendar can be rebuilt exactly.
        if (documentDate != null) {
            outState.putLong("documentDateMillis", documentDate.getTimeInMillis());
        }
        outState.putString("textInputDocumentNumber", documentNumberLayout.getEditText().getText().toString());

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onCreate, so the selectors exist and these values replace the
        // defaults set in setupAdapters.
        receiptTypeAdapter.setSelected(savedInstanceState.getString("adapterReceiptTypes"));
        // The tax system is restored only when a name was saved; otherwise the default from
        // setupAdapters stays.
        if (savedInstanceState.getString("adapterTaxSystem") != null) {
            taxSystemAdapter.setSelected(TaxSystemCodeDto.valueOf(savedInstanceState.getString("adapterTaxSystem")));
        }
        paymentTypeAdapter.setSelected(CorrectionPaymentType.fromType(savedInstanceState.getString("adapterPaymentTypes")));
        vatAdapter.setSelected(EnumVat.findFromName(savedInstanceState.getString("adapterVat")));
        amountLayout.getEditText().setText(savedInstanceState.getString("textInputAmount"));
        correctionReasonAdapter.setSelected(savedInstanceState.getString("adapterCorrectionReasons"));
        documentDateLayout.getEditText().setText(savedInstanceState.getString("textInputDocumentDate"));
        // Without saved millis, documentDate keeps whatever value it had, even though the date
        // text is restored above.
        if (savedInstanceState.containsKey("documentDateMillis")) {
            documentDate = Calendar.getInstance();
            documentDate.setTimeInMillis(savedInstanceState.getLong("documentDateMillis"));
        }
        documentNumberLayout.getEditText().setText(savedInstanceState.getString("textInputDocumentNumber"));
    }

    // endregion


    // region Event handlers

    // обработчик кассовых операций
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onKkmCash(KkmTask.TaskResult event) {
        // Removing the sticky event keeps it from being delivered again, for example to the
        // activity after it is recreated.
        EventBus.getDefault().removeStickyEvent(event);
        // Only the amount is cleared; the selectors and the document fields keep their values for
        // the next correction.
        amountLayout.getEditText().setText(null);

        SnackbarUtils.showSnackbar(this, getResources().getString(R.string.operation_successful));

    }


    // endregion


    // region Service methods

    private void showDatePicker() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The picker is tagged by its class name, and the chosen date comes back through
        // onDateSelected.
        DatePickerFragment.newInstance().show(fragmentManager, DatePickerFragment.class.getName());
    }

    @Override
    public void onDateSelected(Calendar date) {
        // The Calendar is kept for the millis passed to the task; the field only shows it
        // formatted by DateFormats.dateFormat().
        this.documentDate = date;
        documentDateLayout.getEditText().setText(DateFormats.dateFormat().format(date.getTime()));
    }

    // endregion
}
