/*
 * Header 0x7E 0x84, forwarding the caller's bytes unchanged as a length-prefixed data section.
 */
package com.welbera.keypos;

public class SendRawCommand extends ApduCommand {
    public SendRawCommand(byte[] sendData) {
        cla=(byte)0x7E;
        ins=(byte)0x84;
        p1=0x0;
        p2=0x0;
        this.sendData=sendData;
        le=0x0;
    }
}
