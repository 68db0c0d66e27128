/*
 * Base for Starrys transports. Callers use the final execute, which fills in the timeout and then
 * hands the request to the subclass's doExecute.
 */
package com.melrinia.cashdesk.mobile.kkt.starrys;

import com.melrinia.cashdesk.hardware.starrys.StarrysException;
import com.melrinia.cashdesk.hardware.starrys.command.AbstractRequest2;
import com.melrinia.cashdesk.hardware.starrys.response.Response2;

abstract class StarrysTransport {

    private Long timeout;

    public abstract void connect() throws StarrysException;
    public abstract void disconnect();
    protected abstract <R extends Response2> R doExecute(AbstractRequest2<R> request) throws StarrysException;

    public Long getTimeout() {
        return timeout;
    }

    public void setTimeout(Long timeout) {
        this.timeout = timeout;
    }

    public final <R extends Response2> R execute(AbstractRequest2<R> request) throws StarrysException {
        applyTimeout(request);
        return doExecute(request);
    }

    /**
     * Uses the transport timeout when the request has none, and forces it when it exceeds 30, even
     * over the request's own value. For example, transport 60 with request 10 gives 60, while
     * transport 20 with request 10 keeps 10.
     */
    void applyTimeout(AbstractRequest2 request) {
        if (request.getTimeout() == null) {
            request.setTimeout(timeout);
        }
        if (timeout != null && timeout > 30) {
            request.setTimeout(timeout);
        }
    }
}
