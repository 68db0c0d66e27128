package ru.elsatra.PMCore.Network.Rest;

/**
 * Stand-in for the PayMe SDK's web error callback (outside SDK, not in the first commit).
 */
public interface IBaseWebEvents {
    void OnEventOccured(int code, String message);
}
