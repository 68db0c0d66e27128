/*
 * Keeps the six value TextViews of an ObnolorFnInfo layout in step with the bound object. The
 * constructor maps a 13-slot view array, passes the label and value views to
 * ObnolorFnInfoBindingBase and queues a first pass. setFnInfo stores the object, sets dirty bit
 * 0x1 and requests a rebind. executeBindings copies and clears the bits under lock and reads the
 * object once. It converts the current document, number, last document number, shift state, date
 * time and warning flags to text, and writes them or a hyphen for each when there is no object.
 */
package com.melrinia.cashdesk.mobile.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.obnolor.ObnolorFnInfo;

public class ObnolorFnInfoBindingImpl extends ObnolorFnInfoBindingBase {
  /**
   * No included layouts, so mapBindings gets no include table.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 7 to 12 hold the six label views, found by id. The value views sit in slots 1 to 6 and
   * are found by their binding tags.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.text_current_document, 7);
    sViewsWithIds.put(R.id.text_shift_status, 8);
    sViewsWithIds.put(R.id.text_text_date, 9);
    sViewsWithIds.put(R.id.text_fn_number, 10);
    sViewsWithIds.put(R.id.text_number_last_fisc_doc, 11);
    sViewsWithIds.put(R.id.text_warning_flags, 12);
  }
  // views
  private final NestedScrollView rootScrollView;

  /**
   * mapBindings scans root once into 13 slots, slot 0 being the root NestedScrollView.
   */
  public ObnolorFnInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  /**
   * Cast order must match the base constructor's label, value pairs. Slot 12, with id
   * text_warning_flags, becomes textWarningFlags, and slot 6 becomes warningFlagsValue. A mismatch
   * puts text in the wrong view.
   */
  private ObnolorFnInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[7]
        , (TextView) bindings[1]
        , (TextView) bindings[10]
        , (TextView) bindings[4]
        , (TextView) bindings[11]
        , (TextView) bindings[5]
        , (TextView) bindings[8]
        , (TextView) bindings[2]
        , (TextView) bindings[9]
        , (TextView) bindings[3]
        , (TextView) bindings[12]
        , (TextView) bindings[6]
        );
    this.rootScrollView = (NestedScrollView) bindings[0];
    this.rootScrollView.setTag(null);
    // Only views that carried binding tags get them cleared. The label views were found by id and
    // are left as they are.
    this.currentDocumentValue.setTag(null);
    this.fnNumberValue.setTag(null);
    this.lastFdNumberValue.setTag(null);
    this.shiftStatusValue.setTag(null);
    this.dateTimeValue.setTag(null);
    this.warningFlagsValue.setTag(null);
    // Registers this binding on the root view, then queues the first pass, which shows hyphens
    // until an object is set.
    setRootTag(root);
    invalidateAll();
  }

  /**
   * 0x2 stands alone in the mapping with no variable. The 0x3 mask in executeBindings makes it
   * force a rewrite of all six values from the current mFnInfo.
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
      setFnInfo((ObnolorFnInfo) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * The field is stored before bit 0x1 is set and the rebind requested, so the scheduled pass sees
   * this value. notifyPropertyChanged(2) informs listeners on the binding itself.
   */
  public void setFnInfo(ObnolorFnInfo FnInfo) {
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
    // Copy and reset happen under one lock, so bits set by a concurrent setFnInfo are either in
    // this pass or left for the next.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String stringValueOfFnInfoLastFdNumber = null;
    java.lang.String com_melrinia_cashdesk_mobile_util_CommonUtils_formatDateTimeFnInfoDateTime = null;
    boolean fnInfoIsOpen = false;
    java.lang.String stringValueOfFnInfoCurrentDocument = null;
    java.lang.String stringValueOfFnInfoFnNumber = null;
    java.lang.String stringValueOfFnInfoWarningFlags = null;

    // Read once, so all six strings come from the same object.
    ObnolorFnInfo fnInfo = mFnInfo;

    boolean fnInfoIsNullJavaLangStringFnInfoIsEmpty = false;

    if ((dirtyFlags & 0x3L) != 0) {
      // read fnInfo
      fnInfoIsNullJavaLangStringFnInfoIsEmpty = (fnInfo) == (null);
      if((dirtyFlags & 0x3L) != 0) {
        // Each value owns a pair of flag bits: a null object sets the second of each pair, a
        // present object the first. The rest of the pass tests only the 0x3 mask.
        if(fnInfoIsNullJavaLangStringFnInfoIsEmpty) {
            dirtyFlags |= 0x8L;
            dirtyFlags |= 0x20L;
            dirtyFlags |= 0x80L;
            dirtyFlags |= 0x200L;
            dirtyFlags |= 0x800L;
            dirtyFlags |= 0x2000L;
        } else {
            dirtyFlags |= 0x4L;
            dirtyFlags |= 0x10L;
            dirtyFlags |= 0x40L;
            dirtyFlags |= 0x100L;
            dirtyFlags |= 0x400L;
            dirtyFlags |= 0x1000L;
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
        // read String.valueOf(fnInfo.warningFlags)
        stringValueOfFnInfoWarningFlags = ((fnInfo != null) ? String.valueOf(fnInfo.getWarningFlags()) : null);
    }
    java.lang.String fnInfoIsNullJavaLangStringHyphenJavaLangStringCom_melrinia_cashdesk_mobile_util_CommonUtils_getShiftStatusTextFnInfoIsOpen = null;
    java.lang.String fnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoLastFdNumber = null;
    java.lang.String fnInfoIsNullJavaLangStringHyphenJavaLangStringCom_melrinia_cashdesk_mobile_util_CommonUtils_formatDateTimeFnInfoDateTime = null;
    java.lang.String fnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoCurrentDocument = null;
    java.lang.String fnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoFnNumber = null;
    java.lang.String fnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoWarningFlags = null;

    // A hyphen replaces every value when fnInfo is null, and getShiftStatusText is then not called
    // at all. Example: an object with fnNumber 7 and currentDocument 3 gives "7" and "3" in those
    // two views.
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
      // read fnInfoIsNull ? "-" : stringValueOfFnInfoWarningFlags
      fnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoWarningFlags = fnInfoIsNullJavaLangStringFnInfoIsEmpty ? "-" : stringValueOfFnInfoWarningFlags;
    }
    // setText through TextViewBindingAdapter leaves a view alone when its text is unchanged.
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentDocumentValue, fnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoCurrentDocument);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fnNumberValue, fnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoFnNumber);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastFdNumberValue, fnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoLastFdNumber);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shiftStatusValue, fnInfoIsNullJavaLangStringHyphenJavaLangStringCom_melrinia_cashdesk_mobile_util_CommonUtils_getShiftStatusTextFnInfoIsOpen);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateTimeValue, fnInfoIsNullJavaLangStringHyphenJavaLangStringCom_melrinia_cashdesk_mobile_util_CommonUtils_formatDateTimeFnInfoDateTime);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.warningFlagsValue, fnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoWarningFlags);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): fnInfo
      flag 1 (0x2L): null
      flag 2 (0x4L): fnInfo.lastFdNumber
      flag 3 (0x8L): fnInfo.lastFdNumber
      flag 4 (0x10L): fnInfo.warningFlags
      flag 5 (0x20L): fnInfo.warningFlags
      flag 6 (0x40L): fnInfo.dateTime
      flag 7 (0x80L): fnInfo.dateTime
      flag 8 (0x100L): fnInfo.open
      flag 9 (0x200L): fnInfo.open
      flag 10 (0x400L): fnInfo.fnNumber
      flag 11 (0x800L): fnInfo.fnNumber
      flag 12 (0x1000L): fnInfo.currentDocument
      flag 13 (0x2000L): fnInfo.currentDocument
    flag mapping end*/
}
