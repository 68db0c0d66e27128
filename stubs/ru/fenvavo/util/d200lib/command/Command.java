package ru.fenvavo.util.d200lib.command;

/**
 * Stand-in for the D200 library's command interface (outside SDK, not in the first commit).
 */
public interface Command {
    void execute();
}
