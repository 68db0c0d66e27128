/*
 * Holds the views of the Atol KKT info layout as public final fields and keeps an AtolKktInfo for
 * a subclass to bind into them. The constructor hands the binding component, root view and local
 * field count to ViewDataBinding, then stores each view it receives. Field list, constructor
 * parameters and assignments share one order, and most parameters are TextView, so a swap there
 * still compiles but puts a view in the wrong field.
 */
package com.melrinia.cashdesk.mobile.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolKktInfo;

/**
 * Base binding for the Atol KKT info screen: the labels found by id and the value views that the subclass fills from an AtolKktInfo.
 */
public abstract class AtolKktInfoBase extends ViewDataBinding {
    /**
     * All view fields are final, so once the binding is built, a view held here is never replaced.
     */
    public final ConstraintLayout linearLayout;
    /**
     * The three separators are typed as plain View, so they take no setText; only general View
     * calls apply.
     */
    public final View separatorBlockElectricity;
    public final View separatorBlockKkt;
    public final View separatorBlockOfd;
    public final TextView setCurrentDateTime;
    public final TextView cashView;
    public final TextView earningsView;
    public final TextView textBatteryCharge;
    /**
     * butteryChargeView is the public field name as spelled; renaming it changes this binding's
     * public API.
     */
    public final TextView butteryChargeView;
    /**
     * The three textBlock fields match the three separatorBlock fields by suffix: Electricity, Kkt
     * and Ofd.
     */
    public final TextView textBlockElectricity;
    public final TextView textBlockKkt;
    public final TextView textBlockOfd;
    public final TextView textCash;
    public final TextView textCommandNumber;
    public final TextView sessionNumberView;
    public final TextView textDateFirstNotSentDoc;
    public final TextView firstNotSentDocDateView;
    public final TextView textEarnings;
    /**
     * The battery charge and energy source fields exist only here; SrraKktFieldsBinding has
     * neither and carries a first unsent document number pair instead.
     */
    public final TextView textEnergySource;
    public final TextView energySourceView;
    public final TextView textErrorCode;
    public final TextView ofdErrorCodeView;
    /**
     * Two text-prefixed fields come before both value-named views here, so field order does not
     * strictly alternate text and value fields.
     */
    public final TextView textFactoryNumber;
    public final TextView textFactoryNumberFn;
    public final TextView serialNumberFnView;
    public final TextView factoryNumberView;
    public final TextView textInputDate;
    public final TextView dateTimeView;
    public final TextView textKktInn;
    public final TextView innView;
    public final TextView textLastFd;
    public final TextView lastFdNumberView;
    public final TextView textMode;
    public final TextView modeDescriptionView;
    public final TextView textNoteSent;
    public final TextView numberNotSentOfdView;
    public final TextView textVoltage;
    public final TextView voltageView;

    /**
     * Set through the subclass setter, which schedules a rebind of all fields.
     */
    protected AtolKktInfo kktInfo;

    /**
     * Takes 38 views after the three ViewDataBinding arguments, in field order; none is checked,
     * so a null view is stored as given.
     */
    protected AtolKktInfoBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ConstraintLayout linearLayout
            , View separatorBlockElectricity
            , View separatorBlockKkt
            , View separatorBlockOfd
            , TextView setCurrentDateTime
            , TextView cashView
            , TextView earningsView
            , TextView textBatteryCharge
            , TextView butteryChargeView
            , TextView textBlockElectricity
            , TextView textBlockKkt
            , TextView textBlockOfd
            , TextView textCash
            , TextView textCommandNumber
            , TextView sessionNumberView
            , TextView textDateFirstNotSentDoc
            , TextView firstNotSentDocDateView
            , TextView textEarnings
            , TextView textEnergySource
            , TextView energySourceView
            , TextView textErrorCode
            , TextView ofdErrorCodeView
            , TextView textFactoryNumber
            , TextView textFactoryNumberFn
            , TextView serialNumberFnView
            , TextView factoryNumberView
            , TextView textInputDate
            , TextView dateTimeView
            , TextView textKktInn
            , TextView innView
            , TextView textLastFd
            , TextView lastFdNumberView
            , TextView textMode
            , TextView modeDescriptionView
            , TextView textNoteSent
            , TextView numberNotSentOfdView
            , TextView textVoltage
            , TextView voltageView
    ) {
        // super runs first, as Java requires, so ViewDataBinding is set up before any view field
        // is assigned.
        super(bindingComponent, root, localFieldCount);
        // Each argument goes into the field of the same name; adding a view needs a field, a
        // parameter and an assignment together.
        this.linearLayout = linearLayout;
        this.separatorBlockElectricity = separatorBlockElectricity;
        this.separatorBlockKkt = separatorBlockKkt;
        this.separatorBlockOfd = separatorBlockOfd;
        this.setCurrentDateTime = setCurrentDateTime;
        this.cashView = cashView;
        this.earningsView = earningsView;
        this.textBatteryCharge = textBatteryCharge;
        this.butteryChargeView = butteryChargeView;
        this.textBlockElectricity = textBlockElectricity;
        this.textBlockKkt = textBlockKkt;
        this.textBlockOfd = textBlockOfd;
        this.textCash = textCash;
        this.textCommandNumber = textCommandNumber;
        this.sessionNumberView = sessionNumberView;
        this.textDateFirstNotSentDoc = textDateFirstNotSentDoc;
        this.firstNotSentDocDateView = firstNotSentDocDateView;
        this.textEarnings = textEarnings;
        this.textEnergySource = textEnergySource;
        this.energySourceView = energySourceView;
        this.textErrorCode = textErrorCode;
        this.ofdErrorCodeView = ofdErrorCodeView;
        this.textFactoryNumber = textFactoryNumber;
        this.textFactoryNumberFn = textFactoryNumberFn;
        this.serialNumberFnView = serialNumberFnView;
        this.factoryNumberView = factoryNumberView;
        this.textInputDate = textInputDate;
        this.dateTimeView = dateTimeView;
        this.textKktInn = textKktInn;
        this.innView = innView;
        this.textLastFd = textLastFd;
        this.lastFdNumberView = lastFdNumberView;
        this.textMode = textMode;
        this.modeDescriptionView = modeDescriptionView;
        this.textNoteSent = textNoteSent;
        this.numberNotSentOfdView = numberNotSentOfdView;
        this.textVoltage = textVoltage;
        this.voltageView = voltageView;
    }
}
