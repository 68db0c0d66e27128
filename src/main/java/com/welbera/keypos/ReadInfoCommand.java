/*
 * Fixed header 0x62 0x14 with no data, sent by executeWake before every transceive.
 */
package com.welbera.keypos;

public class ReadInfoCommand extends ApduCommand {
    public ReadInfoCommand(){
        cla=(byte)0x62;
        ins=(byte)0x14;
        p1=0x00;
        p2=0x00;
        sendData=null;
        le=0x0;
    }
}
