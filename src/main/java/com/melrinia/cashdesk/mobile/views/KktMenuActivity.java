package com.melrinia.cashdesk.mobile.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.logging.PortLog;
import com.melrinia.cashdesk.mobile.logging.StarRysLog;
import com.melrinia.cashdesk.mobile.logging.VikiprintLog;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.srra.ObnolorKktDriver;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.util.AppUtils;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.kkt_menu.astral.status.AstralKktStatusActivity;

import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * Menu of settings screens for one KKT, chosen by the "id" extra. Which items show depends on the
 * KktType read from the stored profile, and every screen opened from here gets the same id.
 */
public class KktMenuActivity  extends BaseActivity {

    private KktType kktType;

    private View receiptItem;
    private View customOperationsItem;
    private View cashiersItem;
    private View fnItem;
    private View ofdItem;
    private View statusItem;
    private View connectionSettingsItem;
    private View additionalRequisitesItem;
    private View progParamsItem;
    private View reportsItem;
    private Button sendLogsButton;

    /**
     * Set only for KktType.EMULATOR. While true, every menu item shows a snackbar instead of
     * opening its screen. Sending logs is not gated by this flag.
     */
    private boolean emulatorMode;
    private String kktId;

    @Override
    protected boolean showsHomeButton() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.include_kkt_menu, (ViewGroup) findViewById(R.id.frame));
        // Every screen opened from this menu receives this id.
        kktId = getIntent().getStringExtra("id");
        initViews();
        setupClickListeners();
    }

    /**
     * Binds the views, then hides or shows items for the KKT type. The activity closes if the
     * profile cannot be read or names no type.
     */
    private void initViews(){
        Toolbar toolbar = setupToolbar(getIntent().getStringExtra("title"));
        toolbar.setSubtitle(getIntent().getStringExtra("subtitle"));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Views are bound before the profile is read. finish() below only schedules closing, and
        // onCreate still goes on to setupClickListeners, which subscribes to each of these views.
        customOperationsItem = findViewById(R.id.layout_custom_operations_item);
        receiptItem = findViewById(R.id.layout_receipt_item);
        cashiersItem = findViewById(R.id.layout_cashiers_item);
        fnItem = findViewById(R.id.layout_fn_item);
        ofdItem = findViewById(R.id.layout_ofd_item);
        statusItem = findViewById(R.id.layout_status_item);
        connectionSettingsItem = findViewById(R.id.layout_connection_settings_item);
        additionalRequisitesItem = findViewById(R.id.layout_additional_requisites_item);
        progParamsItem = findViewById(R.id.layout_prog_params_item);
        reportsItem = findViewById(R.id.layout_reports_item);
        sendLogsButton = (Button) findViewById(R.id.button_send_logs);

        // If no record is found, kkmInfo.getProfile() throws. The catch below turns that into
        // finish(), like a profile that fails to parse.
        KkmInfoDto kkmInfo = (KkmInfoDto) new KkmInfoDao().findById(kktId);
        try {
            KktProfile profile = JsonUtils.fromJson(kkmInfo.getProfile(), KktProfile.class);
            kktType = profile.getKktType();
        } catch (Exception e) {
            finish();
            return;
        }

        if (kktType == null) {
            finish();
            return;
        }

        // Hiding with GONE also takes the item out of the layout, so its click listener can never
        // fire. Only MSPOS makes customOperationsItem visible, and only ATOL makes progParamsItem
        // visible.
        switch (kktType) {
            case DREAMKAS:{
                //hide additional requisites
                additionalRequisitesItem.setVisibility(View.GONE);
                statusItem.setVisibility(View.GONE);
                cashiersItem.setVisibility(View.GONE);
                fnItem.setVisibility(View.GONE);
                reportsItem.setVisibility(View.GONE);
                break;
            }
            case INCOTEX: {
                //hide fn
                fnItem.setVisibility(View.GONE);
                //hide additional requisites
                additionalRequisitesItem.setVisibility(View.GONE);
                sendLogsButton.setVisibility(View.GONE);
                receiptItem.setVisibility(View.GONE);
                cashiersItem.setVisibility(View.GONE);
                reportsItem.setVisibility(View.GONE);
                break;
            }
            case RR_ELECTRO: {
                //hide cashiers
                cashiersItem.setVisibility(View.GONE);
                //hide fn
                fnItem.setVisibility(View.GONE);
                //hide additional requisites
                additionalRequisitesItem.setVisibility(View.GONE);
                reportsItem.setVisibility(View.GONE);
                break;
            }
            case RETAIL: {
                //hide cashiers
                cashiersItem.setVisibility(View.GONE);
                //hide fn
                fnItem.setVisibility(View.GONE);
                //hide additional requisites
                additionalRequisitesItem.setVisibility(View.GONE);
                reportsItem.setVisibility(View.GONE);
                break;
            }
            case OBNOLOR_M:
            case AZUR_POS: {
                //hide cashiers
                cashiersItem.setVisibility(View.GONE);
                //hide fn
                fnItem.setVisibility(View.GONE);
                //hide additional requisites
                additionalRequisitesItem.setVisibility(View.GONE);
                reportsItem.setVisibility(View.GONE);
                break;
            }
            case SALUT: {
                //hide fn
                fnItem.setVisibility(View.GONE);
                //hide additional requisites
                additionalRequisitesItem.setVisibility(View.GONE);
                sendLogsButton.setVisibility(View.GONE);
                receiptItem.setVisibility(View.GONE);
                cashiersItem.setVisibility(View.GONE);
                reportsItem.setVisibility(View.GONE);
                ofdItem.setVisibility(View.GONE);
                statusItem.setVisibility(View.GONE);
            }
            case MESCHERA: {
                //hide fn
                fnItem.setVisibility(View.GONE);
                //hide additional requisites
                additionalRequisitesItem.setVisibility(View.GONE);
                sendLogsButton.setVisibility(View.GONE);
                receiptItem.setVisibility(View.GONE);
                cashiersItem.setVisibility(View.GONE);
                reportsItem.setVisibility(View.GONE);
                ofdItem.setVisibility(View.GONE);
                statusItem.setVisibility(View.GONE);
            }
            case PORT:
            case ARS: {
                //hide fn
                fnItem.setVisibility(View.GONE);
                //hide additional requisites
                additionalRequisitesItem.setVisibility(View.GONE);
                //hide reports
                reportsItem.setVisibility(View.GONE);
                statusItem.setVisibility(View.GONE);
                break;
            }
            case STAR_RYS: {
                //hide fn
                fnItem.setVisibility(View.GONE);
                //hide ofd
                ofdItem.setVisibility(View.GONE);
                //hide status
                statusItem.setVisibility(View.GONE);
                //hide additional requisites
                additionalRequisitesItem.setVisibility(View.GONE);
                //hide reports
                reportsItem.setVisibility(View.GONE);
                break;
            }
            case ASTRAL: {
                //hide fn
                fnItem.setVisibility(View.GONE);
                //hide additional requisites
                additionalRequisitesItem.setVisibility(View.GONE);
                sendLogsButton.setVisibility(View.GONE);
                //hide cashiers and customized receipt template settings
                cashiersItem.setVisibility(View.GONE);
                receiptItem.setVisibility(View.GONE);
                //hide reports
                reportsItem.setVisibility(View.GONE);
                break;
            }
            case OBNOLOR: {
                reportsItem.setVisibility(View.GONE);
                break;
            }
            case MSPOS: {
                //hide additional requisites
                additionalRequisitesItem.setVisibility(View.GONE);
                sendLogsButton.setVisibility(View.GONE);
                //hide cashiers
                cashiersItem.setVisibility(View.GONE);
                //hide fn
                fnItem.setVisibility(View.GONE);
                //hide connection settings
                connectionSettingsItem.setVisibility(View.GONE);
                //hide reports
                reportsItem.setVisibility(View.GONE);
                //show kkt type specific additional functionality
                customOperationsItem.setVisibility(View.VISIBLE);
                break;
            }
            case ALPHA_PROJECT: {
                //hide additional requisites
                additionalRequisitesItem.setVisibility(View.GONE);
                //hide send logs
                sendLogsButton.setVisibility(View.GONE);
                //hide cashiers
                cashiersItem.setVisibility(View.GONE);
                //hide customized receipt template settings
                receiptItem.setVisibility(View.GONE);
                //hide reports
                reportsItem.setVisibility(View.GONE);
                break;
            }
            case FISCAL_PROCESSING: {
                //hide fn
                fnItem.setVisibility(View.GONE);
                //hide additional requisites
                additionalRequisitesItem.setVisibility(View.GONE);
                sendLogsButton.setVisibility(View.GONE);
                //hide customized receipt template settings
                receiptItem.setVisibility(View.GONE);
                cashiersItem.setVisibility(View.GONE);
                //hide reports
                reportsItem.setVisibility(View.GONE);
                //hide ofd
                ofdItem.setVisibility(View.GONE);
                //hide status
                statusItem.setVisibility(View.GONE);
                break;
            }
            case ATOL: {
                //hide fn and additional requisites, show program parameters
                fnItem.setVisibility(View.GONE);
                additionalRequisitesItem.setVisibility(View.GONE);
                progParamsItem.setVisibility(View.VISIBLE);
                break;
            }
            // Every other menu item checks this flag on click. The type itself hides nothing.
            case EMULATOR:{
                emulatorMode = true;
            }
            default: {
                break;
            }
        }
    }


    private void showEmulatorNotSupported(){
        SnackbarUtils.showSnackbar(this, getString(R.string.emulator_operation_not_enabled));
    }

    /**
     * Each subscription is throttled and handed to addDisposable. Apart from send logs, each
     * handler opens its screen with the "id" extra, or shows the emulator snackbar.
     */
    private void setupClickListeners() {
        addDisposable(ClickObservables.clicksThrottled(receiptItem).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) {
                if (emulatorMode){
                    showEmulatorNotSupported();
                } else {
                    Intent intent = new Intent(KktMenuActivity.this, ReceiptTemplateActivity.class);
                    intent.putExtra("id", kktId);
                    startActivity(intent);
                }
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(cashiersItem).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) {
                if (emulatorMode){
                    showEmulatorNotSupported();
                } else {
                    Intent intent = new Intent(KktMenuActivity.this, CashiersInfoActivity.class);
                    intent.putExtra("id", kktId);
                    startActivity(intent);
                }
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(fnItem).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) {
                if (emulatorMode){
                    showEmulatorNotSupported();
                } else {
                    Intent intent = new Intent(KktMenuActivity.this, FnInfoActivity.class);
                    intent.putExtra("id", kktId);
                    startActivity(intent);
                }
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(ofdItem).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) {
                if (emulatorMode) {
                    showEmulatorNotSupported();
                } else {
                    Intent intent = new Intent(KktMenuActivity.this, KkmOfdSettingsActivity.class);
                    intent.putExtra("id", kktId);
                    startActivity(intent);
                }
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(statusItem).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) {
                if (emulatorMode){
                    showEmulatorNotSupported();
                } else {
                    // ASTRAL has its own status screen, built through its factory method. All
                    // other types share KktInfoActivity.
                    if (kktType == KktType.ASTRAL) {
                        startActivity(AstralKktStatusActivity.createIntent(KktMenuActivity.this, kktId));
                    } else {
                        Intent intent = new Intent(KktMenuActivity.this, KktInfoActivity.class);
                        intent.putExtra("id", kktId);
                        startActivity(intent);
                    }
                }
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(connectionSettingsItem).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) {
                if (emulatorMode) {
                    showEmulatorNotSupported();
                } else {
                    Intent intent = new Intent(KktMenuActivity.this, KkmSettingsActivity.class);
                    intent.putExtra("id", kktId);
                    startActivity(intent);
                }
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(additionalRequisitesItem).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) {
                if (emulatorMode) {
                    showEmulatorNotSupported();
                } else {
                    Intent intent = new Intent(KktMenuActivity.this, AdditionalRequisitesActivity.class);
                    intent.putExtra("id", kktId);
                    startActivity(intent);
                }
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(reportsItem).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                if (emulatorMode) {
                    showEmulatorNotSupported();
                } else {
                    Intent intent = new Intent(KktMenuActivity.this, AtolReportsActivity.class);
                    intent.putExtra("id", kktId);
                    startActivity(intent);
                }
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(customOperationsItem).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) {
                if (emulatorMode){
                    showEmulatorNotSupported();
                } else {
                    // Only MSPOS has a custom-operations screen, and it is opened without the "id"
                    // extra. Any other type does nothing on click, though the item is visible only
                    // for MSPOS anyway.
                    switch (kktType) {
                        case MSPOS:
                            startActivity(new Intent(KktMenuActivity.this, CustomOperationsMsposActivity.class));
                            break;
                    }
                }
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(sendLogsButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) {
                File logFile = null;
                // log file location depends on the KKT type (by ordinal)
                switch (kktType.ordinal()) {
                    case 6: {
                        logFile = VikiprintLog.INSTANCE.getLogFile();
                        break;
                    }
                    case 12: {
                        logFile = StarRysLog.INSTANCE.getLogFile();
                        break;
                    }
                    case 11:
                    case 10:
                    case 14:
                    case 2: {
                        logFile = new File(ObnolorKktDriver.logFilePath);
                        break;
                    }
                    case 3:
                    case 9: {
                        logFile = PortLog.INSTANCE.getLogFile();
                        break;
                    }
                    // Every type not listed above uses fptr_log.txt in the app's external files
                    // directory.
                    default: {
                        logFile = new File(App.getInstance().getApplicationContext()
                                .getExternalFilesDir("drivers9"), "fptr_log.txt");
                        break;
                    }
                }
                // If the file is missing or null, a persistent snackbar is shown and no mail is
                // started.
                if (logFile != null && logFile.exists()) {
                    String recipient = getString(R.string.support_email);
                    // The subject is filled in with the same "title" extra that heads the toolbar.
                    String subject = String.format(getString(R.string.email_send_logs_subject), getIntent().getStringExtra("title"));
                    String content = getString(R.string.email_send_logs_body);
                    AppUtils.sendEmail(recipient, subject, content, Uri.fromFile(logFile));
                } else {
                    SnackbarUtils.showPersistentSnackbar(KktMenuActivity.this,
                            getString(R.string.email_send_logs_error));
                }
            }
        }));
    }
}
