/*
 * Background task that authenticates with a login and password and, on success, loads the profile
 * and attaches the typed password to it. With saveUser set, the profile is returned to the caller.
 * Otherwise the credentials are stored here through SaveCredentialsTask and a result with a null
 * user and a false flag is returned.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.rest.AuthRequest;
import com.melrinia.cashdesk.mobile.api.profile.GetProfileRequest;

public class LoginTask extends BackgroundTask {

    private String login;
    private String password;
    private boolean saveUser;

    @Override
    public Object execute() {
        return authenticate();
    }

    public static class Result2 {
        public UserInfoDto user;
        public boolean success;

        public Result2(UserInfoDto user, boolean success) {
            this.user = user;
            this.success = success;
        }
    }

    public LoginTask(String login, String password, boolean saveUser) {
        super(true);
        this.login = login;
        this.password = password;
        this.saveUser = saveUser;
    }

    public Result2 authenticate() {
        AuthRequest authRequest = new AuthRequest(login, password);
        // A failed authentication skips the profile load, and authenticate returns null rather
        // than a Result2, so callers must check for null before reading success.
        if(authRequest.execute()) {
            // Authenticated, load profile
            GetProfileRequest getProfileRequest = new GetProfileRequest();
            UserInfoDto user = getProfileRequest.execute();
            user.setPassword(password);

            if (saveUser) {
                // The caller handles the user's credentials
                return new Result2(user, true);
            } else {
                SaveCredentialsTask saveCredentialsTask = new SaveCredentialsTask(user, null);
                saveCredentialsTask.saveCredentials();

                return new Result2(null, false);
            }
        }
        return null;
    }
}
