// Stand-in for the command error of the fiscal-core SDK (ru.telrotor.cashbox.sdk.exception): the
// error code and message the fiscal core returned for a command.
package ru.telrotor.cashbox.sdk.exception;

public class CommandExecutionException extends Exception {

    private final int code;

    public CommandExecutionException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
