/*
 * Runs DeleteTradeObjectTask for the given token and echoes the token back in a LogoutResult; the
 * delete task's own return value is not used.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.api.tradeobject.DeleteTradeObjectTask;

public class LogoutTask extends BackgroundTask {

    private String token;

    public LogoutTask(String token) {
        this.token = token;
    }

    @Override
    public Object execute() {
        return logout();
    }

    public LogoutResult logout() {
        // If the delete throws, logout passes the exception on and no result is built.
        new DeleteTradeObjectTask(token).execute();
        return new LogoutResult(token);
    }

    public static class LogoutResult {
        private String token;

        public LogoutResult(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }
}
