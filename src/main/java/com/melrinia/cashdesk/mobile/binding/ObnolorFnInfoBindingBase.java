/*
 * Supplies the view fields and the bound ObnolorFnInfo for the layout that
 * ObnolorFnInfoBindingImpl fills. That subclass maps the twelve TextViews and passes them to the
 * constructor in label-then-value pairs. On each rebind it writes text from mFnInfo into the value
 * half.
 */
package com.melrinia.cashdesk.mobile.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrinia.cashdesk.mobile.kkt.bean.obnolor.ObnolorFnInfo;

/**
 * Holds the label and value TextViews for a ObnolorFnInfo. Six value views receive bound text, and
 * the six labels are reached by id only.
 */
public abstract class ObnolorFnInfoBindingBase extends ViewDataBinding {
  /**
   * Set by setFnInfo in the subclass and read once per rebind. When it is null, every value view
   * shows a hyphen.
   */
  protected ObnolorFnInfo mFnInfo;

  public final TextView textCurrentDocument;

  public final TextView currentDocumentValue;

  public final TextView textFnNumber;

  public final TextView fnNumberValue;

  public final TextView textLastFiscDoc;

  public final TextView lastFdNumberValue;

  public final TextView textShiftStatus;

  public final TextView shiftStatusValue;

  public final TextView textTextDate;

  public final TextView dateTimeValue;

  public final TextView textWarningFlags;

  public final TextView warningFlagsValue;

  /**
   * Keeps each view as given. The arguments alternate label and value, so moving a parameter here
   * also requires moving the matching cast in the subclass, or a label would receive value text.
   */
  protected ObnolorFnInfoBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView textCurrentDocument, TextView currentDocumentValue, TextView textFnNumber,
      TextView fnNumberValue, TextView textLastFiscDoc, TextView lastFdNumberValue,
      TextView textShiftStatus, TextView shiftStatusValue, TextView textTextDate,
      TextView dateTimeValue, TextView textWarningFlags, TextView warningFlagsValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textCurrentDocument = textCurrentDocument;
    this.currentDocumentValue = currentDocumentValue;
    this.textFnNumber = textFnNumber;
    this.fnNumberValue = fnNumberValue;
    this.textLastFiscDoc = textLastFiscDoc;
    this.lastFdNumberValue = lastFdNumberValue;
    this.textShiftStatus = textShiftStatus;
    this.shiftStatusValue = shiftStatusValue;
    this.textTextDate = textTextDate;
    this.dateTimeValue = dateTimeValue;
    this.textWarningFlags = textWarningFlags;
    this.warningFlagsValue = warningFlagsValue;
  }
}
