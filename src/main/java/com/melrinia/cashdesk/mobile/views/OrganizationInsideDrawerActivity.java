/*
 * Hosts the organization screens in the R.id.frame container: the list, create/edit, the trade
 * objects of an organization, and a single trade object. Each screen replaces the fragment in that
 * container. Saving an existing organization or trade object starts an async task. Its result
 * comes back as a sticky EventBus event on the main thread. The handler removes the event, updates
 * the local table, submits a reload and then goes back. Records with a null id are left to the
 * parent class. Unbinding results either restart at EnterActivity with a cleared task or show a
 * snackbar and go back.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Intent;

import com.melrinia.cashdesk.client.bean.InvitationStatusDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.OrganizationMemberDto;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationDao;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationMemberTable;
import com.melrinia.cashdesk.mobile.db.dao.TradeObjectTable;
import com.melrinia.cashdesk.mobile.db.dao.UserTradeObjectLinkDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.SnackbarUtils;
import com.melrinia.cashdesk.mobile.views.adapters.OrganizationCursorAdapter;
import com.melrinia.cashdesk.mobile.views.fragments.OrganizationCreateFragment;
import com.melrinia.cashdesk.mobile.views.fragments.OrganizationListFragment;
import com.melrinia.cashdesk.mobile.views.fragments.TradeObjectFragment;
import com.melrinia.cashdesk.mobile.views.fragments.TradeObjectsFragment;
import com.melrinia.cashdesk.mobile.views.tasks.LoadOrganizationTask;
import com.melrinia.cashdesk.mobile.views.tasks.LogoutTask;
import com.melrinia.cashdesk.mobile.views.tasks.SessionDeleteTask;
import com.melrinia.cashdesk.mobile.views.tasks.TradeObjectUpdateTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrganizationInsideDrawerActivity extends OrganizationInfoActivity implements OrganizationCursorAdapter.OrganizationActionListener {

    @Override
    public void onOrganizationHeld(OrganizationDto item) {
        // Holding an organization and editing it both open the same create/edit fragment,
        // prefilled with the item.
        replaceFragment(OrganizationCreateFragment.newInstance(item), R.id.frame);
    }

    @Override
    public void onOrganizationEdit(OrganizationDto item) {
        replaceFragment(OrganizationCreateFragment.newInstance(item), R.id.frame);
    }

    @Override
    protected void showOrganizationList() {
        replaceFragment(OrganizationListFragment.newInstance(), R.id.frame);
    }

    @Override
    public void onTradeObjectSelected(OrganizationDto organization, TradeObjectDto tradeObject) {
        replaceFragment(TradeObjectFragment.newInstance(organization, tradeObject), R.id.frame);

    }

    @Override
    public void onSaveOrganization(OrganizationDto dto) {
        // A null id marks an organization not yet saved, and the parent handles it. An existing
        // one goes through LoadOrganizationTask, and its result arrives in
        // onOrganizationEditResponse.
        if (dto.getId() == null) {
            super.onSaveOrganization(dto);
        } else {
            new LoadOrganizationTask(dto).executeAsync();
        }
    }

    @Override
    public void onOrganizationSelected(OrganizationDto item) {
        OrganizationMemberDto organizationMember = new OrganizationMemberTable()
                .findMember(App.getInstance().getCurrentUser().getId(), item.getId());
        // A null invitation status, ACCEPTED or CREATED lets the user into the organization's
        // trade objects. Any other status falls back to the parent's handling.
        if (organizationMember.getInvitationStatus() == null ||
                organizationMember.getInvitationStatus().equals(InvitationStatusDto.ACCEPTED)
                || organizationMember.getInvitationStatus().equals(InvitationStatusDto.CREATED)) {
            replaceFragment(TradeObjectsFragment.newInstance(item), R.id.frame);
        } else {
            super.onOrganizationSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // With no fragment transactions left on the back stack the activity finishes. Otherwise
        // back handling is left to the parent.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOrganizationEditResponse(LoadOrganizationTask.OrganizationResult event) {
        // The sticky event is removed first so it is not delivered again when a subscriber
        // registers later.
        EventBus.getDefault().removeStickyEvent(event);
        new OrganizationDao().update(event.getOrganization());
        // The organization row is updated locally before the member data reload is handed to
        // App.submit.
        App.submit(new OrganizationMemberTable().reload());
        // Going back leaves the edit fragment, or finishes the activity if the back stack is
        // empty.
        onBackPressed();
    }

    @Override
    public void onTradeObjectSaved(TradeObjectDto tradeObject) {
        if (tradeObject.getId() == null) {
            super.onTradeObjectSaved(tradeObject);
        } else {
            // An existing trade object is updated through TradeObjectUpdateTask, and the result is
            // handled in onTradeObjectEditResponse.
            new TradeObjectUpdateTask(tradeObject).executeAsync();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTradeObjectEditResponse(TradeObjectUpdateTask.TradeObjectUpdateResult event) {
        EventBus.getDefault().removeStickyEvent(event);
        new TradeObjectTable().update(event.getTradeObject());
        App.submit(new UserTradeObjectLinkDao().reload());
        // If the edited trade object is the session's current one, the session copy is replaced so
        // the rest of the app sees the new values.
        if (App.getInstance().getCurrentTradeObject().getId().equals(event.getTradeObject().getId())) {
            App.getInstance().setCurrentTradeObject(event.getTradeObject());
        }
        // The trade objects list is refreshed before popping back to it.
        findOrganizationFragment().loadTradeObjects();
        onBackPressed();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOrganizationUnbindingSuccess(SessionDeleteTask.SessionDeleteResult e) {
        EventBus.getDefault().removeStickyEvent(e);

        // An event with a null id is consumed and nothing else happens.
        if (e.getId() != null) {
            new OrganizationMemberTable().deleteByUserAndOrg(App.getInstance().getCurrentUser().getId(), e.getId());
            // When the current trade object belongs to the unbound organization, the app restarts
            // at EnterActivity. The cleared task means back cannot return to screens of that
            // organization.
            if (App.getInstance().getCurrentTradeObject().getOrganizationId().equals(e.getId())) {
                Intent intent = new Intent(this, EnterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                SnackbarUtils.showSnackbar(this, getResources().getString(R.string.unbinding_organization_success));
                onBackPressed();
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTradeObjectUnbindingSuccess(LogoutTask.LogoutResult e) {
        EventBus.getDefault().removeStickyEvent(e);

        if (e.getToken() != null) {
            // The result token is used as the trade object id, both for deleting the user link and
            // for comparing with the current trade object.
            new UserTradeObjectLinkDao().deleteByUserAndTradeObject(String.valueOf(App.getInstance().getCurrentUser().getId()), e.getToken());
            if (App.getInstance().getCurrentTradeObject().getId().equals(e.getToken())) {
                Intent intent = new Intent(this, EnterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                SnackbarUtils.showSnackbar(this, getResources().getString(R.string.unbinding_tradeobject_success));
                onBackPressed();
            }
        }
    }

    private TradeObjectsFragment findOrganizationFragment() {
        // Looks the fragment up by its class name as tag. findFragmentByTag returns null if no
        // fragment was added under that tag.
        return (TradeObjectsFragment) getSupportFragmentManager().findFragmentByTag(TradeObjectsFragment.class.getName());
    }
}
