/*
 * Shows the details of one ObnolorKktInfo in ten edit texts inside a scroll view. setKktInfo
 * stores the object, sets a dirty bit and asks for a rebind, while invalidateAll sets a second bit
 * that forces a full refresh. executeBindings later takes and clears those bits under the object's
 * lock and reads every getter once from a single snapshot. It turns dates and numbers into strings
 * and then writes all ten fields in one step. The constructor also hands a date input layout and a
 * set-current-date view to the base class.
 */
package com.melrinia.cashdesk.mobile.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.obnolor.ObnolorKktInfo;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Date;

/**
 * Binds one ObnolorKktInfo to ten read-only text fields. When the info itself or a single value is
 * null, that field shows a dash.
 */
public class ObnolorKktInfoBinding extends AbstractObnolorKktInfoBinding {

    // Constants
    private static final IncludedLayouts sIncludes;
    /**
     * Only the date input layout and the set-current-date view are mapped by id, to slots 11 and
     * 12. mapBindings fills a 13-slot array in which slot 0 is the scroll view and slots 1 to 10
     * are the edit texts.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1, but the constructor's invalidateAll replaces it with REBIND. executeBindings
     * reads it and zeroes it under the lock.
     */
    private long mDirtyFlags = -1L;

    // Flags
    private static final long DIRTY_FLAG = 1L;
    /**
     * Set by invalidateAll to force a full refresh; DIRTY_FLAG is set by setKktInfo when a new
     * info object arrives.
     */
    private static final long REBIND = 2L;
    /**
     * Either bit triggers the rewrite: 1 | 2 = 3, so flags of 1, 2 or 3 all pass the mask test in
     * executeBindings.
     */
    private static final long OBJECT_VARIABLES_DIRTY_FLAG = DIRTY_FLAG | REBIND;

    // Views
    private final EditText factoryNumberEdit;

    private final EditText sessionNumberEdit;

    private final EditText innEdit;

    private final EditText dateTimeEdit;

    private final EditText modeDescriptionEdit;

    private final EditText submodeDescriptionEdit;

    private final EditText flagsKktDescriptionEdit;

    private final EditText operatorNumberEdit;

    private final EditText logicalNumberEdit;

    private final EditText documentNumberEdit;

    // Scroll View
    private final ScrollView scrollView;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_input_date, 11);
        sViewsWithIds.put(R.id.set_current_date_time, 12);
    }

    public ObnolorKktInfoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ObnolorKktInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 12 and 11 go to the base class as the set-current-date TextView and the date
        // TextInputLayout, matching the ids put in sViewsWithIds.
        super(bindingComponent, root, 0, (TextView)bindings[12], (TextInputLayout)bindings[11]);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);

        this.factoryNumberEdit = (EditText) bindings[1];
        this.factoryNumberEdit.setTag(null);

        // Session number sits in slot 10, after document number in slot 9, so the order of these
        // fields does not follow slot order.
        this.sessionNumberEdit = (EditText) bindings[10];
        this.sessionNumberEdit.setTag(null);

        this.innEdit = (EditText) bindings[2];
        this.innEdit.setTag(null);

        this.dateTimeEdit = (EditText) bindings[3];
        this.dateTimeEdit.setTag(null);

        this.modeDescriptionEdit = (EditText) bindings[4];
        this.modeDescriptionEdit.setTag(null);

        this.submodeDescriptionEdit = (EditText) bindings[5];
        this.submodeDescriptionEdit.setTag(null);

        this.flagsKktDescriptionEdit = (EditText) bindings[6];
        this.flagsKktDescriptionEdit.setTag(null);

        this.operatorNumberEdit = (EditText) bindings[7];
        this.operatorNumberEdit.setTag(null);

        this.logicalNumberEdit = (EditText) bindings[8];
        this.logicalNumberEdit.setTag(null);

        this.documentNumberEdit = (EditText) bindings[9];
        this.documentNumberEdit.setTag(null);

        setRootTag(root);
        // Called last so that the first pass writes all ten fields even before any kktInfo is set,
        // which shows a dash in each.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending DIRTY_FLAG is replaced. No refresh is lost
            // because REBIND alone already rewrites every field.
            mDirtyFlags = REBIND;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false. A value for id 1 that is not an ObnolorKktInfo throws
        // ClassCastException at the cast, while null is accepted and later shows dashes.
        boolean variableSet = true;
        // 1 is the id of the kktInfo variable
        if (1 == variableId) {
            setKktInfo((ObnolorKktInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setKktInfo(ObnolorKktInfo kktInfo) {
        // The field is declared in the base class. It is read once at the start of
        // executeBindings, so a change made during a pass waits for the next one.
        this.kktInfo = kktInfo;
        synchronized (this) {
            // ORed in under the same lock that executeBindings uses to read and clear the flags,
            // so a set that races with a running pass leaves the bit for the following pass.
            mDirtyFlags |= DIRTY_FLAG;
        }
        notifyPropertyChanged(1);
        // requestRebind schedules a later executeBindings pass instead of writing the views here.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // mDirtyFlags is used to minimize refreshing of not changing fields.
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing under the lock makes hasPendingBindings turn false as soon as
            // the pass starts, and any bit set after this point triggers another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        // Read into a local once, so all ten fields come from the same object even if setKktInfo
        // runs in the meantime.
        ObnolorKktInfo kktInfo = this.kktInfo;

        Date fetchedDateTime = null;
        boolean dateTimeNull = false;

        Long fetchedOperatorNumbet = null;
        boolean operatorNumberNull = false;

        Long fetchedLogicalNumber = null;
        boolean logicalNumberNull = false;

        String fetchedFactoryNumber = null;
        boolean factoryNumberNull = false;

        String fetchedModeDescription = null;
        boolean modeDescriptionNull = false;

        Long fetchedSessionNumber = null;
        boolean sessionNumberNull = false;

        String fetchedInn = null;
        boolean innNull = false;

        String fetchedSubmodeDescription = null;
        boolean submodeDescriptionNull = false;

        String fetchedFlagsKktDescription = null;
        boolean flagsKktDescriptionNull = false;

        Long fetchedDocumentNumber = null;
        boolean documentNumberNull = false;

        // Edit texts value holders
        String operatorNumberEmptyRetrieved = null;
        String factoryNumberEmptyRetrieved = null;
        String dateTimeObjectEmptyRetrieved = null;
        String sessionNumberEmptyRetrieved = null;
        String innEmptyRetrieved = null;
        String submodeDescriptionEmptyRetrieved = null;
        String modeDescriptionEmptyRetrieved = null;
        String logicalNumberEmptyRetrieved = null;
        String documentNumberEmptyRetrieved = null;
        String flagsKktDescriptionRetrieved = null;

        // With no flag set (dirtyFlags 0), nothing is computed and the views keep their current
        // text.
        if ((dirtyFlags & OBJECT_VARIABLES_DIRTY_FLAG) != 0) {
            // When kktInfo is null, every fetched value stays null, so all ten fields fall through
            // to the dash.
            if (kktInfo != null) {
                fetchedDateTime = kktInfo.getDateTime();
                fetchedSubmodeDescription = kktInfo.getSubmodeDescription();
                fetchedOperatorNumbet = kktInfo.getOperatorNumber();
                fetchedFactoryNumber = kktInfo.getFactoryNumber();
                fetchedSessionNumber = kktInfo.getSessionNumber();
                fetchedModeDescription = kktInfo.getModeDescription();
                fetchedInn = kktInfo.getInn();
                fetchedLogicalNumber = kktInfo.getLogicalNumber();
                fetchedDocumentNumber = kktInfo.getDocumentNumber();
                fetchedFlagsKktDescription = kktInfo.getFlagsKktDescription();
            }

            if (fetchedDateTime == null) {
                dateTimeNull = true;
            }

            if (fetchedSubmodeDescription == null) {
                submodeDescriptionNull = true;
            }

            if (fetchedOperatorNumbet == null) {
                operatorNumberNull = true;
            }

            if (fetchedFactoryNumber == null) {
                factoryNumberNull = true;
            }

            if (fetchedSessionNumber == null) {
                sessionNumberNull = true;
            }

            if (fetchedModeDescription == null) {
                modeDescriptionNull = true;
            }

            if (fetchedInn == null) {
                innNull = true;
            }

            if (fetchedLogicalNumber == null) {
                logicalNumberNull = true;
            }

            if (fetchedDocumentNumber == null) {
                documentNumberNull = true;
            }

            if (fetchedFlagsKktDescription == null) {
                flagsKktDescriptionNull = true;
            }

            // Missing values are shown as a dash
            if (dateTimeNull) {
                dateTimeObjectEmptyRetrieved = "-";
            } else {
                // This branch runs only for a non-null date; the text format comes from
                // CommonUtils.
                dateTimeObjectEmptyRetrieved = CommonUtils.formatDateTime(fetchedDateTime);
            }

            if (submodeDescriptionNull) {
                submodeDescriptionEmptyRetrieved = "-";
            } else {
                // String.valueOf on a non-null String gives the same text, so the result matches
                // the plain assignment used for the other description fields.
                submodeDescriptionEmptyRetrieved = String.valueOf(fetchedSubmodeDescription);
            }

            if (operatorNumberNull) {
                operatorNumberEmptyRetrieved = "-";
            } else {
                // safeUnbox turns the Long into a long. This runs only for a non-null value, so an
                // operator number of 7L shows as "7".
                operatorNumberEmptyRetrieved = String.valueOf(ViewDataBinding.safeUnbox(fetchedOperatorNumbet));
            }

            if (factoryNumberNull) {
                factoryNumberEmptyRetrieved = "-";
            } else {
                factoryNumberEmptyRetrieved = fetchedFactoryNumber;
            }

            if (sessionNumberNull) {
                sessionNumberEmptyRetrieved = "-";
            } else {
                sessionNumberEmptyRetrieved = String.valueOf(ViewDataBinding.safeUnbox(fetchedSessionNumber));
            }

            if (modeDescriptionNull) {
                modeDescriptionEmptyRetrieved = "-";
            } else {
                modeDescriptionEmptyRetrieved = fetchedModeDescription;
            }

            if (innNull) {
                innEmptyRetrieved = "-";
            } else {
                innEmptyRetrieved = fetchedInn;
            }

            if (logicalNumberNull) {
                logicalNumberEmptyRetrieved = "-";
            } else {
                logicalNumberEmptyRetrieved = String.valueOf(ViewDataBinding.safeUnbox(fetchedLogicalNumber));
            }

            if (documentNumberNull) {
                documentNumberEmptyRetrieved = "-";
            } else {
                documentNumberEmptyRetrieved = String.valueOf(ViewDataBinding.safeUnbox(fetchedDocumentNumber));
            }

            if (flagsKktDescriptionNull) {
                flagsKktDescriptionRetrieved = "-";
            } else {
                flagsKktDescriptionRetrieved = fetchedFlagsKktDescription;
            }
        }

        // Same mask test as above, so the views are never written with strings that were not
        // computed. When the test passes, all ten views are set together; for example, flags of 3
        // after setKktInfo on a fresh binding.
        if ((dirtyFlags & OBJECT_VARIABLES_DIRTY_FLAG) != 0) {
            TextViewBindingAdapter.setText(factoryNumberEdit, factoryNumberEmptyRetrieved);

            TextViewBindingAdapter.setText(sessionNumberEdit, sessionNumberEmptyRetrieved);

            TextViewBindingAdapter.setText(innEdit, innEmptyRetrieved);

            TextViewBindingAdapter.setText(dateTimeEdit, dateTimeObjectEmptyRetrieved);

            TextViewBindingAdapter.setText(modeDescriptionEdit, modeDescriptionEmptyRetrieved);

            TextViewBindingAdapter.setText(submodeDescriptionEdit, submodeDescriptionEmptyRetrieved);

            TextViewBindingAdapter.setText(flagsKktDescriptionEdit, flagsKktDescriptionRetrieved);

            TextViewBindingAdapter.setText(operatorNumberEdit, operatorNumberEmptyRetrieved);

            TextViewBindingAdapter.setText(logicalNumberEdit, logicalNumberEmptyRetrieved);

            TextViewBindingAdapter.setText(documentNumberEdit, documentNumberEmptyRetrieved);
        }
    }

}
