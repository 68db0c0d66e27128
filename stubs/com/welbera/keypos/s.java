package com.welbera.keypos;

/**
 * Stand-in for one of the Welbera reader SDK's commands under the shortened name its sample uses
 * (outside SDK, not in the first commit). Which named command it is can't be told from that use,
 * so its header bytes are not known: it is sent with an empty header and the data it is given.
 */
public class s extends ApduCommand {
    public s() {
    }
}
