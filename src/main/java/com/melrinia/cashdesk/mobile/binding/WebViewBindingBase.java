/*
 * Exposes the single WebView of its layout as a public field. WebViewBindingImpl finds it and
 * passes it to the constructor, and no data is bound.
 */
package com.melrinia.cashdesk.mobile.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class WebViewBindingBase extends ViewDataBinding {
  public final WebView webView;

  protected WebViewBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }
}
