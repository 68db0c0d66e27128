/*
 * Shows and edits the registration settings of an MSPOS cash register. On creation it builds the
 * form, wires its buttons and starts KktInfoTask to read the device's current data. Task results
 * come back as sticky KkmTask.TaskResult events on the main thread: a MsposKktInfo result fills
 * the text fields and switches, and a RegisterKktTask.RegisterResult shows a success message. The
 * registration and re-registration buttons both read the form back through collectRegistrationInfo
 * and hand it to their tasks, while close-shift and close-archive start tasks that take no form
 * data. Three collapsible groups (tax systems, operating modes, agent signs) share one pair of
 * arrow animations.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.mobile.animation.ViewHeightAnimator;
import com.melrinia.cashdesk.mobile.common.ItemPopupSelector;
import com.melrinia.cashdesk.mobile.common.converters.ItemConverter;
import com.melrinia.cashdesk.mobile.enums.AgentTagManual;
import com.melrinia.cashdesk.mobile.enums.CorrRegReasonManual;
import com.melrinia.cashdesk.mobile.enums.FfdVersion;
import com.melrinia.cashdesk.mobile.enums.OperatingModeManual;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.ClickObservables;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.kkt.bean.mspos.MsposKktInfo;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;
import com.melrinia.cashdesk.mobile.views.tasks.KktInfoTask;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;
import com.melrinia.cashdesk.mobile.views.tasks.RegisterKktTask;
import com.melrinia.cashdesk.mobile.views.tasks.ResetKkmTask;
import com.melrinia.cashdesk.mobile.views.tasks.CheckShiftTask;
import com.melrinia.cashdesk.mobile.views.tasks.SetKktRegistrationTask;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Активити настройки регистрации для MsposKkt
 */
public class MsposRegistrationActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextInputLayout innInput;
    private TextInputLayout kktRegNumberInput;
    private TextInputLayout cashierInput;
    private SwitchCompat gamblingSwitch;
    private SwitchCompat lotterySwitch;
    private SwitchCompat exciseSwitch;

    private TextInputLayout ffdVersionInput;
    /**
     * Offers a single version, 1.05, which initSelectors preselects, so the field is never empty.
     */
    private ItemPopupSelector<FfdVersion> ffdVersionSelector;

    private TextInputLayout reregistrationReasonInput;
    /**
     * Starts with no selection. Re-registration is refused with a snackbar while getSelected()
     * returns null, but plain registration passes whatever is selected, possibly null.
     */
    private ItemPopupSelector<CorrRegReasonManual> reregistrationReasonSelector;

    // Налоги
    private View taxExpandable;
    private ImageSwitcher taxImageSwitcher;
    private LinearLayout taxExpandableContent;

    private SwitchCompat taxCommonSwitch;
    private SwitchCompat taxSimplifiedSwitch;
    private SwitchCompat taxSimplifiedWithExpenseSwitch;
    private SwitchCompat taxEnvdSwitch;
    private SwitchCompat taxCommonAgriculturalSwitch;
    private SwitchCompat taxCommonPatentSwitch;

    // Режимы работы
    private View operatingModeExpandable;
    private ImageSwitcher operatingModeImageSwitcher;
    private LinearLayout operatingModeExpandableContent;

    private SwitchCompat encryptionSwitch;
    private SwitchCompat autonomousSwitch;
    private SwitchCompat automaticSwitch;
    private SwitchCompat serviceSwitch;
    private SwitchCompat bsoModeSwitch;
    private SwitchCompat internetUsingSwitch;

    // Признаки агента
    private View agentSignExpandable;
    private ImageSwitcher agentSignImageSwitcher;
    private LinearLayout agentSignExpandableContent;

    private SwitchCompat bankPayAgentSwitch;
    private SwitchCompat bankPaySubagentSwitch;
    private SwitchCompat payAgentSwitch;
    private SwitchCompat paySubagentSwitch;
    private SwitchCompat attorneySwitch;
    private SwitchCompat commissionAgentSwitch;
    private SwitchCompat agentSwitch;

    private Button closeShiftButton;
    private Button registrationButton;
    private Button reregistrationButton;
    private Button closeArchiveButton;

    /**
     * Holds the last device data received from KktInfoTask and stays null until that result
     * arrives.
     */
    private MsposKktInfo kktInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The menu layout supplies the frame and toolbar. The registration form is inflated into
        // that frame, and this must happen before initViews, or its findViewById lookups return
        // null.
        setContentView(R.layout.activity_menu);
        getLayoutInflater().inflate(R.layout.include_mspos_registration, (ViewGroup) findViewById(R.id.frame));

        // Order matters: initViews looks up every view including the toolbar, setListeners binds
        // handlers to those views, and initSelectors builds the selectors and sets the toolbar's
        // subtitle and icon.
        initViews();
        setListeners();
        initSelectors();

        // запрос информации о ККТ
        new KktInfoTask().executeAsync();
    }

    /**
     * Caches every form view. The casts assume each id in the layout belongs to a widget of that
     * type; otherwise a ClassCastException is thrown here.
     */
    private void initViews() {
        toolbar = setupToolbar(getString(R.string.custom_operations_item));
        innInput = (TextInputLayout) findViewById(R.id.text_input_inn);
        kktRegNumberInput = (TextInputLayout) findViewById(R.id.text_input_kkt_reg_num);
        cashierInput = (TextInputLayout) findViewById(R.id.text_input_cashier);
        gamblingSwitch = (SwitchCompat) findViewById(R.id.switch_gambling);
        lotterySwitch = (SwitchCompat) findViewById(R.id.switch_lottery);
        exciseSwitch = (SwitchCompat) findViewById(R.id.switch_sign_excisable_goods);
        ffdVersionInput = (TextInputLayout) findViewById(R.id.text_input_ffd_version);
        reregistrationReasonInput = (TextInputLayout) findViewById(R.id.text_input_reregistration_reason_105);

        // Налоги
        taxExpandable = findViewById(R.id.layout_expandable_tax);
        taxImageSwitcher = (ImageSwitcher) findViewById(R.id.image_switcher_tax);
        taxExpandableContent = (LinearLayout) findViewById(R.id.layout_expandable_content_tax);

        taxCommonSwitch = (SwitchCompat) findViewById(R.id.switch_tax_common);
        taxSimplifiedSwitch = (SwitchCompat) findViewById(R.id.switch_tax_simplified);
        taxSimplifiedWithExpenseSwitch = (SwitchCompat) findViewById(R.id.switch_tax_simplified_with_expense);
        taxEnvdSwitch = (SwitchCompat) findViewById(R.id.switch_tax_envd);
        taxCommonAgriculturalSwitch = (SwitchCompat) findViewById(R.id.switch_tax_common_agricultural);
        taxCommonPatentSwitch = (SwitchCompat) findViewById(R.id.switch_tax_common_patent);

        // Режимы работы
        operatingModeExpandable = findViewById(R.id.layout_expandable_operating_mode);
        operatingModeImageSwitcher = (ImageSwitcher) findViewById(R.id.image_switcher_operating_mode);
        operatingModeExpandableContent = (LinearLayout) findViewById(R.id.layout_expandable_content_operating_mode);

        encryptionSwitch = (SwitchCompat) findViewById(R.id.switch_operating_mode_encryption);
        autonomousSwitch = (SwitchCompat) findViewById(R.id.switch_operating_mode_autonomous);
        automaticSwitch = (SwitchCompat) findViewById(R.id.switch_operating_mode_automatic);
        serviceSwitch = (SwitchCompat) findViewById(R.id.switch_operating_mode_service);
        bsoModeSwitch = (SwitchCompat) findViewById(R.id.switch_operating_mode_bso_mode);
        internetUsingSwitch = (SwitchCompat) findViewById(R.id.switch_operating_mode_internet_using);

        // Признаки агента
        agentSignExpandable = findViewById(R.id.layout_expandable_agent_sign);
        agentSignImageSwitcher = (ImageSwitcher) findViewById(R.id.image_switcher_agent_sign);
        agentSignExpandableContent = (LinearLayout) findViewById(R.id.layout_expandable_content_agent_sign);

        bankPayAgentSwitch = (SwitchCompat) findViewById(R.id.switch_agent_sign_bank_pay_agent);
        bankPaySubagentSwitch = (SwitchCompat) findViewById(R.id.switch_agent_sign_bank_pay_subagent);
        payAgentSwitch = (SwitchCompat) findViewById(R.id.switch_agent_sign_pay_agent);
        paySubagentSwitch = (SwitchCompat) findViewById(R.id.switch_agent_sign_pay_subagent);
        attorneySwitch = (SwitchCompat) findViewById(R.id.switch_agent_sign_attorney);
        commissionAgentSwitch = (SwitchCompat) findViewById(R.id.switch_agent_sign_commission_agent);
        agentSwitch = (SwitchCompat) findViewById(R.id.switch_agent_sign_agent);

        closeShiftButton = (Button) findViewById(R.id.button_close_shift);
        registrationButton = (Button) findViewById(R.id.button_registration);
        reregistrationButton = (Button) findViewById(R.id.button_reregistration);
        closeArchiveButton = (Button) findViewById(R.id.button_close_archive);
    }

    /**
     * Binds the toolbar back arrow to finish, each collapsible header to its expand/collapse
     * toggle, and the four action buttons to their tasks. Each click subscription is handed to
     * addDisposable.
     */
    private void setListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Loaded once and shared by all three groups. bindExpandable picks the next rotation by
        // comparing the switcher's current in-animation to these exact instances with equals, so
        // each group must receive these same objects.
        final Animation animToDown = AnimationUtils.loadAnimation(this, R.anim.rotate_center_down);
        final Animation animToUp = AnimationUtils.loadAnimation(this, R.anim.rotate_center_up);

        // Только для Налогов
        bindExpandable(animToDown, animToUp, taxExpandable, taxImageSwitcher, taxExpandableContent);

        // Только для Режимов работы
        bindExpandable(animToDown, animToUp, operatingModeExpandable, operatingModeImageSwitcher, operatingModeExpandableContent);

        // Только для Признаков агента
        bindExpandable(animToDown, animToUp, agentSignExpandable, agentSignImageSwitcher, agentSignExpandableContent);

        // Close shift starts CheckShiftTask and reads nothing from the form.
        addDisposable(ClickObservables.clicksThrottled(closeShiftButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        // выполнение задачи закрытия смены
                        new CheckShiftTask().executeAsync();
                    }
                }));

        // Registration sends the current form without checking the re-registration reason.
        addDisposable(ClickObservables.clicksThrottled(registrationButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        // выполнение задачи регистрации ККТ
                        new SetKktRegistrationTask(collectRegistrationInfo()).executeAsync();
                    }
                }));

        addDisposable(ClickObservables.clicksThrottled(reregistrationButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        // A reason is required only for re-registration. Without one the user sees
                        // a snackbar and no task is started.
                        if (reregistrationReasonSelector.getSelected() == null) {
                            SnackbarUtils.showSnackbar(MsposRegistrationActivity.this, getString(R.string.reregistration_reason_empty));
                            return;
                        }
                        // выполнение задачи перерегистрации ККТ
                        new RegisterKktTask(collectRegistrationInfo()).executeAsync();
                    }
                }));

        addDisposable(ClickObservables.clicksThrottled(closeArchiveButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        // The reset runs only after the user confirms with Yes; No just cancels
                        // the dialog and nothing else happens.
                        final AlertDialog.Builder dialog = new AlertDialog.Builder(MsposRegistrationActivity.this)
                                .setTitle(getString(R.string.close_archive_title)) // заголовок
                                .setMessage(getString(R.string.close_archive_question)) // сообщение
                                .setPositiveButton(getString(R.string.yes),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                new ResetKkmTask().executeAsync();
                                            }
                                        })
                                .setNegativeButton(getString(R.string.no),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });

                        dialog.show(); // отображаем диалоговое окно
                    }
                }));
    }

    /**
     * Sets the toolbar subtitle and back icon, then builds both popup selectors over their input
     * layouts, each showing an item by its description.
     */
    private void initSelectors() {
        toolbar.setSubtitle(getString(R.string.custom_operations_item_info));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        // With a one-item list the only selectable FFD version is 1.05, and it is marked selected
        // right away below.
        List<FfdVersion> ffdList = Collections.singletonList(FfdVersion.V_1_05);
        ffdVersionSelector = new ItemPopupSelector<>(ffdList, ffdVersionInput, new ItemConverter<FfdVersion>() {
            @Override
            public String itemToString(FfdVersion item) {
                return item.getDescription();
            }
        });

        ffdVersionSelector.setSelected(FfdVersion.V_1_05);

        // All CorrRegReasonManual values are offered and none is preselected, so the user must
        // pick one before re-registration can start.
        reregistrationReasonSelector = new ItemPopupSelector<>(CorrRegReasonManual.values(), reregistrationReasonInput, new ItemConverter<CorrRegReasonManual>() {
            @Override
            public String itemToString(CorrRegReasonManual item) {
                return item.getDescription();
            }
        });
    }

    /**
     * Метод, который вызывается шиной после выполнения задачи
     *
     * @param taskResult результата выполнения задачи
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCounterReportResult(KkmTask.TaskResult taskResult) {
        // The sticky event is removed first so the bus does not hand the same result to this
        // subscriber again when it registers later.
        EventBus.getDefault().removeStickyEvent(taskResult);
        if (taskResult == null) {
            return;
        }
        // A result with no value, or with a value of any other type, is ignored.
        if (taskResult.getValue() != null) {
            if (taskResult.getValue() instanceof MsposKktInfo) {
                kktInfo = (MsposKktInfo) taskResult.getValue();
                // The three text fields are overwritten with the values reported by the device.
                innInput.getEditText().setText(kktInfo.getInn());
                kktRegNumberInput.getEditText().setText(kktInfo.getRegistartionNumber());
                cashierInput.getEditText().setText(kktInfo.getCashier());

                // The apply methods only ever turn switches on, so a switch that is already on
                // stays on even if the device does not report its value.
                applyTaxSystems(kktInfo.getTaxSystems());
                applyAgentTags(kktInfo.getAgentTagManuals());
                applyOperatingModes(kktInfo.getOperatingModeManuals());

                // These three flags are set to the reported value in both directions, unlike the
                // grouped switches above.
                gamblingSwitch.setChecked(kktInfo.isGambling());
                lotterySwitch.setChecked(kktInfo.isLottery());
                exciseSwitch.setChecked(kktInfo.isExcisable());

            } else if (taskResult.getValue() instanceof RegisterKktTask.RegisterResult) {
                // Only a re-registration result shows a message here; the other task results
                // produce no feedback in this method.
                SnackbarUtils.showSnackbar(this, getString(R.string.kkt_reregistration_success));
            }
        }
    }

    /**
     * Анимация раскрывающихся меню
     *
     * @param animToDown анимация поворота вниз
     * @param animToUp   анимация поворота вверх
     * @param layout     раскрывющийся блок
     * @param switcher   кнопка переключения
     * @param content    контент внутри раскрывающегося блока
     */
    private void bindExpandable(final Animation animToDown, final Animation animToUp, View layout, final ImageSwitcher switcher, final View content) {
        // The whole header row is the click target, not just the arrow.
        addDisposable(ClickObservables.clicksThrottled(layout)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        // Alternates the arrow rotation. With no in-animation yet, or with
                        // animToUp set, animToDown is used; otherwise animToUp is used. Trace:
                        // click 1 finds null and picks down, click 2 finds down and picks up,
                        // click 3 finds up and picks down.
                        if (switcher.getInAnimation() != null && !switcher.getInAnimation().equals(animToUp)) {
                            switcher.setInAnimation(animToUp);
                        } else {
                            switcher.setInAnimation(animToDown);
                        }

                        // showNext swaps to the switcher's other image, playing the in-animation
                        // that was just chosen.
                        switcher.showNext();

                        // The open or closed state is not stored; it is read from the content's
                        // visibility. GONE means closed, so the content expands; any other value,
                        // VISIBLE or INVISIBLE, makes it collapse.
                        if (content.getVisibility() == View.GONE) {
                            ViewHeightAnimator.expand(content, MsposRegistrationActivity.this);
                        } else {
                            ViewHeightAnimator.collapse(content, MsposRegistrationActivity.this);
                        }
                    }
                }));
    }

    // Применение полученного списка Налогов
    private void applyTaxSystems(Set<TaxSystemCodeDto> taxSystemCodeDtos) {
        // A null set leaves every tax switch as it is.
        if (taxSystemCodeDtos == null) {
            return;
        }
        // Each reported code turns its switch on. A code with no case here changes nothing, and no
        // switch is ever turned off, so the set only adds to the current state.
        for (TaxSystemCodeDto c : taxSystemCodeDtos) {
            switch (c) {
                case COMMON: {
                    taxCommonSwitch.setChecked(true);
                    break;
                }
                case SIMPLIFIED: {
                    taxSimplifiedSwitch.setChecked(true);
                    break;
                }
                case SIMPLIFIED_WITH_EXPENSE: {
                    taxSimplifiedWithExpenseSwitch.setChecked(true);
                    break;
                }
                case ENVD: {
                    taxEnvdSwitch.setChecked(true);
                    break;
                }
                case COMMON_AGRICULTURAL: {
                    taxCommonAgriculturalSwitch.setChecked(true);
                    break;
                }
                case PATENT: {
                    taxCommonPatentSwitch.setChecked(true);
                    break;
                }
            }
        }
    }

    // Применение полученного списка Признаков агента
    private void applyAgentTags(Set<AgentTagManual> agentTagManuals) {
        // A null set leaves every agent switch as it is.
        if (agentTagManuals == null) {
            return;
        }
        // Same one-way mapping as for taxes: reported tags switch on, and nothing switches off.
        for (AgentTagManual a : agentTagManuals) {
            switch (a) {
                case BANK_PAY_AGENT: {
                    bankPayAgentSwitch.setChecked(true);
                    break;
                }
                case BANK_PAY_SUBAGENT: {
                    bankPaySubagentSwitch.setChecked(true);
                    break;
                }
                case PAY_AGENT: {
                    payAgentSwitch.setChecked(true);
                    break;
                }
                case PAY_SUBAGENT: {
                    paySubagentSwitch.setChecked(true);
                    break;
                }
                case ATTORNEY: {
                    attorneySwitch.setChecked(true);
                    break;
                }
                case COMMISSION_AGENT: {
                    commissionAgentSwitch.setChecked(true);
                    break;
                }
                case AGENT: {
                    agentSwitch.setChecked(true);
                    break;
                }
            }
        }
    }

    // Применение полученного списка Режимов работы
    private void applyOperatingModes(Set<OperatingModeManual> operatingModeManuals) {
        // A null set leaves every operating-mode switch as it is.
        if (operatingModeManuals == null) {
            return;
        }
        // Each reported mode turns its switch on. Values with no case are skipped, and switches
        // already on stay on.
        for (OperatingModeManual o : operatingModeManuals) {
            switch (o) {
                case ENCRYPTION: {
                    encryptionSwitch.setChecked(true);
                    break;
                }
                case AUTONOMUS: {
                    autonomousSwitch.setChecked(true);
                    break;
                }
                case AUTOMATIC: {
                    automaticSwitch.setChecked(true);
                    break;
                }
                case SERVICE: {
                    serviceSwitch.setChecked(true);
                    break;
                }
                case BSO_MODE: {
                    bsoModeSwitch.setChecked(true);
                    break;
                }
                case INTERNET_USING: {
                    internetUsingSwitch.setChecked(true);
                    break;
                }
            }
        }
    }

    /**
     * Метод для получения данных по регистрации
     *
     * @return данные по регистрации
     */
    private KktRegistrationInfo collectRegistrationInfo() {
        // Text values are trimmed, so leading and trailing spaces in the INN, registration number
        // or cashier are dropped; an empty field gives an empty string.
        KktRegistrationInfo kktRegistrationInfo = new KktRegistrationInfo();
        kktRegistrationInfo.setInn(innInput.getEditText().getText().toString().trim());
        kktRegistrationInfo.setRegistartionNumber(kktRegNumberInput.getEditText().getText().toString().trim());
        kktRegistrationInfo.setCashier(cashierInput.getEditText().getText().toString().trim());
        kktRegistrationInfo.setGambling(gamblingSwitch.isChecked());
        kktRegistrationInfo.setLottery(lotterySwitch.isChecked());
        kktRegistrationInfo.setExcisable(exciseSwitch.isChecked());
        // May be null when called for registration, since only the re-registration handler checks
        // it first.
        kktRegistrationInfo.setReregistrationReason(reregistrationReasonSelector.getSelected());

        // Налоги
        if (taxCommonSwitch.isChecked()) {
            // Values are added through the getters' collections, so a new KktRegistrationInfo must
            // return non-null, mutable collections here. Each checked switch adds exactly one
            // value, and unchecked switches add nothing.
            kktRegistrationInfo.getTaxSystems().add(TaxSystemCodeDto.COMMON);
        }
        if (taxSimplifiedSwitch.isChecked()) {
            kktRegistrationInfo.getTaxSystems().add(TaxSystemCodeDto.SIMPLIFIED);
        }
        if (taxSimplifiedWithExpenseSwitch.isChecked()) {
            kktRegistrationInfo.getTaxSystems().add(TaxSystemCodeDto.SIMPLIFIED_WITH_EXPENSE);
        }
        if (taxEnvdSwitch.isChecked()) {
            kktRegistrationInfo.getTaxSystems().add(TaxSystemCodeDto.ENVD);
        }
        if (taxCommonAgriculturalSwitch.isChecked()) {
            kktRegistrationInfo.getTaxSystems().add(TaxSystemCodeDto.COMMON_AGRICULTURAL);
        }
        if (taxCommonPatentSwitch.isChecked()) {
            kktRegistrationInfo.getTaxSystems().add(TaxSystemCodeDto.PATENT);
        }

        // Признаки агента
        if (bankPayAgentSwitch.isChecked()) {
            // Agent signs use the same one-switch-one-value mapping as applyAgentTags, in the
            // opposite direction.
            kktRegistrationInfo.getAgentTagManuals().add(AgentTagManual.BANK_PAY_AGENT);
        }

        if (bankPaySubagentSwitch.isChecked()) {
            kktRegistrationInfo.getAgentTagManuals().add(AgentTagManual.BANK_PAY_SUBAGENT);
        }

        if (payAgentSwitch.isChecked()) {
            kktRegistrationInfo.getAgentTagManuals().add(AgentTagManual.PAY_AGENT);
        }

        if (paySubagentSwitch.isChecked()) {
            kktRegistrationInfo.getAgentTagManuals().add(AgentTagManual.PAY_SUBAGENT);
        }

        if (attorneySwitch.isChecked()) {
            kktRegistrationInfo.getAgentTagManuals().add(AgentTagManual.ATTORNEY);
        }

        if (commissionAgentSwitch.isChecked()) {
            kktRegistrationInfo.getAgentTagManuals().add(AgentTagManual.COMMISSION_AGENT);
        }

        if (agentSwitch.isChecked()) {
            kktRegistrationInfo.getAgentTagManuals().add(AgentTagManual.AGENT);
        }

        // Режимы работы
        if (encryptionSwitch.isChecked()) {
            // Operating modes map back to the same values that applyOperatingModes reads.
            kktRegistrationInfo.getOperatingModeManuals().add(OperatingModeManual.ENCRYPTION);
        }
        if (autonomousSwitch.isChecked()) {
            kktRegistrationInfo.getOperatingModeManuals().add(OperatingModeManual.AUTONOMUS);
        }
        if (automaticSwitch.isChecked()) {
            kktRegistrationInfo.getOperatingModeManuals().add(OperatingModeManual.AUTOMATIC);
        }
        if (serviceSwitch.isChecked()) {
            kktRegistrationInfo.getOperatingModeManuals().add(OperatingModeManual.SERVICE);
        }
        if (bsoModeSwitch.isChecked()) {
            kktRegistrationInfo.getOperatingModeManuals().add(OperatingModeManual.BSO_MODE);
        }
        if (internetUsingSwitch.isChecked()) {
            kktRegistrationInfo.getOperatingModeManuals().add(OperatingModeManual.INTERNET_USING);
        }

        // Example: with only the common and patent tax switches and the agent switch on, the
        // result holds tax systems {COMMON, PATENT}, agent tags {AGENT} and no operating modes.
        return kktRegistrationInfo;
    }

}
