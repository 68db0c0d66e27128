/*
 * Resets the app session, waits one second, then reports whether the user table holds any rows.
 * execute returns that check as a StatusResult, and the task is built with super(false).
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.UserTable;

import lombok.SneakyThrows;

public class DelayedStatusTask extends BackgroundTask {

    @Override
    public Object execute() {
        return waitAndCheck();
    }

    public DelayedStatusTask() {
        super(false);
    }

    @SneakyThrows
    public StatusResult waitAndCheck() {
        App.getInstance().resetSession();
        // The pause blocks only the thread running this task; @SneakyThrows lets the checked
        // InterruptedException propagate without a throws clause.
        Thread.sleep(1000);

        return new StatusResult(!new UserTable().isEmpty());
    }

    public static class StatusResult {
        public boolean available;

        public StatusResult(boolean available) {
            this.available = available;
        }
    }
}
