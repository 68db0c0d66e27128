/*
 * Runs a setup wizard whose position is currentStep: 1 creates an organization, 2 a trade object,
 * 3 a cash register (KKT), 4 a card payment system, and 5 starts HallsActivity in a fresh task.
 * Fragments report user choices through the listener interfaces. Saves that need background work
 * start asynchronous tasks, and their results come back as sticky EventBus events that set
 * currentStep and call showCurrentStep. Some choices are stored directly through DAOs and advance
 * at once. The starting step comes from the "step" intent extra, and startedFromStep3 changes what
 * finishing or skipping step 4 does.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.CardPaySystemDao;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.RefsSyncResult;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.json.JsonUtils;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.DataphoneSettingsFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.GaltatraSettingsFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.IboxProSettingsFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.IngenicoSettingsFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.IngenicoSettingsFragment2;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.PayMeSettingsFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.SberbankSettingsFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.ElnoDexSettingsFragment;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.melrinia.cashdesk.mobile.views.fragments.BaseToolbarFragment;
import com.melrinia.cashdesk.mobile.views.fragments.CardPaySystemCreateFragment;
import com.melrinia.cashdesk.mobile.views.fragments.KktCreateFragment;
import com.melrinia.cashdesk.mobile.views.fragments.KktTypeFragment;
import com.melrinia.cashdesk.mobile.views.fragments.OrganizationCreateFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ObnolorKktFragment;
import com.melrinia.cashdesk.mobile.views.fragments.TradeObjectFragment;
import com.melrinia.cashdesk.mobile.views.kktsettings.ArsPortSettingsFragment;
import com.melrinia.cashdesk.mobile.views.kktsettings.AtolSettingsFragment;
import com.melrinia.cashdesk.mobile.views.kktsettings.AstralSettingsFragment;
import com.melrinia.cashdesk.mobile.views.kktsettings.DreamkasSettingsFragment;
import com.melrinia.cashdesk.mobile.views.kktsettings.IncotexSettingsFragment;
import com.melrinia.cashdesk.mobile.views.kktsettings.KktConnectionSettingsFragment;
import com.melrinia.cashdesk.mobile.views.kktsettings.KktSettingsFragmentFactory;
import com.melrinia.cashdesk.mobile.views.kktsettings.MescheraSettingsFragment;
import com.melrinia.cashdesk.mobile.views.kktsettings.ObnolorConnectionFragment;
import com.melrinia.cashdesk.mobile.views.kktsettings.ObnolorConnectionView;
import com.melrinia.cashdesk.mobile.views.kktsettings.SrraSettingsFragment;
import com.melrinia.cashdesk.mobile.views.kkt_menu.starrys.connection.StarRysConnectionSettingsFragment;
import com.melrinia.cashdesk.mobile.views.tasks.mspos.KktTask;
import com.melrinia.cashdesk.mobile.views.tasks.CreateOrganizationTask;
import com.melrinia.cashdesk.mobile.views.tasks.CreateTradeObjectTask;
import com.melrinia.cashdesk.mobile.views.tasks.OrganizationLookupTask;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import androidx.fragment.app.Fragment;

public class WizardActivity extends BaseActivity implements ObnolorConnectionView,
        DataphoneSettingsFragment.FinishListener,
        IboxProSettingsFragment.IboxProSettingsListener,
        IngenicoSettingsFragment.IngenicoSettingsListener, IngenicoSettingsFragment2.IngenicoFinishedListener,
        GaltatraSettingsFragment.GaltatraFinishedListener, PayMeSettingsFragment.Callback, SberbankSettingsFragment.SettingsFinishedListener,
        KktCreateFragment.WizardListener, OrganizationCreateFragment.OrganizationCreateListener,
        KktTypeFragment.KktTypeListener, ObnolorKktFragment.KktTypeListener,
        TradeObjectFragment.TradeObjectListener,
        CardPaySystemCreateFragment.Listener {

    /**
     * Runs 1 to 5; written in onSaveInstanceState and read back in onCreate.
     */
    private int currentStep = 1;
    /**
     * Only set in onOrganizationCreated, then passed to the step 2 fragment; it is not written to
     * the saved state.
     */
    private OrganizationDto organization;
    /**
     * True when the intent opened the wizard at step 3; then leaving step 4 moves straight to step
     * 5 instead of posting a RefsSyncResult.
     */
    public boolean startedFromStep3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_tool_bar);

        if (getIntent() != null) {
            currentStep = getIntent().getIntExtra("step", 1);
            // Derived from the intent rather than the saved step, so it keeps its value on
            // recreation because the same intent is delivered again.
            if (currentStep == 3) {
                startedFromStep3 = true;
            }
            if (savedInstanceState != null) {
                // The saved step wins after recreation; for example intent step 3 with saved step
                // 4 resumes at 4.
                currentStep = savedInstanceState.getInt("currentStep", currentStep);
            }
            // On recreation the fragment manager restores the visible fragment, so it is not shown
            // again.
            if (savedInstanceState == null) {
                showCurrentStep();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentStep", currentStep);
    }

    public void showCurrentStep() {
        BaseFragment fragment = null;

        // Steps outside 1 to 5 leave fragment null and nothing changes.
        switch (currentStep) {
            case 1:
                fragment = OrganizationCreateFragment.newInstance(null);
                break;
            case 2:
                fragment = TradeObjectFragment.newInstance(organization, null);
                break;
            case 3:
                fragment = KktCreateFragment.newInstance();
                break;
            case 4:
                fragment = CardPaySystemCreateFragment.newInstance();
                break;
            case 5:
                //кассы успешно настроены - запускаем основной интерфейс
                Intent intent = new Intent(this, HallsActivity.class);
                // Clearing the task removes the wizard, so back from HallsActivity cannot return
                // to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                return;
            default:
                break;
        }

        if (fragment == null) {
            return;
        }

        // The first fragment fills an empty frame with no back-stack entry; later steps are added
        // on top and pushed onto the back stack.
        if (getSupportFragmentManager().findFragmentById(R.id.frame) == null) {
            replaceFragment(fragment, R.id.frame);
        } else {
            showFragment(fragment, R.id.frame);
        }
    }

    @Override
    public void onSaveOrganization(OrganizationDto organization) {
        // The result arrives later as a sticky CreateOrganizationTask.OrganizationResult in
        // onOrganizationCreated.
        CreateOrganizationTask task = new CreateOrganizationTask(organization);
        task.executeAsync();
    }

    @Override
    public void onInnEntered(String inn) {
        // The lookup result arrives as OrganizationLookupTask.OrganizationResult in
        // onFoundOrganizationInfo.
        OrganizationLookupTask task = new OrganizationLookupTask(inn);
        task.executeAsync();
    }

    @Override
    public void onTradeObjectSaved(TradeObjectDto tradeObject) {
        // The result arrives as a sticky TradeObjectResult in onTradeObjectCreated, which moves to
        // step 3.
        CreateTradeObjectTask task = new CreateTradeObjectTask(tradeObject);
        task.executeAsync();
    }

    @Override
    public void onNewKktTypeChosen(KktType kktType) {
        // Fiscal processing needs no device settings and jumps to step 4; the emulator gets a
        // local record; Obnolor-M and RR Electro open a sub-type chooser; every other type goes to
        // its settings fragment.
        if (kktType == KktType.FISCAL_PROCESSING) {
            currentStep = 4;
            showCurrentStep();
        } else if (kktType == KktType.EMULATOR) {
            createEmulatorKkmInfo();
        } else if (kktType == KktType.OBNOLOR_M) {
            // Obnolor-M and RR Electro first open a chooser in frame_dialog. The matching callback
            // pops that chooser before showing the settings fragment.
            replaceFragmentWithAnimation(ObnolorKktFragment.newInstance(), R.id.frame_dialog);
        } else if (kktType == KktType.RR_ELECTRO) {
            replaceFragmentWithAnimation(KktTypeFragment.newInstance(), R.id.frame_dialog);
        } else {
            showKktFragment(kktType);
        }
    }

    private void createEmulatorKkmInfo() {
        // The emulator record uses the type's display name as model, registration and register
        // numbers, and a random UUID as its id.
        KkmInfoDto kkmInfo = new KkmInfoDto();
        kkmInfo.setProfile(JsonUtils.toJson(new KktProfile(KktType.EMULATOR, null)));
        kkmInfo.setModel(getString(KktType.EMULATOR.nameResId));
        kkmInfo.setRegNumber(getString(KktType.EMULATOR.nameResId));
        kkmInfo.setKkmNumber(getString(KktType.EMULATOR.nameResId));
        kkmInfo.setId(UUID.randomUUID().toString());
        saveKkmInfo(kkmInfo);
    }

    private void saveKkmInfo(KkmInfoDto kkmInfo) {
        KkmInfoDao dao = new KkmInfoDao();
        // Each register saved here is marked as the default one.
        kkmInfo.setDefault(true);
        dao.insertKkmInfo(kkmInfo);

        SnackbarUtils.showSnackbar(WizardActivity.this, getString(R.string.snack_informer_kkm));

        // Whether it came from the emulator or from onKkmInfoLoaded, a saved register moves the
        // wizard to step 4.
        currentStep = 4;
        showCurrentStep();
    }

    @Override
    public void saveProfile(KktProfile profile) {
        KktTask task = new KktTask(profile);
        task.executeAsync();
    }

    @Override
    public void onSystemSelected(CardPaySystemType cpsType) {
        switch (cpsType) {
            case PAY_ME:
                showFragment(PayMeSettingsFragment.newInstance(), R.id.frame);
                break;
            case IBOX_PRO:
                showFragment(IboxProSettingsFragment.newInstance(), R.id.frame);
                break;
            case GALTATRA:
                showFragment(GaltatraSettingsFragment.newInstance(), R.id.frame);
                break;
            case SBERBANK:
                // Sberbank and Ingenico settings are offered only when Build.CPU_ABI contains
                // "arm"; other devices get a not-supported snackbar and stay on the current step.
                if (Build.CPU_ABI.contains("arm")) {
                    showFragment(SberbankSettingsFragment.newInstance(), R.id.frame);
                } else {
                    SnackbarUtils.showSnackbar(this, "Ваше устройство не поддерживается");
                }
                break;
            case INGENICO:
                if (Build.CPU_ABI.contains("arm")) {
                    replaceFragmentWithAnimation(IngenicoSettingsFragment2.newInstance(), R.id.frame);
                } else {
                    SnackbarUtils.showSnackbar(this, "Ваше устройство не поддерживается");
                }
                break;
            case DATAPHONE:
                showFragment(DataphoneSettingsFragment.newInstance(), R.id.frame);
                break;

            case SKY_TECH:
                showFragment(ElnoDexSettingsFragment.newInstance(), R.id.frame);
                break;
            case NONE:
                //эквайринг не выбран: сохраняем настройку - эквайринг не используется и переходим далее
                CardPaySystem cps = new CardPaySystem();
                // Unlike the other choices this skips onSkipClicked, so it moves to step 5 and
                // posts no RefsSyncResult even when the wizard started at step 1.
                cps.setType(CardPaySystemType.NONE);
                cps.setSettings(null);
                new CardPaySystemDao().insert(cps);

                SnackbarUtils.showSnackbar(WizardActivity.this, getString(R.string.snack_informer_cps));

                currentStep = 5;
                showCurrentStep();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSetupFinished() {
        // Payment settings fragments end here, and the flow then matches pressing skip.
        SnackbarUtils.showSnackbar(this, getString(R.string.snack_informer_cps));
        onSkipClicked();
    }

    @Override
    public void onSettingsDone() {
        onSetupFinished();
    }

    @Override
    public void onSkipClicked() {
        //на 4 шаге (если мастер запущен не с 3 шага) сразу запускаем синхронизацию справочников,
        // иначе переходим к следующему шагу мастера настройки
        if (currentStep == 4 && !startedFromStep3) {
            // This activity's own onRefsUpdate receives it, removes it and moves to step 5.
            EventBus.getDefault().postSticky(new RefsSyncResult());
        } else {
            // For example, started at step 3, skipping at step 4 gives 5 and starts HallsActivity;
            // at step 2 it gives 3.
            currentStep++;
            showCurrentStep();
        }
    }

    @Override
    public void onKktTypeSelected(KktType kktType) {
        getSupportFragmentManager().popBackStack();
        showKktFragment(kktType);
    }

    @Override
    public void onKktTypeChosen(KktType kktType) {
        getSupportFragmentManager().popBackStack();
        showKktFragment(kktType);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOrganizationCreated(CreateOrganizationTask.OrganizationResult result) {
        // Sticky events are removed once handled so that a later register does not replay them and
        // repeat the step change.
        EventBus.getDefault().removeStickyEvent(result);

        organization = result.getOrganization();
        SnackbarUtils.showSnackbar(WizardActivity.this, getString(R.string.snack_informer_organization));
        currentStep = 2;
        showCurrentStep();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTradeObjectCreated(CreateTradeObjectTask.TradeObjectResult result) {
        EventBus.getDefault().removeStickyEvent(result);

        // The new trade object becomes the app-wide current one before step 3 is shown.
        App.getInstance().setCurrentTradeObject(result.getTradeObject());
        SnackbarUtils.showSnackbar(WizardActivity.this, getString(R.string.snack_informer_trade_object));

        currentStep = 3;
        showCurrentStep();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onKkmInfoLoaded(KkmInfoDto kkmInfo) {
        // Removed before saving so a later register does not save the same register again.
        EventBus.getDefault().removeStickyEvent(kkmInfo);
        saveKkmInfo(kkmInfo);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefsUpdate(RefsSyncResult event) {
        EventBus.getDefault().removeStickyEvent(event);

        // Reached after step 4 when the wizard did not start at step 3; step 5 starts
        // HallsActivity.
        currentStep = 5;
        showCurrentStep();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFoundOrganizationInfo(OrganizationLookupTask.OrganizationResult result) {
        EventBus.getDefault().removeStickyEvent(result);

        // The result is dropped if the organization fragment, found by its class-name tag, is no
        // longer present.
        if (findOrganizationFragment() != null) {
            OrganizationDto organization = result.getOrganization();
            findOrganizationFragment().showSearchResult(hasOrganizationData(organization), organization);
        }
    }

    private void showKktFragment(KktType item) {
        // A null result from the factory leaves the screen unchanged.
        BaseToolbarFragment frag = KktSettingsFragmentFactory.createFragment(item, null);
        if (frag != null) {
            showFragment(frag, R.id.frame);
        }
    }

    private boolean hasOrganizationData(OrganizationDto organization) {
        // A lookup with address, id, INN and name all null counts as nothing found.
        return organization.getAddress() != null || organization.getId() != null || organization.getInn() != null || organization.getName() != null;
    }

    private OrganizationCreateFragment findOrganizationFragment() {
        // replaceFragment and showFragment tag fragments with their class name, which makes this
        // lookup work.
        Fragment frag = getSupportFragmentManager().findFragmentByTag(OrganizationCreateFragment.class.getName());
        if (frag == null) {
            return null;
        }
        return (OrganizationCreateFragment) frag;
    }

    // Back navigation is allowed only from the settings fragments
    @Override
    public void onBackPressed() {
        // Back acts only while a register or payment settings fragment is in the frame, popping
        // back to the fragment under it; on the step fragments it is ignored.
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.frame);
        if (frag instanceof AtolSettingsFragment
                || frag instanceof ObnolorConnectionFragment
                || frag instanceof SrraSettingsFragment
                || frag instanceof IncotexSettingsFragment
                || frag instanceof DreamkasSettingsFragment
                || frag instanceof AstralSettingsFragment
                || frag instanceof KktConnectionSettingsFragment
                || frag instanceof StarRysConnectionSettingsFragment
                || frag instanceof MescheraSettingsFragment
                || frag instanceof ArsPortSettingsFragment
                || frag instanceof PayMeSettingsFragment
                || frag instanceof IboxProSettingsFragment
                || frag instanceof GaltatraSettingsFragment
                || frag instanceof DataphoneSettingsFragment
                || frag instanceof IngenicoSettingsFragment2
                || frag instanceof IngenicoSettingsFragment
                || frag instanceof SberbankSettingsFragment
                || frag instanceof ElnoDexSettingsFragment
        ) {
            super.onBackPressed();
        }
    }

    public boolean isStartedFromStep3() {
        return startedFromStep3;
    }
}
