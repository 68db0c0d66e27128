/*
 * Header 0x80 0x14; a positive len requires a reply of exactly len data bytes plus status.
 */
package com.welbera.keypos;

public class ReadLengthCommand extends ApduCommand {
    public ReadLengthCommand(int len){
        cla=(byte)0x80;
        ins=(byte)0x14;
        p1=0x0;
        p2=0x0;
        sendData=null;
        le=len;
    }
}
