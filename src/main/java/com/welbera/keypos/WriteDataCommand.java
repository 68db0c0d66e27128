/*
 * Header 0x7E 0x44 with p1 0x04 carrying the caller's data; the same header bytes as
 * WriteBlockCommand.
 */
package com.welbera.keypos;

public class WriteDataCommand extends ApduCommand {
    public WriteDataCommand(byte[] sendData){
        cla=(byte)0x7E;
        ins=(byte)0x44;
        p1=0x04;
        p2=0x0;
        this.sendData=sendData;
        le=0x0;
    }
}
