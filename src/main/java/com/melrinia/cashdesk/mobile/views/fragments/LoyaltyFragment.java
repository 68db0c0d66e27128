/*
 * Runs the loyalty step before a sale: the cashier types a 13-character client id, the text
 * watcher fires a LoyaltyDiscountRequest, and the fragment receives a LoyaltyDiscountInfoDto as a
 * sticky EventBus event in onBarcodeRegistered. That handler stores the info as JSON on the
 * receipt. It then starts the sale, reports an unknown client, applies a percent discount to the
 * receipt items, or offers a points write-off, and saves the receipt through ReceiptTable. The
 * receipt id and the alreadyRequested and discountApplied flags survive recreation through the
 * saved state. When alreadyRequested is set, onViewCreated rebuilds the screen from the stored
 * JSON instead of reading the items afresh.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.client.bean.DiscountType;
import com.melrinia.cashdesk.client.bean.LoyaltyDiscountInfoDto;
import com.melrinia.cashdesk.client.bean.LoyaltyTypeDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.common.inputfilter.SimpleTextWatcher;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptItemDao;
import com.melrinia.cashdesk.mobile.db.dao.ReceiptTable;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.rest.loyalty.LoyaltyDiscountRequest;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.FormValidator;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Calls on presenter go to the ReceiptActionListener methods, startSale and resetLoyalty.
 */
public class LoyaltyFragment extends BaseFragment<LoyaltyFragment.ReceiptActionListener> {

  private Toolbar toolbar;
  private TextInputLayout clientIdInput;
  private TextView totalText;
  private TextView pointsText;
  private TextView discountValue;
  private TextView discountSumValue;
  private TextView resultValue;

  private Button payButton;
  private Button writeOffButton;
  /**
   * Kept as a String but parsed with Long.valueOf in onViewCreated, so it must hold a decimal
   * number or NumberFormatException is thrown.
   */
  private String receiptId;
  private ReceiptDto receipt;
  private LoyaltyDiscountInfoDto loyaltyInfo;
  /**
   * Receipt total before any loyalty discount; the discount sum shown on screen is totalSum minus
   * resultSum.
   */
  private BigDecimal totalSum;
  private BigDecimal resultSum;
  /**
   * True when an item already carried a discount. While it is true, no handler calls
   * applyDiscount, so existing discounts are left as they are.
   */
  private boolean discountApplied;
  /**
   * Set when a lookup result arrives. It makes onViewCreated restore from stored JSON, and it
   * suppresses one lookup in the text watcher.
   */
  private boolean alreadyRequested;
  private List<ReceiptItemDto> items;

  /**
   * The receipt id goes in under RECEIPT_ID, the same key onSaveInstanceState writes, so onCreate
   * reads both sources the same way.
   */
  public static LoyaltyFragment newInstance(String receiptId) {
    final LoyaltyFragment fragment = new LoyaltyFragment();
    final Bundle args = new Bundle();
    args.putString("RECEIPT_ID", receiptId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Saved state wins after recreation. On first creation the arguments hold no flags, so both
    // getBoolean calls return false.
    Bundle bundle = (savedInstanceState == null) ? getArguments() : savedInstanceState;
    receiptId = bundle.getString("RECEIPT_ID");
    alreadyRequested = bundle.getBoolean("ALREADY_REQUESTED");
    discountApplied = bundle.getBoolean("DISCOUNT_APPLIED");
    final ReceiptTable receiptTable = new ReceiptTable();
    // The receipt is reloaded from the database on each creation; later handlers change this
    // object and write it back with saveRaw.
    receipt = receiptTable.findById(receiptId);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("RECEIPT_ID", receiptId);
    outState.putBoolean("ALREADY_REQUESTED", alreadyRequested);
    outState.putBoolean("DISCOUNT_APPLIED", discountApplied);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    // The loyalty content is inflated into the frame of the shared dialog layout, not used as the
    // root.
    final View root = inflater.inflate(R.layout.dialog_fragment_layout, parent, false);
    final ViewGroup content = (ViewGroup) root.findViewById(R.id.frame);
    inflater.inflate(R.layout.dialog_fragment_content_loyalty, content);
    return root;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registering the same subscriber twice makes EventBus throw, hence the check. Registering
    // also delivers a pending sticky LoyaltyDiscountInfoDto at once, so it waits for the views.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Registration lasts from onStart to onDetach, so a result that arrives while the fragment is
    // stopped but still attached is still handled.
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onViewCreated(View root, Bundle savedInstanceState) {
    super.onViewCreated(root, savedInstanceState);
    initViews();
    setupListeners(root);
    final ReceiptItemDao itemDao = new ReceiptItemDao();
    // Restore path: a lookup result was already received, so the screen is rebuilt from the
    // receipt's stored JSON and the items as they now stand.
    if (alreadyRequested) {
      items = itemDao.listOpenByReceiptId(Long.valueOf(receiptId));
      totalSum = itemDao.sumPriceForAll(receiptId);
      // resultSum is the rounded total after any discount already applied to the items. For
      // example, totalSum 1000 and resultSum 900 show a discount sum of 100.
      resultSum = itemDao.totalRounded(receiptId);
      totalText.setText(getString(R.string.to_pay, MoneyFormat.formatRubles(totalSum)));
      resultValue.setText(MoneyFormat.formatRubles(resultSum));
      loyaltyInfo = JsonUtils.fromJson(receipt.getLoyaltyInfo(), LoyaltyDiscountInfoDto.class);

      // With an empty result and a non-blank id, the earlier lookup found no client, so the error
      // is shown again and the rest is skipped.
      if (loyaltyInfo != null && loyaltyInfo.getDiscount() == null && loyaltyInfo.getEstTicket() == null
          && loyaltyInfo.getScore() == null && !CommonUtils
          .isNullOrBlank(clientIdInput.getEditText().getText().toString())) {
        clientIdInput.setError(getString(R.string.user_not_found_error));
        return;
      }

      if (loyaltyInfo != null) {
        // getTicket() must be non-null on this path. For PERCENT and AMOUNT tickets the discount
        // is already on the items, so only the figures are refreshed.
        if ((loyaltyInfo.getTicket().getType() == LoyaltyTypeDto.PERCENT) || (loyaltyInfo.getTicket().getType()
            == LoyaltyTypeDto.AMOUNT)) {
          resultSum = new ReceiptItemDao().totalRounded(receiptId);
          // The discount is shown as a whole number with a percent sign, e.g. 10 becomes "10%".
          discountValue.setText(String.format("%s%%", MoneyFormat.formatWholeNumber(loyaltyInfo.getDiscount())));
          discountSumValue.setText(MoneyFormat.formatRubles(MoneyUtils.subtract(totalSum, resultSum)));
          resultValue.setText(MoneyFormat.formatRubles(resultSum));
          pointsText.setVisibility(View.GONE);
          writeOffButton.setVisibility(View.GONE);
        } else {
          pointsText.setVisibility(View.VISIBLE);
          writeOffButton.setVisibility(View.VISIBLE);

          // A positive loyaltyPoints is set by the write-off handler, so the points are already
          // used and zero is shown. Otherwise the client's available score is offered.
          if ((receipt.getLoyaltyPoints() != null) && receipt.getLoyaltyPoints() > 0) {
            discountValue.setText(String.format("%s%%", MoneyFormat.formatWholeNumber(loyaltyInfo.getDiscount())));
            discountSumValue.setText(MoneyFormat.formatRubles(MoneyUtils.subtract(totalSum, resultSum)));
            pointsText.setText(
                getString(R.string.write_off_points,
                    MoneyFormat.formatWholeNumber(BigDecimal.ZERO))
            );
          } else {
            pointsText.setText(
                getString(R.string.write_off_points,
                    MoneyFormat.formatWholeNumber(new BigDecimal(loyaltyInfo.getScore())))
            );
          }
        }
      }
    } else {
      // First-open path: nothing has been requested yet, so the screen shows the plain receipt
      // total.
      items = itemDao.listOpenByReceiptId(Long.valueOf(receiptId));
      totalSum = itemDao.totalRounded(receiptId);
      // Any item with a discount marks the receipt as discounted. The write-off button is then
      // disabled and greyed, and later handlers skip applyDiscount.
      for (ReceiptItemDto item : items) {
        if (item.getDiscount() != null) {
          discountApplied = true;
        }
      }
      if (discountApplied) {
        writeOffButton.setEnabled(false);
        writeOffButton.setBackgroundColor(getResources().getColor(R.color.gray_cb));
      }
      // Points and the write-off button stay hidden until a lookup result shows a ticket type that
      // offers them.
      pointsText.setVisibility(View.GONE);
      writeOffButton.setVisibility(View.GONE);
      totalText.setText(getString(R.string.to_pay, MoneyFormat.formatRubles(totalSum)));
      resultValue.setText(MoneyFormat.formatRubles(totalSum));
    }
  }

  /**
   * The views must be bound before setupListeners and the restore logic in onViewCreated use them.
   */
  private void initViews() {
    toolbar = (Toolbar) findView(R.id.toolbar);
    totalText = (TextView) findView(R.id.text_total);
    pointsText = (TextView) findView(R.id.text_points);
    discountValue = (TextView) findView(R.id.text_discount_value);
    discountSumValue = (TextView) findView(R.id.text_discount_sum_value);
    resultValue = (TextView) findView(R.id.text_result_value);
    clientIdInput = (TextInputLayout) findView(R.id.text_input_client_id);
    writeOffButton = (Button) findView(R.id.button_write_off_points);
    payButton = (Button) findView(R.id.button_pay);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
  }

  private void setupListeners(final View root) {
    addDisposable(ClickObservables.clicksThrottled(payButton).subscribe(new Consumer<Object>() {
      @Override
      public void accept(@NonNull Object o) {
        // With a result present, the id must carry no error and be at least 13 characters.
        // Otherwise an error is shown and loyaltyInfo is cleared, so the next tap takes the else
        // branch.
        if (loyaltyInfo != null) {
          if (clientIdInput.getError() != null) {
            clientIdInput.setError(getString(R.string.write_another_id_error));
            loyaltyInfo = null;
            return;
          } else if (clientIdInput.getEditText().getText().toString().length() < 13) {
            clientIdInput.setError(getString(R.string.id_less_than_13_error));
            loyaltyInfo = null;
            return;
          }
          // The client id is saved on the receipt before the sale starts, so startSale reads a
          // persisted receipt.
          receipt.setLoyaltyClientId(clientIdInput.getEditText().getText().toString());
          new ReceiptTable().saveRaw(receipt);
          presenter.startSale(receiptId, ReceiptDtoType.SALE, discountApplied);
        } else {
          // With no result, a request with a null client id is sent. When the reply is empty and
          // the field is blank, onBarcodeRegistered starts the sale itself.
          new LoyaltyDiscountRequest(null, totalSum).executeAsync();
        }
      }
    }));

    addDisposable(ClickObservables.clicksThrottled(writeOffButton).subscribe(new Consumer<Object>() {
      @Override
      public void accept(Object o) {
        if (loyaltyInfo == null) {
          return;
        }
        // The loyalty percent is applied to the items only when none had a discount already;
        // resultSum is then recomputed from the items either way.
        if (!discountApplied) {
          final ReceiptTable receiptTable = new ReceiptTable();
          receiptTable.applyDiscount(receiptId, DiscountType.PERCENT, loyaltyInfo.getDiscount());
        }
        resultSum = new ReceiptItemDao().totalRounded(receiptId);
        discountValue.setText(String.format("%s%%", MoneyFormat.formatWholeNumber(loyaltyInfo.getDiscount())));
        discountSumValue.setText(MoneyFormat.formatRubles(MoneyUtils.subtract(totalSum, resultSum)));
        resultValue.setText(MoneyFormat.formatRubles(resultSum));
        pointsText.setText(
            getString(R.string.write_off_points,
                MoneyFormat.formatWholeNumber(new BigDecimal(0)))
        );
        // Storing the score in loyaltyPoints marks the write-off as done; onViewCreated later
        // shows zero points when this value is positive.
        receipt.setLoyaltyPoints(loyaltyInfo.getScore());
        final ReceiptTable receiptTable = new ReceiptTable();
        receiptTable.saveRaw(receipt);
      }
    }));

    clientIdInput.getEditText().addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A complete 13-character client id triggers the loyalty lookup
        if (s.length() == 13 && !alreadyRequested) {
          new LoyaltyDiscountRequest(s.toString(), totalSum).executeAsync();
          AppUtils.hideKeyboardFromActivity(getActivity());
        }
        alreadyRequested = false;
      }
    });

    clientIdInput.getEditText().setOnTouchListener(new DrawableClickListener(clientIdInput.getEditText()) {
      @Override
      public boolean onDrawableClicked() {
        // Tapping the field's drawable moves focus to the input.
        focusInput(clientIdInput.getEditText());
        return true;
      }
    });

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Without an earlier item discount, applyDiscount is called with null type and value
        // before leaving. This is the same call used when no client is found.
        if (!discountApplied) {
          final ReceiptTable receiptTable = new ReceiptTable();
          receiptTable.applyDiscount(receiptId, null, null);
        }
        getFragmentManager().popBackStack();
      }
    });

    FormValidator.removeNewlines(clientIdInput);
    FormValidator.clearErrorOnType(clientIdInput);
  }

  @Override protected String getTitle() {
    return getString(R.string.loyalty);
  }

  @Override
  protected void onInputReady() {
    clientIdInput.getEditText().setText("");
    // The id field is emptied and the listener is asked to reset its loyalty state.
    presenter.resetLoyalty();
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onBarcodeRegistered(LoyaltyDiscountInfoDto loyaltyInfo) {
    // The sticky event is removed so that registering again in a later onStart does not deliver
    // the same result a second time.
    EventBus.getDefault().removeStickyEvent(loyaltyInfo);
    alreadyRequested = true;
    this.loyaltyInfo = loyaltyInfo;
    receipt.setLoyaltyInfo(JsonUtils.toJson(loyaltyInfo));
    // An empty result with a blank field comes from the pay button's null-id request. The sale
    // starts at once, and the stored info is dropped when there is no client id.
    if (this.loyaltyInfo.getDiscount() == null && this.loyaltyInfo.getEstTicket() == null
        && this.loyaltyInfo.getScore() == null && CommonUtils
        .isNullOrBlank(clientIdInput.getEditText().getText().toString())) {
      if (this.loyaltyInfo.getClientId() == null) {
        receipt.setLoyaltyInfo(null);
      }
      receipt.setLoyaltyClientId(this.loyaltyInfo.getClientId());
      final ReceiptTable receiptTable = new ReceiptTable();
      receiptTable.saveRaw(receipt);
      presenter.startSale(receiptId, ReceiptDtoType.SALE, discountApplied);
      return;
    } else if (this.loyaltyInfo.getDiscount() == null && this.loyaltyInfo.getTicket() == null
        && this.loyaltyInfo.getEstTicket() == null && this.loyaltyInfo.getScore() == null && !CommonUtils
        .isNullOrBlank(clientIdInput.getEditText().getText().toString())) {
      pointsText.setVisibility(View.GONE);
      writeOffButton.setVisibility(View.GONE);
      // The total is reread as the plain sum of prices, because the items may still carry a
      // discount from an earlier client.
      totalSum = new ReceiptItemDao().sumPriceForAll(receiptId);
      discountValue.setText(String.format("%s%%", BigDecimal.ZERO));
      discountSumValue.setText(MoneyFormat.formatRubles(BigDecimal.ZERO));
      totalText.setText(getString(R.string.to_pay, MoneyFormat.formatRubles(totalSum)));
      resultValue.setText(MoneyFormat.formatRubles(totalSum));
      if (!discountApplied) {
        final ReceiptTable receiptTable = new ReceiptTable();
        receiptTable.applyDiscount(receiptId, null, null);
      }
      clientIdInput.setError(getString(R.string.user_not_found_error));
      return;
    } else {
      // getTicket() must be non-null here. PERCENT and AMOUNT tickets apply
      // loyaltyInfo.getDiscount() at once as a PERCENT discount; other types wait for the
      // write-off button.
      if ((this.loyaltyInfo.getTicket().getType() == LoyaltyTypeDto.PERCENT)
          || (this.loyaltyInfo.getTicket().getType() == LoyaltyTypeDto.AMOUNT)) {
          pointsText.setVisibility(View.GONE);
          writeOffButton.setVisibility(View.GONE);
          if (!discountApplied) {
              final ReceiptTable receiptTable = new ReceiptTable();
              receiptTable.applyDiscount(receiptId, DiscountType.PERCENT, this.loyaltyInfo.getDiscount());
          }
          resultSum = new ReceiptItemDao().totalRounded(receiptId);
          discountValue.setText(String.format("%s%%", MoneyFormat.formatWholeNumber(this.loyaltyInfo.getDiscount())));
          discountSumValue.setText(MoneyFormat.formatRubles(MoneyUtils.subtract(totalSum, resultSum)));
          resultValue.setText(MoneyFormat.formatRubles(resultSum));
      } else {
          // Other ticket types show the score as points to write off, with a zero discount and the
          // undiscounted total until the button is pressed.
          pointsText.setVisibility(View.VISIBLE);
          writeOffButton.setVisibility(View.VISIBLE);
          pointsText.setText(
                  getString(R.string.write_off_points,
                          MoneyFormat.formatWholeNumber(new BigDecimal(this.loyaltyInfo.getScore())))
          );
          discountValue.setText(String.format("%s%%", BigDecimal.ZERO));
          discountSumValue.setText(MoneyFormat.formatRubles(BigDecimal.ZERO));
          resultValue.setText(MoneyFormat.formatRubles(totalSum));
      }
    }
    // Reached only by the no-client and ticket cases, so the JSON set above is persisted for a
    // later restore.
    final ReceiptTable receiptTable = new ReceiptTable();
    receiptTable.saveRaw(receipt);
  }

  public boolean isDiscountApplied() {
    return discountApplied;
  }

  /**
   * Implemented by the presenter that receives this screen's sale and reset requests.
   */
  public interface ReceiptActionListener {
    void startSale(String recieptId, ReceiptDtoType type, boolean discountApplied);

    void resetLoyalty();
  }
}
