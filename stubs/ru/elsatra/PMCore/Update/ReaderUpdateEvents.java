package ru.elsatra.PMCore.Update;

/**
 * Stand-in for the PayMe SDK's reader firmware update callbacks (outside SDK, not in the first
 * commit).
 */
public interface ReaderUpdateEvents {
    default void DisableInternet() {
    }

    default void errorOccured(int code, String message) {
    }

    default void UpdateResult(boolean success) {
    }
}
