/*
 * Abstract data-binding holder for the MSPOS device info screen, with the same six EditText fields
 * as AlphaProjectKktInfoBase plus a seventh, ofdInputView. Its constructor takes the seven views
 * that a subclass has already resolved and keeps them in public final fields. kktInfo holds the
 * MsposKktInfo bean that the subclass's binding pass reads.
 */
package com.melrinia.cashdesk.mobile.binding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrinia.cashdesk.mobile.kkt.bean.mspos.MsposKktInfo;

public abstract class MsposKktInfoBinding extends ViewDataBinding {
    public final EditText documentNumberView;
    public final EditText dateTimeView;
    public final EditText factoryNumberView;
    public final EditText printerStateView;
    public final EditText registrationNumberView;
    public final EditText serviceInfoView;
    public final EditText ofdInputView;

    /**
     * Null until a subclass stores a bean; it is protected so that the subclass can write it.
     */
    protected MsposKktInfo kktInfo;

    protected MsposKktInfoBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
            , EditText docNumber
            , EditText dateTime
            , EditText factoryNumber
            , EditText printerState
            , EditText registationNumber
            , EditText serviceInfo
            , EditText ofdInput
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.documentNumberView = docNumber;
        this.dateTimeView = dateTime;
        this.factoryNumberView = factoryNumber;
        this.printerStateView = printerState;
        this.registrationNumberView = registationNumber;
        this.serviceInfoView = serviceInfo;
        this.ofdInputView = ofdInput;
    }
}
