/*
 * Looks up an organization by inn. execute calls loadOrganization, which sends
 * GetOrganizationByInnRequest, copies inn, full name, address and kpp from the IndicatorResponse
 * into a new OrganizationDto, and wraps that DTO in an OrganizationResult.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.IndicatorResponse;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.mobile.rest.organization.GetOrganizationByInnRequest;

public class OrganizationLookupTask extends BackgroundTask {
    private String inn;

    @Override
    public Object execute() {
        return loadOrganization();
    }

    public OrganizationLookupTask(String inn) {
        super(false);
        this.inn = inn;
    }

    public OrganizationResult loadOrganization() {
        IndicatorResponse response = new GetOrganizationByInnRequest(inn).execute();

        OrganizationDto result = new OrganizationDto();
        result.setInn(response.getInn());
        result.setName(response.getFullName());
        // The address object is turned into text through its toString, so the stored address is
        // whatever that method yields; a null address throws here.
        result.setAddress(response.getAddress().toString());
        result.setKpp(response.getKpp());

        return new OrganizationResult(result);
    }

    /**
     * This is a non-static inner class, so each result keeps a reference to the task that created
     * it and can only be created through a task instance.
     */
    public class OrganizationResult {
        private OrganizationDto organization;

        public OrganizationResult(OrganizationDto organization) {
            this.organization = organization;
        }

        public OrganizationDto getOrganization() {
            return organization;
        }
    }
}
