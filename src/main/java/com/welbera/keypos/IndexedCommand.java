/*
 * Header 0x7E 0x13 with p1 chosen by the caller, followed by the caller's data.
 */
package com.welbera.keypos;

public class IndexedCommand extends ApduCommand {
    public IndexedCommand(byte p1,byte[] sendData){
        cla=(byte)0x7E;
        ins=(byte)0x13;
        this.p1=p1;
        p2=0x0;
        this.sendData=sendData;
        le=0x0;
    }
}
