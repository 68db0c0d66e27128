/*
 * Binds one SRRAKktInfo to fourteen text views of a register-status screen inside a ScrollView,
 * formatting dates, counts and strings, and showing "-" for some missing values. setSrraKktInfo
 * and invalidateAll raise a bit in a dirty mask under the object lock and request a rebind.
 * executeBindings later snapshots and clears that mask, calls each getter once and writes every
 * bound view. The results of the null checks are recorded as extra bits in the local copy of the
 * mask, and those bits decide which values get converted, so they must be set before the
 * conversions that read them.
 */
package com.melrinia.cashdesk.mobile.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.srra.SRRAKktInfo;

import java.util.Date;

public class SrraKktInfoBinding extends SrraKktFieldsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Layout ids of views that have no binding expression, mapped to slots 15 to 36 so that
     * mapBindings can still pass them to the parent constructor. Slots 0 to 14 hold the tagged
     * root and the bound views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // 0x1: srraKktInfo changed, 0x2: invalidate all; higher bits record the null checks of the fields
    private long mDirtyFlags = -1L;
    private final ScrollView scrollView;

    static {
        sViewsWithIds.put(R.id.linearLayout, 15);
        sViewsWithIds.put(R.id.text_factory_number, 16);
        sViewsWithIds.put(R.id.text_kkt_inn, 17);
        sViewsWithIds.put(R.id.text_factory_number_fn, 18);
        sViewsWithIds.put(R.id.text_input_date, 19);
        sViewsWithIds.put(R.id.set_current_date_time, 20);
        sViewsWithIds.put(R.id.text_earnings, 21);
        sViewsWithIds.put(R.id.text_cash, 22);
        sViewsWithIds.put(R.id.separator_block_kkt, 23);
        sViewsWithIds.put(R.id.text_block_kkt, 24);
        sViewsWithIds.put(R.id.text_mode, 25);
        sViewsWithIds.put(R.id.text_command_number, 26);
        sViewsWithIds.put(R.id.text_last_fd, 27);
        sViewsWithIds.put(R.id.separator_block_ofd, 28);
        sViewsWithIds.put(R.id.text_block_ofd, 29);
        sViewsWithIds.put(R.id.text_error_code, 30);
        sViewsWithIds.put(R.id.text_note_sent, 31);
        sViewsWithIds.put(R.id.text_number_first_not_sent_doc, 32);
        sViewsWithIds.put(R.id.text_date_first_not_sent_doc, 33);
        sViewsWithIds.put(R.id.separator_block_electricity, 34);
        sViewsWithIds.put(R.id.text_block_electricity, 35);
        sViewsWithIds.put(R.id.text_voltage, 36);
    }

    public SrraKktInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 37 slots cover the root (0), the fourteen bound views (1 to 14) and the twenty-two
        // views found by id only (15 to 36).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    private SrraKktInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the order of the parent constructor's parameters; a wrong index
        // passes the wrong view or fails the cast with ClassCastException.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[15]
                , (View) bindings[34]
                , (View) bindings[23]
                , (View) bindings[28]
                , (TextView) bindings[20]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[35]
                , (TextView) bindings[24]
                , (TextView) bindings[29]
                , (TextView) bindings[22]
                , (TextView) bindings[26]
                , (TextView) bindings[8]
                , (TextView) bindings[33]
                , (TextView) bindings[13]
                , (TextView) bindings[21]
                , (TextView) bindings[30]
                , (TextView) bindings[10]
                , (TextView) bindings[16]
                , (TextView) bindings[18]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[19]
                , (TextView) bindings[4]
                , (TextView) bindings[17]
                , (TextView) bindings[2]
                , (TextView) bindings[27]
                , (TextView) bindings[9]
                , (TextView) bindings[25]
                , (TextView) bindings[7]
                , (TextView) bindings[31]
                , (TextView) bindings[11]
                , (TextView) bindings[32]
                , (TextView) bindings[12]
                , (TextView) bindings[36]
                , (TextView) bindings[14]
                );
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        // Binding tags are cleared only on the root and on the fourteen views that receive text.
        this.cashView.setTag(null);
        this.earningsView.setTag(null);
        this.firstNotSentDocDateView.setTag(null);
        this.ofdErrorCodeView.setTag(null);
        this.serialNumberFnView.setTag(null);
        this.sessionNumberView.setTag(null);
        this.factoryNumberView.setTag(null);
        this.dateTimeView.setTag(null);
        this.innView.setTag(null);
        this.lastFdNumberView.setTag(null);
        this.modeDescriptionView.setTag(null);
        this.numberNotSentOfdView.setTag(null);
        this.numberFirstNotSentDocView.setTag(null);
        this.voltageView.setTag(null);

        setRootTag(root);
        // invalidateAll swaps the -1 start mask for 0x2, so the first pass fills every view even
        // before any SRRAKktInfo is set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops earlier bits, since 0x2 alone forces a full rewrite.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, from a setter or invalidateAll call until the next
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable, and other ids return false. A value of another type for id 1
        // fails the cast.
        if (1 == variableId) {
            setSrraKktInfo((SRRAKktInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSrraKktInfo(SRRAKktInfo SrraKktInfo) {
        // The object is stored before 0x1 is raised, so the pass that requestRebind starts sees
        // the new object. notifyPropertyChanged(1) informs property listeners on this binding.
        this.srraKktInfo = SrraKktInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The mask is snapshotted and cleared under the lock, so the bit from a concurrent
            // setter survives for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SRRAKktInfo srraKktInfo = this.srraKktInfo;
        Date srraKktInfoDateTime = null;
        String srraKktInfoCash = null;
        String srraKktInfoFactoryNumber = null;
        String srraKktInfoLastFdNumber = null;
        String srraKktInfoModeDescription = null;
        Date srraKktInfoFirstNotSentDocDate = null;
        String srraKktInfoInn = null;
        String srraKktInfoVoltage = null;
        String srraKktInfoEarnings = null;
        String srraKktInfoOfdErrorCode = null;
        boolean srraKktInfoDateTimeIsNull = false;
        boolean srraKktInfoFactoryNumberIsNull = false;
        boolean srraKktInfoFirstNotSentDocDateIsNull = false;
        boolean srraKktInfoInnIsNull = false;
        int numberNotSentOfd = 0;
        String sessionNumberText = null;
        String numberNotSentOfdText = null;
        String numberFirstNotSentDocText = null;

        // Getters run only on a change (0x1) or a full refresh (0x2); a null srraKktInfo leaves
        // every value null.
        if ((dirtyFlags & 0x3L) != 0) {
                Long srraKktInfoSessionNumber = null;
                Integer srraKktInfoNumberNotSentOfd = null;
                Long srraKktInfoNumberFirstNotSentDoc = null;

                if (srraKktInfo != null) {
                    srraKktInfoDateTime = srraKktInfo.getDateTime();
                    srraKktInfoCash = srraKktInfo.getCash();
                    srraKktInfoSessionNumber = srraKktInfo.getSessionNumber();
                    srraKktInfoFactoryNumber = srraKktInfo.getFactoryNumber();
                    srraKktInfoLastFdNumber = srraKktInfo.getLastFdNumber();
                    srraKktInfoModeDescription = srraKktInfo.getModeDescription();
                    srraKktInfoFirstNotSentDocDate = srraKktInfo.getFirstNotSentDocDate();
                    srraKktInfoInn = srraKktInfo.getInn();
                    srraKktInfoNumberNotSentOfd = srraKktInfo.getNumberNotSentOfd();
                    srraKktInfoVoltage = srraKktInfo.getVoltage();
                    srraKktInfoNumberFirstNotSentDoc = srraKktInfo.getNumberFirstNotSentDoc();
                    srraKktInfoEarnings = srraKktInfo.getEarnings();
                    srraKktInfoOfdErrorCode = srraKktInfo.getOfdErrorCode();
                }

                srraKktInfoDateTimeIsNull = srraKktInfoDateTime == null;
                // safeUnbox turns a null number into 0, so the session number, unsent count and
                // first-unsent number show "0" rather than "-" when absent. For example, a null
                // SRRAKktInfo gives "0" in all three views.
                long sessionNumber = ViewDataBinding.safeUnbox(srraKktInfoSessionNumber);
                srraKktInfoFactoryNumberIsNull = srraKktInfoFactoryNumber == null;
                srraKktInfoFirstNotSentDocDateIsNull = srraKktInfoFirstNotSentDocDate == null;
                srraKktInfoInnIsNull = srraKktInfoInn == null;
                numberNotSentOfd = ViewDataBinding.safeUnbox(srraKktInfoNumberNotSentOfd);
                long numberFirstNotSentDoc = ViewDataBinding.safeUnbox(srraKktInfoNumberFirstNotSentDoc);
            // Present/absent bit pairs in the local mask: date-time 0x400/0x800, first-unsent date
            // 0x40/0x80, INN 0x10/0x20.
            if((dirtyFlags & 0x3L) != 0) {
                if(srraKktInfoDateTimeIsNull) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(srraKktInfoFactoryNumberIsNull) {
                        // The factory-number check sets two pairs: 0x100/0x200 for the factory
                        // number's own text, and 0x1000/0x2000, which gate the FN serial text
                        // below.
                        dirtyFlags |= 0x200L | 0x2000L;
                }
                else {
                        dirtyFlags |= 0x100L | 0x1000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(srraKktInfoFirstNotSentDocDateIsNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(srraKktInfoInnIsNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                sessionNumberText = String.valueOf(sessionNumber);
                numberNotSentOfdText = String.valueOf(numberNotSentOfd);
                numberFirstNotSentDocText = String.valueOf(numberFirstNotSentDoc);
        }
        // getSerialNumberFn is called only when bit 0x1000 is set, that is, when the factory
        // number was non-null; otherwise the FN serial text later becomes "-".
        String serialNumberFnText = (dirtyFlags & 0x1000L) != 0 ? String.valueOf(srraKktInfo != null ? srraKktInfo.getSerialNumberFn() : null) : null;
        // formatDateTime is reached only for a non-null date (bit 0x400); a null date is replaced
        // by "-" below.
        String dateTimeText = (dirtyFlags & 0x400L) != 0 ? com.melrinia.cashdesk.mobile.util.CommonUtils.formatDateTime(srraKktInfoDateTime) : null;
        // no documents waiting for the OFD
        boolean nothingNotSent = (dirtyFlags & 0x40L) != 0 && numberNotSentOfd == 0;
        String factoryNumberText = (dirtyFlags & 0x100L) != 0 ? String.valueOf(srraKktInfoFactoryNumber) : null;
        String innText = (dirtyFlags & 0x10L) != 0 ? String.valueOf(srraKktInfoInn) : null;
        boolean hideFirstNotSentDocDate = false;

        if ((dirtyFlags & 0x3L) != 0) {
                if (srraKktInfoInnIsNull) {
                    innText = "-";
                }
                // The first-unsent date is hidden when it is missing or when nothing is waiting. A
                // present date with count 0 gives "-", a present date with count 3 gives the
                // formatted date, and no date gives "-".
                hideFirstNotSentDocDate = srraKktInfoFirstNotSentDocDateIsNull || nothingNotSent;
                if (srraKktInfoFactoryNumberIsNull) {
                    factoryNumberText = "-";
                }
                if (srraKktInfoDateTimeIsNull) {
                    dateTimeText = "-";
                }
                if (srraKktInfoFactoryNumberIsNull) {
                    serialNumberFnText = "-";
                }
                // The hide decision is stored as bit 0x4 (show) or 0x8 (hide), and it must be set
                // before the date conversion that follows reads 0x4.
                if((dirtyFlags & 0x3L) != 0) {
                    if(hideFirstNotSentDocDate) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
        }
        // The date is formatted only when it is shown, and "not hidden" implies a non-null date,
        // so formatDateTime never receives null here.
        String firstNotSentDocDateText = (dirtyFlags & 0x4L) != 0 ? com.melrinia.cashdesk.mobile.util.CommonUtils.formatDateTime(srraKktInfoFirstNotSentDocDate) : null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (hideFirstNotSentDocDate) {
                firstNotSentDocDateText = "-";
            }

            // Cash, earnings, OFD error code, last FD number, mode description and voltage are
            // passed through as read, so a null value reaches setText as null rather than "-".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cashView, srraKktInfoCash);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.earningsView, srraKktInfoEarnings);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sessionNumberView, sessionNumberText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstNotSentDocDateView, firstNotSentDocDateText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ofdErrorCodeView, srraKktInfoOfdErrorCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.serialNumberFnView, serialNumberFnText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.factoryNumberView, factoryNumberText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateTimeView, dateTimeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.innView, innText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastFdNumberView, srraKktInfoLastFdNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.modeDescriptionView, srraKktInfoModeDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numberNotSentOfdView, numberNotSentOfdText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numberFirstNotSentDocView, numberFirstNotSentDocText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.voltageView, srraKktInfoVoltage);
        }
    }
}
