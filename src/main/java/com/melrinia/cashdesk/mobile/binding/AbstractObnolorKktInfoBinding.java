/*
 * Declares the common shape of a data-binding class for one ObnolorKktInfo: a label view and an
 * input layout fixed at construction, plus a setter that each subclass implements.
 */
package com.melrinia.cashdesk.mobile.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.melrinia.cashdesk.mobile.kkt.bean.obnolor.ObnolorKktInfo;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Base binding for a ObnolorKktInfo: subclasses store the bound object in kktInfo and pass in the
 * two views.
 */
public abstract class AbstractObnolorKktInfoBinding extends ViewDataBinding {
    public final TextView textView;
    public final TextInputLayout inputLayout;
    protected ObnolorKktInfo kktInfo;

    /**
     * Passes the component, root and local-field count to ViewDataBinding unchanged, then keeps
     * the two views in final fields.
     */
    protected AbstractObnolorKktInfoBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView textView, TextInputLayout inputLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
        this.inputLayout = inputLayout;
    }

    public abstract void setKktInfo(ObnolorKktInfo kktInfo);
}
