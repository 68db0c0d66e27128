/*
 * Removes a user's local data: organization memberships, trade-object links and then the user row,
 * all keyed by the user's id, and returns a shared empty result.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.db.dao.OrganizationMemberTable;
import com.melrinia.cashdesk.mobile.db.dao.UserTable;
import com.melrinia.cashdesk.mobile.db.dao.UserTradeObjectLinkDao;

public class DeleteUserDataTask extends BackgroundTask {

    private UserInfoDto user;

    public DeleteUserDataTask(UserInfoDto user) {
        this.user = user;
    }

    @Override
    public Object execute() {
        return deleteUserData();
    }

    public DeleteUserResult deleteUserData() {
        new OrganizationMemberTable().deleteByUser(user.getId());
        new UserTradeObjectLinkDao().deleteByUserId(user.getId());
        // The user table is deleted by a string id, so the numeric id is converted here, unlike
        // the two calls above.
        new UserTable().deleteById(String.valueOf(user.getId()));
        return DeleteUserResult.INSTANCE;
    }

    public static class DeleteUserResult {
        static final DeleteUserResult INSTANCE = new DeleteUserResult();

        private DeleteUserResult() {
        }
    }
}
