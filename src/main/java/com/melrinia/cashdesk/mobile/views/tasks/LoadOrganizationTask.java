/*
 * Sends an organization update to the server through UpdateOrganizationRequest and returns the
 * same organization object wrapped in a result.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.mobile.network.rest.organization.UpdateOrganizationRequest;

public class LoadOrganizationTask extends BackgroundTask<LoadOrganizationTask.OrganizationResult> {

    private OrganizationDto organization;

    public LoadOrganizationTask(OrganizationDto organization) {
        super(true);
        this.organization = organization;
    }

    @Override
    public OrganizationResult execute() {
        // The request runs synchronously in execute(); if it throws, no result is built.
        new UpdateOrganizationRequest(organization).execute();
        return new OrganizationResult(organization);
    }


    public static class OrganizationResult {
        private OrganizationDto organization;

        /**
         * The constructor is public, unlike the nomenclature result, so other code can wrap an
         * organization the same way.
         */
        public OrganizationResult(OrganizationDto organization) {
            this.organization = organization;
        }

        public OrganizationDto getOrganization() {
            return organization;
        }
    }
}
