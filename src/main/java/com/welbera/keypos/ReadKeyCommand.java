/*
 * Fixed header 0x7E 0x44 with p1 0x02, p2 0x01 and no data.
 */
package com.welbera.keypos;

public class ReadKeyCommand extends ApduCommand {
    public ReadKeyCommand(){
        cla=(byte)0x7E;
        ins=(byte)0x44;
        p1=0x02;
        p2=0x01;
        sendData=null;
        le=0x0;
    }
}
