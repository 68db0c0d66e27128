/*
 * Header 0x7E 0x44 with p1 0x02 and p2 0x00, carrying the caller's bytes as data.
 */
package com.welbera.keypos;

public class WriteKeyCommand extends ApduCommand{
    public WriteKeyCommand(byte[] sendData){
        cla=(byte)0x7E;
        ins=(byte)0x44;
        p1=0x02;
        p2=(byte)0x00;
        this.sendData=sendData;
        le=0x0;
    }
}
