/*
 * Header 0x7E 0x41 with p1 and p2 chosen by the caller and the buffer as data; a null buffer
 * leaves out the data section.
 */
package com.welbera.keypos;

public class SetParamCommand extends ApduCommand {

    public SetParamCommand(byte p1, byte p2, byte[] paramBuffer) {
        cla=(byte)0x7E;
        ins=(byte)0x41;
        this.p1=p1;
        this.p2=p2;
        sendData = paramBuffer;
        le=0x0;
    }
}
