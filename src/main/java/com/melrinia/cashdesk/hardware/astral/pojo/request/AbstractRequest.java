/*
 * Base for request commands: fixes the command name from the runtime class and leaves reply
 * decoding to each subclass through parse.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.google.gson.Gson;

public abstract class AbstractRequest<T> {

    private String command;

    private String sessionKey;

    public AbstractRequest(String sessionKey) {
        // getClass() is the concrete subclass, so a Beep instance gets command "Beep".
        this.command = getClass().getSimpleName();
        this.sessionKey = sessionKey;
    }

    public AbstractRequest() {
        this(null);
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public abstract T parse(Gson gson, String json);
}
