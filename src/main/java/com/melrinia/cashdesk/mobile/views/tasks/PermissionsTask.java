/*
 * Fetches the list of permission roles with GetRolesRequest and wraps it in a PermissionsResult,
 * which execute returns; the task is built with super(false).
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.PermissionRole;
import com.melrinia.cashdesk.mobile.rest.employee.GetRolesRequest;

import java.util.List;

public class PermissionsTask extends BackgroundTask {
    @Override
    public Object execute() {
        return loadPermissions();
    }

    public PermissionsTask() {
        super(false);
    }

    public PermissionsResult loadPermissions() {
        // The raw List cast skips element type checks, so the request's result is accepted as
        // List<PermissionRole> here and element types are only checked when elements are read as
        // PermissionRole.
        List<PermissionRole> permissions = (List) new GetRolesRequest().execute();

        return new PermissionsResult(permissions);
    }

    public static class PermissionsResult {
        private List<PermissionRole> permissions;

        public PermissionsResult(List<PermissionRole> permissions) {
            this.permissions = permissions;
        }

        public List<PermissionRole> getPermissions() {
            return permissions;
        }
    }
}
