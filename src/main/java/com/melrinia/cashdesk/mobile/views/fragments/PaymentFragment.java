/*
 * Runs the payment step for an open place order: it loads the order by place, decodes its JSON
 * content into a PlaceReceipt, and shows the amount due for one chosen visitor or for every unpaid
 * visitor. The cashier enters cash and card amounts and the change is recomputed on each edit. On
 * pay, submitPayment checks the input, builds a new sale receipt or reuses one with a pending card
 * transaction, saves it, and then either closes it with ReceiptCloseTask or hands it to the
 * presenter for card payment. Results return through EventBus: onPayed marks visitors paid, stores
 * the order and starts a sync, and the sync result chooses between finishing the order and
 * returning to it. The fields totalSum, changeSum, selectedVisitor and placeReceipt are shared by
 * all of these steps.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melrinia.cashdesk.client.bean.CalculationMethodDto;
import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.ContractorDto;
import com.melrinia.cashdesk.client.bean.DiscountType;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.TaxSystemCodeConverter;
import com.melrinia.cashdesk.mobile.common.inputfilter.SimpleTextWatcher;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.db.dao.ContractorDao;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.db.dao.PlaceOrderDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptHistoryDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.Food;
import com.melrinia.cashdesk.mobile.models.PlaceOrder;
import com.melrinia.cashdesk.mobile.models.PlaceReceipt;
import com.melrinia.cashdesk.mobile.models.Visitor;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.CardPaySystemNames;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DecimalInputFilter;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.views.custom_views.CashInputView;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;
import com.melrinia.cashdesk.mobile.views.tasks.PlaceOrderSyncTask;
import com.melrinia.cashdesk.mobile.views.tasks.ReceiptCloseTask;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Фрагмент оплаты заказа
 */
public class PaymentFragment extends BaseFragment<PaymentFragment.PaymentCallbacks> {
	private PlaceOrderDao placeOrderRepo = new PlaceOrderDao();
	private ReceiptTable receiptRepo = new ReceiptTable();
	/**
	 * Despite its name, this is a ReceiptHistoryDao; submitPayment uses it only to find the card
	 * pay action recorded for a receipt id.
	 */
	private ReceiptHistoryDao cardPayActionRepo = new ReceiptHistoryDao();
	private ImageView backIcon;
	private Button payButton;
	private TextInputLayout cashLayout;
	private TextInputLayout cardLayout;
	private CashInputView cashInput;
	private TextInputLayout taxSystemLayout;
	private Button withoutChangeButton;
	private ItemPopupSelector<TaxSystemCodeDto> taxSystemPopup;
	private TextView totalText;
	private TextView changeText;
	private TextView firstSubtitle;
	private TextView secondSubtitle;
	/**
	 * Index into placeReceipt's visitor list; null means one payment covers all unpaid visitors
	 * together.
	 */
	private Integer selectedVisitor;
	private Long hallId;
	private Long placeId;
	private PlaceOrder placeOrder;
	/**
	 * Working copy of the order content, decoded in onViewCreated; onPayed changes the paid flags
	 * here and writes the JSON back into placeOrder.
	 */
	private PlaceReceipt placeReceipt;
	/**
	 * Amount due, set only by selectVisitor; the change calculation and the pay check compare
	 * entered money against it.
	 */
	private BigDecimal totalSum = BigDecimal.ZERO;
	/**
	 * Set by updateChange and written to the receipt as change only when it is non-zero.
	 */
	private BigDecimal changeSum = BigDecimal.ZERO;

	/**
	 * Implemented by the host: close on back, startCardPayment when a terminal must take the card
	 * amount, and finishOrder or returnToOrder after the sync result arrives.
	 */
	public interface PaymentCallbacks {
		void close();

		void startCardPayment(String receiptId, Long placeId, Integer visitor, int terminalId);

		void finishOrder();

		void returnToOrder();
	}

	public static PaymentFragment newInstance(Long hallId, Long placeId, Integer visitor) {
		PaymentFragment fragment = new PaymentFragment();
		Bundle args = new Bundle();
		args.putLong("PLACE_ID", placeId);
		args.putLong("HALL_ID", hallId);
		// The visitor is stored as a string so that a missing visitor reads back as null; getLong
		// would give 0 for an absent key and look like visitor 0.
		if (visitor != null)
			args.putString("SELECTED_VISITOR", String.valueOf(visitor));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_payment, container, false);
	}

	@Override
	protected String getTitle() {
		// Tablets keep the base title; phones show a fixed label.
		return getResources().getBoolean(R.bool.isTablet) ? super.getTitle()
				: "Оплата";
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		hallId = getArguments().getLong("HALL_ID");
		placeId = getArguments().getLong("PLACE_ID");
		// No visitor argument leaves selectedVisitor null, so the whole order is paid.
		String s = getArguments().getString("SELECTED_VISITOR");
		if (s != null)
			selectedVisitor = Integer.valueOf(s);
		// The open order for the place is loaded once; everything below works on placeReceipt,
		// decoded from its content.
		placeOrder = placeOrderRepo.findOpenOrder(placeId);
		placeReceipt = JsonUtils.fromJson(placeOrder.getContent(), PlaceReceipt.class);
		// Order matters: bindViews must run first, because setListeners and selectVisitor
		// dereference the bound views.
		bindViews();
		setupOptional();
		setListeners();
		selectVisitor(selectedVisitor);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The guard keeps a second attach from registering the same subscriber twice, which
		// EventBus rejects.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		EventBus.getDefault().unregister(this);
	}

	private void bindViews() {
		backIcon = (ImageView) findView(R.id.icon_arrow_back);
		totalText = (TextView) findView(R.id.text_to_pay_value);
		changeText = (TextView) findView(R.id.text_change_value);
		firstSubtitle = (TextView) findView(R.id.first_subtitle);
		secondSubtitle = (TextView) findView(R.id.second_subtitle);
		withoutChangeButton = (Button) findView(R.id.button_without_change);
		cashLayout = (TextInputLayout) findView(R.id.text_input_cash);
		cardLayout = (TextInputLayout) findView(R.id.text_input_card);
		taxSystemLayout = (TextInputLayout) findView(R.id.text_input_tax_system);
		payButton = (Button) findView(R.id.button_pay);
		cashInput = (CashInputView) findView(R.id.cash_input);
		// Links the custom cash keypad view to the cash EditText, so keypad input lands in that
		// field.
		cashInput.setEditText(cashLayout.getEditText());
		taxSystemPopup = new ItemPopupSelector<>(App.getInstance().getTaxSystems(), taxSystemLayout, new TaxSystemCodeConverter(), R.style.PopupMenu);

		List<TaxSystemCodeDto> taxSystems = App.getInstance().getTaxSystems();
		String taxSystem = PreferenceStore.getString(StringPref.TAX_SYSTEM_TYPE);
		// A single tax system is preselected whatever the preference says. Otherwise the saved
		// code is used only if it is still in the list. If neither applies, nothing is selected
		// and submitPayment refuses until one is chosen.
		if (taxSystems.size() == 1) {
			taxSystemPopup.setSelected(taxSystems.get(0));
		} else if (!CommonUtils.isNullOrBlank(taxSystem)) {
			TaxSystemCodeDto tax = TaxSystemCodeDto.fromCode(Integer.valueOf(taxSystem));
			if (taxSystems.contains(tax)) {
				taxSystemPopup.setSelected(tax);
			}
		}

		// On phones only, the subtitles show the guest number 1-based (index 0 shows as guest 1)
		// and the current date and time.
		if (!getResources().getBoolean(R.bool.isTablet)) {
			if (getArguments().getString("SELECTED_VISITOR") != null) {
				String text = "Гость " + (
						Integer.valueOf(getArguments().getString("SELECTED_VISITOR")) + 1);
				firstSubtitle.setText(text);
			} else {
				firstSubtitle.setText("");
			}
			String pattern = "dd-MM-yyyy HH:mm";
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			secondSubtitle.setText(sdf.format(new Date()));
		}
	}

	private void onBackClicked(View view) {
		presenter.close();
	}

	private void setListeners() {
		backIcon.setOnClickListener(v -> onBackClicked(v));

		// The no-change button clears both fields and puts the exact total into cash, with the
		// caret at the end; the cash watcher then recomputes the change, which becomes zero.
		addDisposable(
				ClickObservables
						.clicksThrottled(withoutChangeButton)
						.subscribe(new Consumer<Object>() {
							@Override
							public void accept(@NonNull Object o) {
								resetInputs();
								cashLayout.getEditText().setText(
										MoneyFormat.formatAmount(totalSum)
								);
								cashLayout.getEditText().setSelection(
										cashLayout.getEditText().getText().length()
								);
							}
						})
		);

		// The keypad view and the text watcher below both call updateChange, so the change follows
		// edits from either source.
		cashInput.setOnTextChangeListener(new CashInputView.CashTextChangeListener() {
			@Override
			public void onTextChanged() {
				updateChange();
			}
		});

		SimpleTextWatcher watcher = new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateChange();
			}
		};

		cashLayout.getEditText().setFilters(
				new InputFilter[]{new DecimalInputFilter(
						null, 2)}
		);

		// Touching the card field does not open typing: on release it is filled with the remainder
		// (see fillCardRemainder).
		cardLayout.getEditText().setOnTouchListener(
				(v, event) -> onCashFieldTouch(v, event)
		);

		cashLayout.getEditText().addTextChangedListener(watcher);

		addDisposable(
				ClickObservables
						.clicksThrottled(payButton)
						.subscribe((o) -> onPayClicked(o))
		);
	}

	private boolean onCashFieldTouch(View v, MotionEvent event) {
		// Only ACTION_UP triggers the fill; returning true consumes that event, and other actions
		// pass through.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			fillCardRemainder();
			return true;
		}
		return false;
	}

	private void onPayClicked(Object o) {
		submitPayment();
	}

	/**
	 * The card field is cleared first so that getEnteredAmount counts only cash. Example: total
	 * 1500 and cash 1000 fill the card field with 500; with cash 2000 the card field stays empty.
	 */
	private void fillCardRemainder() {
		cardLayout.getEditText().setText("");
		BigDecimal entered = getEnteredAmount();
		if (totalSum.subtract(entered).compareTo(BigDecimal.ZERO) > 0) {
			cardLayout.getEditText().setText(
					MoneyFormat.formatAmount(
							MoneyUtils.subtract(totalSum, entered)
					)
			);
		}
		AppUtils.hideKeyboardFromActivity(getActivity());
	}

	private void updateChange() {
		BigDecimal entered = getEnteredAmount();
		// Nothing entered or less than the total gives zero change. Otherwise change is entered
		// minus total; for example, total 1250 and cash 2000 give 750. The zero case uses the
		// cashBack string template, while the positive case shows the formatted amount alone.
		if (entered.compareTo(BigDecimal.ZERO) == 0
				|| entered.compareTo(totalSum) < 0) {
			changeSum = BigDecimal.ZERO;
			changeText.setText(
					String.format(
							getString(R.string.cashBack),
							MoneyFormat.formatRubles(BigDecimal.ZERO)
					)
			);
		} else {
			changeSum = MoneyUtils.subtract(entered, totalSum);
			changeText.setText(
					MoneyFormat.formatRubles(changeSum)
			);
		}
	}

	/**
	 * Adds the cash and card fields, each parsed at scale 2 with parseAmountOrZero.
	 */
	private BigDecimal getEnteredAmount() {
		return BigDecimal.ZERO
				.add(MoneyUtils.parseAmountOrZero(2, cashLayout.getEditText().getText().toString()))
				.add(MoneyUtils.parseAmountOrZero(2, cardLayout.getEditText().getText().toString()));
	}

	private void setupOptional() {
	}

	/**
	 * Public so the host can switch the visitor being paid. A given index sums that visitor's
	 * foods whatever their paid flag; null sums only visitors not yet paid. The inputs are cleared
	 * first so that no old amounts stay against the new total.
	 */
	public void selectVisitor(Integer visitor) {
		resetInputs();
		selectedVisitor = visitor;
		BigDecimal total = BigDecimal.ZERO;
		if (visitor != null) {
			total = MoneyUtils.sum(
					total,
					sumFoods(placeReceipt.getVisitors().get(visitor).getFoods())
			);
		} else {
			for (Visitor v : placeReceipt.getVisitors()) {
				if (!v.isPaid()) {
					total = MoneyUtils.sum(
							total,
							sumFoods(v.getFoods())
					);
				}
			}
		}
		totalSum = total;
		totalText.setText(
				MoneyFormat.formatRubles(total)
		);
		changeText.setText(
				MoneyFormat.formatRubles(BigDecimal.ZERO)
		);
	}

	private void submitPayment() {
		// Checks run in this order: a tax system must be chosen, then cash plus card must cover
		// the total.
		if (taxSystemPopup.getSelected() == null) {
			SnackbarUtils.showSnackbar(getActivity(), "Укажите СНО");
			return;
		}

		if (getEnteredAmount().compareTo(totalSum) < 0) {
			SnackbarUtils.showSnackbar(getActivity(), getString(R.string.summ_error_small));
			return;
		}

		List<Visitor> visitors;
		// Either the chosen visitor alone or the full list; buildReceipt skips paid visitors in
		// either case.
		if (selectedVisitor != null) {
			visitors = Collections.singletonList(placeReceipt.getVisitors().get(selectedVisitor));
		} else {
			visitors = placeReceipt.getVisitors();
		}

		int paidByCard = 0;
		String receiptId = null;
		Visitor paid = null;
		int nonPaid = 0;
		// Counts unpaid visitors, and among them those holding both a transaction id and a receipt
		// id, i.e. with a card payment already begun. receiptId keeps the last such visitor's
		// receipt.
		for (Visitor visitor : placeReceipt.getVisitors()) {
			if (!visitor.isPaid()) {
				++nonPaid;
				if (visitor.getTransactionId() != null && visitor.getReceiptId() != null) {
					receiptId = visitor.getReceiptId();
					++paidByCard;
				}
			}
		}
		if (paidByCard > 0) {
			// With one card-paying visitor among several unpaid ones, payment must be for that
			// visitor alone. Example: guests at indices 0, 1 and 2 are unpaid and index 1 has a
			// card payment; no selection or selecting 0 is refused with a message naming guest 2,
			// and selecting 1 continues with that guest's receipt. With several card-paying
			// visitors a selection is refused, so they are paid together.
			if (paidByCard == 1 && nonPaid > 1) {
				// Гостя с карточной оплатой ищем среди всех, а не только среди выбранных
				for (Visitor visitor : placeReceipt.getVisitors()) {
					if (!visitor.isPaid() && visitor.getTransactionId() != null && visitor.getReceiptId() != null) {
						paid = visitor;
						break;
					}
				}
				if (selectedVisitor == null) {
					SnackbarUtils.showPersistentSnackbar(
							getActivity(),
							"У Гостя " + (paid.getPosition() + 1) + " есть карточная оплата"
					);
					return;
				} else if (!selectedVisitor.equals(paid.getPosition())) {
					SnackbarUtils.showPersistentSnackbar(
							getActivity(),
							"У Гостя " + (paid.getPosition() + 1) + " есть карточная оплата"
					);
					return;
				}
			} else if (paidByCard > 1) {
				if (selectedVisitor != null) {
					SnackbarUtils.showPersistentSnackbar(
							getActivity(),
							"Уберите выделение гостя, у нескольких гостей есть карточная оплата"
					);
					return;
				}
			}
		}

		// Amounts are keyed by each field's hint text, and only non-zero ones are stored;
		// getCashAmount and getCardAmount read them back by the same hints, so a null result means
		// that method was not used.
		Map<String, BigDecimal> paymentAmounts = new HashMap<>();

		putPaymentAmount(paymentAmounts, cashLayout);
		putPaymentAmount(paymentAmounts, cardLayout);

		ReceiptDto receipt;
		// With no pending card receipt, a new one is built from the visitors. Otherwise the stored
		// receipt is reused, and its tax system and amounts are overwritten with what is on
		// screen.
		if (receiptId == null) {
			receipt = buildReceipt(
					paymentAmounts,
					totalSum,
					visitors,
					taxSystemPopup.getSelected()
			);
		} else {
			receipt = (ReceiptDto) receiptRepo.findById(receiptId);
		}
		receipt.setTaxSystem(taxSystemPopup.getSelected());
		receipt.setCashAmount(getCashAmount(paymentAmounts));
		receipt.setCardAmount(getCardAmount(paymentAmounts));

		if (changeSum != null && changeSum.compareTo(BigDecimal.ZERO) != 0) {
			receipt.setChange(changeSum);
		}

		//Необходимо сохранить чек, что есть на экране
		new ReceiptTable().updateReceipt(receipt);
		// Looks up the card pay action recorded for this receipt, if any, to compare its slip with
		// the card amount.
		CardPayAction action = cardPayActionRepo.findCardPayAction(String.valueOf(receipt.getId()));

		// A sale that already has a non-refund card slip with a positive amount must be paid with
		// exactly that card amount, compared as float. Example: slip 500 and card field 400 stop
		// payment and show 500. No card amount at all also stops it.
		if (receipt.getReceiptType() == ReceiptDtoType.SALE &&
				receipt.getCardTransactionId() != null &&
				action != null &&
				!action.isRefund() &&
				action.getSlip() != null &&
				action.getSlip().getAmount() > 0 &&
				(
						receipt.getCardAmount() == null ||
								action.getSlip().getAmount() != getCardAmount(paymentAmounts).floatValue()
				)) {
			SnackbarUtils.showSnackbar(getActivity(),
					getString(
							R.string.amount_card_payment_and_paid_transaction,
							String.valueOf(action.getSlip().getAmount())
					));
			return;
		}

		// No card processing needed, or no card amount, closes the receipt at once. Otherwise
		// terminal choice applies: with no default and no cached terminals the receipt is still
		// closed directly, with cached terminals but no default the user picks one, and a default
		// terminal starts card payment immediately.
		if (receipt.isNoNeedProcessCardTransaction() || getCardAmount(paymentAmounts) == null) {
			new ReceiptCloseTask(receipt.getId(), placeId, selectedVisitor, true)
					.executeAsync();
		} else {
			CardPaySystemDao cardPaySystemDao = new CardPaySystemDao();
			List<CardPaySystem> cardPaySystems = cardPaySystemDao.loadCache();
			CardPaySystem defaultCardPaySystem = cardPaySystemDao.findDefault();
			if (defaultCardPaySystem == null && cardPaySystems.isEmpty()) {
				new ReceiptCloseTask(receipt.getId(), placeId, selectedVisitor, true)
						.executeAsync();
			} else if (defaultCardPaySystem == null) {
				showTerminalDialog(cardPaySystems, String.valueOf(receipt.getId()));
			} else {
				presenter.startCardPayment(
						String.valueOf(receipt.getId()), placeId, selectedVisitor, defaultCardPaySystem.getId()
				);
			}
		}
	}

	/**
	 * Zero or empty fields add nothing. The two layouts need distinct hints, otherwise the second
	 * put would replace the first.
	 */
	private void putPaymentAmount(Map<String, BigDecimal> map, TextInputLayout layout) {
		BigDecimal amount = MoneyUtils.parseAmountOrZero(2, layout.getEditText().getText().toString());
		if (amount.compareTo(BigDecimal.ZERO) != 0) {
			map.put(layout.getHint().toString(), amount);
		}
	}

	/**
	 * Each line costs quantity times price at scale 2. discountPrice is taken as a percent and
	 * applied as the factor 1 − d/100 at scale 5. Example: quantity 2, price 150 and discount 10
	 * give 300 × 0.9 = 270.
	 */
	private BigDecimal sumFoods(List<Food> foods) {
		BigDecimal total = BigDecimal.ZERO;
		for (Food food : foods) {
			// Расчёт итоговой стоимости с учётом количества
			BigDecimal cost = MoneyUtils.multiply(2, food.getQuantity(), food.getPrice());
			if (food.getDiscountPrice() != null) {
				// Скидка задана в процентах
				BigDecimal discountPercents = MoneyUtils.divide(5, food.getDiscountPrice(), BigDecimal.valueOf(100));
				cost = cost.multiply(
						MoneyUtils.subtract(5, BigDecimal.ONE, discountPercents)
				);
			}
			total = MoneyUtils.sum(total, cost);
		}
		return total;
	}

	/**
	 * Only a successful ReceiptCloseResult changes state; every branch removes the event from
	 * EventBus's sticky store.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPayed(KkmTask.TaskResult result) {
		if (result.getValue() instanceof ReceiptCloseTask.ReceiptCloseResult) {
			if (((ReceiptCloseTask.ReceiptCloseResult) result.getValue()).getValue()) {
				// Marks the paid visitors in the same way submitPayment chose them: the selected
				// one, or every visitor.
				if (selectedVisitor != null) {
					placeReceipt.getVisitors().get(selectedVisitor).setPaid(true);
				} else {
					for (Visitor visitor : placeReceipt.getVisitors()) {
						visitor.setPaid(true);
					}
				}
				boolean allPaid = true;
				for (Visitor visitor : placeReceipt.getVisitors()) {
					if (!visitor.isPaid()) {
						allPaid = false;
						break;
					}
				}
				// When everyone has paid, the open and close timestamps get the same current time.
				// Otherwise only the open time is refreshed, and the inputs are cleared for the
				// next payment. Either way the order is then synced for the current trade object,
				// hall, place and order.
				if (allPaid) {
					long currentTime = Calendar.getInstance().getTimeInMillis();
					placeOrder.setContent(JsonUtils.toJson(placeReceipt));
					placeOrder.setOpenTs(currentTime);
					placeOrder.setCloseTs(currentTime);
					placeOrderRepo.update(placeOrder);
				} else {
					placeOrder.setOpenTs(Calendar.getInstance().getTimeInMillis());
					placeOrder.setContent(JsonUtils.toJson(placeReceipt));
					placeOrderRepo.update(placeOrder);
					resetInputs();
				}
				EventBus.getDefault().removeStickyEvent(result);
				new PlaceOrderSyncTask(
						true,
						App.getInstance().getCurrentTradeObject().getId(),
						hallId, placeId, placeOrder.getId()
				).executeAsync();
			} else {
				EventBus.getDefault().removeStickyEvent(result);
			}
		} else {
			EventBus.getDefault().removeStickyEvent(result);
		}
	}

	/**
	 * Sticky, so a sync result posted before registration is still delivered; it is removed at
	 * once so it is not delivered again.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onPlaceOrderReceived(PlaceOrderSyncTask.Result2 result) {
		EventBus.getDefault().removeStickyEvent(result);
		// The visitors' paid flags, updated in onPayed, decide whether the whole order is
		// finished.
		boolean allPaid = true;
		for (Visitor visitor : placeReceipt.getVisitors()) {
			if (!visitor.isPaid()) {
				allPaid = false;
			}
		}
		if (allPaid) {
			presenter.finishOrder();
		} else {
			presenter.returnToOrder();
		}
	}

	/**
	 * Creates a SALE receipt for the current cashier and INN, with the amount map, total and tax
	 * system, plus the trade object address as location when it is not blank. Contact fields come
	 * from the first visitor in the list, so the list must not be empty.
	 */
	private ReceiptDto buildReceipt(Map<String, BigDecimal> amountMap,
									BigDecimal totalAmount,
									List<Visitor> visitors,
									TaxSystemCodeDto taxSystem) {
		ReceiptTable receiptRepo = new ReceiptTable();
		ReceiptItemDao receiptItemRepo = new ReceiptItemDao();
		NomenclatureDao nomenclatureRepo = new NomenclatureDao();
		ContractorDao contractorRepo = new ContractorDao();
		ReceiptDto receipt = receiptRepo.createReceipt(
				ReceiptDtoType.SALE,
				App.getInstance().getCashierName(),
				App.getInstance().getInn());
		receipt.setPaymentAmountsInfo(amountMap);
		receipt.setTotalAmount(totalAmount);
		receipt.setTaxSystem(taxSystem);
		if (!CommonUtils.isNullOrBlank(App.getInstance().getCurrentTradeObject().getAddress())) {
			receipt.setLocation(App.getInstance().getCurrentTradeObject().getAddress());
		}
		receipt.setPhoneNotificationAddress(visitors.get(0).getPhone());
		receipt.setEmailNotificationAddress(visitors.get(0).getAddress());

		// One item per food of each unpaid visitor. The name, VAT, payment subject and mark type
		// come from the food's nomenclature, and the discount type is percent, matching sumFoods.
		// Contractor details are added only when the nomenclature names a contractor. copyItem
		// stores each item under the receipt id.
		for (Visitor visitor : visitors) {
			if (visitor.isPaid()) {
				continue;
			}
			for (Food food : visitor.getFoods()) {
				NomenclatureDto n = nomenclatureRepo.findById2(
						String.valueOf(
								food.getNomenclatureId()
						)
				);
				ReceiptItemDto item = new ReceiptItemDto();
				item.setDescription(n.getName());
				item.setQuantity(food.getQuantity());
				item.setPrice(food.getPrice());
				item.setVatValue(n.getVatValue());
				item.setDiscount(food.getDiscountPrice());
				item.setNomenclatureId(food.getNomenclatureId());
				item.setDiscountType(DiscountType.PERCENT);
				item.setCalculationMethod(CalculationMethodDto.FULL_PAY);
				item.setPaymentSubject(n.getPaymentSubject());
				item.setMarkType(n.getMarkType());
				if (n.getContractorId() != null) {
					ContractorDto contractor = (ContractorDto) contractorRepo.findById(
							String.valueOf(n.getContractorId())
					);
					item.setContractorAddress(contractor.getAddress());
					item.setContractorInn(contractor.getInn());
					item.setContractorName(contractor.getShortName());
					item.setContractorPhone(contractor.getPhone());
					item.setOrganizationPhone(contractor.getOrganizationPhone());
					item.setContractorActivityType(n.getContractorActivityType());
				}
				receiptItemRepo.copyItem(receipt.getId(), item);
			}
		}
		return receipt;
	}

	/**
	 * Null when the card field was empty or zero (see putPaymentAmount).
	 */
	private BigDecimal getCardAmount(Map<String, BigDecimal> paymentAmounts) {
		return paymentAmounts.get(cardLayout.getHint().toString());
	}

	/**
	 * Null when the cash field was empty or zero.
	 */
	private BigDecimal getCashAmount(Map<String, BigDecimal> paymentAmounts) {
		return paymentAmounts.get(cashLayout.getHint().toString());
	}

	/**
	 * Each label is the terminal type's string followed by its display name. The tapped index maps
	 * straight back into cardPaySystems. Closing the dialog without a choice starts nothing, but
	 * the receipt stays saved.
	 */
	private void showTerminalDialog(List<CardPaySystem> cardPaySystems, String receiptId) {
		String[] systemNames = new String[cardPaySystems.size()];
		for (int i = 0; i < cardPaySystems.size(); ++i) {
			systemNames[i] = getActivity().getString(cardPaySystems.get(i).getType().resId) +
					" " + CardPaySystemNames.getDisplayName(getActivity(), cardPaySystems.get(i));
		}
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.chose_payment_terminal)
				.setItems(
						systemNames,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								CardPaySystem cardPaySystem = cardPaySystems.get(which);
								presenter.startCardPayment(
										receiptId,
										placeId,
										selectedVisitor,
										cardPaySystem.getId()
								);
							}
						}
				)
				.create()
				.show();
	}

	/**
	 * Hides the keyboard and empties both amount fields, clearing their focus, so that a new total
	 * or visitor starts from no entered money.
	 */
	private void resetInputs() {
		AppUtils.hideKeyboardFromActivity(getActivity());
		cashLayout.getEditText().setText("");
		cashLayout.getEditText().clearFocus();
		cardLayout.getEditText().setText("");
		cardLayout.getEditText().clearFocus();
	}
}
