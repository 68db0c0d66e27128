/*
 * Keeps the five value TextViews of an AtolFnInfo layout in step with the bound object. The
 * constructor maps an 11-slot view array, passes the label and value views to
 * AtolFnInfoBindingBase and queues a first pass. setFnInfo stores the object, sets dirty bit 0x1
 * and requests a rebind. executeBindings copies and clears the bits under lock and reads the
 * object once. It then writes the current document, number, last document number, shift status
 * text and formatted date time, or a hyphen for each when there is no object.
 */
package com.melrinia.cashdesk.mobile.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolFnInfo;

public class AtolFnInfoBindingImpl extends AtolFnInfoBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 6 to 10 hold the five label views, found by id. Slots 1 to 5 are the value views, found
   * by tag, and slot 0 is the root.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.text_current_document, 6);
    sViewsWithIds.put(R.id.text_shift_status, 7);
    sViewsWithIds.put(R.id.text_text_date, 8);
    sViewsWithIds.put(R.id.text_fn_number, 9);
    sViewsWithIds.put(R.id.text_number_last_fisc_doc, 10);
  }
  // views
  private final NestedScrollView rootScrollView;

  public AtolFnInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  /**
   * Cast order follows the base constructor: label, value, label, value. For example, slot 10, the
   * view with id text_number_last_fisc_doc, becomes textLastFiscDoc, and slot 5 becomes
   * lastFdNumberValue.
   */
  private AtolFnInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[6]
        , (TextView) bindings[1]
        , (TextView) bindings[9]
        , (TextView) bindings[4]
        , (TextView) bindings[10]
        , (TextView) bindings[5]
        , (TextView) bindings[7]
        , (TextView) bindings[2]
        , (TextView) bindings[8]
        , (TextView) bindings[3]
        );
    this.rootScrollView = (NestedScrollView) bindings[0];
    this.rootScrollView.setTag(null);
    // Only the value views carried binding tags, so only they and the root have their tags
    // cleared.
    this.currentDocumentValue.setTag(null);
    this.fnNumberValue.setTag(null);
    this.lastFdNumberValue.setTag(null);
    this.shiftStatusValue.setTag(null);
    this.dateTimeValue.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Sets just 0x2, which the 0x3 mask in executeBindings treats as a full pass, so a call
   * refreshes all five values.
   */
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // binding variable id 2 holds the fn info
    if (2 == variableId) {
      setFnInfo((AtolFnInfo) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Stores first, then sets bit 0x1 under lock, notifies listeners of property 2 and requests a
   * rebind, so the next pass sees the new object. Null is allowed and shows hyphens.
   */
  public void setFnInfo(AtolFnInfo FnInfo) {
    this.mFnInfo = FnInfo;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The bits are taken and zeroed together, so a setFnInfo during the pass queues a new one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String stringValueOfFnInfoLastFdNumber = null;
    java.lang.String com_melrinia_cashdesk_mobile_util_CommonUtils_formatDateTimeFnInfoDateTime = null;
    boolean fnInfoIsOpen = false;
    java.lang.String stringValueOfFnInfoCurrentDocument = null;
    java.lang.String stringValueOfFnInfoFnNumber = null;

    AtolFnInfo fnInfo = mFnInfo;

    boolean fnInfoIsNullJavaLangStringFnInfoIsEmpty = false;

    if ((dirtyFlags & 0x3L) != 0) {
      // read fnInfo
      fnInfoIsNullJavaLangStringFnInfoIsEmpty = (fnInfo) == (null);
      if((dirtyFlags & 0x3L) != 0) {
        // Each value has a pair of bits in the flag mapping. A null object sets the second of each
        // pair and a present object the first, and only the 0x3 mask is tested after this.
        if(fnInfoIsNullJavaLangStringFnInfoIsEmpty) {
            dirtyFlags |= 0x8L;
            dirtyFlags |= 0x20L;
            dirtyFlags |= 0x80L;
            dirtyFlags |= 0x200L;
            dirtyFlags |= 0x800L;
        } else {
            dirtyFlags |= 0x4L;
            dirtyFlags |= 0x10L;
            dirtyFlags |= 0x40L;
            dirtyFlags |= 0x100L;
            dirtyFlags |= 0x400L;
        }
      }


        // read fnInfo.open
        fnInfoIsOpen = ((fnInfo != null) ? fnInfo.isOpen() : false);
        // read String.valueOf(fnInfo.lastFdNumber)
        stringValueOfFnInfoLastFdNumber = ((fnInfo != null) ? String.valueOf(fnInfo.getLastFdNumber()) : null);
        // read com.melrinia.cashdesk.mobile.util.CommonUtils.formatDateTime(fnInfo.dateTime)
        com_melrinia_cashdesk_mobile_util_CommonUtils_formatDateTimeFnInfoDateTime = ((fnInfo != null) ? com.melrinia.cashdesk.mobile.util.CommonUtils.formatDateTime(fnInfo.getDateTime()) : null);
        // read String.valueOf(fnInfo.currentDocument)
        stringValueOfFnInfoCurrentDocument = ((fnInfo != null) ? String.valueOf(fnInfo.getCurrentDocument()) : null);
        // read String.valueOf(fnInfo.fnNumber)
        stringValueOfFnInfoFnNumber = ((fnInfo != null) ? String.valueOf(fnInfo.getFnNumber()) : null);
    }
    // Display strings, left null when no relevant bit was pending; in that case no view is
    // written.
    java.lang.String fnInfoIsNullJavaLangStringHyphenJavaLangStringCom_melrinia_cashdesk_mobile_util_CommonUtils_getShiftStatusTextFnInfoIsOpen = null;
    java.lang.String fnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoLastFdNumber = null;
    java.lang.String fnInfoIsNullJavaLangStringHyphenJavaLangStringCom_melrinia_cashdesk_mobile_util_CommonUtils_formatDateTimeFnInfoDateTime = null;
    java.lang.String fnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoCurrentDocument = null;
    java.lang.String fnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoFnNumber = null;

    // getShiftStatusText is called only for a present object, because for a null fnInfo the
    // ternary takes the hyphen branch alone. The false default of fnInfoIsOpen is therefore never
    // turned into text. Example: a null object gives "-" in all five views, while an object whose
    // lastFdNumber is 42 shows "42".
    if ((dirtyFlags & 0x3L) != 0) {
      // read fnInfoIsNull ? "-" : (com.melrinia.cashdesk.mobile.util.CommonUtils.getShiftStatusText(fnInfoIsOpen))
      fnInfoIsNullJavaLangStringHyphenJavaLangStringCom_melrinia_cashdesk_mobile_util_CommonUtils_getShiftStatusTextFnInfoIsOpen = fnInfoIsNullJavaLangStringFnInfoIsEmpty ? "-" : (com.melrinia.cashdesk.mobile.util.CommonUtils.getShiftStatusText(fnInfoIsOpen));
      // read fnInfoIsNull ? "-" : stringValueOfFnInfoLastFdNumber
      fnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoLastFdNumber = fnInfoIsNullJavaLangStringFnInfoIsEmpty ? "-" : stringValueOfFnInfoLastFdNumber;
      // read fnInfoIsNull ? "-" : formatted date time
      fnInfoIsNullJavaLangStringHyphenJavaLangStringCom_melrinia_cashdesk_mobile_util_CommonUtils_formatDateTimeFnInfoDateTime = fnInfoIsNullJavaLangStringFnInfoIsEmpty ? "-" : com_melrinia_cashdesk_mobile_util_CommonUtils_formatDateTimeFnInfoDateTime;
      // read fnInfoIsNull ? "-" : stringValueOfFnInfoCurrentDocument
      fnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoCurrentDocument = fnInfoIsNullJavaLangStringFnInfoIsEmpty ? "-" : stringValueOfFnInfoCurrentDocument;
      // read fnInfoIsNull ? "-" : stringValueOfFnInfoFnNumber
      fnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoFnNumber = fnInfoIsNullJavaLangStringFnInfoIsEmpty ? "-" : stringValueOfFnInfoFnNumber;
    }
    // TextViewBindingAdapter.setText skips views whose text already matches, so an unchanged value
    // causes no view update.
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentDocumentValue, fnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoCurrentDocument);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fnNumberValue, fnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoFnNumber);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastFdNumberValue, fnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoLastFdNumber);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shiftStatusValue, fnInfoIsNullJavaLangStringHyphenJavaLangStringCom_melrinia_cashdesk_mobile_util_CommonUtils_getShiftStatusTextFnInfoIsOpen);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateTimeValue, fnInfoIsNullJavaLangStringHyphenJavaLangStringCom_melrinia_cashdesk_mobile_util_CommonUtils_formatDateTimeFnInfoDateTime);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): fnInfo
      flag 1 (0x2L): null
      flag 2 (0x4L): fnInfo.lastFdNumber
      flag 3 (0x8L): fnInfo.lastFdNumber
      flag 4 (0x10L): fnInfo.dateTime
      flag 5 (0x20L): fnInfo.dateTime
      flag 6 (0x40L): fnInfo.open
      flag 7 (0x80L): fnInfo.open
      flag 8 (0x100L): fnInfo.fnNumber
      flag 9 (0x200L): fnInfo.fnNumber
      flag 10 (0x400L): fnInfo.currentDocument
      flag 11 (0x800L): fnInfo.currentDocument
    flag mapping end*/
}
