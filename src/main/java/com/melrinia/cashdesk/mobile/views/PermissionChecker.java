/*
 * Decides whether a user holds a permission in an organization by finding that user's membership
 * and testing its permissions. isAllowed and isDenied use the app's current user and trade object,
 * while isAllowedFor takes explicit ids.
 */
package com.melrinia.cashdesk.mobile.views;

import com.melrinia.cashdesk.client.bean.OrganizationMemberDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationMemberTable;

public class PermissionChecker
{
    public static boolean isAllowed(final Permission permission)
    {
        final UserInfoDto user = App.getInstance().getCurrentUser();
        // With no current user the result is false, and the trade object is only read when a user
        // exists.
        return user != null && isAllowedFor(user.getId(), App.getInstance().getCurrentTradeObject()
                .getOrganizationId(), permission);
    }

    public static boolean isDenied(final Permission permission)
    {
        return !isAllowed(permission);
    }

    public static boolean isAllowedFor(final Long userId, final String orgId, final Permission permission)
    {
        // Missing ids, or no membership for the pair, give false rather than an error.
        if (userId == null || orgId == null) return false;

        final OrganizationMemberDto organizationMember =
                new OrganizationMemberTable().findMember(userId, orgId);
        return organizationMember != null && permission.hasPermission(organizationMember.getPermissions());
    }
}
