package ru.fenvavo.util.d200lib.command;

/**
 * Stand-in for the D200 library's command invoker (outside SDK, not in the first commit): runs
 * one command at a time; a command sent while another is executing is refused.
 */
public class Invoker {
    private boolean executing;

    public synchronized boolean execute(Command command) {
        if (executing) {
            return false;
        }
        executing = true;
        command.execute();
        return true;
    }

    public synchronized void executionCompleted() {
        executing = false;
    }
}
