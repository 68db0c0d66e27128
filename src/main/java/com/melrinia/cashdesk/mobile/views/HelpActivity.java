/*
 * Builds the help screen inside the shared drawer layout: it inflates the help content into the
 * layout's frame, styles the web-link label, fills in the version text, shows optional controls,
 * and wires each contact item to an outgoing intent. initViews looks the views up and must run
 * before initListeners subscribes to their clicks, which is the order onCreate uses. Phone and
 * email fall back to a dialog showing the contact when no app can handle the intent, while the web
 * and social links only log ActivityNotFoundException.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.logging.ServerLog;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.DialogUtils;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.horeca.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;

public class HelpActivity extends AbstractActivityWithDrawer {
    private View callPhoneLayout;
    private View emailLayout;
    private View pdfSettingsLayout;
    private Button sendLogsButton;
    private TextView versionText;
    private File logFile;
    private View webLinkLayout;
    private View vkLayout;
    private View facebookIcon;
    private View youtubeIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The generic menu layout supplies the drawer and an empty frame, and the help content is
        // inflated into that frame just below.
        setContentView(com.melrinia.cashdesk.mobile.horeca.R.layout.activity_menu);
        setupDrawer(setupToolbar(getString(com.melrinia.cashdesk.mobile.horeca.R.string.navigation_help)), savedInstanceState);
        getLayoutInflater()
                .inflate(com.melrinia.cashdesk.mobile.horeca.R.layout.inflate_help_activity_content, (ViewGroup) findViewById(com.melrinia.cashdesk.mobile.horeca.R.id.frame));

        initViews();
        initListeners();
    }

    @Override
    protected NavigationItem getCurrentNavigationItem() {
        return null;
    }

    private void initViews() {
        callPhoneLayout = findViewById(com.melrinia.cashdesk.mobile.horeca.R.id.layout_call_phone);
        emailLayout = findViewById(com.melrinia.cashdesk.mobile.horeca.R.id.layout_email);
        pdfSettingsLayout = findViewById(com.melrinia.cashdesk.mobile.horeca.R.id.layout_pdf_settings_android);

        sendLogsButton = findViewById(com.melrinia.cashdesk.mobile.horeca.R.id.button_send_logs);

        facebookIcon = findViewById(com.melrinia.cashdesk.mobile.horeca.R.id.image_view_facebook);
        vkLayout = findViewById(com.melrinia.cashdesk.mobile.horeca.R.id.image_view_vk);
        youtubeIcon = findViewById(com.melrinia.cashdesk.mobile.horeca.R.id.image_view_youtube);

        webLinkLayout = findViewById(com.melrinia.cashdesk.mobile.horeca.R.id.layout_web_link);
        TextView webLinkView = findViewById(com.melrinia.cashdesk.mobile.horeca.R.id.text_web_link);
        // The string resource must be at least six characters long, or setSpan throws because its
        // start would be past the end.
        SpannableString webLinksString = new SpannableString(getString(com.melrinia.cashdesk.mobile.horeca.R.string.support_web_link_span));
        // The underline and the color both cover character 6 to the end, so the first six
        // characters stay plain.
        webLinksString.setSpan(new UnderlineSpan(), 6, webLinksString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        webLinksString.setSpan(new ForegroundColorSpan(getResources().getColor(com.selderix.i9000s.api.R.color.colorPrimary)), 6, webLinksString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        webLinkView.setText(webLinksString);

        versionText = findViewById(com.melrinia.cashdesk.mobile.horeca.R.id.text_version);
        // The version resource is formatted into the app_version template.
        versionText.setText(getString(com.melrinia.cashdesk.mobile.horeca.R.string.app_version, getString(com.melrinia.cashdesk.mobile.horeca.R.string.version)));

        // The file is kept in a field so the send-logs handler can attach it. The button is made
        // visible only when the file exists.
        logFile = ServerLog.INSTANCE.getFile();
        if (logFile.exists()) {
            sendLogsButton.setVisibility(View.VISIBLE);
        }
        // The call item is made visible only for users with the SUPPORT permission.
        if (PermissionChecker.isAllowed(Permission.SUPPORT)) {
            callPhoneLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initListeners() {
        addDisposable(ClickObservables.clicksThrottled(sendLogsButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                // Opens an email to the support address with the server log attached as a file
                // URI.
                AppUtils.sendEmail(getString(com.melrinia.cashdesk.mobile.horeca.R.string.support_email),
                        getString(com.melrinia.cashdesk.mobile.horeca.R.string.network_journal),
                        getString(com.melrinia.cashdesk.mobile.horeca.R.string.email_send_logs_body),
                        Uri.fromFile(logFile));
            }
        }));
        addDisposable(ClickObservables.clicksThrottled(callPhoneLayout).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                final Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + getString(com.melrinia.cashdesk.mobile.horeca.R.string.support_phone)));
                // When no app can handle the intent, the number is shown in an OK dialog instead.
                if (AppUtils.isIntentResolvable(HelpActivity.this, intent)) {
                    startActivity(intent);
                } else {
                    DialogUtils.showOk(HelpActivity.this,
                            String.format("Номер телефона: %s", getString(com.melrinia.cashdesk.mobile.horeca.R.string.support_phone)), null);
                }
            }
        }));
        addDisposable(ClickObservables.clicksThrottled(emailLayout).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(com.melrinia.cashdesk.mobile.horeca.R.string.support_email), null));
                // Resolvability is checked on the bare mailto intent, before the extras are added.
                if (AppUtils.isIntentResolvable(HelpActivity.this, intent)) {
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(com.melrinia.cashdesk.mobile.horeca.R.string.support_email)});
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(com.melrinia.cashdesk.mobile.horeca.R.string.support_email_subject));
                    intent.putExtra(Intent.EXTRA_TEXT, getString(com.melrinia.cashdesk.mobile.horeca.R.string.support_email_body, getString(com.melrinia.cashdesk.mobile.horeca.R.string.version)));
                    // This starts from the application context, which has no task of its own, so
                    // FLAG_ACTIVITY_NEW_TASK is required. The chooser lets the user pick a mail
                    // app.
                    App.getInstance().startActivity(Intent.createChooser(intent, "").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    DialogUtils.showOk(HelpActivity.this,
                            String.format("Email: %s", getString(com.melrinia.cashdesk.mobile.horeca.R.string.support_email)), null);
                }
            }
        }));
        addDisposable(ClickObservables.clicksThrottled(pdfSettingsLayout).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(com.melrinia.cashdesk.mobile.horeca.R.string.help_settings_android_link)));
                // Unlike phone and email there is no fallback dialog: when no app can open the
                // link, the error is only logged.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger2.logError(e);
                }
            }
        }));
        addDisposable(ClickObservables.clicksThrottled(webLinkLayout).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(com.melrinia.cashdesk.mobile.horeca.R.string.support_web_link)));
                // Same pattern as the settings link, for the support web address.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger2.logError(e);
                }
            }
        }));
        addDisposable(ClickObservables.clicksThrottled(vkLayout).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(com.melrinia.cashdesk.mobile.horeca.R.string.support_vk_link)));
                // Same open-or-log pattern, for the first social link.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger2.logError(e);
                }
            }
        }));
        addDisposable(ClickObservables.clicksThrottled(facebookIcon).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(com.melrinia.cashdesk.mobile.horeca.R.string.support_fb_link)));
                // Same open-or-log pattern, for the second social link.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger2.logError(e);
                }
            }
        }));
        addDisposable(ClickObservables.clicksThrottled(youtubeIcon).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(com.melrinia.cashdesk.mobile.horeca.R.string.support_yt_link)));
                // Same open-or-log pattern, for the video channel link.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger2.logError(e);
                }
            }
        }));
    }
}
