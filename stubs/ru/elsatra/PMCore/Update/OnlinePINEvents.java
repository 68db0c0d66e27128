package ru.elsatra.PMCore.Update;

/**
 * Stand-in for the PayMe SDK's online PIN setting callback (outside SDK, not in the first commit).
 */
public interface OnlinePINEvents {
    default void setOnlinePIN(boolean onlinePin) {
    }
}
