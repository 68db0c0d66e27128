/*
 * Base binding that exposes a single ViewPager as a public final field, set once by the subclass
 * constructor right after the data binding superclass is initialised.
 */
package com.melrinia.cashdesk.mobile.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class AbstractViewPagerBinding extends ViewDataBinding {
    public final ViewPager pager;

    protected AbstractViewPagerBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                       ViewPager pager) {
        super(bindingComponent, root, localFieldCount);
        this.pager = pager;
    }
}
