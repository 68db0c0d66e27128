/*
 * Binds one MsposKktInfo to seven EditText views inside a ScrollView, showing each field as text,
 * or as "-" when the field is missing. setKktInfo and invalidateAll mark the binding dirty and ask
 * for a rebind. The data-binding runtime later calls executeBindings, which takes and clears the
 * dirty mask and then writes the views. The dirty mask is the only state shared between the
 * setters and the binding pass, and each method reads or changes it inside synchronized(this).
 */
package com.melrinia.cashdesk.mobile.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import com.melrinia.cashdesk.mobile.enums.ModeManual;
import com.melrinia.cashdesk.mobile.kkt.bean.mspos.MsposKktInfo;

public class MsposKktInfoBinding2 extends MsposKktInfoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // 0x1: kktInfo changed, 0x2: invalidate all; higher bits record the null checks of the fields
    private long mDirtyFlags = -1L;
    /**
     * Root view of the layout, kept here only so that its tag can be cleared.
     */
    private final ScrollView scrollView;

    public MsposKktInfoBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings resolves the tagged views of root into an 8-slot array. Slot 0 is the root
        // ScrollView and slots 1 to 7 are the edit texts; a null sViewsWithIds means no views are
        // collected by id alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private MsposKktInfoBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, so only setKktInfo or
        // invalidateAll starts a refresh.
        super(bindingComponent, root, 0
                , (EditText) bindings[3]
                , (EditText) bindings[5]
                , (EditText) bindings[2]
                , (EditText) bindings[4]
                , (EditText) bindings[7]
                , (EditText) bindings[1]
                , (EditText) bindings[6]
                );
        this.documentNumberView.setTag(null);
        this.dateTimeView.setTag(null);
        this.factoryNumberView.setTag(null);
        this.printerStateView.setTag(null);
        this.registrationNumberView.setTag(null);
        this.serviceInfoView.setTag(null);
        this.ofdInputView.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);

        // invalidateAll swaps the -1 start mask for the full-refresh bit, so the first pass writes
        // every view even while kktInfo is still null, which shows "-" everywhere.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops any pending bits, because 0x2 alone already forces every
                // view to be rewritten.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, so this reports true from a setKktInfo or invalidateAll call
            // until executeBindings clears the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable this layout knows, and any other id returns false. A value of
        // another type for id 1 fails the cast with ClassCastException.
        if (1 == variableId) {
            setKktInfo((MsposKktInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setKktInfo(MsposKktInfo KktInfo) {
        // The field is written before the dirty bit is raised, so the pass that requestRebind
        // triggers reads the new object. notifyPropertyChanged(1) tells property listeners on this
        // binding that variable 1 changed.
        this.kktInfo = KktInfo;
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
            // The mask is copied and zeroed under the lock, so a setter that runs during this pass
            // raises bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MsposKktInfo kktInfo = this.kktInfo;
        String kktInfoFactoryNumber = null;
        Integer kktInfoOpMode = null;
        String kktInfoRegistartionNumber = null;
        Long kktInfoSessionNumber = null;
        String kktInfoAppVersion = null;
        String kktInfoInn = null;
        Long kktInfoDocumentNumber = null;
        boolean kktInfoFactoryNumberIsNull = false;
        boolean kktInfoOpModeIsNull = false;
        boolean kktInfoRegistartionNumberIsNull = false;
        boolean kktInfoSessionNumberIsNull = false;
        boolean kktInfoAppVersionIsNull = false;
        boolean kktInfoInnIsNull = false;
        boolean kktInfoDocumentNumberIsNull = false;

        // Values are read only when kktInfo changed (0x1) or a full refresh was asked for (0x2).
        // With a null kktInfo every getter is skipped, all seven values stay null and each view
        // ends up showing "-".
        if ((dirtyFlags & 0x3L) != 0) {

                if (kktInfo != null) {
                    kktInfoFactoryNumber = kktInfo.getFactoryNumber();
                    kktInfoOpMode = kktInfo.getOpMode();
                    kktInfoRegistartionNumber = kktInfo.getRegistartionNumber();
                    kktInfoSessionNumber = kktInfo.getSessionNumber();
                    kktInfoAppVersion = kktInfo.getAppVersion();
                    kktInfoInn = kktInfo.getInn();
                    kktInfoDocumentNumber = kktInfo.getDocumentNumber();
                }

                kktInfoFactoryNumberIsNull = kktInfoFactoryNumber == null;
                kktInfoOpModeIsNull = kktInfoOpMode == null;
                kktInfoRegistartionNumberIsNull = kktInfoRegistartionNumber == null;
                kktInfoSessionNumberIsNull = kktInfoSessionNumber == null;
                kktInfoAppVersionIsNull = kktInfoAppVersion == null;
                kktInfoInnIsNull = kktInfoInn == null;
                kktInfoDocumentNumberIsNull = kktInfoDocumentNumber == null;
            // Each field gets a present/absent bit pair in the local mask: session 0x4/0x8, INN
            // 0x10/0x20, op mode 0x40/0x80, registration number 0x100/0x200, factory number
            // 0x400/0x800, document number 0x1000/0x2000, app version 0x4000/0x8000.
            if((dirtyFlags & 0x3L) != 0) {
                if(kktInfoFactoryNumberIsNull) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(kktInfoOpModeIsNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(kktInfoRegistartionNumberIsNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(kktInfoSessionNumberIsNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(kktInfoAppVersionIsNull) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(kktInfoInnIsNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(kktInfoDocumentNumberIsNull) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
        }
        // each value is converted only when its flag marks it as present
        String registartionNumberText = (dirtyFlags & 0x100L) != 0 ? String.valueOf(kktInfoRegistartionNumber) : null;
        String appVersionText = (dirtyFlags & 0x4000L) != 0 ? String.valueOf(kktInfoAppVersion) : null;
        // safeUnbox never meets null here, because bit 0x1000 is set only for a non-null document
        // number; for example, 42L becomes "42".
        String documentNumberText = (dirtyFlags & 0x1000L) != 0 ? String.valueOf(ViewDataBinding.safeUnbox(kktInfoDocumentNumber)) : null;
        String factoryNumberText = (dirtyFlags & 0x400L) != 0 ? String.valueOf(kktInfoFactoryNumber) : null;
        String opModeText = null;
        // The op mode code is turned into a ModeManual and its description is shown. If fromCode
        // yields null for that code, opModeText stays null and the view gets null rather than "-".
        if ((dirtyFlags & 0x40L) != 0) {
            ModeManual mode = ModeManual.fromCode(ViewDataBinding.safeUnbox(kktInfoOpMode));
            if (mode != null) {
                opModeText = mode.getDescription();
            }
        }
        String sessionNumberText = (dirtyFlags & 0x4L) != 0 ? String.valueOf(ViewDataBinding.safeUnbox(kktInfoSessionNumber)) : null;
        String innText = (dirtyFlags & 0x10L) != 0 ? String.valueOf(kktInfoInn) : null;

        // A null value replaces its converted text with "-". Views are written only inside this
        // block, so a pass with neither 0x1 nor 0x2 leaves every view as it was.
        if ((dirtyFlags & 0x3L) != 0) {
            // missing values are shown as "-"
            if (kktInfoSessionNumberIsNull) {
                sessionNumberText = "-";
            }
            if (kktInfoInnIsNull) {
                innText = "-";
            }
            if (kktInfoOpModeIsNull) {
                opModeText = "-";
            }
            if (kktInfoRegistartionNumberIsNull) {
                registartionNumberText = "-";
            }
            if (kktInfoFactoryNumberIsNull) {
                factoryNumberText = "-";
            }
            if (kktInfoDocumentNumberIsNull) {
                documentNumberText = "-";
            }
            if (kktInfoAppVersionIsNull) {
                appVersionText = "-";
            }

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.documentNumberView, appVersionText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateTimeView, documentNumberText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.factoryNumberView, factoryNumberText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.printerStateView, innText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registrationNumberView, opModeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.serviceInfoView, registartionNumberText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ofdInputView, sessionNumberText);
        }
    }
}
