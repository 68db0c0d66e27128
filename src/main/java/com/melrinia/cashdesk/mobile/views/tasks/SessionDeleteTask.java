/*
 * Sends a delete request for one session id and returns that same id in a SessionDeleteResult. The
 * request's return value is ignored, so a result only means the request returned without throwing.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.network.rest.organization.SessionDeleteRequest;

public class SessionDeleteTask extends BackgroundTask {

    private String id;

    public SessionDeleteTask(String id) {
        this.id = id;
    }

    @Override
    public Object execute() {
        return delete();
    }

    public SessionDeleteResult delete() {
        new SessionDeleteRequest(id).execute();
        return new SessionDeleteResult(id);
    }

    public static class SessionDeleteResult {
        private String id;

        public SessionDeleteResult(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }


}
