/*
 * Holds the view references and the bound value for a layout that shows the details of an
 * AlphaProjectFnInfo in thirteen EditText fields, three of them wrapped by TextInputLayouts. The
 * subclass AlphaFnInfoBindingImpl finds each view in the inflated layout and passes it to the
 * constructor. On every rebind it then fills the EditTexts from mFnInfo.
 */
package com.melrinia.cashdesk.mobile.binding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrinia.cashdesk.mobile.kkt.bean.alpha_project.AlphaProjectFnInfo;
import com.google.android.material.textfield.TextInputLayout;

public abstract class AlphaFnInfoBindingBase extends ViewDataBinding {
  /**
   * The object whose values are shown. setFnInfo in the subclass writes it and each rebind reads
   * it once; it may be null, and then every field shows a hyphen.
   */
  protected AlphaProjectFnInfo mFnInfo;

  public final EditText currentDocumentDesc;

  public final EditText documentData;

  public final EditText madeRegistrationReports;

  public final EditText fnNumber;

  public final EditText fnPoType;

  public final EditText remainingRegistrationReports;

  public final EditText fnValidity;

  public final EditText lifePhaseState;

  public final EditText lastFdNumber;

  public final EditText fnPoVersion;

  public final EditText shiftState;

  public final EditText dateTime;

  public final EditText warningFlags;

  public final TextInputLayout textInputCurrentDocument;

  public final TextInputLayout textInputDocumentDataValue;

  public final TextInputLayout textInputFnPoType;

  /**
   * Only stores the given views. The subclass decides which mapped view goes to which parameter,
   * so the parameter order here and the cast order in the subclass must stay in step.
   * _localFieldCount goes straight to ViewDataBinding, and the subclass passes 0.
   */
  protected AlphaFnInfoBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      EditText currentDocumentDesc, EditText documentData, EditText madeRegistrationReports,
      EditText fnNumber, EditText fnPoType, EditText remainingRegistrationReports,
      EditText fnValidity, EditText lifePhaseState, EditText lastFdNumber, EditText fnPoVersion,
      EditText shiftState, EditText dateTime, EditText warningFlags,
      TextInputLayout textInputCurrentDocument, TextInputLayout textInputDocumentDataValue,
      TextInputLayout textInputFnPoType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currentDocumentDesc = currentDocumentDesc;
    this.documentData = documentData;
    this.madeRegistrationReports = madeRegistrationReports;
    this.fnNumber = fnNumber;
    this.fnPoType = fnPoType;
    this.remainingRegistrationReports = remainingRegistrationReports;
    this.fnValidity = fnValidity;
    this.lifePhaseState = lifePhaseState;
    this.lastFdNumber = lastFdNumber;
    this.fnPoVersion = fnPoVersion;
    this.shiftState = shiftState;
    this.dateTime = dateTime;
    this.warningFlags = warningFlags;
    this.textInputCurrentDocument = textInputCurrentDocument;
    this.textInputDocumentDataValue = textInputDocumentDataValue;
    this.textInputFnPoType = textInputFnPoType;
  }
}
