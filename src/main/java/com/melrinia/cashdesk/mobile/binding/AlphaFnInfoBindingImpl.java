/*
 * Keeps the fields of the AlphaProjectFnInfo layout in step with the bound object. The constructor
 * maps the inflated view tree into a 17-slot array, hands the views to AlphaFnInfoBindingBase and
 * schedules a first pass. setVariable or setFnInfo store a new object, set a dirty bit and request
 * a rebind. executeBindings then copies and clears the dirty bits under the object's lock and
 * reads every value from one snapshot of mFnInfo. It puts a hyphen in place of each value when
 * that object is null and writes the thirteen strings into the EditTexts. mDirtyFlags is the state
 * these calls share, and synchronized blocks guard it.
 */
package com.melrinia.cashdesk.mobile.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.alpha_project.AlphaProjectFnInfo;
import com.google.android.material.textfield.TextInputLayout;

public class AlphaFnInfoBindingImpl extends AlphaFnInfoBindingBase {
  /**
   * No other layouts are included, so mapBindings gets no include table.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps the ids of the three TextInputLayouts to slots 14, 15 and 16 of the bindings array. The
   * other kept views are found through their binding tags.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.text_input_current_document, 14);
    sViewsWithIds.put(R.id.text_input_document_data_value, 15);
    sViewsWithIds.put(R.id.text_input_fn_po_type, 16);
  }
  // views
  private final ScrollView rootScrollView;

  /**
   * Entry point after inflation: mapBindings walks root once and returns an array of 17 views.
   * Slot 0 is the root, and slots 1 to 16 are the views this class keeps.
   */
  public AlphaFnInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  /**
   * The casts pick array slots in the order the base constructor's parameters expect: slot 1
   * becomes currentDocumentDesc, slot 8 documentData and slot 13 madeRegistrationReports. Swapping
   * two indexes would show values in the wrong field or fail the cast. The local field count is 0
   * because no observable field is watched.
   */
  private AlphaFnInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (EditText) bindings[1]
        , (EditText) bindings[8]
        , (EditText) bindings[13]
        , (EditText) bindings[4]
        , (EditText) bindings[10]
        , (EditText) bindings[12]
        , (EditText) bindings[11]
        , (EditText) bindings[7]
        , (EditText) bindings[5]
        , (EditText) bindings[9]
        , (EditText) bindings[2]
        , (EditText) bindings[3]
        , (EditText) bindings[6]
        , (TextInputLayout) bindings[14]
        , (TextInputLayout) bindings[15]
        , (TextInputLayout) bindings[16]
        );
    // Clears the tags that marked these views for mapBindings. The three TextInputLayouts were
    // found by id, and their tags are not touched.
    this.currentDocumentDesc.setTag(null);
    this.documentData.setTag(null);
    this.madeRegistrationReports.setTag(null);
    this.fnNumber.setTag(null);
    this.fnPoType.setTag(null);
    this.remainingRegistrationReports.setTag(null);
    this.fnValidity.setTag(null);
    this.lifePhaseState.setTag(null);
    this.lastFdNumber.setTag(null);
    this.fnPoVersion.setTag(null);
    this.shiftState.setTag(null);
    this.dateTime.setTag(null);
    this.warningFlags.setTag(null);
    // Slot 0 is the root ScrollView, and its tag is cleared the same way.
    this.rootScrollView = (ScrollView) bindings[0];
    this.rootScrollView.setTag(null);
    // Records this binding on the root view so it can be looked up from that view later.
    setRootTag(root);
    // Queues the first bind, so the fields show hyphens until setFnInfo supplies an object.
    invalidateAll();
  }

  /**
   * Replaces every pending bit with 0x2, the flag tied to no variable in the flag mapping below.
   * executeBindings tests the mask 0x3, so this bit alone is enough for a full pass that rewrites
   * all thirteen fields from the current mFnInfo.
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
      setFnInfo((AlphaProjectFnInfo) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * The store comes before the dirty bit and the rebind request, so the scheduled pass reads the
   * new object. Null is accepted and puts a hyphen in every field. Bit 0x1 is OR-ed in, so bits
   * already pending are kept.
   */
  public void setFnInfo(AlphaProjectFnInfo FnInfo) {
    this.mFnInfo = FnInfo;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Tells property-change listeners on this binding that variable 2 changed.
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and zeroing the bits in one locked step means a setFnInfo that lands during the pass
    // sets a fresh bit and causes another pass, rather than being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String fnInfoFnPoType = null;
    java.lang.String stringValueOfFnInfoLastFdNumber = null;
    java.lang.String fnInfoShiftState = null;
    java.lang.String fnInfoLifePhaseState = null;
    java.lang.String formattedFnInfoDateTime = null;
    java.lang.String stringValueOfFnInfoMadeRegistrationReports = null;
    java.lang.String fnInfoFnPoVersion = null;
    java.lang.String stringValueOfFnInfoFnNumber = null;
    java.lang.String fnInfoDocumentData = null;
    java.lang.String fnInfoCurrentDocDesc = null;
    java.lang.String fnInfoWarningFlags = null;
    java.lang.String stringValueOfFnInfoRemainingRegistrationReports = null;
    java.lang.String formattedFnInfoFnValidity = null;

    // One local read, so every field in this pass comes from the same object even if setFnInfo
    // runs meanwhile.
    AlphaProjectFnInfo fnInfo = mFnInfo;

    // Set to true when fnInfo is null. Every later choice between a hyphen and a real value tests
    // it.
    boolean fnInfoIsNullJavaLangStringFnInfoIsEmpty = false;

    // Mask 0x3 covers bit 0x1 from setFnInfo and bit 0x2 from invalidateAll, so either one leads
    // to the reads below.
    if ((dirtyFlags & 0x3L) != 0) {
      // read fnInfo
      fnInfoIsNullJavaLangStringFnInfoIsEmpty = (fnInfo) == (null);
      if((dirtyFlags & 0x3L) != 0) {
        // In the flag mapping each field has a pair of bits. A null object sets the second of each
        // pair (0x8, 0x20 up to 0x8000000), and a present one sets the first (0x4, 0x10 up to
        // 0x4000000). The rest of this pass tests only the 0x3 mask.
        if(fnInfoIsNullJavaLangStringFnInfoIsEmpty) {
            dirtyFlags |= 0x8L;
            dirtyFlags |= 0x20L;
            dirtyFlags |= 0x80L;
            dirtyFlags |= 0x200L;
            dirtyFlags |= 0x800L;
            dirtyFlags |= 0x2000L;
            dirtyFlags |= 0x8000L;
            dirtyFlags |= 0x20000L;
            dirtyFlags |= 0x80000L;
            dirtyFlags |= 0x200000L;
            dirtyFlags |= 0x800000L;
            dirtyFlags |= 0x2000000L;
            dirtyFlags |= 0x8000000L;
        } else {
            dirtyFlags |= 0x4L;
            dirtyFlags |= 0x10L;
            dirtyFlags |= 0x40L;
            dirtyFlags |= 0x100L;
            dirtyFlags |= 0x400L;
            dirtyFlags |= 0x1000L;
            dirtyFlags |= 0x4000L;
            dirtyFlags |= 0x10000L;
            dirtyFlags |= 0x40000L;
            dirtyFlags |= 0x100000L;
            dirtyFlags |= 0x400000L;
            dirtyFlags |= 0x1000000L;
            dirtyFlags |= 0x4000000L;
        }
      }


        // read fnInfo.fnPoType
        fnInfoFnPoType = ((fnInfo != null) ? fnInfo.getFnPoType() : null);
        // read String.valueOf(fnInfo.lastFdNumber)
        stringValueOfFnInfoLastFdNumber = ((fnInfo != null) ? String.valueOf(fnInfo.getLastFdNumber()) : null);
        // read fnInfo.shiftState
        fnInfoShiftState = ((fnInfo != null) ? fnInfo.getShiftState() : null);
        // read fnInfo.lifePhaseState
        fnInfoLifePhaseState = ((fnInfo != null) ? fnInfo.getLifePhaseState() : null);
        // read com.melrinia.cashdesk.mobile.util.CommonUtils.formatDateTime(fnInfo.dateTime)
        formattedFnInfoDateTime = ((fnInfo != null) ? com.melrinia.cashdesk.mobile.util.CommonUtils.formatDateTime(fnInfo.getDateTime()) : null);
        // read String.valueOf(safeUnbox(fnInfo.madeRegistrationReports))
        stringValueOfFnInfoMadeRegistrationReports = ((fnInfo != null) ? String.valueOf(safeUnbox(fnInfo.getMadeRegistrationReports())) : null);
        // read fnInfo.fnPoVersion
        fnInfoFnPoVersion = ((fnInfo != null) ? fnInfo.getFnPoVersion() : null);
        // read String.valueOf(fnInfo.fnNumber)
        stringValueOfFnInfoFnNumber = ((fnInfo != null) ? String.valueOf(fnInfo.getFnNumber()) : null);
        // read fnInfo.documentData
        fnInfoDocumentData = ((fnInfo != null) ? fnInfo.getDocumentData() : null);
        // read fnInfo.currentDocDesc
        fnInfoCurrentDocDesc = ((fnInfo != null) ? fnInfo.getCurrentDocDesc() : null);
        // read fnInfo.warningFlags
        fnInfoWarningFlags = ((fnInfo != null) ? fnInfo.getWarningFlags() : null);
        // read String.valueOf(safeUnbox(fnInfo.remainingRegistrationReports))
        stringValueOfFnInfoRemainingRegistrationReports = ((fnInfo != null) ? String.valueOf(safeUnbox(fnInfo.getRemainingRegistrationReports())) : null);
        // read com.melrinia.cashdesk.mobile.util.CommonUtils.formatDateTime(fnInfo.fnValidity)
        formattedFnInfoFnValidity = ((fnInfo != null) ? com.melrinia.cashdesk.mobile.util.CommonUtils.formatDateTime(fnInfo.getFnValidity()) : null);
    }
    // Second stage: the values to display, left null when neither 0x1 nor 0x2 was pending.
    java.lang.String fnInfoFnPoTypeFnInfoIsNullJavaLangStringHyphenJavaLangStringFnInfoFnPoType = null;
    java.lang.String stringValueOfFnInfoLastFdNumberFnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoLastFdNumber = null;
    java.lang.String fnInfoShiftStateFnInfoIsNullJavaLangStringHyphenJavaLangStringFnInfoShiftState = null;
    java.lang.String fnInfoLifePhaseStateFnInfoIsNullJavaLangStringHyphenJavaLangStringFnInfoLifePhaseState = null;
    java.lang.String com_melrinia_cashdesk_mobile_util_CommonUtils_formatDateTimeFnInfoDateTime = null;
    java.lang.String stringValueOfFnInfoMadeRegistrationReportsFnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoMadeRegistrationReports = null;
    java.lang.String fnInfoFnPoVersionFnInfoIsNullJavaLangStringHyphenJavaLangStringFnInfoFnPoVersion2 = null;
    java.lang.String stringValueOfFnInfoFnNumberFnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoFnNumber = null;
    java.lang.String fnInfoDocumentDataFnInfoIsNullJavaLangStringHyphenJavaLangStringFnInfoDocumentData = null;
    java.lang.String fnInfoCurrentDocDescFnInfoIsNullJavaLangStringHyphenJavaLangStringFnInfoCurrentDocDesc = null;
    java.lang.String fnInfoWarningFlagsFnInfoIsNullJavaLangStringHyphenJavaLangStringFnInfoWarningFlags = null;
    java.lang.String stringValueOfFnInfoRemainingRegistrationReportsFnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoRemainingRegistrationReports = null;
    java.lang.String com_melrinia_cashdesk_mobile_util_CommonUtils_formatDateTimeFnInfoFnValidity = null;

    // Each field gets a hyphen when fnInfo is null and its converted value otherwise. For example,
    // an object whose madeRegistrationReports is 5 makes that field show "5". A null count would
    // give "0", because safeUnbox maps null to zero. With no object, all thirteen fields show "-",
    // so the null fallbacks from the reads above are never displayed.
    if ((dirtyFlags & 0x3L) != 0) {
      // read fnInfoIsNull ? "-"
      fnInfoFnPoTypeFnInfoIsNullJavaLangStringHyphenJavaLangStringFnInfoFnPoType = fnInfoIsNullJavaLangStringFnInfoIsEmpty ? "-" : fnInfoFnPoType;
      // read fnInfoIsNull ? "-"
      stringValueOfFnInfoLastFdNumberFnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoLastFdNumber = fnInfoIsNullJavaLangStringFnInfoIsEmpty ? "-" : stringValueOfFnInfoLastFdNumber;
      // read fnInfoIsNull ? "-"
      fnInfoShiftStateFnInfoIsNullJavaLangStringHyphenJavaLangStringFnInfoShiftState = fnInfoIsNullJavaLangStringFnInfoIsEmpty ? "-" : fnInfoShiftState;
      // read fnInfoIsNull ? "-"
      fnInfoLifePhaseStateFnInfoIsNullJavaLangStringHyphenJavaLangStringFnInfoLifePhaseState = fnInfoIsNullJavaLangStringFnInfoIsEmpty ? "-" : fnInfoLifePhaseState;
      // read fnInfoIsNull ? "-"
      com_melrinia_cashdesk_mobile_util_CommonUtils_formatDateTimeFnInfoDateTime = fnInfoIsNullJavaLangStringFnInfoIsEmpty ? "-" : formattedFnInfoDateTime;
      // read fnInfoIsNull ? "-"
      stringValueOfFnInfoMadeRegistrationReportsFnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoMadeRegistrationReports = fnInfoIsNullJavaLangStringFnInfoIsEmpty ? "-" : stringValueOfFnInfoMadeRegistrationReports;
      // read fnInfoIsNull ? "-"
      fnInfoFnPoVersionFnInfoIsNullJavaLangStringHyphenJavaLangStringFnInfoFnPoVersion2 = fnInfoIsNullJavaLangStringFnInfoIsEmpty ? "-" : fnInfoFnPoVersion;
      // read fnInfoIsNull ? "-"
      stringValueOfFnInfoFnNumberFnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoFnNumber = fnInfoIsNullJavaLangStringFnInfoIsEmpty ? "-" : stringValueOfFnInfoFnNumber;
      // read fnInfoIsNull ? "-"
      fnInfoDocumentDataFnInfoIsNullJavaLangStringHyphenJavaLangStringFnInfoDocumentData = fnInfoIsNullJavaLangStringFnInfoIsEmpty ? "-" : fnInfoDocumentData;
      // read fnInfoIsNull ? "-"
      fnInfoCurrentDocDescFnInfoIsNullJavaLangStringHyphenJavaLangStringFnInfoCurrentDocDesc = fnInfoIsNullJavaLangStringFnInfoIsEmpty ? "-" : fnInfoCurrentDocDesc;
      // read fnInfoIsNull ? "-"
      fnInfoWarningFlagsFnInfoIsNullJavaLangStringHyphenJavaLangStringFnInfoWarningFlags = fnInfoIsNullJavaLangStringFnInfoIsEmpty ? "-" : fnInfoWarningFlags;
      // read fnInfoIsNull ? "-"
      stringValueOfFnInfoRemainingRegistrationReportsFnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoRemainingRegistrationReports = fnInfoIsNullJavaLangStringFnInfoIsEmpty ? "-" : stringValueOfFnInfoRemainingRegistrationReports;
      // read fnInfoIsNull ? "-"
      com_melrinia_cashdesk_mobile_util_CommonUtils_formatDateTimeFnInfoFnValidity = fnInfoIsNullJavaLangStringFnInfoIsEmpty ? "-" : formattedFnInfoFnValidity;
    }
    // Writes the chosen strings. TextViewBindingAdapter.setText leaves a view alone when its text
    // already matches, so repeated passes with unchanged values do not reset the EditTexts.
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentDocumentDesc, fnInfoCurrentDocDescFnInfoIsNullJavaLangStringHyphenJavaLangStringFnInfoCurrentDocDesc);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.documentData, fnInfoDocumentDataFnInfoIsNullJavaLangStringHyphenJavaLangStringFnInfoDocumentData);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.madeRegistrationReports, stringValueOfFnInfoMadeRegistrationReportsFnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoMadeRegistrationReports);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fnNumber, stringValueOfFnInfoFnNumberFnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoFnNumber);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fnPoType, fnInfoFnPoTypeFnInfoIsNullJavaLangStringHyphenJavaLangStringFnInfoFnPoType);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remainingRegistrationReports, stringValueOfFnInfoRemainingRegistrationReportsFnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoRemainingRegistrationReports);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fnValidity, com_melrinia_cashdesk_mobile_util_CommonUtils_formatDateTimeFnInfoFnValidity);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lifePhaseState, fnInfoLifePhaseStateFnInfoIsNullJavaLangStringHyphenJavaLangStringFnInfoLifePhaseState);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastFdNumber, stringValueOfFnInfoLastFdNumberFnInfoIsNullJavaLangStringHyphenJavaLangStringStringValueOfFnInfoLastFdNumber);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fnPoVersion, fnInfoFnPoVersionFnInfoIsNullJavaLangStringHyphenJavaLangStringFnInfoFnPoVersion2);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shiftState, fnInfoShiftStateFnInfoIsNullJavaLangStringHyphenJavaLangStringFnInfoShiftState);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateTime, com_melrinia_cashdesk_mobile_util_CommonUtils_formatDateTimeFnInfoDateTime);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.warningFlags, fnInfoWarningFlagsFnInfoIsNullJavaLangStringHyphenJavaLangStringFnInfoWarningFlags);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): fnInfo
      flag 1 (0x2L): null
      flag 2 (0x4L): fnInfo.lastFdNumber
      flag 3 (0x8L): fnInfo.lastFdNumber
      flag 4 (0x10L): fnInfo.shiftState
      flag 5 (0x20L): fnInfo.shiftState
      flag 6 (0x40L): fnInfo.dateTime
      flag 7 (0x80L): fnInfo.dateTime
      flag 8 (0x100L): fnInfo.fnValidity
      flag 9 (0x200L): fnInfo.fnValidity
      flag 10 (0x400L): fnInfo.fnPoVersion
      flag 11 (0x800L): fnInfo.fnPoVersion
      flag 12 (0x1000L): fnInfo.fnPoType
      flag 13 (0x2000L): fnInfo.fnPoType
      flag 14 (0x4000L): fnInfo.currentDocDesc
      flag 15 (0x8000L): fnInfo.currentDocDesc
      flag 16 (0x10000L): fnInfo.madeRegistrationReports
      flag 17 (0x20000L): fnInfo.madeRegistrationReports
      flag 18 (0x40000L): fnInfo.fnNumber
      flag 19 (0x80000L): fnInfo.fnNumber
      flag 20 (0x100000L): fnInfo.remainingRegistrationReports
      flag 21 (0x200000L): fnInfo.remainingRegistrationReports
      flag 22 (0x400000L): fnInfo.documentData
      flag 23 (0x800000L): fnInfo.documentData
      flag 24 (0x1000000L): fnInfo.warningFlags
      flag 25 (0x2000000L): fnInfo.warningFlags
      flag 26 (0x4000000L): fnInfo.lifePhaseState
      flag 27 (0x8000000L): fnInfo.lifePhaseState
    flag mapping end*/
}
