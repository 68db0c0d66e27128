/*
 * Shows a NotificationDto's HTML body in a data-bound WebView with JavaScript and pinch zoom
 * enabled. newInstance stores the notification as a Serializable argument, and onCreateView reads
 * it back, configures the WebView and loads the body.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.melrinia.cashdesk.client.bean.NotificationDto;
import com.melrinia.cashdesk.mobile.binding.WebViewBindingBase;
import com.melrinia.cashdesk.mobile.horeca.R;

@SuppressLint("SetJavaScriptEnabled")
public class NotificationFragmentFactory extends BaseToolbarFragment {
    /**
     * A single argument key shared by newInstance and onCreateView.
     */
    private static String notificationKey = "KEY_NOTIFICATION";

    private WebViewBindingBase binding;

    public static NotificationFragmentFactory newInstance(NotificationDto notification) {
        NotificationFragmentFactory fragment = new NotificationFragmentFactory();
        Bundle args = new Bundle(1);
        args.putSerializable(notificationKey, notification);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NotificationDto notification = (NotificationDto) getArguments().getSerializable(notificationKey);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_notification_view, container, false);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays active while the on-screen zoom buttons are hidden.
        binding.webView.getSettings().setDisplayZoomControls(false);
        binding.webView.getSettings().setUseWideViewPort(true);
        // With the wide viewport enabled, a scale of 1 percent is raised to the smallest allowed
        // scale, so the page first appears zoomed out to fit its width.
        binding.webView.setInitialScale(1);

        // With a null base URL the HTML loads under about:blank, so relative links in the body
        // have nothing to resolve against.
        binding.webView.loadDataWithBaseURL(null, notification.getBody(), "text/html", "UTF-8", null);
        return binding.getRoot();
    }
}
