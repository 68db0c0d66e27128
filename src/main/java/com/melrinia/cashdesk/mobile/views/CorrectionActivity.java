/*
 * Collects the fields of a correction receipt, validates them and passes them to a
 * SaveCorrectionTask that runs asynchronously. The fields are receipt type, tax system, reason,
 * payment type, VAT and amount, plus an optional block of description, document date and number.
 * onCreate inflates the form into the menu layout's frame, then runs initViews, initAdapters and
 * setupListeners in that order, because the adapters and listeners use the views found first.
 * Popup selectors hold the chosen values, and the calendar field holds the document date picked in
 * DatePickerFragment. Selections and texts survive recreation through the instance state bundle,
 * and a sticky KkmTask result clears the amount and reports success.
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
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.DateFormats;
import com.melrinia.cashdesk.mobile.util.DecimalInputFilter;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.EnumVat;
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

public class CorrectionActivity extends AbstractActivityWithDrawer implements DatePickerFragment.DateSelectedListener {
	private ImageSwitcher imageSwitcher;
	private View expandableLayout;
	private View expandableContent;

	private ItemPopupSelector<TaxSystemCodeDto> taxSystemAdapter;
	private TextInputLayout taxSystemInput;

	private ItemPopupSelector<String> correctionReasonAdapter;
	private TextInputLayout correctionReasonInput;

	private TextInputLayout documentDateInput;
	private TextInputLayout documentNumberInput;

	private List<EnumVat> vatList;
	private ItemPopupSelector<EnumVat> vatAdapter;
	private TextInputLayout vatInput;

	private ItemPopupSelector<CorrectionPaymentType> paymentTypeAdapter;
	private TextInputLayout paymentTypeInput;

	private TextInputLayout receiptTypeInput;
	private ItemPopupSelector<String> receiptTypeAdapter;

	/**
	 * Null until a date is picked or restored; the save then sends 0 instead of milliseconds.
	 */
	private Calendar calendar;

	private TextInputLayout amountInput;
	private CashInputView cashInput;

	private Button actionButton;
	private TextInputLayout descriptionInput;
	/**
	 * True while the description has any text; only then does the submit handler also require
	 * description, document date and document number.
	 */
	private boolean descriptionFilled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_menu);
		// The correction form goes inside R.id.frame of activity_menu, so every findViewById in
		// initViews searches the combined hierarchy.
		getLayoutInflater().inflate(R.layout.correction_layout, (ViewGroup) findViewById(R.id.frame));

		setupDrawer(setupToolbar(getString(R.string.navigation_correction)), savedInstanceState);

		initViews();
		initAdapters();
		setupListeners();

		// Hides the keyboard on start.
		AppUtils.hideKeyboardFromActivity(this);
	}

	@Override
	protected NavigationItem getCurrentNavigationItem() {
		return NavigationItem.CORRECTION;
	}

	private void initViews() {
		receiptTypeInput = (TextInputLayout) findViewById(R.id.text_input_receipt_type);
		taxSystemInput = (TextInputLayout) findViewById(R.id.text_input_tax_system);
		correctionReasonInput = (TextInputLayout) findViewById(R.id.text_input_correction_reason);

		expandableLayout = findViewById(R.id.layout_expandable);
		imageSwitcher = (ImageSwitcher) findViewById(R.id.image_switcher);
		expandableContent = findViewById(R.id.layout_expandable_content);

		descriptionInput = (TextInputLayout) findViewById(R.id.text_input_correction_description);
		documentDateInput = (TextInputLayout) findViewById(R.id.text_input_document_date);
		documentNumberInput = (TextInputLayout) findViewById(R.id.text_input_document_number);

		paymentTypeInput = (TextInputLayout) findViewById(R.id.text_input_payment_type);
		vatInput = (TextInputLayout) findViewById(R.id.text_input_vat);

		// Selector fields get no key listener, input type 0 and no focus, so they take no typed
		// input; the same is done for the receipt type, reason, payment type and VAT fields below.
		taxSystemInput.getEditText().setKeyListener(null);
		taxSystemInput.getEditText().setInputType(0);
		taxSystemInput.getEditText().setFocusable(false);
		receiptTypeInput.getEditText().setKeyListener(null);
		receiptTypeInput.getEditText().setInputType(0);
		receiptTypeInput.getEditText().setFocusable(false);
		correctionReasonInput.getEditText().setKeyListener(null);
		correctionReasonInput.getEditText().setInputType(0);
		correctionReasonInput.getEditText().setFocusable(false);

		paymentTypeInput.getEditText().setKeyListener(null);
		paymentTypeInput.getEditText().setInputType(0);
		paymentTypeInput.getEditText().setFocusable(false);
		vatInput.getEditText().setKeyListener(null);
		vatInput.getEditText().setInputType(0);
		vatInput.getEditText().setFocusable(false);

		amountInput = (TextInputLayout) findViewById(R.id.text_input_amount);
		cashInput = (CashInputView) findViewById(R.id.cash_input);
		actionButton = (Button) findViewById(R.id.action_button);

		// Uses the same scale of 2 that MoneyUtils.parseAmountOrZero receives when the amount is
		// parsed on submit.
		InputFilter amountFilter = new DecimalInputFilter(null, 2);
		amountInput.getEditText().setFilters(new InputFilter[]{amountFilter});

		// The custom cash input is bound to the amount's own EditText, so both edit one value.
		cashInput.setEditText(amountInput.getEditText());
	}

	private void initAdapters() {
		// receipt types
		List<String> receiptTypes = new ArrayList<>();
		receiptTypes.add(ReceiptDtoType.CORRECTION_SALE.description);
		receiptTypes.add(ReceiptDtoType.CORRECTION_PURCHASE.description);

		receiptTypeAdapter = new ItemPopupSelector<>(receiptTypes, receiptTypeInput);
		// The first entry, the CORRECTION_SALE description, is the default receipt type.
		receiptTypeAdapter.setSelected(receiptTypes.get(0));

		// tax systems
		taxSystemAdapter = new ItemPopupSelector<>(App.getInstance().getTaxSystems(), taxSystemInput, new TaxSystemCodeConverter());
		// With an empty tax system list nothing is preselected, and onSaveInstanceState then
		// stores null for it.
		if (App.getInstance().getTaxSystems().size() > 0) {
			taxSystemAdapter.setSelected(App.getInstance().getTaxSystems().get(0));
		}

		// correction reason
		correctionReasonAdapter = new ItemPopupSelector<>(CorrectionReason.getDescriptionList(), correctionReasonInput);
		// The reason defaults to BY_PRECEPT, stored and compared by its description text.
		correctionReasonAdapter.setSelected(CorrectionReason.BY_PRECEPT.getDescription());

		// payment types
		paymentTypeAdapter = new ItemPopupSelector<>(Arrays.asList(CorrectionPaymentType.values()), paymentTypeInput, new CorrectionPaymentTypeConverter());
		paymentTypeAdapter.setSelected(CorrectionPaymentType.CASH);

		// vat
		vatList = new ArrayList<>(Arrays.asList(EnumVat.values()));
		vatAdapter = new ItemPopupSelector<>(vatList, vatInput, new VatNameConverter());
		vatAdapter.setSelected(vatList.get(0));
	}

	private void setupListeners() {
		final Animation animDown = AnimationUtils.loadAnimation(this, R.anim.rotate_center_down);
		final Animation animUp = AnimationUtils.loadAnimation(this, R.anim.rotate_center_up);

		addDisposable(ClickObservables.clicksThrottled(expandableLayout).subscribe(new Consumer<Object>() {
			@Override
			public void accept(@NonNull Object o) {
				// Alternates the arrow animation. The first click finds no in-animation and uses
				// animDown, the second finds animDown (not animUp) and uses animUp, and the third
				// uses animDown again.
				if (imageSwitcher.getInAnimation() != null && !imageSwitcher.getInAnimation().equals(animUp)) {
					imageSwitcher.setInAnimation(animUp);
				} else {
					imageSwitcher.setInAnimation(animDown);
				}
				imageSwitcher.showNext();

				// The content expands when it is GONE and collapses otherwise, so visibility alone
				// tracks the open state.
				if (expandableContent.getVisibility() == View.GONE) {
					ViewHeightAnimator.expand(expandableContent, CorrectionActivity.this);
				} else {
					ViewHeightAnimator.collapse(expandableContent, CorrectionActivity.this);
				}
			}
		}));

		descriptionInput.getEditText().addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the description drops the errors on the three optional fields, since
				// they are required only while descriptionFilled is true.
				if (s.length() == 0) {
					descriptionFilled = false;
					descriptionInput.setError(null);
					documentDateInput.setError(null);
					documentNumberInput.setError(null);
				} else {
					descriptionFilled = true;
				}
			}
		});

		addDisposable(ClickObservables.clicksThrottled(documentDateInput.getEditText()).subscribe(new Consumer<Object>() {
			@Override
			public void accept(@NonNull Object o) {
				showDatePicker();
			}
		}));

		// Each field clears its own error on typing; the description gets a second watcher for
		// that, separate from the one tracking descriptionFilled.
		FormValidator.clearErrorOnType(amountInput);
		descriptionInput.getEditText().addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				descriptionInput.setError(null);
			}
		});
		documentDateInput.getEditText().addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				documentDateInput.setError(null);
			}
		});
		documentNumberInput.getEditText().addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				documentNumberInput.setError(null);
			}
		});

		addDisposable(ClickObservables.clicksThrottled(actionButton).subscribe(new Consumer<Object>() {
			@Override
			public void accept(@NonNull Object o) {
				// The receipt type is resolved from the displayed description to its code and back
				// to the enum.
				final ReceiptDtoType receiptType = ReceiptDtoType.fromCode(ReceiptDtoType.fromDescription(receiptTypeAdapter.getSelected()).code);

				final String errorText = getString(R.string.field_empty_error);
				// The non-short-circuit | runs every validator, so all empty fields show their
				// error at once, not only the first one.
				boolean invalid = FormValidator.validateRequired(receiptTypeInput, errorText)
						| FormValidator.validateRequired(taxSystemInput, errorText)
						| FormValidator.validateRequired(paymentTypeInput, errorText)
						| FormValidator.validateRequired(vatInput, errorText)
						| FormValidator.validateRequired(amountInput, errorText);

				// The optional block is validated only while the description has text; the date
				// and number stay optional otherwise.
				if (descriptionFilled) {
					invalid = invalid
							| FormValidator.validateRequired(descriptionInput, errorText)
							| FormValidator.validateRequired(documentDateInput, errorText)
							| FormValidator.validateRequired(documentNumberInput, errorText);
				}

				if (invalid) {
					return;
				}

				AppUtils.hideKeyboardFromActivity(CorrectionActivity.this);

				// amount stays null when parsing throws; the error is shown on the field and no
				// task is created.
				BigDecimal amount = null;
				try {
					amount = MoneyUtils.parseAmountOrZero(2, amountInput.getEditText().getText().toString());
				} catch (Exception e) {
					Logger2.logError(e);
					amountInput.setError(getString(R.string.error_not_digit));
				}

				if (amount != null) {
					// The reason is read from the input's text, not the adapter. A missing
					// calendar sends 0 as the document date.
					final SaveCorrectionTask task = new SaveCorrectionTask(
							amount,
							receiptType,
							paymentTypeAdapter.getSelected(),
							vatAdapter.getSelected(),
                            CorrectionReason.fromDescription(correctionReasonInput.getEditText().getText().toString()),
							descriptionInput.getEditText().getText().toString(),
							(calendar == null) ? 0 : calendar.getTimeInMillis(),
							documentNumberInput.getEditText().getText().toString(),
							taxSystemAdapter.getSelected(),
							false
					);

					task.executeAsync();
				}
			}
		}));
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		savedInstanceState.putString("adapterReceiptTypes", receiptTypeAdapter.getSelected());
		savedInstanceState.putString("adapterTaxSystem", (taxSystemAdapter.getSelected() != null) ? taxSystemAdapter.getSelected().name() : null);
		savedInstanceState.putString("adapterPaymentTypes", (paymentTypeAdapter.getSelected() != null) ? paymentTypeAdapter.getSelected().getType() : null);
		savedInstanceState.putString("adapterVat", vatAdapter.getSelected().getName());
		savedInstanceState.putString("textInputAmount", amountInput.getEditText().getText().toString());
		savedInstanceState.putString("adapterCorrectionReasons", correctionReasonAdapter.getSelected());
		savedInstanceState.putString("textInputCorrectionDescription", descriptionInput.getEditText().getText().toString());
		savedInstanceState.putString("textInputDocumentDate", documentDateInput.getEditText().getText().toString());
		// The date is stored only once picked; the restore checks for the key, so calendar
		// otherwise stays null.
		if (calendar != null) {
			savedInstanceState.putLong("calendarDocumentDate", calendar.getTimeInMillis());
		}
		savedInstanceState.putString("textInputDocumentNumber", documentNumberInput.getEditText().getText().toString());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onCreate, so every adapter and view used below already exists.
		super.onRestoreInstanceState(savedInstanceState);

		receiptTypeAdapter.setSelected(savedInstanceState.getString("adapterReceiptTypes"));
		// valueOf is called only for a stored name; null means nothing was selected.
		if (savedInstanceState.getString("adapterTaxSystem") != null) {
			taxSystemAdapter.setSelected(TaxSystemCodeDto.valueOf(savedInstanceState.getString("adapterTaxSystem")));
		}
		paymentTypeAdapter.setSelected(CorrectionPaymentType.fromType(savedInstanceState.getString("adapterPaymentTypes")));
		vatAdapter.setSelected(EnumVat.findFromName(savedInstanceState.getString("adapterVat")));
		amountInput.getEditText().setText(savedInstanceState.getString("textInputAmount"));
		correctionReasonAdapter.setSelected(savedInstanceState.getString("adapterCorrectionReasons"));
		// setText fires the description watcher, so descriptionFilled is recomputed from the
		// restored text.
		descriptionInput.getEditText().setText(savedInstanceState.getString("textInputCorrectionDescription"));
		documentDateInput.getEditText().setText(savedInstanceState.getString("textInputDocumentDate"));
		if (savedInstanceState.containsKey("calendarDocumentDate")) {
			calendar = Calendar.getInstance();
			calendar.setTimeInMillis(savedInstanceState.getLong("calendarDocumentDate"));
		}
		documentNumberInput.getEditText().setText(savedInstanceState.getString("textInputDocumentNumber"));
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onKkmCash(final KkmTask.TaskResult result) {
		// Removing the sticky event keeps the same result from being delivered again to a later
		// subscriber.
		EventBus.getDefault().removeStickyEvent(result);

		// Only the amount is cleared; every other field keeps its value for the next correction.
		amountInput.getEditText().setText(null);
		SnackbarUtils.showSnackbar(this, getResources().getString(R.string.operation_successful));
	}

	private void showDatePicker() {
		final FragmentManager fm = getSupportFragmentManager();
		// The fragment is tagged with its class name; the chosen date comes back through
		// onDateSelected.
		DatePickerFragment.newInstance().show(fm, DatePickerFragment.class.getName());
	}

	@Override
	public void onDateSelected(Calendar calendar) {
		// The Calendar is kept for its milliseconds, and the field shows it formatted with
		// DateFormats.
		this.calendar = calendar;
		documentDateInput.getEditText().setText(DateFormats.dateFormat().format(calendar.getTime()));
	}
}
