/*
 * Base binding for a notification row that exposes three views as public final fields: an unread
 * marker image, a title text and a content text. A subclass finds them in the inflated layout and
 * passes them through the constructor.
 */
package com.melrinia.cashdesk.mobile.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractNotificationBinding extends ViewDataBinding {
    public final ImageView unreadImage;

    public final TextView titleView;

    public final TextView contentView;

    protected AbstractNotificationBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                          ImageView unreadImage, TextView titleView, TextView contentView) {
        super(bindingComponent, root, localFieldCount);
        this.unreadImage = unreadImage;
        this.titleView = titleView;
        this.contentView = contentView;
    }
}
