/*
 * Builds the reports screen of the cash desk. It offers actions on the fiscal register (X report,
 * OFD check, shift tasks, reprint by FD number, cash entry), links to other report screens and a
 * card-terminal section whose buttons depend on the primary CardPaySystem's type and connection
 * settings. onCreate optionally binds an AIDL payment connector, inflates the content and wires
 * throttled click subscriptions that are handed to addDisposable. Background tasks report back
 * through sticky EventBus events, which the @Subscribe methods consume and then remove. A
 * CheckShiftTask.Done result can chain into a terminal settlement, and onDestroy cancels the card
 * handler and unbinds any connector.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.card_payment.CardPaymentBase;
import com.melrinia.cashdesk.mobile.card_payment.ExternalTerminalCardPayment;
import com.melrinia.cashdesk.mobile.card_payment.GaltatraPaymentProvider;
import com.melrinia.cashdesk.mobile.card_payment.IngenicoCardPayment;
import com.melrinia.cashdesk.mobile.card_payment.OpenSdkPaymentProvider;
import com.melrinia.cashdesk.mobile.card_payment.ingenico.IngenicoConnectionType;
import com.melrinia.cashdesk.mobile.card_payment.sberbank_bt.SberbankConnectionType;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.Logger2;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.IngenicoSettings;
import com.melrinia.cashdesk.mobile.models.GaltatraSettings;
import com.melrinia.cashdesk.mobile.models.SberbankSettings;
import com.melrinia.cashdesk.mobile.services.RncbPaymentConnector;
import com.melrinia.cashdesk.mobile.services.VtbPaymentConnector;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.DialogUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.PrintReceiptByFdDialog;
import com.melrinia.cashdesk.mobile.views.tasks.CheckShiftTask;
import com.melrinia.cashdesk.mobile.views.tasks.CloseShiftTask;
import com.melrinia.cashdesk.mobile.views.tasks.DataphoneSettingsTask;
import com.melrinia.cashdesk.mobile.views.tasks.KkmModeTask;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;
import com.melrinia.cashdesk.mobile.views.tasks.KktVoidCommandTask;
import com.melrinia.cashdesk.mobile.views.tasks.ReconciliationTask;
import com.melrinia.cashdesk.mobile.views.tasks.SetKktIdsTask;
import com.melrinia.cashdesk.mobile.views.tasks.SlipPrintTask;
import com.melrinia.cashdesk.mobile.views.tasks.WaitTerminalTask;
import com.melrinia.cashdesk.mobile.views.tasks.XReportTask;
import com.melrinia.cashdesk.mobile.views.tasks.cardpayment.IBoxProPaymentTask;
import com.melrinia.cashdesk.mobile.views.tasks.ingenico.IngenicoPrintTask;
import com.melrinia.cashdesk.mobile.views.tasks.sberbank.SberbankPrintTask;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing the dialog listener lets PrintReceiptByFdDialog hand the entered fiscal document
 * number back through onFdNumberEntered.
 */
public class ReportsActivity extends AbstractActivityWithDrawer implements PrintReceiptByFdDialog.PrintReceiptByFdDialogListener {

    private Toolbar toolbar;
    private LinearLayout entryCashLayout;
    private View pinPadZReportView;

    /**
     * At most one of these two connectors is non-null, because createPaymentConnector uses an
     * if/else-if. onReportResult picks its settlement path by checking which one is set.
     */
    private RncbPaymentConnector rncbConnector;
    private VtbPaymentConnector vtbConnector;

    /**
     * Set in setupReportClicks for GALTATRA, or replaced on each confirmed Z report click for
     * INGENICO AAR and DATAPHONE. It stays null for the other types, so onActivityResult and
     * onDestroy both guard it (instanceof and a null check).
     */
    private CardPaymentBase cardPaymentHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // createPaymentConnector creates the payment connector before the layout is built; it touches no
        // views.
        createPaymentConnector();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // On tablets the toolbar gets a back arrow that finishes the activity and no drawer is set
        // up. On phones setupToolbar's result is passed to setupDrawer.
        if (getResources().getBoolean(R.bool.isTablet)) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24_px);
            toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));
            setupToolbar(getString(R.string.reports_title));
        } else {
            setupDrawer(setupToolbar(getString(R.string.reports_title)), savedInstanceState);
        }
        // Inflating into the frame must come before the find and setup calls below, because every
        // report row they look up lives in this inflated layout.
        getLayoutInflater().inflate(R.layout.inflate_reports_activity_content, (ViewGroup) findViewById(R.id.frame));


        // Order matters: findEntryCashLayout assigns entryCashLayout, which applyEntryCashPermission and
        // setupReportClicks both dereference.
        findEntryCashLayout();
        applyEntryCashPermission();
        setupReportClicks();
    }

    private void onNavigationClick(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Tablets have no drawer, so back simply closes the screen. Phones defer to the
        // drawer-aware superclass handling.
        if (getResources().getBoolean(R.bool.isTablet)) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void findEntryCashLayout() {
        entryCashLayout = (LinearLayout) findViewById(R.id.linear_entry_pay_cash);
    }

    private void applyEntryCashPermission() {
        // Cash entry is hidden unless RECEIPTS_CASH_OPERATION is allowed; its click handler is
        // still wired in setupReportClicks.
        entryCashLayout.setVisibility(PermissionChecker.isAllowed(Permission.RECEIPTS_CASH_OPERATION) ? View.VISIBLE : View.GONE);
    }

    /**
     * The RNCB AIDL flag is checked first, so if both DAO flags were true only the RNCB connector
     * would be created. onConnected does nothing in either listener; errors and status text only
     * surface as snackbars.
     */
    private void createPaymentConnector() {
        CardPaySystemDao cardPaySystemDao = new CardPaySystemDao();
        if (cardPaySystemDao.isAidlConnection()) {
            rncbConnector = new RncbPaymentConnector(this, new RncbPaymentConnector.StatusListener() {
                @Override
                public void onConnected() {
                }

                @Override
                public void notifyError(String error) {
                    SnackbarUtils.showSnackbar(ReportsActivity.this, error);
                }
            });
        } else if (cardPaySystemDao.isAidlVtbConnection()) {
            vtbConnector = new VtbPaymentConnector(this, new VtbPaymentConnector.VtbStatusListener() {
                @Override
                public void onConnected() {
                }

                @Override
                public void onOperationStatus(String status) {
                    SnackbarUtils.showSnackbar(ReportsActivity.this, status);
                }
            });
        }
    }

    /**
     * Each row's clicks pass through ClickObservables.clicksThrottled, and the subscription goes
     * to addDisposable. Most fiscal actions first ask for confirmation and start their task only
     * from the dialog's positive button.
     */
    private void setupReportClicks() {
        addDisposable(ClickObservables.clicksThrottled(findViewById(R.id.linear_x_report)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                DialogUtils.showYesNo(ReportsActivity.this, R.string.x_dialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new XReportTask().executeAsync();
                    }
                });
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(findViewById(R.id.linear_check_ofd_connection)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                DialogUtils.showYesNo(ReportsActivity.this, R.string.ofd_check_dialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new KktVoidCommandTask().executeAsync();
                    }
                });
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(findViewById(R.id.linear_open_shift)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                DialogUtils.showYesNo(ReportsActivity.this, R.string.open_shift_dialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new CloseShiftTask().executeAsync();
                    }
                });
            }
        }));

        addDisposable(ClickObservables.clicksThrottled(findViewById(R.id.linear_close_shift)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                DialogUtils.showYesNo(ReportsActivity.this, R.string.close_shift_dialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new CheckShiftTask().executeAsync();
                    }
                });
            }
        }));

        // The dialog is tagged with its class name. The number the user enters returns through
        // onFdNumberEntered, which starts the reprint.
        addDisposable(ClickObservables.clicksThrottled(findViewById(R.id.linear_print_receipt)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                FragmentManager fm = getSupportFragmentManager();
                PrintReceiptByFdDialog dialog = PrintReceiptByFdDialog.newInstance();

                dialog.show(fm, PrintReceiptByFdDialog.class.getName());
            }
        }));

        // Subscribed even when applyEntryCashPermission has hidden the row. Opens
        // PayEntryCashActivity through its own createIntent factory.
        addDisposable(ClickObservables.clicksThrottled(entryCashLayout).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                startActivity(PayEntryCashActivity.createIntent(ReportsActivity.this));
            }
        }));
        openOnClick(R.id.linear_goods_report, GoodsReportActivity.class);
        openOnClick(R.id.linear_entry_pay_report, EntryPayReportActivity.class);
        openOnClick(R.id.linear_counters_report, CountersReportActivity.class);
        openOnClick(R.id.linear_statistics, StatisticsActivity.class);

        // findPrimary may return null, which the early return below handles. The DAO is queried
        // here again, separately from createPaymentConnector.
        final CardPaySystem cardPaySystem = new CardPaySystemDao().findPrimary();

        View pinPadLongReportView = findViewById(R.id.linear_pin_pad_long_report);
        View pinPadShortReportView = findViewById(R.id.linear_pin_pad_short_report);
        pinPadZReportView = findViewById(R.id.linear_pin_pad_z_report);

        // Long and short pin-pad rows start hidden, and only the GALTATRA non-RPC branch shows
        // them. The Z report row's visibility is not touched before the early return, so with no
        // primary system, or a type no branch matches, it keeps its layout default.
        pinPadLongReportView.setVisibility(View.GONE);
        pinPadShortReportView.setVisibility(View.GONE);
        if (cardPaySystem == null) return;

        if (cardPaySystem.getType() == CardPaySystemType.GALTATRA) {
            GaltatraSettings settings = GaltatraSettings.fromJson(cardPaySystem.getSettings());
            // RPC shows only the Z report; any other GALTATRA connection shows long, short and Z.
            // Either way the handler is created now, and slip lines it reports go to
            // SetKktIdsTask.
            if (settings.getConnectionType() == GaltatraSettings.ConnectionType.RPC) {
                cardPaymentHandler = new OpenSdkPaymentProvider().attachSlipListener(this, new CardPaymentBase.SlipListener() {
                    @Override
                    public void onSlip(List<String> list) {
                        new SetKktIdsTask(list).executeAsync();
                    }
                });
                pinPadZReportView.setVisibility(View.VISIBLE);
            } else {
                cardPaymentHandler = new GaltatraPaymentProvider(cardPaySystem).attachSlipListener(this, new CardPaymentBase.SlipListener() {
                    @Override
                    public void onSlip(List<String> list) {
                        new SetKktIdsTask(list).executeAsync();
                    }
                });
                pinPadLongReportView.setVisibility(View.VISIBLE);
                pinPadShortReportView.setVisibility(View.VISIBLE);
                pinPadZReportView.setVisibility(View.VISIBLE);
            }
            // These three listeners are attached for both GALTATRA connection types, even when the
            // long and short views are hidden; all use the handler built above.
            addDisposable(ClickObservables.clicksThrottled(pinPadLongReportView).subscribe(new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) {
                    DialogUtils.showCancelOk(ReportsActivity.this, R.string.reports_galtatra_dialog, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cardPaymentHandler.pause();
                        }
                    });
                }
            }));
            addDisposable(ClickObservables.clicksThrottled(pinPadShortReportView).subscribe(new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) {
                    DialogUtils.showCancelOk(ReportsActivity.this, R.string.reports_galtatra_dialog, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cardPaymentHandler.resume();
                        }
                    });
                }
            }));
            addDisposable(ClickObservables.clicksThrottled(pinPadZReportView).subscribe(new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) {
                    DialogUtils.showYesNo(ReportsActivity.this, R.string.card_z_report_dialog, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cardPaymentHandler.reconcile();
                        }
                    });
                }
            }));
        } else if(cardPaySystem.getType() == CardPaySystemType.INGENICO) {
            // The Z row is made visible for INGENICO before the connection type is examined, so it
            // is shown whatever the type turns out to be.
            pinPadZReportView.setVisibility(View.VISIBLE);
            IngenicoSettings settings = IngenicoSettings.fromJson(cardPaySystem.getSettings());
            // A missing connection type in the stored settings is treated the same as ARCUS, which
            // prints through IngenicoPrintTask.
            if (settings.getConnectionType() == null || settings.getConnectionType() == IngenicoConnectionType.ARCUS) {
                addDisposable(ClickObservables.clicksThrottled(pinPadZReportView).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        DialogUtils.showYesNo(ReportsActivity.this, R.string.card_z_report_dialog, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new IngenicoPrintTask(ReportsActivity.this, cardPaySystem).executeAsync();
                            }
                        });
                    }
                }));
            } else if (settings.getConnectionType() == IngenicoConnectionType.AAR) {
                // For AAR no handler exists until the user confirms. Each confirmation builds a
                // fresh IngenicoCardPayment, stores it in cardPaymentHandler so onDestroy can
                // cancel it, and then asks it to reconcile.
                addDisposable(ClickObservables.clicksThrottled(pinPadZReportView).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        DialogUtils.showYesNo(ReportsActivity.this, R.string.card_z_report_dialog, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cardPaymentHandler = new IngenicoCardPayment().attach(ReportsActivity.this);
                                cardPaymentHandler.reconcile();
                            }
                        });
                    }
                }));
            }
        } else if (cardPaySystem.getType() == CardPaySystemType.IBOX_PRO) {
            // IBOX_PRO runs the settlement as a background task built from the stored
            // CardPaySystem and keeps no handler in the activity.
            pinPadZReportView.setVisibility(View.VISIBLE);
            addDisposable(ClickObservables.clicksThrottled(pinPadZReportView).subscribe(new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) {
                    DialogUtils.showYesNo(ReportsActivity.this, R.string.card_z_report_dialog, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new IBoxProPaymentTask(cardPaySystem).executeAsync();
                        }
                    });
                }
            }));
        } else if (cardPaySystem.getType() == CardPaySystemType.DATAPHONE) {
            // Like INGENICO AAR: an ExternalTerminalCardPayment is attached on each confirmation,
            // kept in cardPaymentHandler for cleanup, and asked to reconcile.
            pinPadZReportView.setVisibility(View.VISIBLE);
            addDisposable(ClickObservables.clicksThrottled(pinPadZReportView).subscribe(new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) {
                    DialogUtils.showYesNo(ReportsActivity.this, R.string.card_z_report_dialog, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cardPaymentHandler = new ExternalTerminalCardPayment().attach(ReportsActivity.this);
                            cardPaymentHandler.reconcile();
                        }
                    });
                }
            }));
        } else if (cardPaySystem.getType() == CardPaySystemType.SBERBANK) {

            // Sberbank settings are parsed through the generic JsonUtils rather than a
            // settings-specific fromJson. The Z row is made visible only inside the BLUETOOTH,
            // AIDL and TCP_IP branches.
            SberbankSettings settings = JsonUtils.fromJson(cardPaySystem.getSettings(), SberbankSettings.class);
            if (settings.getConnectionType() == SberbankConnectionType.BLUETOOTH) {
                pinPadZReportView.setVisibility(View.VISIBLE);
                addDisposable(ClickObservables.clicksThrottled(pinPadZReportView).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        DialogUtils.showYesNo(ReportsActivity.this, R.string.card_z_report_dialog, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new SberbankPrintTask(ReportsActivity.this, cardPaySystem).executeAsync();
                            }
                        });
                    }
                }));
            } else if (settings.getConnectionType() == SberbankConnectionType.AIDL) {
                pinPadZReportView.setVisibility(View.VISIBLE);
                addDisposable(ClickObservables.clicksThrottled(pinPadZReportView).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        DialogUtils.showYesNo(ReportsActivity.this, R.string.card_z_report_dialog, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The AIDL variant only receives the activity; it is not given the
                                // CardPaySystem as the other two Sberbank tasks are.
                                new WaitTerminalTask(ReportsActivity.this).executeAsync();
                            }
                        });
                    }
                }));
            } else if (settings.getConnectionType() == SberbankConnectionType.TCP_IP) {
                pinPadZReportView.setVisibility(View.VISIBLE);
                addDisposable(ClickObservables.clicksThrottled(pinPadZReportView).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        DialogUtils.showYesNo(ReportsActivity.this, R.string.card_z_report_dialog, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new ReconciliationTask(ReportsActivity.this, cardPaySystem).executeAsync();
                            }
                        });
                    }
                }));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 goes to OpenSdkPaymentProvider only when that provider is the active
        // handler (the GALTATRA RPC case); all other results fall through to the superclass.
        if (requestCode == 100
                && cardPaymentHandler instanceof OpenSdkPaymentProvider) {
            ((OpenSdkPaymentProvider) cardPaymentHandler).onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * cancel is wrapped in a catch of Throwable, so a failing terminal handler is only logged and
     * cannot stop the connectors from being unbound. Each connector is nulled after unbind.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cardPaymentHandler != null) {
            try {
                cardPaymentHandler.cancel();
            } catch (Throwable th) {
                Logger2.logError(th);
            }
        }
        if (rncbConnector != null) {
            rncbConnector.unbind();
            rncbConnector = null;
        }
        if (vtbConnector != null) {
            vtbConnector.unbind();
            vtbConnector = null;
        }
    }

    @Override
    protected NavigationItem getCurrentNavigationItem() {
        return NavigationItem.REPORTS;
    }

    /**
     * As a sticky subscriber it also receives a result posted while the activity was not
     * registered, for example during recreation. Removing the sticky event first keeps it from
     * being delivered again later.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReportResult(KkmTask.TaskResult taskResult) {
        EventBus.getDefault().removeStickyEvent(taskResult);

        // After a CloseShiftTask.Done result, the user is offered a cash entry. Choosing yes opens
        // CashActivity with an ENTRY_CASH receipt type and an extra_from_dialog flag.
        if (taskResult.getValue() instanceof CloseShiftTask.Done) {
            DialogUtils.showYesNo(ReportsActivity.this, R.string.ask_entry_cash, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(ReportsActivity.this, CashActivity.class)
                            .putExtra(CashActivity.EXTRA_RECEIPT_TYPE, ReceiptDtoType.ENTRY_CASH)
                            .putExtra("extra_from_dialog", true));
                }
            });
        } else if (taskResult.getValue() instanceof CheckShiftTask.Done) {
            // When a connector is bound, the follow-up goes through it: dataphone settings over
            // RNCB, or slip printing over VTB. No success snackbar is shown on these two paths.
            if (rncbConnector != null) {
                new DataphoneSettingsTask(true, rncbConnector).executeAsync();
            } else if (vtbConnector != null) {
                new SlipPrintTask(true, vtbConnector).executeAsync();
            } else {
                // pinPadZReportView is never null here because setupReportClicks assigns it before its early
                // return.
                if (pinPadZReportView.getVisibility() == View.VISIBLE) {
                    // callOnClick fires the row's click listener, the same path a tap takes, so
                    // the matching settlement confirmation for the configured terminal appears.
                    pinPadZReportView.callOnClick();
                }
                SnackbarUtils.showSnackbar(ReportsActivity.this, getString(R.string.operation_successful));
            }
        } else {
            SnackbarUtils.showSnackbar(ReportsActivity.this, getString(R.string.operation_successful));
        }
    }

    /**
     * The result carries nothing this screen shows; the method only clears the sticky event so it
     * is not redelivered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDataphoneSettingsUpdatedResult(DataphoneSettingsTask.Result result) {
        EventBus.getDefault().removeStickyEvent(result);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDataphoneVtbSettingsUpdatedResult(SlipPrintTask.Result result) {
        EventBus.getDefault().removeStickyEvent(result);
        // A snackbar appears only when the result carries a non-empty error, as judged by
        // CommonUtils.isPresent. A successful print produces no message here.
        if (CommonUtils.isPresent(result.getError())) {
            SnackbarUtils.showSnackbar(ReportsActivity.this, result.getError());
        }
    }

    /**
     * Starts KkmModeTask with the flag set to true and the FD number typed into
     * PrintReceiptByFdDialog.
     */
    @Override
    public void onFdNumberEntered(int fdNumber) {
        new KkmModeTask(true, fdNumber).executeAsync();
    }
}
