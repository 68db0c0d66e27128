package com.welbera.keypos;

/**
 * Stand-in for one of the Welbera reader SDK's commands under the shortened name its sample uses
 * (outside SDK, not in the first commit). Which named command it is can't be told from that use,
 * so its header bytes are not known: it is sent with an empty header and the data it is given.
 */
public class f extends ApduCommand {
    public f(byte p1, byte p2, byte[] data) {
        this.p1 = p1;
        this.p2 = p2;
        sendData = data;
    }
}
