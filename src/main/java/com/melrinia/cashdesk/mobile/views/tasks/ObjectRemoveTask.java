/*
 * Sends one remove request for a list of ids under an owner id and returns a result with no data
 * once the request returns.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.network.rest.organization.ObjectRemoveRequest;

import java.util.List;

public class ObjectRemoveTask extends BackgroundTask {

    private Long ownerId;
    private List<String> ids;

    @Override
    public Object execute() {
        return remove();
    }

    public ObjectRemoveTask(Long ownerId, List<String> ids) {
        super(false);
        this.ids = ids;
        this.ownerId = ownerId;
    }

    public ObjectRemoveResult remove() {
        new ObjectRemoveRequest(ownerId, ids).execute();
        return ObjectRemoveResult.EMPTY;
    }

    public static class ObjectRemoveResult {
        /**
         * The private constructor makes EMPTY the only instance, so every call to remove returns
         * the same object.
         */
        private static final ObjectRemoveResult EMPTY = new ObjectRemoveResult();

        private ObjectRemoveResult() {

        }

    }
}
