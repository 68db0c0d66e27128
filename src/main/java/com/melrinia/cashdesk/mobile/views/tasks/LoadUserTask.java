/*
 * Saves the given user profile on the server through EditProfileRequest and returns the same user
 * object in a result.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.api.profile.EditProfileRequest;

public class LoadUserTask extends BackgroundTask<LoadUserTask.UserResult> {

    private UserInfoDto user;

    public LoadUserTask(UserInfoDto user) {
        super(true);
        this.user = user;
    }

    @Override
    public UserResult execute() {
        new EditProfileRequest(user).execute();
        return new UserResult(user);
    }

    public static class UserResult {
        /**
         * Public and mutable; it holds the instance that was passed to the task.
         */
        public UserInfoDto user;

        public UserResult(UserInfoDto user) {
            this.user = user;
        }
    }
}
