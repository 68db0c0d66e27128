package ru.elsatra.PMCore.Network.Rest;

/**
 * Stand-in for the PayMe SDK's firmware transmission interface (outside SDK, not in the first
 * commit).
 */
public interface TransmitionProtocol {
    void start(String url) throws InterruptedException;
}
