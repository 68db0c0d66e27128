/*
 * Leads the signed-in user from organization to trade object and into a working session. On a
 * fresh start it reads the user's active organizations. With none, it sends the user to the
 * wizard; with one, it picks it automatically when the invitation is accepted or created; with
 * several, it shows a list. Choosing an organization starts a balance check and either picks its
 * only trade object or shows the trade object list. Choosing a trade object runs
 * CheckTradeObjectTask, whose sticky EventBus result stores the trade object in App and opens the
 * halls screen or the wizard.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.melrinia.cashdesk.client.bean.InvitationStatusDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.OrganizationMemberDto;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.KkmInfoDao;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationDao;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationMemberTable;
import com.melrinia.cashdesk.mobile.db.dao.TradeObjectTable;
import com.melrinia.cashdesk.mobile.db.dao.UserTradeObjectLinkDao;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.views.fragments.OrganizationCreateFragment;
import com.melrinia.cashdesk.mobile.views.fragments.OrganizationListFragment;
import com.melrinia.cashdesk.mobile.views.fragments.TradeObjectFragment;
import com.melrinia.cashdesk.mobile.views.fragments.TradeObjectsFragment;
import com.melrinia.cashdesk.mobile.views.tasks.CheckBalanceTask;
import com.melrinia.cashdesk.mobile.views.tasks.CheckTradeObjectTask;
import com.melrinia.cashdesk.mobile.views.tasks.CreateOrganizationTask;
import com.melrinia.cashdesk.mobile.views.tasks.CreateTradeObjectTask;
import com.melrinia.cashdesk.mobile.views.tasks.OrganizationLookupTask;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrganizationInfoActivity extends BaseActivity
    implements OrganizationCreateFragment.OrganizationCreateListener,
    OrganizationListFragment.OrganizationListListener,
    TradeObjectFragment.TradeObjectListener,
    TradeObjectsFragment.TradeObjectActions {

        /**
         * Static, so it is created once from the application context and shared by later
         * instances. onSessionCreated reads it for the wizard flag.
         */
        private static SharedPreferences preferences;

        @Override
        protected boolean showsHomeButton() {
            return true;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (preferences == null) {
                preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
            }
            
            setContentView(R.layout.activity_no_tool_bar);
            // The first screen is chosen only on a fresh start. After recreation the restored
            // fragments stay as they are.
            if(savedInstanceState == null) {
                showOrganizationList();
            }
        }

        protected void showOrganizationList() {
            Long userId = App.getInstance().getCurrentUser().getId();
            Set<String> organizationIds =
                new OrganizationMemberTable().activeOrganizationIdsForUser(userId);

            // With no organizations, the wizard starts at step 1 in a new task that clears this
            // one. With exactly one, the list is shown first and the organization is then selected
            // automatically only when its status is accepted or created; any other status leaves
            // the list on screen.
            if(organizationIds.isEmpty()) {
                Intent intent = new Intent(this, WizardActivity.class);
                intent.putExtra("step", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if(organizationIds.size() == 1) {
                replaceFragment((Fragment) OrganizationListFragment.newInstance(), R.id.frame);
                OrganizationMemberDto userOrg = new OrganizationMemberTable().findMember(userId, organizationIds.iterator().next());
                if (userOrg.getInvitationStatus() == InvitationStatusDto.ACCEPTED
                        || userOrg.getInvitationStatus() == InvitationStatusDto.CREATED) {
                    OrganizationDto org = new OrganizationDao().findById(userOrg.getOrganizationId());
                    onOrganizationSelected(org);
                }
            } else {
                replaceFragment((Fragment) OrganizationListFragment.newInstance(), R.id.frame);
            }
        }

        @Override
        public void onAddOrganizationClicked() {
            replaceFragment(OrganizationCreateFragment.newInstance(null), R.id.frame);
        }

        @Override
        public void onAddTradeObject(OrganizationDto organizationDto) {
            replaceFragment(TradeObjectFragment.newInstance(organizationDto, null), R.id.frame);
        }

        @Override
        public void onTradeObjectSelected(OrganizationDto org, TradeObjectDto tradeObjectDto) {
            //Создаем сессию для пары организация - ТО
            new CheckTradeObjectTask(true, org, tradeObjectDto).executeAsync();
        }

        @Override
        public void onOrganizationSelected(OrganizationDto org) {
            OrganizationMemberDto orgMember = new OrganizationMemberTable()
                    .findMember(App.getInstance().getCurrentUser().getId(), org.getId());
            // A null invitation status is accepted here as well, unlike the automatic pick in
            // showOrganizationList. For every accepted selection, the balance check starts
            // alongside the trade object choice.
            if (orgMember.getInvitationStatus() == InvitationStatusDto.ACCEPTED
                    || orgMember.getInvitationStatus() == InvitationStatusDto.CREATED
                    || orgMember.getInvitationStatus() == null) {

                String userId = String.valueOf(App.getInstance().getCurrentUser().getId());
                Set<String> tradeObjectIds =
                    new UserTradeObjectLinkDao().getTradeObjectIdsByUserAndOrg(userId, orgMember.getOrganizationId());
                new CheckBalanceTask(org.getId()).executeAsync();

                // Exactly one linked trade object leads straight to the session check. Zero or
                // several show TradeObjectsFragment; both remaining branches do the same
                // replacement.
                if(tradeObjectIds.size() == 1) {
                    onTradeObjectSelected(org, new TradeObjectTable().findById(tradeObjectIds.iterator().next()));
                } else if (getSupportFragmentManager().findFragmentByTag(OrganizationListFragment.class.getName()) != null) {
                    replaceFragment(TradeObjectsFragment.newInstance(org), R.id.frame);
                } else {
                    replaceFragment((Fragment) TradeObjectsFragment.newInstance(org), R.id.frame);
                }
            }
        }

        @Override
        public void onOrganizationHeld(OrganizationDto organizationDto) {
        }

        @Override
        public void onSaveOrganization(OrganizationDto organization) {
            // The result arrives in onOrganizationCreated, which pops the create form.
            new CreateOrganizationTask(organization).executeAsync();
        }

        @Override
        public void onInnEntered(String inn) {
            // The lookup result arrives in onFoundOrganizationInfo and fills the create form.
            new OrganizationLookupTask(inn).executeAsync();
        }

        @Override
        public void onTradeObjectSaved(TradeObjectDto tradeObjectDto) {
            // The result arrives in onTradeObjectCreated.
            new CreateTradeObjectTask(tradeObjectDto).executeAsync();
        }

        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        public void onOrganizationCreated(CreateOrganizationTask.OrganizationResult result) {
            EventBus.getDefault().removeStickyEvent(result);
            getSupportFragmentManager().popBackStack();
        }

        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        public void onTradeObjectCreated(CreateTradeObjectTask.TradeObjectResult result) {
            EventBus.getDefault().removeStickyEvent(result);
            // The trade object list reloads before the form is popped. This assumes
            // TradeObjectsFragment is attached under its class-name tag.
            getTradeObjectsFragment().loadTradeObjects();
            getSupportFragmentManager().popBackStack();
        }

        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        public void onSessionCreated(CheckTradeObjectTask.CheckTradeObjectResult result) {
            EventBus.getDefault().removeStickyEvent(result);
            // On error, a persistent snackbar is shown and the user stays on this screen. On
            // success, the trade object is stored in App before the next activity starts.
            if (result.getErrorMessage() != null) {
                SnackbarUtils.showPersistentSnackbar(this,result.getErrorMessage());
            } else {
                App.getInstance().setCurrentTradeObject(result.getTradeObject());
                Intent intent;
                //При первом входе в приложение запускаем визард, если на ТО нет ни одной кассы
                if (preferences.getBoolean("was_shown_wizard", true) && new KkmInfoDao().hasNoRealDevices() &&
                        !CommonUtils.isKnownPosDevice()) {
                    // The flag defaults to true, so the first session with no real devices on an
                    // unrecognized POS device opens the wizard at step 3. The flag is cleared
                    // before starting, so later sessions from the same preferences go to the halls
                    // screen.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("was_shown_wizard", false);
                    editor.apply();

                    intent = new Intent(this, WizardActivity.class);
                    intent.putExtra("step", 3);
                } else {
                    intent = new Intent(this, HallsActivity.class);
                }

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        public void onFoundOrganizationInfo(OrganizationLookupTask.OrganizationResult result) {
            EventBus.getDefault().removeStickyEvent(result);
            // The form fills only while the create form is still attached. hasOrganizationData
            // decides whether anything was found; for example, a result with address, id, INN and
            // name all null counts as not found.
            if(findOrganizationFragment() != null) {
                OrganizationDto organization = result.getOrganization();
                findOrganizationFragment().showSearchResult(hasOrganizationData(organization), organization);
            }
        }

        private boolean hasOrganizationData(OrganizationDto organization) {
            return organization.getAddress() != null || organization.getId() != null
                ||  organization.getInn() != null || organization.getName() != null;
        }

        private OrganizationCreateFragment findOrganizationFragment() {
            Fragment organizationFragment = getSupportFragmentManager().findFragmentByTag(OrganizationCreateFragment.class.getName());
            if(organizationFragment == null) {
                return null;
            } else {
                return (OrganizationCreateFragment)organizationFragment;
            }
        }

        @Override
        public void onBackPressed() {
            // When getSupportFragmentManager().getBackStackEntryCount() returns 0, back resets the session and opens EnterActivity in a fresh
            // task.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                App.getInstance().resetSession();
                Intent intent = new Intent(this, EnterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_left, R.anim.hold);
            } else super.onBackPressed();
        }

        private TradeObjectsFragment getTradeObjectsFragment() {
            // Finds the list by its class name, used as the fragment tag.
            return (TradeObjectsFragment)getSupportFragmentManager().findFragmentByTag(TradeObjectsFragment.class.getName());
        }

    }
