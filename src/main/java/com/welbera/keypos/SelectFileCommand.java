/*
 * Header 0x7E 0x14 with p2 chosen by the caller and no data section.
 */
package com.welbera.keypos;

public class SelectFileCommand extends ApduCommand {
    public SelectFileCommand(byte p2){
        cla=(byte)0x7E;
        ins=(byte)0x14;
        p1=0x00;
        this.p2=p2;
        sendData=null;
        le=0x0;
    }
}
