/*
 * Concrete binding that fills fifteen TextViews from an AtolKktInfo bean. mapBindings resolves 39
 * views: slot 0 is the root ScrollView, and slots 16 to 38 are found through the id table and
 * handed to the base constructor. setKktInfo, or setVariable with id 1, stores the bean, sets
 * dirty bit 0x1 and requests a rebind. executeBindings snapshots and clears mDirtyFlags under the
 * lock, reads each getter once, and writes text, a number or a dash into each view.
 */
package com.melrinia.cashdesk.mobile.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolKktInfo;

import java.util.Date;

public class AtolKktInfoBindingImpl extends AtolKktInfoBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps 23 layout ids to slots 16 to 38, so mapBindings also places those views into the array
     * by id.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linearLayout, 16);
        sViewsWithIds.put(R.id.text_factory_number, 17);
        sViewsWithIds.put(R.id.text_kkt_inn, 18);
        sViewsWithIds.put(R.id.text_factory_number_fn, 19);
        sViewsWithIds.put(R.id.text_input_date, 20);
        sViewsWithIds.put(R.id.set_current_date_time, 21);
        sViewsWithIds.put(R.id.text_earnings, 22);
        sViewsWithIds.put(R.id.text_cash, 23);
        sViewsWithIds.put(R.id.separator_block_kkt, 24);
        sViewsWithIds.put(R.id.text_block_kkt, 25);
        sViewsWithIds.put(R.id.text_mode, 26);
        sViewsWithIds.put(R.id.text_command_number, 27);
        sViewsWithIds.put(R.id.text_last_fd, 28);
        sViewsWithIds.put(R.id.separator_block_ofd, 29);
        sViewsWithIds.put(R.id.text_block_ofd, 30);
        sViewsWithIds.put(R.id.text_error_code, 31);
        sViewsWithIds.put(R.id.text_note_sent, 32);
        sViewsWithIds.put(R.id.text_date_first_not_sent_doc, 33);
        sViewsWithIds.put(R.id.separator_block_electricity, 34);
        sViewsWithIds.put(R.id.text_block_electricity, 35);
        sViewsWithIds.put(R.id.text_energy_source, 36);
        sViewsWithIds.put(R.id.text_battery_charge, 37);
        sViewsWithIds.put(R.id.text_voltage, 38);
    }
    // bit 0x1: kktInfo changed, bit 0x2: everything invalidated
    private long mDirtyFlags = -1L;
    /**
     * Root of the layout, taken from slot 0; only its tag is touched here.
     */
    private final ScrollView scrollView;

    public AtolKktInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 39 is the array size: slot 0 for the root plus slots 1 to 38.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    private AtolKktInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional and must follow the base constructor's parameter order. The
        // casts fix each slot's type, with slot 16 a ConstraintLayout and slots 24, 29 and 34
        // plain Views.
        super(bindingComponent, root, 0

            , (ConstraintLayout) bindings[16]
            , (View) bindings[34]
            , (View) bindings[24]
            , (View) bindings[29]
            , (TextView) bindings[21]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[37]
            , (TextView) bindings[14]
            , (TextView) bindings[35]
            , (TextView) bindings[25]
            , (TextView) bindings[30]
            , (TextView) bindings[23]
            , (TextView) bindings[27]
            , (TextView) bindings[8]
            , (TextView) bindings[33]
            , (TextView) bindings[12]
            , (TextView) bindings[22]
            , (TextView) bindings[36]
            , (TextView) bindings[13]
            , (TextView) bindings[31]
            , (TextView) bindings[10]
            , (TextView) bindings[17]
            , (TextView) bindings[19]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[20]
            , (TextView) bindings[4]
            , (TextView) bindings[18]
            , (TextView) bindings[2]
            , (TextView) bindings[28]
            , (TextView) bindings[9]
            , (TextView) bindings[26]
            , (TextView) bindings[7]
            , (TextView) bindings[32]
            , (TextView) bindings[11]
            , (TextView) bindings[38]
            , (TextView) bindings[15]
        );
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.cashView.setTag(null);
        this.earningsView.setTag(null);
        this.butteryChargeView.setTag(null);
        this.sessionNumberView.setTag(null);
        this.firstNotSentDocDateView.setTag(null);
        this.energySourceView.setTag(null);
        this.ofdErrorCodeView.setTag(null);
        this.serialNumberFnView.setTag(null);
        this.factoryNumberView.setTag(null);
        this.dateTimeView.setTag(null);
        this.innView.setTag(null);
        this.lastFdNumberView.setTag(null);
        this.modeDescriptionView.setTag(null);
        this.numberNotSentOfdView.setTag(null);
        this.voltageView.setTag(null);

        // Ties the root to this binding and forces a full first bind through bit 0x2, replacing
        // the initial -1.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough: bit 0x2 alone passes the 0x3 mask, so a pending 0x1
                // is covered.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero from construction until the first pass, and again after each setKktInfo or
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Starts true and is cleared for any id other than 1. For id 1, a value that is not an
        // AtolKktInfo throws ClassCastException at the cast.
        boolean variableSet = true;
        // variable id 1 is kktInfo
        if (1 == variableId) {
            setKktInfo((AtolKktInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setKktInfo(AtolKktInfo kktInfo) {
        // The bean field is written outside the lock. notifyPropertyChanged(1) informs registered
        // callbacks before the rebind is requested.
        this.kktInfo = kktInfo;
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
            // Snapshot and clear happen under the lock, so a setKktInfo during this pass sets a
            // fresh bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        AtolKktInfo kktInfo = this.kktInfo;
        // Bit 0x1 or 0x2 requires rewriting all fifteen views. Otherwise every local ends null,
        // false or 0 and nothing is set.
        long kktInfoDirty = dirtyFlags & 0x3L;
        boolean firstNotSentDocDateDash = false;
        Date dateTime;
        String factoryNumber;
        Date firstNotSentDocDate;
        String inn;
        boolean dateTimeNull;
        boolean factoryNumberNull;
        boolean firstNotSentDocDateNull;
        boolean innNull;
        int numberNotSentOfd;
        String sessionNumberText;
        String numberNotSentOfdText;
        String cash;
        String lastFdNumber;
        String modeDescription;
        String butteryCharge;
        String voltage;
        String earnings;
        String energySource;
        String ofdErrorCode;

        if (kktInfoDirty != 0L) {
            Long sessionNumber;
            Integer numberNotSentOfdValue;
            if (kktInfo != null) {
                dateTime = kktInfo.getDateTime();
                cash = kktInfo.getCash();
                sessionNumber = kktInfo.getSessionNumber();
                factoryNumber = kktInfo.getFactoryNumber();
                lastFdNumber = kktInfo.getLastFdNumber();
                modeDescription = kktInfo.getModeDescription();
                firstNotSentDocDate = kktInfo.getFirstNotSentDocDate();
                inn = kktInfo.getInn();
                numberNotSentOfdValue = kktInfo.getNumberNotSentOfd();
                butteryCharge = kktInfo.getButteryCharge();
                voltage = kktInfo.getVoltage();
                earnings = kktInfo.getEarnings();
                energySource = kktInfo.getEnergySource();
                ofdErrorCode = kktInfo.getOfdErrorCode();
            } else {
                dateTime = null;
                cash = null;
                sessionNumber = null;
                factoryNumber = null;
                lastFdNumber = null;
                modeDescription = null;
                firstNotSentDocDate = null;
                inn = null;
                numberNotSentOfdValue = null;
                butteryCharge = null;
                voltage = null;
                earnings = null;
                energySource = null;
                ofdErrorCode = null;
            }

            dateTimeNull = dateTime == null;
            // safeUnbox turns a null Long into 0, so a missing session number is shown as "0"
            // rather than a dash, and 15L becomes "15".
            long sessionNumberValue = ViewDataBinding.safeUnbox(sessionNumber);
            factoryNumberNull = factoryNumber == null;
            firstNotSentDocDateNull = firstNotSentDocDate == null;
            innNull = inn == null;
            // A null numberNotSentOfd likewise becomes 0, which both prints as "0" and feeds the
            // dash rule for the first-not-sent date.
            numberNotSentOfd = ViewDataBinding.safeUnbox(numberNotSentOfdValue);
            if (kktInfoDirty != 0L) {
                // Higher bits live only on this local copy and pick a branch per field:
                // 0x400/0x800 format or dash the date, 0x100/0x200 the factory number, 0x40/0x80
                // the first-not-sent date, and 0x10/0x20 the inn.
                if (dateTimeNull) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (factoryNumberNull) {
                    // The factory number's null state also governs serialNumberFn: 0x2000 turns
                    // both into a dash, while 0x1000 lets serialNumberFn be read from the bean.
                    dirtyFlags = dirtyFlags | 0x200L | 0x2000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x100L | 0x1000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (firstNotSentDocDateNull) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (innNull) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            sessionNumberText = String.valueOf(sessionNumberValue);
            numberNotSentOfdText = String.valueOf(numberNotSentOfd);
        } else {
            earnings = null;
            energySource = null;
            dateTime = null;
            factoryNumber = null;
            firstNotSentDocDate = null;
            inn = null;
            cash = null;
            ofdErrorCode = null;
            lastFdNumber = null;
            modeDescription = null;
            numberNotSentOfdText = null;
            butteryCharge = null;
            voltage = null;
            sessionNumberText = null;
            factoryNumberNull = false;
            numberNotSentOfd = 0;
            dateTimeNull = false;
            firstNotSentDocDateNull = false;
            innNull = false;
        }
        // getSerialNumberFn is read only here, and only when 0x1000 marks a non-null factory
        // number; kktInfo is rechecked for null before the call.
        String serialNumberFnText = (dirtyFlags & 0x1000L) != 0L
                ? String.valueOf(kktInfo != null ? kktInfo.getSerialNumberFn() : null) : null;
        String dateTimeText = (dirtyFlags & 0x400L) != 0L
                ? com.melrinia.cashdesk.mobile.util.CommonUtils.formatDateTime(dateTime) : null;
        // True only for a non-null first-not-sent date combined with a zero count; for example, a
        // date with numberNotSentOfd 0 gives true.
        boolean noDocsNotSent = (dirtyFlags & 0x40L) != 0L && numberNotSentOfd == 0;
        String factoryNumberText = (dirtyFlags & 0x100L) != 0L ? String.valueOf(factoryNumber) : null;
        String innText = (dirtyFlags & 0x10L) != 0L ? String.valueOf(inn) : null;
        long bindDirty = dirtyFlags & 0x3L;
        String factoryNumberDisplay;
        if (bindDirty != 0L) {
            if (innNull) {
                innText = "-";
            }
            // The first-not-sent date becomes a dash when it is null or when nothing is pending.
            // With a date set, a count of 3 keeps the formatted date, while a count of 0 shows
            // "-".
            if (firstNotSentDocDateNull) {
                firstNotSentDocDateDash = true;
            } else {
                firstNotSentDocDateDash = noDocsNotSent;
            }
            factoryNumberDisplay = factoryNumberNull ? "-" : factoryNumberText;
            if (dateTimeNull) {
                dateTimeText = "-";
            }
            if (factoryNumberNull) {
                serialNumberFnText = "-";
            }
            if (bindDirty != 0L) {
                // Bit 0x8 skips formatting entirely; 0x4 lets formatDateTime run on the
                // first-not-sent date below.
                if (firstNotSentDocDateDash) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
        } else {
            dateTimeText = null;
            serialNumberFnText = null;
            innText = null;
            factoryNumberDisplay = null;
        }
        String firstNotSentDocDateText = (dirtyFlags & 0x4L) != 0L
                ? com.melrinia.cashdesk.mobile.util.CommonUtils.formatDateTime(firstNotSentDocDate) : null;
        long setTextDirty = dirtyFlags & 0x3L;
        // Final text for the first-not-sent date, chosen only after the 0x4/0x8 decision.
        String firstNotSentDocDateDisplay = setTextDirty != 0L
                ? firstNotSentDocDateDash ? "-" : firstNotSentDocDateText : null;
        // Fields with no null rule (cash, earnings, lastFdNumber, modeDescription, butteryCharge,
        // voltage, energySource and ofdErrorCode) reach setText exactly as the bean returned them,
        // null included.
        if (setTextDirty != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cashView, cash);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.earningsView, earnings);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.butteryChargeView, butteryCharge);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sessionNumberView, sessionNumberText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstNotSentDocDateView,
                    firstNotSentDocDateDisplay);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.energySourceView, energySource);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ofdErrorCodeView, ofdErrorCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.serialNumberFnView, serialNumberFnText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.factoryNumberView, factoryNumberDisplay);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateTimeView, dateTimeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.innView, innText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastFdNumberView, lastFdNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.modeDescriptionView, modeDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numberNotSentOfdView,
                    numberNotSentOfdText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.voltageView, voltage);
        }
    }
}
