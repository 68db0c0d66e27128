/*
 * Fixed header 0x80 0xF0 with no data; the reply may be just a status.
 */
package com.welbera.keypos;

public class PowerOffCommand extends ApduCommand {
    public PowerOffCommand(){
        cla=(byte)0x80;
        ins=(byte)0xF0;
        p1=0x0;
        p2=0x0;
        sendData=null;
        le=0x0;
    }
}
