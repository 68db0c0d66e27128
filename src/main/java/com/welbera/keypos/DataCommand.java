/*
 * Header 0x80 0x13, carrying the caller's bytes as a length-prefixed data section.
 */
package com.welbera.keypos;

public class DataCommand extends ApduCommand {
    public DataCommand(byte[] sendData){
        cla=(byte)0x80;
        ins=(byte)0x13;
        p1=0x0;
        p2=0x0;
        this.sendData=sendData;
        le=0x0;
    }
}
