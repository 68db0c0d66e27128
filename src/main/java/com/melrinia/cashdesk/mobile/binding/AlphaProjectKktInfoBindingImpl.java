/*
 * Concrete binding that copies an AlphaProjectKktInfo bean into six EditText fields. setKktInfo,
 * or setVariable with id 1, stores the bean, sets bit 0x1 in mDirtyFlags and requests a rebind.
 * executeBindings then snapshots and clears those flags under the object lock, reads every getter
 * once, and writes either the value's text or a dash into each view. Every read or write of
 * mDirtyFlags happens inside synchronized(this).
 */
package com.melrinia.cashdesk.mobile.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrinia.cashdesk.mobile.kkt.bean.alpha_project.AlphaProjectKktInfo;

import java.util.Date;

public class AlphaProjectKktInfoBindingImpl extends AlphaProjectKktInfoBase {

    /**
     * Both are null, so mapBindings has no included layouts and no id table to consult.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // bit 0x1: kktInfo changed, bit 0x2: everything invalidated
    private long mDirtyFlags = -1L;
    private final ScrollView scrollView;

    public AlphaProjectKktInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Collects seven views into an array, with index 0 the root ScrollView and 1 to 6 the
        // EditTexts, then delegates to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private AlphaProjectKktInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are positional and must match the base constructor's order: 3 is the document
        // number, 5 the date-time, 2 the factory number, 4 the printer state, 1 the registration
        // number and 6 the service info.
        super(bindingComponent, root, 0
            , (EditText) bindings[3]
            , (EditText) bindings[5]
            , (EditText) bindings[2]
            , (EditText) bindings[4]
            , (EditText) bindings[1]
            , (EditText) bindings[6]
        );
        this.documentNumberView.setTag(null);
        this.dateTimeView.setTag(null);
        this.factoryNumberView.setTag(null);
        this.printerStateView.setTag(null);
        this.registrationNumberView.setTag(null);
        this.serviceInfoView.setTag(null);

        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);

        // Ties the root to this binding, then forces a full first bind through bit 0x2, replacing
        // the initial -1.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because bit 0x2 alone passes the 0x3 mask in
            // executeBindings, so a pending 0x1 is not lost.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Non-zero from construction until the first executeBindings, and again after each
        // setKktInfo or invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 1 is recognised, and any other id returns false. For id 1, a value that is not
        // an AlphaProjectKktInfo throws ClassCastException at the cast.
        boolean variableSet = false;
        // variable id 1 is kktInfo
        if (1 == variableId) {
            setKktInfo((AlphaProjectKktInfo) variable);
            variableSet = true;
        }
        return variableSet;
    }

    public void setKktInfo(AlphaProjectKktInfo kktInfo) {
        // Only the dirty bit is guarded by the lock. notifyPropertyChanged(1) reports the change
        // to registered callbacks before the rebind is requested.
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
            // Snapshot and clear happen in one locked step, so a setKktInfo that arrives mid-pass
            // sets a fresh bit and schedules another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        AlphaProjectKktInfo kktInfo = this.kktInfo;
        // Either bit 0x1 (new bean) or 0x2 (full invalidate) means all six views are rewritten;
        // with neither, no view is touched.
        long kktInfoDirty = dirtyFlags & 0x3L;
        boolean documentNumberNull = false;
        Date dateTime;
        String factoryNumber;
        String registartionNumber;
        String serviceInfo;
        String printerState;
        Long documentNumber;
        boolean dateTimeNull;
        boolean factoryNumberNull;
        boolean registartionNumberNull;
        boolean serviceInfoNull;
        boolean printerStateNull;

        if (kktInfoDirty != 0L) {
            if (kktInfo != null) {
                dateTime = kktInfo.getDateTime();
                factoryNumber = kktInfo.getFactoryNumber();
                registartionNumber = kktInfo.getRegistartionNumber();
                serviceInfo = kktInfo.getServiceInfo();
                printerState = kktInfo.getPrinterState();
                documentNumber = kktInfo.getDocumentNumber();
            } else {
                documentNumber = null;
                dateTime = null;
                factoryNumber = null;
                registartionNumber = null;
                serviceInfo = null;
                printerState = null;
            }

            dateTimeNull = dateTime == null;
            factoryNumberNull = factoryNumber == null;
            registartionNumberNull = registartionNumber == null;
            serviceInfoNull = serviceInfo == null;
            printerStateNull = printerState == null;
            documentNumberNull = documentNumber == null;
            if (kktInfoDirty != 0L) {
                // Bits above 0x3 are set only on this local copy, never stored back. Each pair
                // records the branch a field takes; for example, 0x1000 formats the date and
                // 0x2000 shows a dash.
                if (dateTimeNull) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (factoryNumberNull) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (registartionNumberNull) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (serviceInfoNull) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (printerStateNull) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (documentNumberNull) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
        } else {
            documentNumber = null;
            dateTime = null;
            factoryNumber = null;
            registartionNumber = null;
            serviceInfo = null;
            printerState = null;
            dateTimeNull = false;
            factoryNumberNull = false;
            registartionNumberNull = false;
            serviceInfoNull = false;
            printerStateNull = false;
        }
        // Text is built only for non-null values. A registration number of "7701" sets 0x4 and
        // becomes "7701", while null sets 0x8 and the display below becomes "-".
        String registartionNumberText = (dirtyFlags & 0x4L) != 0L ? String.valueOf(registartionNumber) : null;
        String printerStateText = (dirtyFlags & 0x40L) != 0L ? String.valueOf(printerState) : null;
        String dateTimeText = (dirtyFlags & 0x1000L) != 0L
                ? com.melrinia.cashdesk.mobile.util.CommonUtils.formatDateTime(dateTime) : null;
        // safeUnbox runs only when 0x400 marks a non-null Long, so 42L yields "42"; a null
        // document number never reaches it and is replaced by a dash.
        String documentNumberText = (dirtyFlags & 0x400L) != 0L
                ? String.valueOf(ViewDataBinding.safeUnbox(documentNumber)) : null;
        long bindDirty = dirtyFlags & 0x3L;
        String serviceInfoText = bindDirty != 0L ? serviceInfoNull ? "-" : serviceInfo : null;
        String factoryNumberText = (dirtyFlags & 0x10L) != 0L ? String.valueOf(factoryNumber) : null;
        String printerStateDisplay;
        String dateTimeDisplay;
        String registartionNumberDisplay;
        if (bindDirty != 0L) {
            registartionNumberDisplay = registartionNumberNull ? "-" : registartionNumberText;
            if (factoryNumberNull) {
                factoryNumberText = "-";
            }
            printerStateDisplay = printerStateNull ? "-" : printerStateText;
            if (documentNumberNull) {
                documentNumberText = "-";
            }
            dateTimeDisplay = dateTimeNull ? "-" : dateTimeText;
        } else {
            documentNumberText = null;
            factoryNumberText = null;
            printerStateDisplay = null;
            dateTimeDisplay = null;
            registartionNumberDisplay = null;
        }
        // All six views are written together, and only on a pass triggered by bit 0x1 or 0x2.
        if (bindDirty != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.documentNumberView, documentNumberText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateTimeView, dateTimeDisplay);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.factoryNumberView, factoryNumberText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.printerStateView, printerStateDisplay);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registrationNumberView,
                    registartionNumberDisplay);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.serviceInfoView, serviceInfoText);
        }
    }
}
