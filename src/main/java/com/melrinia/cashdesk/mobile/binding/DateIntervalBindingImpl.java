/*
 * Finds the views of the date-interval layout by id and hands them to DateIntervalBindingBase,
 * with no data to bind. Its rebind cycle only clears the dirty bits.
 */
package com.melrinia.cashdesk.mobile.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrinia.cashdesk.mobile.horeca.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class DateIntervalBindingImpl extends DateIntervalBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * All seven kept views are found by id, in slots 1 to 7. Slot 0 is the root LinearLayout.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout_parent, 1);
    sViewsWithIds.put(R.id.text_input_date_interval_type, 2);
    sViewsWithIds.put(R.id.text_input_from, 3);
    sViewsWithIds.put(R.id.edit_text_date_from, 4);
    sViewsWithIds.put(R.id.text_input_to, 5);
    sViewsWithIds.put(R.id.edit_text_date_to, 6);
    sViewsWithIds.put(R.id.button_send, 7);
  }
  // views
  private final LinearLayout rootLayout;

  public DateIntervalBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  /**
   * The casts follow the base parameter order, so slot 7 becomes buttonSend and slot 4 becomes
   * editTextDateFrom.
   */
  private DateIntervalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Button) bindings[7]
        , (TextInputEditText) bindings[4]
        , (TextInputEditText) bindings[6]
        , (LinearLayout) bindings[1]
        , (TextInputLayout) bindings[2]
        , (TextInputLayout) bindings[3]
        , (TextInputLayout) bindings[5]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * 0x1 is the single flag in the mapping below. It only makes hasPendingBindings true until the
   * next pass.
   */
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
