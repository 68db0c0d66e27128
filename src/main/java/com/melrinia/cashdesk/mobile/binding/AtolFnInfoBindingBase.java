/*
 * Holds the views for a layout that lists five values of an AtolFnInfo, each as a label TextView
 * beside a value TextView, plus the bound object itself. AtolFnInfoBindingImpl maps the views and
 * passes them in. On each rebind it writes only the five value views.
 */
package com.melrinia.cashdesk.mobile.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolFnInfo;

public abstract class AtolFnInfoBindingBase extends ViewDataBinding {
  /**
   * The object shown by the next rebind. setFnInfo in the subclass sets it, and it may be null.
   */
  protected AtolFnInfo mFnInfo;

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

  /**
   * Stores the views as given. Labels and values alternate in the parameter list, and the subclass
   * must pass them in that order.
   */
  protected AtolFnInfoBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView textCurrentDocument, TextView currentDocumentValue, TextView textFnNumber,
      TextView fnNumberValue, TextView textLastFiscDoc, TextView lastFdNumberValue,
      TextView textShiftStatus, TextView shiftStatusValue, TextView textTextDate,
      TextView dateTimeValue) {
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
  }
}
