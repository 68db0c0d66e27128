/*
 * Read-only status screen for an Astral cash register. The fragment inflates its form into the
 * shared menu frame, looks up sixteen input fields once the view exists and disables them, then
 * waits for the host to pass a GetCommonInfoResponse to showInfo. Each value in the response is
 * copied into its matching field, with dates formatted for the default locale and money limits
 * converted before display. The date and limit fields are written only when the response carries a
 * value, so a null leaves their earlier text in place.
 */
package com.melrinia.cashdesk.mobile.views.kkt_menu.astral.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melrinia.cashdesk.hardware.astral.pojo.response.GetCommonInfoResponse;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;
import com.melrinia.cashdesk.mobile.util.MoneyUtils;
import com.melrinia.cashdesk.mobile.util.StringUtils2;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;

public class AstralKktInfoFragment extends BaseFragment<Object> {

  /**
   * Each field holds a layout bound in bindViews and is null until onViewCreated runs, so showInfo
   * must not be called before the view exists.
   */
  private TextInputLayout model;
  private TextInputLayout kktNum;
  private TextInputLayout fnNum;
  private TextInputLayout ffdFnVer;
  private TextInputLayout ffdKktVer;
  private TextInputLayout mac;
  private TextInputLayout programVer;
  private TextInputLayout programDate;
  private TextInputLayout protocolVer;
  private TextInputLayout dateTime;
  private TextInputLayout crc;
  private TextInputLayout cpl;
  private TextInputLayout dpl;
  private TextInputLayout maxGoodsSum;
  private TextInputLayout maxCheckSum;
  private TextInputLayout maxGoodsQty;

  /**
   * Package-private factory for the status activity. The fragment takes no arguments.
   */
  static AstralKktInfoFragment newInstance() {
    return new AstralKktInfoFragment();
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The shared menu layout is inflated first, then the info form is inflated into its frame
    // container, so the returned root carries the common menu around the form.
    final View rootView = inflater.inflate(R.layout.fragment_menu, container, false);
    inflater.inflate(R.layout.fragment_astral_info, (FrameLayout) rootView.findViewById(R.id.frame));
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Binding must come before disabling, because disableFields calls a method on every field.
    bindViews(view);
    disableFields();
  }

  @Override
  protected String getTitle() {
    return getString(R.string.status_item);
  }

  /**
   * The host activity calls this on the main thread after the common-info task finishes. It relies
   * on bindViews having run already.
   */
  public void showInfo(GetCommonInfoResponse response) {
    model.getEditText().setText(response.getModel());
    kktNum.getEditText().setText(response.getKktNum());
    fnNum.getEditText().setText(response.getFnNum());
    ffdFnVer.getEditText().setText(response.getFfdFnVer());
    ffdKktVer.getEditText().setText(response.getFfdKktVer());
    mac.getEditText().setText(response.getMac());
    programVer.getEditText().setText(response.getProgramVer());
    // A missing program date leaves the field untouched instead of passing null to the formatter.
    // The device clock date below is handled the same way.
    if (response.getProgramDate() != null) {
      programDate.getEditText().setText(
          SimpleDateFormat.getDateTimeInstance().format(
              response.getProgramDate()));
    }
    protocolVer.getEditText().setText(response.getProtocolVer());
    if (response.getDateTime() != null) {
      dateTime.getEditText().setText(
          SimpleDateFormat.getDateTimeInstance().format(
              response.getDateTime()));
    }
    crc.getEditText().setText(response.getCrc());
    // All cpl values are joined into one string with a comma and space between them.
    cpl.getEditText().setText(StringUtils2.join(response.getCpl(), ", "));
    // String.valueOf turns the dpl value into text whatever its type.
    dpl.getEditText().setText(String.valueOf(response.getDpl()));

    // Each money limit is converted to long, run through MoneyUtils.fromMinorUnits and formatted
    // as rubles. The goods-sum and check-sum limits follow the same path.
    if (response.getMaxGoodsSum() != null) {
      maxGoodsSum.getEditText().setText(MoneyFormat.formatRubles(
          MoneyUtils.fromMinorUnits(response.getMaxGoodsSum().longValue())));
    }
    if (response.getMaxCheckSum() != null) {
      maxCheckSum.getEditText().setText(MoneyFormat.formatRubles(
          MoneyUtils.fromMinorUnits(response.getMaxCheckSum().longValue())));
    }
    if (response.getMaxGoodsQty() != null) {
      maxGoodsQty.getEditText().setText(String.valueOf(response.getMaxGoodsQty()));
    }
  }

  /**
   * Every id looked up here must exist in fragment_astral_info. A missing one leaves its field
   * null, and the later setEnabled or getEditText call then fails.
   */
  private void bindViews(View view) {
    this.model = view.findViewById(R.id.text_input_model);
    this.kktNum = view.findViewById(R.id.text_input_kkt_num);
    this.fnNum = view.findViewById(R.id.text_input_fn_num);
    this.ffdFnVer = view.findViewById(R.id.text_input_ffd_fn_ver);
    this.ffdKktVer = view.findViewById(R.id.text_input_ffd_kkt_ver);
    this.mac = view.findViewById(R.id.text_input_mac);
    this.programVer = view.findViewById(R.id.text_input_program_ver);
    this.programDate = view.findViewById(R.id.text_input_program_date);
    this.protocolVer = view.findViewById(R.id.text_input_protocol_ver);
    this.dateTime = view.findViewById(R.id.text_input_date_time);
    this.crc = view.findViewById(R.id.text_input_crc);
    this.cpl = view.findViewById(R.id.text_input_cpl);
    this.dpl = view.findViewById(R.id.text_input_dpl);
    this.maxGoodsSum = view.findViewById(R.id.text_input_max_goods_sum);
    this.maxCheckSum = view.findViewById(R.id.text_input_max_check_sum);
    this.maxGoodsQty = view.findViewById(R.id.text_input_max_goods_qty);
  }

  /**
   * Disabling the layouts makes the screen display-only: the values can be read but not edited.
   */
  private void disableFields() {
    this.model.setEnabled(false);
    this.kktNum.setEnabled(false);
    this.fnNum.setEnabled(false);
    this.ffdFnVer.setEnabled(false);
    this.ffdKktVer.setEnabled(false);
    this.mac.setEnabled(false);
    this.programVer.setEnabled(false);
    this.programDate.setEnabled(false);
    this.protocolVer.setEnabled(false);
    this.dateTime.setEnabled(false);
    this.crc.setEnabled(false);
    this.cpl.setEnabled(false);
    this.dpl.setEnabled(false);
    this.maxGoodsSum.setEnabled(false);
    this.maxCheckSum.setEnabled(false);
    this.maxGoodsQty.setEnabled(false);
  }
}
