package ru.elsatra.PMCore.Update;

/**
 * Stand-in for the PayMe SDK's updater callbacks (outside SDK, not in the first commit); a
 * listener overrides only what it needs.
 */
public interface UpdaterEvents {
    default void checkUpdates(boolean hasUpdates) {
    }

    default void errorOccured(int code, String message) {
    }
}
