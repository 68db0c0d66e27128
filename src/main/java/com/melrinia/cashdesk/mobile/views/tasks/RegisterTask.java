/*
 * Runs ChangePasswordTask with the given registration data and returns a shared marker instance.
 * Whatever the password task returns is discarded, and its exceptions propagate.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.models.RegistrationBean;
import com.melrinia.cashdesk.mobile.api.password.ChangePasswordTask;

public class RegisterTask extends BackgroundTask {

    private RegistrationBean registration;

    public RegisterTask(RegistrationBean registration) {
        super(true);
        this.registration = registration;
    }

    public Done register() {
        ChangePasswordTask task = new ChangePasswordTask(registration);
        task.execute();
        return Done.instance;
    }

    @Override
    public Done execute() {
        return register();
    }

    public static class Done {

        private Done() {
        }

        public static final Done instance = new Done();

    }

}
