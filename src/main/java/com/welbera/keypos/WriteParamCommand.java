/*
 * Header 0x7E 0x44 with any p1 and p2 pair and the caller's data; null data leaves out the data
 * section.
 */
package com.welbera.keypos;

public class WriteParamCommand extends ApduCommand {

    public WriteParamCommand(byte p1, byte p2, byte[] sendData) {
        cla=(byte)0x7E;
        ins=(byte)0x44;
        this.p1=p1;
        this.p2=p2;
        this.sendData = sendData;
        le=0x0;
    }
}
