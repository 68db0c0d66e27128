/*
 * Creates an organization on the server, stores it locally under the id the server returns, and
 * records the current person as its administrator member. The id must be set before the local
 * insert, and the member row refers to that same id. The returned result is read back from the
 * local OrganizationDao rather than taken from the input object.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.InvitationStatusDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.OrganizationMemberDto;
import com.melrinia.cashdesk.client.bean.PredefinedRole;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationDao;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationMemberTable;
import com.melrinia.cashdesk.mobile.network.rest.organization.CreateOrganizationRequest;

public class CreateOrganizationTask extends BackgroundTask {

    private OrganizationDto organization;

    public CreateOrganizationTask(OrganizationDto organization) {
        super(true);
        this.organization = organization;
    }

    public OrganizationResult createOrganization() {
        CreateOrganizationRequest request = new CreateOrganizationRequest(organization);
        String id = request.execute();
        // The caller's OrganizationDto is modified in place with the server id.
        organization.setId(id);
        OrganizationDao organizationDao = new OrganizationDao();
        organizationDao.insert(organization);
        UserInfoDto currentUser = App.getInstance().getCurrentUser();
        // Member data is used only when a current trade object is selected; without one, every
        // member field below falls back to the current user.
        OrganizationMemberDto currentMember = App.getInstance().getCurrentTradeObject() != null ? App.getInstance().getCurrentMember() : null;
        OrganizationMemberTable membersTable = new OrganizationMemberTable();
        // The new row gets status CREATED and the ADMIN role name and permissions. With no trade
        // object selected, the user id, names and INN all come from getCurrentUser.
        membersTable.insertMember(
                String.valueOf(currentMember != null ? currentMember.getUserId() : currentUser.getId()),
                id,
                InvitationStatusDto.CREATED,
                PredefinedRole.ADMIN.getRoleName(),
                PredefinedRole.ADMIN.getPerms(),
                currentMember != null ? currentMember.getFirstName() : currentUser.getFirstName(),
                currentMember != null ? currentMember.getLastName() : currentUser.getLastName(),
                currentMember != null ? currentMember.getPatronymic() : currentUser.getPatronymic(),
                currentMember != null ? currentMember.getInn() : currentUser.getInn()
        );
        return new OrganizationResult(organizationDao.findById(id));
    }

    @Override
    public OrganizationResult execute() {
        return createOrganization();
    }

    public static class OrganizationResult {
        private OrganizationDto organization;

        public OrganizationResult(OrganizationDto organization) {
            this.organization = organization;
        }

        public OrganizationDto getOrganization() {
            return organization;
        }
    }
}
