package ru.elsatra.PMCore.Update;

/**
 * Stand-in for the PayMe SDK's app version check callback (outside SDK, not in the first commit).
 */
public interface CheckVersionEvents {
    default void checkVersion(boolean supported) {
    }
}
