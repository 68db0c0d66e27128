/*
 * Copies one user's organizations, membership details and trade objects from the server into local
 * tables. syncOrganizations fetches the organization list, then for each organization fetches its
 * partner key, member details and trade objects. It upserts the organization, the member row and
 * each trade object, and adds a user–trade object link where missing. Membership rows and links
 * that existed locally but were not struck off during the loop are deleted afterwards.
 * @SneakyThrows lets checked exceptions from the requests propagate without a throws clause.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import lombok.SneakyThrows;

import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.OrganizationMemberDto;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationDao;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationMemberTable;
import com.melrinia.cashdesk.mobile.db.dao.TradeObjectTable;
import com.melrinia.cashdesk.mobile.db.dao.UserTradeObjectLinkDao;
import com.melrinia.cashdesk.mobile.rest.employee.GetPermissionDetailsRequest;
import com.melrinia.cashdesk.mobile.network.rest.organization.OrganizationKeyRequest;
import com.melrinia.cashdesk.mobile.network.rest.organization.OrganizationListRequest;
import com.melrinia.cashdesk.mobile.api.tradeobject.GetTradeObjectsTask;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class OrganizationSyncTask extends BackgroundTask {

    /**
     * Used both as a numeric id through Long.valueOf and as a string key, so it must parse as a
     * long or the sync fails with NumberFormatException.
     */
    private String companyId;

    @Override
    public Object execute() {
        return syncOrganizations();
    }

    public OrganizationSyncTask(boolean loadDetails, String companyId) {
        super(loadDetails);
        this.companyId = companyId;
    }

    @SneakyThrows
    public Void syncOrganizations() {
        OrganizationListRequest organizationListRequest = new OrganizationListRequest();
        List<OrganizationDto> organizations = (List) organizationListRequest.execute();

        OrganizationDao organizationDao = new OrganizationDao();
        TradeObjectTable tradeObjectTable = new TradeObjectTable();
        OrganizationMemberTable organizationMemberTable = new OrganizationMemberTable();

        UserTradeObjectLinkDao userTradeObjectLinkDao = new UserTradeObjectLinkDao();

        // Both sets start as everything stored locally for this user; ids are struck off in the
        // loop, and whatever remains is deleted at the end. For example, local memberships {A, B}
        // and a server list holding only A, already stored, leave {B}, whose membership row is
        // deleted.
        Set<String> loadedOrganizations = organizationMemberTable.organizationIdsForUser(Long.valueOf(companyId));
        Set<String> loadedTradeObjects = userTradeObjectLinkDao.getTradeObjectIdsByUser(companyId);
        for (OrganizationDto o: organizations) {
            OrganizationKeyRequest getPartnerKeyRequest = new OrganizationKeyRequest(o.getId());
            String partnerKey = getPartnerKeyRequest.execute().string();
            // A null or empty key is stored as null, so an organization never carries an empty
            // partner key.
            if (!StringUtils.isNotEmpty(partnerKey)) {
                partnerKey = null;
            }
            o.setPartnerKey(partnerKey);
            if (organizationDao.exists(o.getId())) {
                organizationDao.update(o);

                // Only organizations that already existed locally are struck off; a newly inserted
                // organization whose id was in the set keeps it, so its membership row is deleted
                // at the end.
                loadedOrganizations.remove(o.getId());
            } else {
                organizationDao.insert(o);
            }
            GetPermissionDetailsRequest getPermissionDetailsRequest = new GetPermissionDetailsRequest(o.getId());
            OrganizationMemberDto member = getPermissionDetailsRequest.execute();
            OrganizationMemberDto entity = organizationMemberTable.findMember(Long.valueOf(companyId), o.getId());
            // A missing member row is inserted from the server details; an existing one has every
            // listed field overwritten and is updated.
            if (entity == null) {
                organizationMemberTable.insertMember(companyId, o.getId(), member.getInvitationStatus(),
                        member.getUserRole(), member.getPermissions(),
                        member.getFirstName(), member.getLastName(), member.getPatronymic(), member.getInn());
            }

            if (entity != null) {
                entity.setFirstName(member.getFirstName());
                entity.setLastName(member.getLastName());
                entity.setPatronymic(member.getPatronymic());
                entity.setInn(member.getInn());
                entity.setInvitationStatus(member.getInvitationStatus());
                entity.setUserRole(member.getUserRole());
                entity.setPermissions(member.getPermissions());
                organizationMemberTable.update(entity);
            }
            GetTradeObjectsTask getTradeObjectsTask = new GetTradeObjectsTask(o.getId());
            List<TradeObjectDto> tradeObjects = (List) getTradeObjectsTask.execute();
            for (TradeObjectDto tr : tradeObjects) {
                if (tradeObjectTable.exists(tr.getId())) {
                    tradeObjectTable.update(tr);

                    loadedTradeObjects.remove(tr.getId());
                } else {
                    tradeObjectTable.insert(tr);
                }

                // Links are added for every returned trade object, new or existing, while only
                // existing trade objects are struck off the stale set.
                if (!userTradeObjectLinkDao.hasLink(companyId, tr.getId())) {
                    userTradeObjectLinkDao.insertLink(companyId, tr.getId());
                }
            }
        }

        for (String organizationId: loadedOrganizations) {
            organizationMemberTable.deleteByUserAndOrg(Long.valueOf(companyId), organizationId);
        }

        for (String tradeObjectId : loadedTradeObjects) {
            userTradeObjectLinkDao.deleteByUserAndTradeObject(companyId, tradeObjectId);
        }

        return null;
    }
}
