/*
 * Abstract data-binding holder for the AlphaProject device info screen. Its constructor receives
 * six EditText views that a subclass has already resolved and keeps them in public final fields.
 * The kktInfo field holds the bean that the subclass's binding pass reads to fill those views.
 */
package com.melrinia.cashdesk.mobile.binding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrinia.cashdesk.mobile.kkt.bean.alpha_project.AlphaProjectKktInfo;

public abstract class AlphaProjectKktInfoBase extends ViewDataBinding {
    public final EditText documentNumberView;
    public final EditText dateTimeView;
    public final EditText factoryNumberView;
    public final EditText printerStateView;
    public final EditText registrationNumberView;
    public final EditText serviceInfoView;

    /**
     * Protected so the subclass setter can store a new bean here; it is null until one is set.
     */
    protected AlphaProjectKktInfo kktInfo;

    protected AlphaProjectKktInfoBase(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , EditText docNumber
        , EditText dateTime
        , EditText factoryNumber
        , EditText printerState
        , EditText registationNumber
        , EditText serviceInfo
) {
        super(bindingComponent, root_, localFieldCount);
        this.documentNumberView = docNumber;
        this.dateTimeView = dateTime;
        this.factoryNumberView = factoryNumber;
        this.printerStateView = printerState;
        this.registrationNumberView = registationNumber;
        this.serviceInfoView = serviceInfo;
    }
}
