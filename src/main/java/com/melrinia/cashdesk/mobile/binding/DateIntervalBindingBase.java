/*
 * Holds the views of a date-interval form. These are a parent LinearLayout, an interval-type
 * TextInputLayout, from and to TextInputLayouts each with its TextInputEditText, and a send
 * button. No bound variable exists, so the binding sets no view content itself. The views are
 * exposed as public fields.
 */
package com.melrinia.cashdesk.mobile.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class DateIntervalBindingBase extends ViewDataBinding {
  public final Button buttonSend;

  public final TextInputEditText editTextDateFrom;

  public final TextInputEditText editTextDateTo;

  public final LinearLayout layoutParent;

  public final TextInputLayout textInputDateIntervalType;

  public final TextInputLayout textInputFrom;

  public final TextInputLayout textInputTo;

  /**
   * Stores the views in the order DateIntervalBindingImpl casts them. That subclass passes 0 as
   * the local field count.
   */
  protected DateIntervalBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button buttonSend, TextInputEditText editTextDateFrom, TextInputEditText editTextDateTo,
      LinearLayout layoutParent, TextInputLayout textInputDateIntervalType,
      TextInputLayout textInputFrom, TextInputLayout textInputTo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSend = buttonSend;
    this.editTextDateFrom = editTextDateFrom;
    this.editTextDateTo = editTextDateTo;
    this.layoutParent = layoutParent;
    this.textInputDateIntervalType = textInputDateIntervalType;
    this.textInputFrom = textInputFrom;
    this.textInputTo = textInputTo;
  }
}
