/*
 * Mutable record of one instruction: an id, an action and a command string, plus retry and timeout
 * counts, all set at construction and each replaceable through its own setter. Packages keeps
 * these in its instructions collection.
 */
package ru.elsatra.PMCore.Network.Rest.Models;

import org.jetbrains.annotations.NotNull;

public final class Instruction {
    /**
     * Retry and timeout are plain ints with no range check here, so zero or negative values pass
     * through unchanged.
     */
    private int retry;
    private int timeout;
    @NotNull()
    private String _id;
    @NotNull()
    private String action;
    @NotNull()
    private String command;

    public final int getRetry() {
        return this.retry;
    }

    public final int getTimeout() {
        return this.timeout;
    }

    @NotNull()
    public final String get_id() {
        return this._id;
    }

    public final void setRetry(int retry) {
        this.retry = retry;
    }

    public final void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public final void set_id(@NotNull()
    java.lang.String _id) {
        this._id = _id;
    }

    @NotNull()
    public final java.lang.String getAction() {
        return this.action;
    }

    @NotNull()
    public final java.lang.String getCommand() {
        return this.command;
    }

    public final void setAction(@NotNull()
    java.lang.String action) {
        this.action = action;
    }

    public final void setCommand(@NotNull()
    java.lang.String command) {
        this.command = command;
    }

    /**
     * Arguments are assigned in parameter order, and retry comes before timeout. Both are int and
     * the last three are String, so passing same-typed values in the wrong order still compiles.
     */
    public Instruction(int retry, int timeout, @NotNull()
    java.lang.String _id, @NotNull()
    java.lang.String action, @NotNull()
    java.lang.String command) {
        super();
        this.retry = retry;
        this.timeout = timeout;
        this._id = _id;
        this.action = action;
        this.command = command;
    }
}
