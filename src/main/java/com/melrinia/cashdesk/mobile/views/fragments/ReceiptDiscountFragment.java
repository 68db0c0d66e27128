/*
 * Lets the user set or remove a percentage discount on one stored receipt, then leaves the screen
 * through the activity's back handling. newInstance puts the receipt id and type code in the
 * arguments, and onCreate loads the receipt from ReceiptTable. onViewCreated binds views, installs
 * the input filters and the save handler, fills in an existing percent discount and tints the
 * screen by receipt type. Saving and the confirmed clear action both write through storeDiscount,
 * which re-reads the receipt so that isDiscountChanged compares against the stored state.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.melrinia.cashdesk.client.bean.DiscountType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DecimalInputFilter;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.util.RangeAmountFilter;
import com.melrinia.cashdesk.mobile.views.ReceiptsActivity;
import com.melrinia.cashdesk.mobile.views.custom_views.DiscountInputView;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;

public class ReceiptDiscountFragment extends BaseToolbarFragment {

	private ReceiptDto receipt;
	private ReceiptDtoType receiptType;

	private TextInputLayout discountInputLayout;
	private EditText discountEditText;

	private Button saveButton;

	private MenuItem clearMenuItem;

	/**
	 * Set to true only after the user confirms clearing in the dialog; callers read it through
	 * isCleared.
	 */
	private boolean cleared;

	private DiscountInputView discountInputView;
	private Toolbar toolbar;

	public static ReceiptDiscountFragment newInstance(String receiptId, ReceiptDtoType type) {
		ReceiptDiscountFragment fragment = new ReceiptDiscountFragment();
		fragment.setArguments(new Bundle());
		fragment.getArguments().putString("extra_receipt_id", receiptId);
		// A null type is stored as -1, and onCreate turns -1 back into null.
		fragment.getArguments().putInt("RECEIPT_TYPE", type == null ? -1 : type.code);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String receiptId = null;
		if (getArguments() != null) {
			receiptId = getArguments().getString("extra_receipt_id");
			receiptType = getArguments().getInt("RECEIPT_TYPE") != -1 ? ReceiptDtoType.fromCode(getArguments().getInt("RECEIPT_TYPE")) : null;
		}
		// With no id, or no row for it, receipt stays null and the fragment backs out at once;
		// saveDiscount and storeDiscount then return early.
		if (!CommonUtils.isEmpty((Object) receiptId)) {
			ReceiptTable table = new ReceiptTable();
			receipt = table.findById(String.valueOf(receiptId));
		}
		if (receipt == null) {
			getActivity().onBackPressed();
		}
	}

	@Override
	protected String getTitle() {
		return getString(R.string.receipt_discount_title);
	}

	@Override
	protected void setupMenu(Menu menu) {
		super.setupMenu(menu);

		// Kept so the text watcher can show this item only while the field has text.
		clearMenuItem = menu.findItem(R.id.menu_item_clear);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_item_clear) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(getString(R.string.ask_clear_data_title));
			builder.setMessage(getString(R.string.ask_clear_discounts));
			builder.setNegativeButton(getString(R.string.no), null);
			// Passing null type and amount removes the discount instead of storing a zero. The
			// negative button has no listener, so it only dismisses the dialog.
			builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					storeDiscount(null, null);
					cleared = true;
					FragmentActivity activity = getActivity();
					if (activity != null) {
						activity.onBackPressed();
					}
				}
			});
			builder.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public boolean isCleared() {
		return cleared;
	}

	@Override
	protected int getMenuRes() {
		return R.menu.menu_simple_clear;
	}

	@Override
	public int getIconRes() {
		return R.drawable.ic_close_white_24dp;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dialog_fragment_layout, container, false);
		// The discount layout is inflated into the frame of the shared dialog layout, and the
		// outer layout is what gets returned.
		inflater.inflate(R.layout.fragment_receipt_discount, (ViewGroup) rootView.findViewById(R.id.frame));
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		bindViews(view);
		setupDiscountInput();
		initDiscountValue();
	}

	private void bindViews(View view) {
		discountInputLayout = (TextInputLayout) view.findViewById(R.id.text_input_discount_percentage);
		discountEditText = (EditText) view.findViewById(R.id.edit_discount_percentage);
        discountInputView = (DiscountInputView) view.findViewById(R.id.discount_input);
		toolbar = view.findViewById(R.id.toolbar);
        discountInputView.setEditText(discountEditText);
		saveButton = (Button) view.findViewById(R.id.button_save);
	}

	private void setupDiscountInput() {
		// Input is limited by a 0 to 100 range filter and a DecimalInputFilter given 5, the same
		// scale saveDiscount uses when it parses.
		FormValidator.clearErrorOnType(discountInputLayout);
        discountEditText.setFilters(new InputFilter[]{
                new RangeAmountFilter(BigDecimal.ZERO, new BigDecimal("100")),
                new DecimalInputFilter(null, 5)
        });
		// Throttled so repeated taps do not save twice; the subscription is handed to
		// addDisposable.
		addDisposable(ClickObservables.clicksThrottled(saveButton).subscribe(new Consumer<Object>() {
			@Override
			public void accept(@NonNull Object o) {
				saveDiscount();
			}
		}));
		discountEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the field itself rather than s; an empty field hides the clear item.
				clearMenuItem.setVisible(discountEditText.getText().toString().length() > 0);
			}
		});
	}

	private void initDiscountValue() {
		// Only PERCENT discounts are prefilled, so any other discount type leaves the field empty.
		if (receipt != null && receipt.getDiscountType() != null && receipt.getDiscountType().equals(DiscountType.PERCENT)) {
			discountEditText.setText(MoneyFormat.formatPlainRate(receipt.getDiscount()));
		}

		if (!CommonUtils.isMelriniaBuild()) {
			applyTypeColors(receiptType);
		}
	}

	/**
	 * Покраска интерфейса в зависимости от типа документа продажи
	 * @param type - тип документа продажи
	 */
	private void applyTypeColors(ReceiptDtoType type) {
		if (type == null) return;

		int resId;
		// Red is the default. SALE_RETURN switches to blue, PURCHASE to green and PURCHASE_RETURN
		// to gray, and these also recolor the input view and toolbar. Any other type keeps red and
		// leaves those backgrounds alone.
		Drawable drawable = getResources().getDrawable(R.drawable.selector_button_red);
		switch (type) {
			case SALE_RETURN:
				drawable = getResources().getDrawable(R.drawable.selector_button_blue);
				resId = R.color.orange_deep;
				discountInputView.setBackground(getResources().getDrawable(resId));
				toolbar.setBackground(getResources().getDrawable(resId));
				break;
			case PURCHASE:
				drawable = getResources().getDrawable(R.drawable.selector_button_green);
				resId = R.color.gray_700;
				discountInputView.setBackground(getResources().getDrawable(resId));
				toolbar.setBackground(getResources().getDrawable(resId));

				break;
			case PURCHASE_RETURN:
				drawable = getResources().getDrawable(R.drawable.selector_button_gray);
				resId = R.color.lite_green;
				discountInputView.setBackground(getResources().getDrawable(resId));
				toolbar.setBackground(getResources().getDrawable(resId));
				break;
		}

		// mutate keeps later state changes on this button from spreading to other users of the
		// same drawable.
		drawable.mutate();
		saveButton.setBackgroundDrawable(drawable);
	}

	public boolean isDiscountChanged() {
		// An empty field with no stored discount counts as unchanged.
		if (CommonUtils.isEmpty((Object) discountEditText.getText().toString()) && receipt.getDiscount() == null) {
			return false;
		}
		// Otherwise the input is parsed at scale 2, where empty means zero, and both values go
		// through formatAmount. Only a difference in the formatted text counts, so an empty field
		// against a stored 5 gives a change.
		BigDecimal discount = MoneyUtils.parseAmountOrZero(2, discountEditText.getText().toString());
		return !MoneyFormat.formatAmount(discount).equals(MoneyFormat.formatAmount(receipt.getDiscount()));
	}

	public void saveDiscount() {
		if (receipt == null) {
			return;
		}
		BigDecimal discount = MoneyUtils.parseAmountOrZero(5, discountEditText.getText().toString());
		// A zero result clears the discount rather than storing 0%. An empty field also parses to
		// zero, so it clears too.
		if (discount.compareTo(BigDecimal.ZERO) == 0) {
			storeDiscount(null, null);
		} else {
			// Only a non-zero save tells ReceiptsActivity to suppress back, and this happens
			// before the onBackPressed call below.
			storeDiscount(DiscountType.PERCENT, discount);
            ((ReceiptsActivity)getActivity()).setBackSuppressed(true);
		}
		getActivity().onBackPressed();
	}

	private void storeDiscount(DiscountType type, BigDecimal discount) {
		if (receipt == null)
			return;
		ReceiptTable table = new ReceiptTable();
		table.applyDiscount(String.valueOf(receipt.getId()), type, discount);
		// The receipt is re-read after writing so the field holds the stored values.
		receipt = table.findById(String.valueOf(receipt.getId()));
	}


}
