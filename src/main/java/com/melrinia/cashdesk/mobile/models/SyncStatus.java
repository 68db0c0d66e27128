/*
 * Lists three sync states, each with a numeric code and a string resource id for its label, and
 * fromCode maps a stored code back to a state.
 */
package com.melrinia.cashdesk.mobile.models;

import com.melrinia.cashdesk.mobile.horeca.R;

public enum SyncStatus {
    SYNCHRONIZED(0, R.string.sync_status_synced),
    NOT_READY(1, R.string.sync_status_not_ready),
    READY(2, R.string.sync_status_ready);

    /**
     * Both fields are public and read directly, as fromCode does with status.code; there are no
     * getters.
     */
    public int code;
    public int nameResId;

    SyncStatus(final int code, final int nameResId) {
        this.code = code;
        this.nameResId = nameResId;
    }

    /**
     * Returns the state whose code matches, so 2 gives READY, and returns null for any code
     * outside 0 to 2.
     */
    public static SyncStatus fromCode(final int code) {
        for (SyncStatus status : SyncStatus.values()) {
            if (status.code == code)
                return status;
        }
        return null;
    }
}
